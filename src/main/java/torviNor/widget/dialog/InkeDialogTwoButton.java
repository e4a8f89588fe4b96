/*
 * Two-button confirm dialog built on CommonDialog. The constructor inflates the dialog layout,
 * keeps its title, content and two buttons in public fields, and routes both button clicks through
 * onClick to a single ButtonClickListener. It replaces the base window setup with one whose
 * back-key handler never consumes a key, so back always falls through to the default cancel.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.meelivevideo.R;

/**带两个按钮的dialog */
public class InkeDialogTwoButton extends CommonDialog {
    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button confirmButton;

    public ButtonClickListener buttonClickListener;
    public boolean clickable = false;


    public InkeDialogTwoButton(Context context) {
        // super runs the overridden initDialog below before the layout is set, so that override
        // must not use the view fields.
        super(context);
        setContentView(R.layout.dialog);
        titleView = (TextView) findViewById(R.id.tv_title);//标题
        contentView = (TextView) findViewById(R.id.txt_content);//中间的内容
        cancelButton = (Button) findViewById(R.id.btn_cancel);//取消按钮
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);//确认按钮
        confirmButton.setOnClickListener(this);

    }



    @Override
    public void initDialog(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }

        this.setOnKeyListener(new OnKeyListener() {
            // Every path returns false, even when the owner is missing or finishing, so unlike the
            // base dialog this one never dismisses itself on back.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (InkeDialogTwoButton.this.isShowing()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (InkeDialogTwoButton.this.getOwnerActivity() == null
                                    || InkeDialogTwoButton.this.getOwnerActivity().isFinishing()) {
                                return false;
                            }

                        }
                    }
                    return false;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Clicks only notify the listener; neither button dismisses the dialog, so onCancel and
        // onConfirm must call dismiss if it should close.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (buttonClickListener != null) {
                buttonClickListener.onCancel(this);
            }

        } else if (id == R.id.btn_confirm) {
            if (buttonClickListener != null) {
                buttonClickListener.onConfirm(this);
            }

        }
    }



    /**
     * Replaces any earlier listener; with null, button taps do nothing.
     */
    public void setOnBtnClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        void onCancel(InkeDialogTwoButton inkeDialogTwoButton);

        void onConfirm(InkeDialogTwoButton inkeDialogTwoButton);
    }

}
