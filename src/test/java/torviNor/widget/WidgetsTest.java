/*
 * Builds two widgets from the application context and checks their inflated children.
 * InkeLoadingView holds a progress bar sized to a fifteenth of the screen width, and show makes it
 * visible again. BeautyTipView shows its title, its two button texts and a triangle image.
 */
package torviNor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import com.quavatro.meelivevideo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.util.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadingViewShowsItsBarAndHides() {
        InkeLoadingView view = new InkeLoadingView(context, null);
        ProgressBar bar = view.findViewById(R.id.loading_progressbar);
        assertSame(view, bar.getParent());
        // The width uses integer division, so a 1080-wide screen gives 72, and any remainder is
        // dropped.
        assertEquals(DisplayUtils.getScreenWidth(context) / 15, bar.getLayoutParams().width);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.setVisibility(View.GONE);
        assertEquals(View.GONE, view.getVisibility());
        // show restores visibility after the view was set to GONE.
        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void beautyTipViewShowsItsTexts() {
        BeautyTipView tip = new BeautyTipView(context);
        assertEquals(context.getString(R.string.beauty_tip_title), tip.titleView.getText().toString());
        // The button texts are checked as fixed literals, while the title is compared with the
        // beauty_tip_title resource.
        assertEquals("跳過", tip.jumpView.getText().toString());
        assertEquals("下一步", tip.nextView.getText().toString());
        assertNotNull(tip.triangleView.getDrawable());
    }
}
