// Stand-in for ijkplayer's IMediaPlayer as this app's fork has it (ijkplayer is not on Maven Central): the video size and the two info listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, Object extra);
    }

    interface OnInfo2Listener {
        boolean onInfo(int what, int arg1, int arg2, Object extra);
    }
}
