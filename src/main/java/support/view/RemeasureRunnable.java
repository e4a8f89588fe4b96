package support.view;

import android.view.ViewGroup;

import torviNor.widget.WrapViewPager;

/** Lays the pager out again once the adapter knows its current page, so its height follows it. */
public class RemeasureRunnable implements Runnable {
    public final WrapViewPager.WrapPagerAdapter adapter;
    public final ViewGroup container;

    public RemeasureRunnable(WrapViewPager.WrapPagerAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void run() {
        if (adapter.getCurrentView() != null) {
            container.requestLayout();
        }
    }
}
