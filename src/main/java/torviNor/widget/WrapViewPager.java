/*
 * ViewPager whose horizontal swiping can be switched off and whose height is taken from its
 * adapter's current page view. setAdapter accepts only a WrapPagerAdapter; that adapter records
 * the primary page view in setPrimaryItem and posts a RemeasureRunnable to the container.
 * onMeasure then measures that view with unbounded height and forces the pager to exactly that
 * height. The scrollEnabled flag gates touch handling, interception and canScrollHorizontally
 * together.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import support.view.RemeasureRunnable;

/**
 * ViewPager whose height follows the measured height of the current page view.
 */
public class WrapViewPager extends ViewPager {

    public WrapViewPager(Context context) {
        this(context, null);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set only by setAdapter; while null, onMeasure keeps the height spec it was given.
     */
    public WrapPagerAdapter wrapAdapter = null;
    public boolean scrollEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled this returns false without calling the superclass, so no drag or page
        // change starts.
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting when disabled leaves touches to the page's child views.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View currentView = wrapAdapter == null ? null : wrapAdapter.getCurrentView();
        if (null != currentView) {
            // Measuring with the pager's width and an UNSPECIFIED height lets the page report its
            // full natural height; a page measuring 480 px makes the pager exactly 480 px tall.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Any other adapter, including null, fails the instanceof check and throws
        // IllegalArgumentException.
        if (adapter instanceof WrapPagerAdapter){
            this.wrapAdapter = (WrapPagerAdapter)adapter;
            super.setAdapter(adapter);
        }else{
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        }
    }

    /**
     * Set whether the ViewPager can horizontally slide
     */
    public void setCanScrollHorizontally(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting no horizontal scroll when disabled lets enclosing views treat the pager as
        // unable to scroll.
        return scrollEnabled && super.canScrollHorizontally(direction);
    }

    /**
     * Adapter that remembers the current page view so the pager can measure it.
     */
    public static abstract class WrapPagerAdapter extends PagerAdapter {
        /**
         * Stays null until a setPrimaryItem overload receives a View object.
         */
        public View currentView = null;

        /**
         * Final, so subclasses cannot skip recording the current view; a non-View page object
         * leaves currentView unchanged and posts nothing.
         */
        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                currentView = (View) object;

                if(null != container){
                    // The RemeasureRunnable built from this adapter and the container is posted to
                    // the container's message queue, so it runs after the current pass rather than
                    // inside it.
                    container.post(new RemeasureRunnable(this, container));
                }
            }
            // Runs on every call, View page or not, with the same arguments; it does nothing
            // unless a subclass overrides it.
            onItemDestroyed(container, position, object);
        }

        @Override
        public final void setPrimaryItem(View view, int position, Object object) {
            super.setPrimaryItem(view, position, object);
            if (object instanceof View) {
                currentView = (View) object;
            }
        }

        public void onItemDestroyed(ViewGroup container,int position,Object object){

        }

        /**
         * Returns null until a setPrimaryItem call has received a View page object.
         */
        public View getCurrentView() {
            return currentView;
        }
    }
}
