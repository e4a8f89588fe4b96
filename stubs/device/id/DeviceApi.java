// Stand-in for the device-id SDK's binder base of DeviceService (DeviceClient extends it). Only a
// service in this process is found: asInterface has no remote proxy and answers null for others.
package device.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceApi extends Binder implements DeviceService {
    public DeviceApi() {
        attachInterface(this, DeviceService.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static DeviceService asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DeviceService.class.getName());
        return local instanceof DeviceService ? (DeviceService) local : null;
    }
}
