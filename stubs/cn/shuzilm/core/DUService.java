// Stand-in for the device-id SDK's DUService as device/id's DeviceClient calls it.
package cn.shuzilm.core;

public class DUService {
    public static DUService a(DUService service) {
        return service;
    }
}
