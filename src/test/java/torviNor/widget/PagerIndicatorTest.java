/*
 * Checks two pager widgets under Robolectric. WrapViewPager sizes itself to the current page's
 * height. A MagicIndicator hosts a navigator whose BadgePagerTitleView tabs pass selection to
 * their inner titles and drop their badge when selected. Small Pages, Title and Tabs classes
 * record the calls they receive so tests can assert on them.
 */
package torviNor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.quavatro.meelivevideo.R;
import common.ui.indicator.api.IPagerNavigator;
import common.ui.indicator.api.IPagerTitleView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import torviNor.widget.topbar.base.BadgePagerTitleView;
import torviNor.widget.topbar.base.MagicIndicator;

@RunWith(RobolectricTestRunner.class)
public class PagerIndicatorTest {
    /**
     * A plain activity, set up fully, gives the views a context and a window to be laid out in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Adapter over a fixed array of views: each page view is added to the container and is its own
     * key, which isViewFromObject compares by identity.
     */
    static class Pages extends WrapViewPager.WrapPagerAdapter {
        final View[] views;
        Pages(View... views) { this.views = views; }
        @Override public int getCount() { return views.length; }
        @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        @Override public Object instantiateItem(ViewGroup c, int p) { c.addView(views[p]); return views[p]; }
        @Override public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
    }

    /**
     * Title view that only remembers whether it was last selected.
     */
    static class Title extends TextView implements IPagerTitleView {
        boolean selected;
        Title(Context c) { super(c); }
        @Override public void onSelected(int index, int totalCount) { selected = true; }
        @Override public void onDeselected(int index, int totalCount) { selected = false; }
        @Override public void onEnter(int index, int totalCount, float percent, boolean ltr) { }
        @Override public void onLeave(int index, int totalCount, float percent, boolean ltr) { }
    }

    /**
     * Navigator that records attachment, so the test can see that setNavigator calls onAttached.
     */
    static class Tabs extends LinearLayout implements IPagerNavigator {
        boolean attached;
        Tabs(Context c) { super(c); }
        @Override public void onAttached() { attached = true; }
        @Override public void onDetached() { attached = false; }
    }

    /**
     * The minimum height is the page height the pager is expected to take.
     */
    private View page(int height) {
        View v = new View(activity);
        v.setMinimumHeight(height);
        return v;
    }

    /**
     * Runs main-looper work for 100 so posted layout passes finish before heights are read.
     */
    private void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void pagerHeightFollowsTheCurrentPage() {
        WrapViewPager pager = new WrapViewPager(activity);
        pager.setAdapter(new Pages(page(100), page(300)));
        activity.setContentView(pager);
        frames();
        // The pager takes the first page's 100; after switching to page 1 without animation it
        // takes 300.
        assertEquals(100, pager.getHeight());

        pager.setCurrentItem(1, false);
        frames();
        assertEquals(300, pager.getHeight());
    }

    @Test
    public void indicatorTitlesFollowAPageChange() {
        WrapViewPager pager = new WrapViewPager(activity);
        pager.setAdapter(new Pages(page(100), page(100)));
        Tabs tabs = new Tabs(activity);
        Title[] titles = {new Title(activity), new Title(activity)};
        // Each tab wraps a Title with a 10x10 badge and is added in index order.
        BadgePagerTitleView[] badges = new BadgePagerTitleView[2];
        for (int i = 0; i < 2; i++) {
            badges[i] = new BadgePagerTitleView(activity);
            badges[i].setInnerPagerTitleView(titles[i]);
            badges[i].setBadgeView(new View(activity), 10, 10);
            tabs.addView(badges[i]);
        }
        MagicIndicator indicator = new MagicIndicator(activity);
        indicator.setNavigator(tabs);
        assertTrue(tabs.attached);
        assertSame(tabs, indicator.getChildAt(0));
        // Page changes reach the tabs only through this listener: the new position gets
        // onSelected, the other tab onDeselected, each with a count of 2.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < 2; i++) {
                    if (i == position) badges[i].onSelected(i, 2); else badges[i].onDeselected(i, 2);
                }
            }
        });

        // Jumping without smooth scroll fires onPageSelected before the call returns, so the
        // asserts need no looper idle.
        pager.setCurrentItem(1, false);

        assertTrue(titles[1].selected);
        assertFalse(titles[0].selected);
        // Selecting tab 1 removes its badge, found by the top_title_badge id, while the deselected
        // tab 0 keeps its own.
        assertNull(badges[1].findViewById(R.id.top_title_badge));
        assertNotNull(badges[0].findViewById(R.id.top_title_badge));
    }
}
