/*
 * Runnable that, holding Main.mLock, registers a listener on the shared service when it exists and
 * its binder is alive.
 */
package device.id;

import cn.shuzilm.core.Main;

public final class RegisterListenerTask implements Runnable {

	public final DUListener listener;

	public RegisterListenerTask(DUListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// lock sits outside the try, so an exception from it reaches the executor and unlock is
		// not run.
		Main.mLock.lock();
		try {
			DeviceService dealer = DeviceServiceConnection.service;
			if (dealer != null) {
				if (dealer.asBinder().isBinderAlive()) {
					dealer.registerListener(listener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Main.mLock.unlock();
		}
	}
}
