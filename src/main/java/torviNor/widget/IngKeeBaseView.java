/*
 * FrameLayout base view that, from either constructor, ensures a ViewParam exists, makes itself
 * clickable and, when SystemUiUtils.shouldHideNavigation() says so, asks to hide the navigation
 * bar. Subclasses fill it with setContentView, which inflates a layout straight into this view,
 * and carry a page name and ViewParam through setters.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import support.util.SystemUiUtils;

/**
 * 这是系统全部View的基类控件
 */
public class IngKeeBaseView extends FrameLayout {

    /**
     * Page id and name default to empty strings, not null.
     */
    public String pageId = "";

    public String pageName = "";

    public ViewParam viewParam;

    public LayoutInflater inflater;

    public boolean enabled = false;

    public final void initView() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }

        // Being clickable, the view consumes touches on its empty areas so they do not fall
        // through to views beneath it.
        this.setClickable(true);
        //默认关闭系统栏
        try {
            // Any exception from the check or the flag call is printed and construction continues.
            if (SystemUiUtils.shouldHideNavigation()) {
                this.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IngKeeBaseView(Context context) {
        super(context);
        initView();
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();


    }

    public void setContentView(int resId) {
        inflater = LayoutInflater.from(this.getContext());
        // attachToRoot is true, so the layout's views become children of this view.
        inflater.inflate(resId, this, true);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setViewParam(ViewParam viewParam) {
        // Assigning the same reference again changes nothing; null is accepted and replaces the
        // current ViewParam.
        if ( this.viewParam != viewParam){
            this.viewParam = viewParam;
        }
    }
}
