/*
 * Turns the asynchronous service connection callback into a blocking hand-off. onServiceConnected
 * puts the binder into a one-slot queue, and takeBinder blocks until it arrives.
 */
package device.id;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderWaitConnection implements ServiceConnection {

	/**
	 * Set by the first takeBinder call, after which any further call throws IllegalStateException.
	 */
	public boolean consumed = false;
	public final LinkedBlockingQueue binderQueue;

	public BinderWaitConnection() {
		// Capacity 1: a second onServiceConnected before the binder is taken blocks in put until
		// takeBinder removes the first.
		binderQueue = new LinkedBlockingQueue<IBinder>(1);
	}

	/**
	 * Blocks until the service binder arrives; may only be called once.
	 */
	public IBinder takeBinder() throws InterruptedException {
		if (consumed) {
			throw new IllegalStateException();
		}
		consumed = true;
		return (IBinder) binderQueue.take();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder stub) {
		try {
			// If the callback thread is interrupted while waiting, the binder is dropped and
			// takeBinder keeps waiting.
			binderQueue.put(stub);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
