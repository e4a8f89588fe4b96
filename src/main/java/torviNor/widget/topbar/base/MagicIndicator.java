/*
 * Frame that hosts one IPagerNavigator filling the whole frame. It switches navigators by
 * detaching the old one, clearing the children and attaching the new one.
 */
package torviNor.widget.topbar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import common.ui.indicator.api.IPagerNavigator;

public class MagicIndicator extends FrameLayout {

    public IPagerNavigator navigator;



    public MagicIndicator(Context context) {
        super(context);
    }



    public IPagerNavigator getNavigator() {
        return navigator;
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        //如果和外面传入的navigator一样，直接返回
        if (this.navigator == navigator) {
            return;
        }

        if (this.navigator != null) {
            this.navigator.onDetached();
        }
        this.navigator = navigator;
        this.removeAllViews();
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView((View) this.navigator, lp);
            // onAttached runs only after the view is added; a navigator that is not a View is
            // stored but never added or attached.
            this.navigator.onAttached();
        }
    }

}
