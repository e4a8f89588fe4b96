/*
 * Runnable that, holding Main.mLock, calls clearValue with aid and key on the shared service when
 * it exists and its binder is alive.
 */
package device.id;

import cn.shuzilm.core.Main;

public final class WriteTask implements Runnable {

	public final String aid;
	public final String key;

	public WriteTask(String aid,String key) {
		this.aid = aid;
		this.key = key;
	}

	@Override
	public void run() {
		try {
			Main.mLock.lock();
			try {
				DeviceService dealer = DeviceServiceConnection.service;
				if (dealer != null) {
					if (dealer.asBinder().isBinderAlive()) {
						// Calls clearValue, not setValue, with the two stored strings.
						dealer.clearValue(aid, key);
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
