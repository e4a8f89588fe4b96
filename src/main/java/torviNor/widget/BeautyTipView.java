/*
 * Linear layout that inflates the same beauty tip layout into itself and keeps references to its
 * title, skip and next text views and its triangle image, so callers can set text or visibility on
 * them directly.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.meelivevideo.R;

/**
 * 美颜引导 标签
 */
public class BeautyTipView extends LinearLayout implements View.OnClickListener {

	public TextView titleView;
	public TextView jumpView;
	public TextView nextView;
	public ImageView triangleView;

	public Context context;

	public BeautyTipView(Context context) {
		super(context);
		init(context);
	}
	
	public BeautyTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Final, so a subclass cannot override this step that runs inside both constructors.
	 */
	public final void init(Context context) {
		this.context = context;
		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below search them.
		LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, this);
		titleView = (TextView) findViewById(R.id.tv_tip_title);
		jumpView = (TextView) findViewById(R.id.tv_tip_jump);
		nextView = (TextView) findViewById(R.id.tv_tip_next);
		
		triangleView = (ImageView) findViewById(R.id.iv_triangle);
	}

	@Override
	public void onClick(View v) {
	}
}
