/*
 * Base dialog that is centered, sized to wrap its content and cancelable by a touch outside it. It
 * adds two hooks. An outside-touch callback fires from onTouchEvent before the default handling. A
 * back-key handler dismisses the dialog itself when there is no owner activity or the owner is
 * finishing. Subclasses change the window setup by overriding initDialog, which the constructor
 * calls.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.quavatro.meelivevideo.R;

/**自定义的dialog
 * 
 */
public class CommonDialog extends Dialog implements View.OnClickListener{

    public CommonDialog(Context context) {
        // initDialog is called from the constructor, so a subclass override runs here, before the
        // subclass constructor body and its field initializers.
        super(context,R.style.CommonDialog);
        initDialog(context);
    }


    @Override
    public void onClick(View v) {
    }

    public static OutsideTouchListener getOutsideTouchListener(CommonDialog dialog) {
        return dialog.outsideTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is told before super.onTouchEvent, which may then cancel the dialog because
        // setCanceledOnTouchOutside(true) was set; the type passed is always 0.
        if (isTouchOutside(getContext(),event)){
            if (outsideTouchListener != null){
                outsideTouchListener.onOutsideTouch(0);
            }
        }
        return super.onTouchEvent(event);
    }

    public void initDialog(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // The attributes object was changed in place, and setAttributes is what applies those
        // changes to the window.
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        this.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (CommonDialog.this.isShowing()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Back is consumed only on key down with no live owner; otherwise
                            // returning false lets the default back handling cancel the dialog.
                            if (CommonDialog.this.getOwnerActivity() == null
                                    || CommonDialog.this.getOwnerActivity()
                                    .isFinishing()) {
                                dismiss();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    // 触摸点是否超出窗口范围（含触摸容差）
    public boolean isTouchOutside(Context context, MotionEvent event) {
        Window window = getWindow();
        if (window == null){
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the decor view, widened by the slop: with slop 8 and width
        // 300, x = -5 and 305 count as inside, while x = -9 and 309 count as outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * Assigned directly by callers; when null, outside touches still cancel the dialog but notify
     * nobody.
     */
    public OutsideTouchListener outsideTouchListener;

    public interface OutsideTouchListener {
        void onOutsideTouch(int type);
    }

}
