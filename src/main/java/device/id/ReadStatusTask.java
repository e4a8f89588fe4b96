/*
 * Runnable that, holding Main.mLock, reads a code from the shared service when it exists and its
 * binder is alive, then passes it to Main.a.
 */
package device.id;

import cn.shuzilm.core.Main;

public final class ReadStatusTask implements Runnable {

	public final String aid;
	public final String key;

	public ReadStatusTask(String aid, String key) {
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
					// A missing service or dead binder skips both calls, so Main.a is not called
					// at all rather than called with 0.
					if (dealer.asBinder().isBinderAlive()) {
						int stage = dealer.readCode(aid, key);
						Main.a(stage);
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
