/*
 * Runnable that, holding Main.mLock, calls fetchMapWithListener with two keys, a value and a
 * listener on the shared service when it exists and its binder is alive.
 */
package device.id;

import cn.shuzilm.core.Main;

public final class RegisterWithKeyTask implements Runnable {

	public final String key0;	
	public final String key1;	
	public final String value;
	public final DUListener listener;

	public RegisterWithKeyTask(String key0, String key1, String value, DUListener listener) {
		this.key0 = key0;
		this.key1 = key1;
		this.value = value;
		this.listener = listener;
	}

	@Override
	public void run() {
		Main.mLock.lock();
		try {
			DeviceService dealer = DeviceServiceConnection.service;
			if (dealer != null) {
				if (dealer.asBinder().isBinderAlive()) {
					// The returned map is dropped; value travels as the extra data argument, and
					// results can reach the caller only through the listener.
					dealer.fetchMapWithListener(key0, key1, value, listener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Main.mLock.unlock();
		}
	}
}
