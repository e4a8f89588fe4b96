/*
 * Handles the accept button: it records agreement acceptance, then starts MainActivity and
 * finishes the dialog's host activity.
 */
package app.privacy

import android.view.View

class AcceptClickListener(val dialog: PrivacyDialog): View.OnClickListener {
    override fun onClick(v: View?) {

        PrivacyGate.acceptAgreement(dialog.requireContext()) {
            PrivacyGate.openMainActivity(dialog.requireActivity())
        }
    }
}
