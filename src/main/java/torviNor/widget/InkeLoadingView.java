/*
 * Loading view that inflates a progress layout into itself, sizes the progress bar to a centered
 * square one fifteenth of the screen width, and makes itself visible when it starts visible. Only
 * the XML constructor exists.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavatro.meelivevideo.R;

import support.util.DisplayUtils;

/**
 * 通用加载视图
 */
public class InkeLoadingView extends IngKeeBaseView {

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Integer division: a 1080 px wide screen gives a 72 px square.
        int progressSize = DisplayUtils.getScreenWidth(context)/15;

        // With a non-null root, inflate attaches the layout and returns that root, so frameLayout
        // is this view itself.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar progressBar = (ProgressBar) frameLayout.findViewById(R.id.loading_progressbar);
        FrameLayout.LayoutParams layoutBar = new FrameLayout.LayoutParams(progressSize,progressSize);
        layoutBar.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutBar);

        // Because frameLayout is this view, it receives the same square, centered LayoutParams
        // object as the bar.
        frameLayout.setLayoutParams(layoutBar);

        if (getVisibility() == VISIBLE) {
            show();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

}
