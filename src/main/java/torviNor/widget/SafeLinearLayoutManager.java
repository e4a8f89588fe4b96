/*
 * Linear layout manager whose scroll and layout passes absorb exceptions from the superclass
 * instead of propagating them. Scroll results are adjusted through scrollFactor, and predictive
 * item animations are switched off.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that catches exceptions thrown while scrolling and laying out children.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Defaults to 1.0, in which case a scroll the superclass fully consumed is reported as exactly
     * dx.
     */
    public double scrollFactor = 1.0;

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int scrollRange = super.scrollVerticallyBy(dx, recycler, state);
            // Example with scrollFactor 0.5: dx 40 and a consumed 20 matches (int) (0.5 * 40), so
            // 40 is reported; any other consumed value is returned unchanged.
            if (scrollRange == (int) (scrollFactor * dx)) {
                return dx;
            } else {
                return scrollRange;
            }
        } catch (Exception e) {
            // After an exception the stack trace is printed and 0 is returned, reporting that
            // nothing scrolled.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A layout pass that throws is abandoned silently, leaving children as the superclass
            // left them.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // layout errors are ignored
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the predictive pre-layout pass, so item changes
        // animate without it.
        return false;
    }
}
