/*
 * Keeps the privacy-consent flag in the private "channel_cache" preferences and provides the steps
 * that follow consent. hasAcceptedAgreement reads the flag, acceptAgreement sets it and then runs
 * the caller's continuation, and openMainActivity replaces the current activity with MainActivity.
 */
package app.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.maila.buylive.MainActivity

class PrivacyGate {
    companion object {
        private const val SHARE_PREF_NAME = "channel_cache"
        private const val SHARE_PREF_PRIVACY_ACCEPT = "has_accept_agreement"

        fun hasAcceptedAgreement(context: Context): Boolean {
            val pref = context.getSharedPreferences(
                SHARE_PREF_NAME,
                Context.MODE_PRIVATE
            )
            // The default is false, so a fresh install counts as not yet accepted.
            return pref.getBoolean(
                SHARE_PREF_PRIVACY_ACCEPT,
                false
            )
        }

        fun acceptAgreement(context: Context, block: () -> Unit) {
            context.getSharedPreferences(
                SHARE_PREF_NAME, Context.MODE_PRIVATE
            )?.edit()?.apply {
                putBoolean(SHARE_PREF_PRIVACY_ACCEPT, true)
                // apply() writes to disk asynchronously, and block runs straight after it without
                // waiting for the write to finish.
                apply()
            }
            block()
        }

        fun openMainActivity(baseContext: Activity) {
            baseContext.startActivity(
                Intent(baseContext, MainActivity::class.java)
            )
            // Finishing the caller removes it from the back stack, so back from MainActivity does
            // not return to the consent screen.
            baseContext.finish()
        }

    }
}
