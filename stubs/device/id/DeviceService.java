// Stand-in for the device-id SDK's id-service interface that device/id's tasks and DeviceClient use.
package device.id;

import android.os.IInterface;

import java.util.Map;

public interface DeviceService extends IInterface {
    int readCode(String key0, String key1);

    Map fetchMapAsync(String key0, String key1, DUListener listener);

    Map fetchMap(String key0, String key1, String extraData);

    Map fetchMapWithListener(String key0, String key1, String extraData, DUListener listener);

    void registerListener(DUListener listener);

    String readString(String key0, String key1);

    void setValue(String key0, String key1);

    void clearValue(String key0, String key1);

    int readCounter(String key0, String key1);
}
