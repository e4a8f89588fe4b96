/*
 * Publishes the bound service in a static field that the task classes read while holding
 * Main.mLock, and calls Main.mLock.unlock() once a non-null interface is obtained.
 */
package device.id;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.shuzilm.core.Main;

public class DeviceServiceConnection implements ServiceConnection {
	/**
	 * Static, so every task reads the same reference; it becomes null on disconnect or when the
	 * conversion throws.
	 */
	public static DeviceService service;
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		try {
			DeviceServiceConnection.service = DeviceApi.asInterface(binder);
			// unlock is skipped when asInterface returns null, leaving the lock as it was.
			if (DeviceServiceConnection.service != null){
				Main.mLock.unlock();
			}
		} catch (Exception e) {
			DeviceServiceConnection.service = null;
		}
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		DeviceServiceConnection.service = null;
	}
}
