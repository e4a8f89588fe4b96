package com.quavatro.ingkee.atom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import device.identity.DeviceIdentity;

/**
 * Registered by DeviceIdentity.init for connectivity changes: refreshes the connection-dependent
 * params (conn, mtid, mtxid).
 */
public class AtomNetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; any broadcast triggers a full refill.
        DeviceIdentity.getInstance().fillParams();
    }
}
