package media.codec;

/**
 * Callbacks for a codec stopping or changing its output format.
 */
public interface MediaCodecListener {
    void onStopped();
    void onFormatChanged(RoomKickOutManager kickOutManager);
}
