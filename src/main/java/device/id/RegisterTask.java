/*
 * Runnable that, holding Main.mLock, starts fetchMapAsync on the shared service when it exists and
 * its binder is alive.
 */
package device.id;

import cn.shuzilm.core.Main;

public final class RegisterTask implements Runnable {

	public final String key0;	
	public final String key1;	
	public final DUListener listener;

	public RegisterTask(String key0,String key1,DUListener listener) {
		this.key0 = key0;
		this.key1 = key1;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Main.mLock.lock();
			try {
				DeviceService dealer = DeviceServiceConnection.service;
				if (dealer != null) {
					if (dealer.asBinder().isBinderAlive()) {
						// The returned map is dropped, so results can reach the caller only
						// through the listener.
						dealer.fetchMapAsync(key0, key1, listener);
					}
				}
			} finally {
				Main.mLock.unlock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
