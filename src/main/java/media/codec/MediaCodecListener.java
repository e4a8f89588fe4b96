/*
 * Callback contract for a codec stopping or reporting a new output format.
 */
package media.codec;

import android.media.MediaFormat;

public interface MediaCodecListener {
    void onStopped();
    void onFormatChanged(MediaFormat format);
}
