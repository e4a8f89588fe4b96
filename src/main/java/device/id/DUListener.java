/*
 * Binder interface with a single callback that receives one string; ListenerProxy carries it to a
 * remote binder.
 */
package device.id;

import android.os.IInterface;
import android.os.RemoteException;

public interface DUListener extends IInterface {

	void a(String result) throws RemoteException;
}
