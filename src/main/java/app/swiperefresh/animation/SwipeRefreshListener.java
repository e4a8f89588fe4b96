/*
 * Listener that only reacts when an animation ends: if e is set it calls setAlpha(255) and start
 * on D, may call d.onRefresh, and stores w's top in o; otherwise it calls d() instead.
 */
package app.swiperefresh.animation;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Starts the progress drawable when the animation ends while refreshing, otherwise resets the layout. **/
public class SwipeRefreshListener implements Animation.AnimationListener {
    public final SwipeRefreshLayout refreshLayout;

    public SwipeRefreshListener(SwipeRefreshLayout refreshLayout) { this.refreshLayout = refreshLayout; }

    @Override
    public void onAnimationStart(Animation animation) { /* no op */ }

    @Override
    public void onAnimationRepeat(Animation animation) { /* no op */ }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (refreshLayout.e) {
            refreshLayout.D.setAlpha(255);
            refreshLayout.D.start();
            // onRefresh runs only when J is true and d is non-null; D is restarted either way.
            if (refreshLayout.J && refreshLayout.d != null) {
                refreshLayout.d.onRefresh();
            }
            refreshLayout.o = refreshLayout.w.getTop();
        } else {
            refreshLayout.d();
        }
    }
}
