/*
 * Fans one OnInfoListener callback out to every listener held in the collection inherited from
 * CompositeListener, in iteration order.
 */
package player.info;

import player.listener.CompositeListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CompositeInfoListener extends CompositeListener<IMediaPlayer.OnInfoListener> implements IMediaPlayer.OnInfoListener {

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, Object extra) {
        for (IMediaPlayer.OnInfoListener onInfoListener : listeners) {
            onInfoListener.onInfo(mp, what, extra);
        }
        // Each listener's return value is ignored and false is always returned, so no listener can
        // report the event as handled.
        return false;
    }
}
