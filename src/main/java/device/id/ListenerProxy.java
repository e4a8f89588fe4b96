/*
 * Client side of DUListener over a remote binder. a writes the token and the string, makes a
 * blocking call with code 1, and rethrows any exception the remote sends back.
 */
package device.id;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ListenerProxy implements DUListener {

	public IBinder remote;

	public ListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void a(String infoString) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.shuzilm.core.DUListener");
			data.writeString(infoString);
			remote.transact(1, data, reply, 0);
			// Errors surface to the caller here instead of being swallowed, and finally still
			// recycles both parcels.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}
}
