/*
 * Receives identity callbacks. It ignores the oaid value and forwards any non-null, non-empty smid
 * to OtherBusinessInteractUtil.sendGainSmid.
 */
package app.bridge

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import device.identity.DeviceIdentity

class MessageBridge : DeviceIdentity.IdentityCallback {
    override fun onOaidReceived(oaid: String?) {
    }

    override fun onSmidReceived(smid: String?) {
        if (smid.isNullOrEmpty().not()) {
            OtherBusinessInteractUtil.Companion.sendGainSmid(smid!!)
        }
    }
}
