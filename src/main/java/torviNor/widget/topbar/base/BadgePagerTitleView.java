/*
 * Pager tab title that wraps an inner IPagerTitleView and can overlay a badge view at its
 * top-right corner. The inner view is installed either alone or beside a small hot icon in a
 * horizontal row, and is tagged with the top_title_txt id. The badge is tagged top_title_badge so
 * it can be found and swapped later. Pager callbacks are forwarded to the inner view, and
 * onSelected also clears the badge while autoCancelBadge is true.
 */
package torviNor.widget.topbar.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import support.util.DisplayUtils;
import common.ui.indicator.api.IPagerTitleView;

import com.quavatro.meelivevideo.R;

/** 可添加业务徽章的IPagerTitleView
 * 
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * Kept apart from the child views; it may be an IPagerTitleView that is not a View, in which
     * case it still gets callbacks but is never shown.
     */
    public IPagerTitleView innerPagerTitleView;

    public View badgeView;
    public boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public View getBadgeView() {
        return badgeView;
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    /**
     * Same early-return rule as replaceInnerPagerTitleView, but the inner view is wrapped in a row
     * with a 12dp icon that has a 10dp right margin.
     */
    public void setInnerPagerTitleIconView(IPagerTitleView innerPagerTitleView) {
        //当前innerPagerTitleView和外部传入的innerPagerTitleView相等 不做处理
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;
        // removeAllViews also drops any badge child while the badgeView field still refers to it,
        // and setBadgeView returns early for that same view, so set the inner view before adding a
        // badge.
        removeAllViews();
        if (this.innerPagerTitleView instanceof View) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.CENTER;
            //设置id
            ((View) innerPagerTitleView).setId(R.id.top_title_txt);

            LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER;
            linearLayout.addView((View) this.innerPagerTitleView,layoutParams2);

            ImageView imageShowView = new ImageView(getContext());
            imageShowView.setId(R.id.top_title_province);
            imageShowView.setImageResource(R.drawable.nav_hot_icon);
            imageShowView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int imageviewSize = DisplayUtils.dip2px(getContext(),12);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    imageviewSize,imageviewSize);
            imageParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            imageParams.rightMargin = DisplayUtils.dip2px(getContext(),10);
            //添加图标
            linearLayout.addView(imageShowView,imageParams);


            // layoutParams1 centers the whole row in this frame, while layoutParams2 centers the
            // inner view within the row.
            this.addView(linearLayout, layoutParams1);
        }
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        replaceInnerPagerTitleView(innerPagerTitleView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passing the current view, or null when none is set, does nothing; otherwise all children are
     * removed and the new view is added centered at the given size.
     */
    public void replaceInnerPagerTitleView(IPagerTitleView innerPagerTitleView, int width, int height) {
        //当前innerPagerTitleView和外部传入的innerPagerTitleView相等 不做处理
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }

        this.innerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        if (this.innerPagerTitleView instanceof View) {
            //设置id
            ((View) this.innerPagerTitleView).setId(R.id.top_title_txt);

            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = Gravity.CENTER;
            this.addView((View) this.innerPagerTitleView, lp);
        }
    }

    public void setBadgeView(View badgeView,int width,int height) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        // The old badge is found by id rather than through the field, so whatever child carries
        // top_title_badge is removed.
        View curV = findViewById(R.id.top_title_badge);
        if (curV != null) {
            removeView(curV);
        }
        if (this.badgeView != null) {
            //设置id
            this.badgeView.setId(R.id.top_title_badge);

            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            // The badge sits at the top-right with a 13.5dp top margin; passing null only removes
            // the current one.
            int margin = DisplayUtils.dip2px(getContext(),13.5f);
            lp.topMargin = margin;
            this.addView(this.badgeView, lp);
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        // With the default of true, selecting a tab removes its badge after the inner view has
        // been notified.
        if (autoCancelBadge) {
            setBadgeView(null, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }
    
}
