/*
 * Sets up the process at start. It registers the common service and the link-mic SDK service with
 * the ServiceLocator, starts device identity and bridges its updates, then starts the listed
 * components through ComponentDispatcher. The services are registered before the components start,
 * so they are already in place at that point.
 */
package com.maila.buylive

import android.app.Application
import app.bridge.MessageBridge
import app.component.core.lifecycle.ComponentDispatcher
import app.kit.base.service.ServiceLocator
import app.sytato.impl.SytaToManager
import com.obronix.common.baselibcomponent.BaseLibComponent
import com.obronix.common.evvenia.EvveNiaComponent
import com.obronix.common.livesdkcomponent.LiveSdkComponent
import com.obronix.common.network.NetworkComponent
import com.obronix.common.newconnection.NewConnectionComponent
import com.obronix.common.roomcomponent.RoomComponent
import com.obronix.common.serviceinfo.ServiceInfoComponent
import com.obronix.common.streamcomponent.StreamComponent
import com.obronix.common.sytato.api.SytaToSdkService
import com.obronix.common.core.NvwaCommonServiceImpl
import com.obronix.common.core.api.NvwaCommonService
import device.identity.DeviceIdentity

// The app's start: starts DeviceIdentity (its smid goes to Dart through MessageBridge), then builds the components, which register their services
// in the ServiceLocator.
class BuyLiveApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Built once here; the factory below returns this same instance on every call.
        val commonService = NvwaCommonServiceImpl()
        ServiceLocator.getInstance().register(NvwaCommonService::class.java) { commonService }
        // This factory constructs a new SytaToManager each time it is invoked.
        ServiceLocator.getInstance().register(SytaToSdkService::class.java) { SytaToManager() }
        // Initialized before the listener is added, so the bridge is attached to a started
        // identity.
        DeviceIdentity.getInstance().init(this)
        DeviceIdentity.getInstance().addListener(MessageBridge())
        ComponentDispatcher.start(this, BaseLibComponent(), NetworkComponent(), ServiceInfoComponent(), StreamComponent(), NewConnectionComponent(), EvveNiaComponent(), RoomComponent(), LiveSdkComponent())
    }
}
