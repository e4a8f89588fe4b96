/*
 * Gives one shared access point to services held by the ServiceLocator: each getter looks the
 * service up on every call rather than caching it, and initServices starts the live SDK service
 * and then the live stream service.
 */
package app.sytato.router2;

import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.streamcomponent.api.LiveStreamService;

import app.kit.base.service.ServiceLocator;

public class SytaToServices {
    public SytaToServices(){}

    /**
     * INSTANCE is built when getInstance first loads this holder class, and class initialization
     * runs only once.
     */
    private static class InstanceHolder {
        public static final SytaToServices INSTANCE = new SytaToServices();
    }

    public static SytaToServices getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public RoomManagementService getRoomManagementService(){
        return ServiceLocator.getInstance().getService(RoomManagementService.class);
    }

    public LiveSdkService getLiveSdkService(){
        return ServiceLocator.getInstance().getService(LiveSdkService.class);
    }


    public SytaToSdkService getSytaToSdkService(){
        return ServiceLocator.getInstance().getService(SytaToSdkService.class);
    }

    public void initServices(){
        ServiceLocator.getInstance().getService(LiveSdkService.class).init();
        ServiceLocator.getInstance().getService(LiveStreamService.class).init();
    }
}
