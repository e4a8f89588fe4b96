package com.quavatro.meelivevideo;

/**
 * Holder of the recorder's audio power callback.
 */
public class RecordAudioManager {
    public interface SpectrumListenr {
        /** what: the event from the native sender; power: the audio power it measured. */
        void AudioPower(int what, long power);
    }
}
