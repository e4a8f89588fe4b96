/*
 * Popup window showing the beauty tip layout with a title, a skip action, a next action and a
 * triangle image. Both constructors run init, which inflates the layout, wires the skip and next
 * text views to this popup as their click listener and configures the window. A click on skip sets
 * jumped and dismisses; a click on next notifies nextListener and dismisses.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavatro.meelivevideo.R;

public class BeautyTipPop extends PopupWindow implements View.OnClickListener{

	public View contentView;
	public TextView titleView;
	public TextView jumpView;
	public TextView nextView;
	public ImageView triangleView;

	public Context context;

	public BeautyTipPop(Context context) {
		super(context);
		init(context);
	}
	
	public BeautyTipPop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public final void init(Context context) {
		this.context = context;
		// Inflated with no parent, so the layout's root becomes the popup's content view directly.
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, null);
		titleView = (TextView) contentView.findViewById(R.id.tv_tip_title);
		jumpView = (TextView) contentView.findViewById(R.id.tv_tip_jump);
		nextView = (TextView) contentView.findViewById(R.id.tv_tip_next);
		jumpView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		
		triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);
		
		setContentView(contentView);
		setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the content or the back key dismiss
		// the popup; the background is fully transparent.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		try {
			// Any exception from showing, for example when the parent's window is gone, is printed
			// and the popup simply stays hidden.
			super.showAtLocation(parent, gravity, x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface NextListener {
		void onNextClick();
	}

	public NextListener nextListener;
	
	// 跳过美颜
	public boolean jumped;

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_tip_jump) {
			// Skip dismisses without calling nextListener; jumped is only set to true here and
			// nothing in this class clears it.
			jumped = true;
			dismiss();
		} else if(v.getId() == R.id.tv_tip_next) {
			// nextListener may be null, in which case next just dismisses.
			if(nextListener != null) nextListener.onNextClick();
			dismiss();
		}
	}
}
