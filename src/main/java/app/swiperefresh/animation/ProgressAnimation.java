/*
 * Animation that, on every frame, sets the layout's animation progress from z_2 scaled by the
 * remaining fraction and hands the same interpolated time to c.
 */
package app.swiperefresh.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Scales the progress circle down from its starting scale while the animation runs. */
public class ProgressAnimation extends Animation {
    public final SwipeRefreshLayout refreshLayout;

    public ProgressAnimation(SwipeRefreshLayout refreshLayout) { this.refreshLayout = refreshLayout; }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // z_2 + (-z_2) * t equals z_2 * (1 - t): with z_2 = 0.8, t = 0.25 gives 0.6, and t = 1
        // ends at 0.
        refreshLayout.setAnimationProgress(refreshLayout.z_2 + ((-refreshLayout.z_2) * interpolatedTime));
        refreshLayout.c(interpolatedTime);
    }
}
