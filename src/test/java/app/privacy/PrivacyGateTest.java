/*
 * Drives the launch-time consent dialog through the DartSide harness. Confirming stores
 * acceptance, starts MainActivity and finishes the launcher; refusing finishes it without doing
 * either. A later launch after consent shows no dialog and goes straight on. The last test checks
 * that the dialog text carries two clickable agreement titles, each opening its own page by URL.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.maila.buylive.DartSide;
import com.maila.buylive.MainActivity;
import com.maila.buylive.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    /**
     * JUnit makes a new test instance, and so a new harness, for each test method.
     */
    private final DartSide app = new DartSide();

    @Test
    public void firstLaunchShowsDialogAndAcceptOpensMainActivity() {
        app.launch();
        assertNotNull(app.dialog());
        assertFalse(PrivacyGate.Companion.hasAcceptedAgreement(app.launcher.get()));

        app.click(R.id.dialog_private_confirm_btn);

        assertTrue(PrivacyGate.Companion.hasAcceptedAgreement(app.launcher.get()));
        Intent next = shadowOf(app.launcher.get()).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.launcher.get().isFinishing());
    }

    @Test
    public void refuseLeavesTheAppWithoutStoringConsent() {
        app.launch();
        app.click(R.id.dialog_private_refuse_btn);

        assertTrue(app.launcher.get().isFinishing());
        assertNull(shadowOf(app.launcher.get()).peekNextStartedActivity());
        assertFalse(PrivacyGate.Companion.hasAcceptedAgreement(app.launcher.get()));
    }

    @Test
    public void secondLaunchSkipsTheDialog() {
        app.launch();
        app.click(R.id.dialog_private_confirm_btn);

        // The second launch in the same test finds the stored consent, so no dialog is created.
        app.launch();
        assertNull(app.dialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app.launcher.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.launcher.get().isFinishing());
    }

    @Test
    public void linksOpenTheAgreementPages() {
        app.launch();
        TextView content = app.dialog().requireView().findViewById(R.id.dialog_private_content_tv);
        Spanned text = (Spanned) content.getText();
        // The span's type decides which title it must cover, so the check does not depend on span
        // order.
        ClickableSpan[] spans = text.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            String title = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertEquals(span instanceof UserAgreementSpan ? "《ShopApp用戶服務協議》" : "《隱私政策》", title);
        }
        (spans[0] instanceof UserAgreementSpan ? spans[0] : spans[1]).onClick(content);
        // Each read pops the started-activity queue, so the second assertion sees only the intent
        // from the second click.
        assertEquals("https://app.example/protocol/userAgreement",
                shadowOf(app.launcher.get()).getNextStartedActivity().getDataString());
        (spans[0] instanceof UserAgreementSpan ? spans[1] : spans[0]).onClick(content);
        assertEquals("https://app.example/protocol/privacyAgreement",
                shadowOf(app.launcher.get()).getNextStartedActivity().getDataString());
    }
}
