package com.maila.buylive

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.privacy.PrivacyDialog
import app.privacy.PrivacyGate

// The app's launcher: asks for consent once, then opens the Flutter screen.
class LaunchActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With saved state the activity is being recreated, so the dialog is not shown again from
        // here.
        if (PrivacyGate.hasAcceptedAgreement(this)) PrivacyGate.openMainActivity(this)
        else if (savedInstanceState == null) PrivacyDialog.show(this)
    }
}
