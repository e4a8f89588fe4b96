/*
 * Holds a codec's started flag and separate audio and video mute flags.
 */
package media.codec;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class MediaCodecWrapper {
    
    public boolean started = false;
    public boolean audioMuted = false;
    public boolean videoMuted = false;

    /**
     * Both flags are overwritten together, so to mute only video, pass the current audio value,
     * e.g. setMuted(audioMuted, true).
     */
    public void setMuted(boolean audio, boolean video) {
        audioMuted = audio;
        videoMuted = video;
    }

    public boolean isSupported(String mime) {
        throw null;
    }

    public void configure(MediaFormat format, int reason) {

    }

    public void queueInput(ByteBuffer inputData, int audio, long extraInt) {
        throw null;
    }

    public void queueOutput(ByteBuffer out, int format, long presentUs) {
        throw null;
    }

    public void seek(long mUs) {
        throw null;
    }

    public void stop() {
        throw null;
    }

    public void writeBuffer(ByteBuffer buffer, int offset, int size) {

    }

    public void setFormat(MediaFormat mediaFormat) {

    }

    public void writeFrame(ByteBuffer buffer, int offset, int size, int rotation, float scale, int format, boolean mirror) {

    }
}
