/*
 * Converts an IBinder into a DUListener, preferring an in-process implementation over a proxy.
 */
package device.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ListenerStub extends Binder implements DUListener {

	public static DUListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// An implementation in the same process is returned directly, avoiding parcels; otherwise
		// the binder is wrapped in a ListenerProxy.
		IInterface iin = obj.queryLocalInterface("cn.shuzilm.core.DUListener");
		if (iin!= null && iin instanceof DUListener) {
			return (DUListener)iin;
		}
		return new ListenerProxy(obj);
	}
}
