/*
 * Fans one OnInfo2Listener callback out to every listener held in the collection inherited from
 * CompositeListener, in iteration order.
 */
package player.info;

import player.listener.CompositeListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CompositeInfo2Listener extends CompositeListener<IMediaPlayer.OnInfo2Listener> implements IMediaPlayer.OnInfo2Listener {

    @Override
    public boolean onInfo(int i1, int i2, int i0, Object obj) {
        for (IMediaPlayer.OnInfo2Listener onInfo2Listener : listeners) {
            onInfo2Listener.onInfo(i1, i2, i0, obj);
        }
        // Each listener's return value is ignored and false is always returned, so no listener can
        // report the event as handled.
        return false;
    }
}
