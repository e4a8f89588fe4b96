/*
 * Robolectric tests that show two dialogs over a live Activity. One checks that a two-button
 * dialog shows the title and content it was given and its default button labels, and that it
 * reports each button click in order while staying open. The other checks that a touch outside a
 * common dialog reaches its outside-touch listener as type 0 and closes it.
 */
package torviNor.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * setup() creates, starts and resumes the Activity, so each dialog's show() has a running
     * window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void twoButtonDialogShowsItsTextsAndReportsEachButton() {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(activity);
        List<String> clicks = new ArrayList<>();
        dialog.setOnBtnClickListener(new InkeDialogTwoButton.ButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton d) { clicks.add("cancel"); }

            @Override
            public void onConfirm(InkeDialogTwoButton d) { clicks.add("confirm"); }
        });
        dialog.titleView.setText("標題");
        dialog.contentView.setText("內容");
        dialog.show();

        assertTrue(dialog.titleView.isShown() && dialog.contentView.isShown());
        assertEquals("標題", dialog.titleView.getText().toString());
        assertEquals("內容", dialog.contentView.getText().toString());
        assertEquals("取消", dialog.cancelButton.getText().toString());
        assertEquals("確定", dialog.confirmButton.getText().toString());

        // Cancel is clicked first, so the ordered list below proves that each button maps to its
        // own callback.
        dialog.cancelButton.performClick();
        dialog.confirmButton.performClick();
        assertEquals(Arrays.asList("cancel", "confirm"), clicks);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void commonDialogReportsATouchOutsideAndCancels() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setContentView(new TextView(activity));
        // A one-element array lets the lambda write to it, and the starting value -1 tells a
        // missed call apart from a report of type 0.
        int[] type = {-1};
        dialog.outsideTouchListener = t -> type[0] = t;
        dialog.show();

        // An ACTION_UP at (-500, -500) lies outside the dialog's window.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -500, -500, 0));

        assertEquals(0, type[0]);
        assertFalse(dialog.isShowing());
    }
}
