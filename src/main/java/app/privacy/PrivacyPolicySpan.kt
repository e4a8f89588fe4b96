/*
 * Clickable span for the privacy policy title. A tap opens the fixed policy URL in whatever app
 * handles ACTION_VIEW, and the text is drawn in the given color without an underline.
 */
package app.privacy

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PrivacyPolicySpan(private val color: Int, val owner: PrivacyDialog) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://app.example/protocol/privacyAgreement")
            )
        owner.startActivity(intent)
    }

    /**
     * super sets the default link styling first; color and underline are then overridden.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.color = color
        textPaint.isUnderlineText = false
    }
}
