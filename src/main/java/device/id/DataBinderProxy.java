/*
 * Wraps a remote IBinder and makes one synchronous call that sends an interface token and three
 * strings and reads back one string.
 */
package device.id;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import cn.shuzilm.core.AIClient;

public final class DataBinderProxy implements IInterface {

	public IBinder remote;
	public String descriptor;
	public final AIClient client;

	public DataBinderProxy(AIClient client,IBinder remote,String descriptor) {
		this.client  = client;
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Returns null when descriptor is null, when the remote reports an exception, or on any other
	 * Throwable. Both parcels are recycled on every path, including the early return.
	 */
	public String transactStrings(String aid, String fetCode, String secret) {
		Parcel request = Parcel.obtain();
		Parcel response = Parcel.obtain();
		String reply = null;
		try {
			if (descriptor == null) {
				return null;
			}
			request.writeInterfaceToken(descriptor);
			request.writeString(aid);
			request.writeString(fetCode);
			request.writeString(secret);
			// Code 1 with flags 0 is a blocking two-way call; the remote must read the token and
			// the three strings in this same order.
			remote.transact(1, request, response, 0);
			// Rethrows an exception written by the remote, which the catch below turns into a null
			// result.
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
