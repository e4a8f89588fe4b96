/*
 * Shows upload progress as a percentage, plus a message text once the upload ends.
 */
package com.quavatro.ingkee.log.upload.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quavatro.ingkee.log.upload.R;

/** The log upload's progress dialog: a percentage, and a message when it ends. */
public class IKLogUploadDialog extends Dialog {
    private final TextView progress;
    private final TextView content;

    public IKLogUploadDialog(Context context) {
        super(context, R.style.UploadDialog);
        setContentView(R.layout.ik_log_upload_dialog);
        // The user cannot dismiss it with back or an outside touch, so the code that shows it must
        // dismiss it.
        setCancelable(false);
        progress = findViewById(R.id.dialog_log_upload_progress);
        content = findViewById(R.id.dialog_log_upload_content);
    }

    /**
     * Written exactly as given, with no clamping: 42 shows "42%" and 130 shows "130%".
     */
    public void setProgress(int percent) {
        progress.setText(percent + "%");
    }

    public void setContent(String text) {
        content.setText(text);
    }
}
