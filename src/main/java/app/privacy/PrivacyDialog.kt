/*
 * Shows a non-cancelable, full-screen consent dialog whose text links to the user agreement and
 * privacy policy pages through two clickable spans. onCreateView builds that text and wires the
 * accept and refuse buttons, and onStart styles the window once the dialog exists. Accepting goes
 * through AcceptClickListener and PrivacyGate, which record consent and open MainActivity.
 */
package app.privacy

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.maila.buylive.R

class PrivacyDialog : DialogFragment() {
    companion object {

        /**
         * With isCancelable set to false, back presses and outside taps do not dismiss the dialog,
         * so the user must press one of the two buttons.
         */
        fun show(context: FragmentActivity) {
            PrivacyDialog().apply {
                isCancelable = false
                show(context.supportFragmentManager, "private_dailog")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent, so the layout params on the XML root are not
        // applied; the window size is set in onStart instead.
        val dialog = inflater.inflate(R.layout.dialog_private_layout, null)
        val contentTV = dialog.findViewById<TextView>(R.id.dialog_private_content_tv)
        val highlightColor =  Color.parseColor("#FFFF7D14")
        val contentString = """
             感謝您使用ShopApp，我們將通過《ShopApp用戶服務協議》和《隱私政策》幫助您了解我們收集、使用和共享個人信息的情況，了解您的相關權利。為了幫您保存購物信息及識別設備、安全風險，我們需要申請設備權限和設備信息。
            """.trimIndent()
        // The span offsets index the string after trimIndent. The range 18 until 33 covers the
        // bracketed ShopApp user service agreement title, and 34 until 40 covers the bracketed
        // privacy policy title. Any edit to the text before or inside these titles means
        // recomputing both ranges.
        val textSpan =
            Spannable.Factory.getInstance().newSpannable(contentString).also { spannable ->
                spannable.setSpan(
                    UserAgreementSpan(
                        highlightColor, this
                    ), 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannable.setSpan(
                    PrivacyPolicySpan(
                        highlightColor,
                        this
                    ), 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        contentTV.apply {
            this.text = textSpan
            // Without LinkMovementMethod, the TextView does not pass taps on to
            // ClickableSpan.onClick.
            movementMethod =LinkMovementMethod.getInstance()
            // This hides the highlight flash drawn over a tapped span.
            this.highlightColor = Color.TRANSPARENT
        }

        dialog.findViewById<View>(R.id.dialog_private_confirm_btn)
            .setOnClickListener(
                AcceptClickListener(this)
            )

        dialog.findViewById<View>(R.id.dialog_private_refuse_btn)
            .setOnClickListener(
                RefuseClickListener
            )

        return dialog
    }

    /**
     * The dialog window exists by onStart, so sizing it here takes effect. MATCH_PARENT in both
     * directions with a transparent background leaves the inflated layout to decide what is
     * visible, over a screen dimmed by half.
     */
    override fun onStart() {
        super.onStart()
        requireDialog().window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes.also {
                it.gravity = Gravity.CENTER
                it.dimAmount = 0.5f
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                // Reassigning attributes is what pushes the edited values to the window.
                window.attributes = it
            }
        }
    }
}
