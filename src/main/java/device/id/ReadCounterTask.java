/*
 * Runnable that, holding Main.mLock, reads a counter from the shared service when it exists and
 * its binder is alive, then passes the number to Main.a.
 */
package device.id;

import cn.shuzilm.core.Main;

public final class ReadCounterTask implements Runnable {

	public final String aid;
	public final String key;

	public ReadCounterTask(String aid, String key) {
		this.aid = aid;
		this.key = key;
	}

	@Override
	public void run() {
		try {
			// Locking before the inner try means unlock runs only after a successful lock; the
			// outer catch logs anything thrown, including by lock.
			Main.mLock.lock();
			try {
				DeviceService dealer = DeviceServiceConnection.service;
				if (dealer != null) {
					if (dealer.asBinder().isBinderAlive()) {
						int counter = dealer.readCounter(aid, key);
						Main.a(counter);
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
