/*
 * Radio group that spreads a fixed number of equal-width items across the screen width minus a
 * side margin. The attribute constructor reads the item count, side margin and item width (in dp)
 * from XML, converts them to pixels and derives one gap width and one leading margin. addView then
 * stamps those margins onto each child in the order children are added.
 */
package torviNor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quavatro.meelivevideo.R;

import support.util.DisplayUtils;

/**
 * 横向 Item数量固定，适应左右边距，条目宽度固定的自适应控件
 *
 */

public class HorizontalAverageRadioGroup extends RadioGroup {
    // 条目数量
    public int itemCount;
    // 左右边距
    public float lrMargin;
    // 条目宽度
    public float itemWidth;
    public int rightMargin;
    public int leftMargin;

    /**
     * Leaves every count and margin at zero, so addView sets zero margins.
     */
    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = ta.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        lrMargin = ta.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0f);
        itemWidth = ta.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0f);
        
        ta.recycle();

        // Example: a 1080 px screen, lrMargin of 60 px and itemWidth of 200 px with 4 items give
        // areaWidth 1020, gap (1020 - 800) / 3 = 73 px, and leftMargin 30 px.
        float areaWidth = (float) DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, lrMargin);
        float realItemWidth = DisplayUtils.dpToPx(context, itemWidth);
        rightMargin = (int) ((areaWidth - realItemWidth * itemCount) / (itemCount - 1));
        leftMargin = DisplayUtils.dpToPx(context, lrMargin) / 2;
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Params must be RadioGroup.LayoutParams, otherwise this cast throws ClassCastException.
        LayoutParams lp = (LayoutParams) params;
        // Counts children before adding, so the child added when itemCount - 1 already exist gets
        // no gap, and later children get the gap again; the index argument plays no part.
        if (getChildCount() != itemCount - 1) {
            lp.rightMargin = rightMargin;
        }
        // Only the first child added gets the leading margin.
        if (getChildCount() == 0) {
            lp.leftMargin = leftMargin;
        }
        super.addView(child, index, lp);
    }

}
