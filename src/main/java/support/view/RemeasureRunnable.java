package support.view;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import torviNor.widget.WrapViewPager;

/**
 * Lays the pager out again when its height differs from the natural height of the adapter's
 * current page. Only then: every layout pass posts one of these, so an unconditional request
 * would relayout the pager on every frame.
 */
public class RemeasureRunnable implements Runnable {
    public final WrapViewPager.WrapPagerAdapter adapter;
    public final ViewGroup container;

    public RemeasureRunnable(WrapViewPager.WrapPagerAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void run() {
        View current = adapter.getCurrentView();
        // With no current page there is nothing to compare, so no relayout happens.
        if (current == null) {
            return;
        }
        // Exact pager width with an unbounded height yields the page's natural height.
        current.measure(MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Only a mismatch requests layout, which breaks the layout-post-layout cycle.
        if (current.getMeasuredHeight() != container.getMeasuredHeight()) {
            container.requestLayout();
        }
    }
}
