/*
 * Wraps a remote IBinder and makes one argument-free call under a configurable transaction code,
 * reading back one string.
 */
package device.id;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.shuzilm.core.AIClient;

public final class DeviceIdBinderProxy implements IInterface {

	public IBinder remote;
	public String descriptor;
	/**
	 * A negative value makes getId return null without calling the remote.
	 */
	public int transactionCode;
	public final AIClient client;

	public DeviceIdBinderProxy(AIClient client,IBinder remote,String descriptor,int transactionCode) {
		this.client  = client;
		this.remote = remote;
		this.descriptor = descriptor;
		this.transactionCode = transactionCode;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Sends only the interface token and reads one string back. It returns null for a null
	 * descriptor, a negative code, an exception from the remote or any other Throwable, and
	 * recycles both parcels on every path.
	 */
	public String getId()  {
		Parcel request = Parcel.obtain();
		Parcel response = Parcel.obtain();
		String reply = null;
		try {
			if (descriptor == null) {
				return null;
			}
			if (transactionCode < 0) {
				return null;
			}
			request.writeInterfaceToken(descriptor);
			remote.transact(transactionCode, request, response, 0);
			response.readException();
			reply = response.readString();
		} catch (Throwable ignore) {

		} finally {
			response.recycle();
			request.recycle();
		}
		return reply;
	}
}
