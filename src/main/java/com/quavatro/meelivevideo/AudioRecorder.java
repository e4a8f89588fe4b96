/*
 * Captures microphone PCM on a background thread and hands each filled buffer to native code
 * through onAudioData. startRecord queues a RecordTask on a static single-thread executor. The
 * task replaces any leftover static AudioRecord, starts it, then reads in a loop under the shared
 * static lock until stopRecord clears mStarted. stopRecord raises mLockInvalid so the loop stops
 * taking the lock, then clears mStarted under that lock; the task then stops and releases the
 * recorder and its effects itself. Echo cancel, gain control and noise suppression effects are
 * bound to the recorder's session through enableAEC or initAEC.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.quavatro.meelivevideo.utilities.SDKToolkit.INKELOGE;

public class AudioRecorder {
    /*
     * 	Audio recorder manager
     */
    public final String TAG = AudioRecorder.class.getSimpleName();
    public int mSampleRate = 44100;
    public int mChannels = 2;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_CHANNEL_COUNT = 2;
    public int mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * Minimum capture buffer in bytes from AudioRecord.getMinBufferSize. It is negative when the
     * platform rejects the configuration, which RecordTask checks before building the recorder.
     */
    public int mBufferSize;
    /**
     * Milliseconds of audio one buffer holds, computed as buffer bytes times 1000 over bytes per
     * second, with integer division.
     */
    public long mBufferTime;
    public boolean mStarted = false;
    /**
     * Set by stopRecord while it waits for lock; while it is true the read loop skips its turn at
     * the lock.
     */
    public boolean mLockInvalid = false;
    /**
     * Static, so it orders recorder creation, reads and teardown across all instances, matching
     * the static mAudioRecord.
     */
    public static Object lock = new Object();
    /**
     * Set true when a RecordTask begins and false only when it exits, so it can stay true after
     * stopRecord returns until the loop notices.
     */
    public static boolean recordThreadRuning = false;
    public static boolean sendThreadRuning = false;
    /**
     * Last seen HeadsetDetector.isHeadSetPlug value; it starts at 0, so a first reading of 1
     * triggers a mask update.
     */
    public int curHeadSetState = 0;
    public ArrayBlockingQueue<byte[]> recordReadyQueue = new ArrayBlockingQueue<byte[]>(37);
    public long mNativeContext; // accessed by native methods

    /**
     * One thread serves every instance: a second RecordTask queued while one is still looping
     * waits until that task exits.
     */
    public static ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Shared by all instances; each RecordTask releases any recorder left here before creating its
     * own.
     */
    public static AudioRecord mAudioRecord = null;
    //add aec
    public AcousticEchoCanceler canceler;
    /**
     * Created together with the canceler in initAEC; either may be null when the device lacks that
     * effect.
     */
    public AutomaticGainControl agc;
    public NoiseSuppressor ns;

    /**
     * Receives each successful read; the call site passes the whole buffer length as the second
     * argument.
     */
    private native void onAudioData(byte[] data, int ret);

    /**
     * Called from the read loop with 0.0 or 1.0 whenever the headset state changes.
     */
    private native void set_elevocmaskvalue(float maskvalue);

    public AudioRecorder(int sampleRate, int channels) {
        Log.d(TAG, "new AudioRecorder channels: " + channels + ", sampleRate: " + sampleRate);
        mSampleRate = sampleRate;
        mChannels = channels;

        if (mChannels == 1)
            mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        else
            mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;

        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, AUDIO_FORMAT);
        // Bytes per second are rate times 2 bytes per 16-bit sample times channels. For example,
        // 44100 Hz stereo gives 176400, so a 17640-byte buffer holds 17640*1000/176400 = 100 ms.
        mBufferTime = (mBufferSize*1000)/(mSampleRate*2*mChannels);
        INKELOGE("ljc", "mBufferSize:"+mBufferSize+" mBufferTime:"+mBufferTime);

    }

    /**
     * Only logs; the static recorder is released by RecordTask when its loop ends.
     */
    public static void finalRelease() {
        INKELOGE("ljc", "mAudioRecord released");
    }

    /**
     * Reports the shared thread flag, not this instance's mStarted, so it is true while any
     * RecordTask is running.
     */
    public static boolean recorderIsWorking() {
        return recordThreadRuning;
    }

    // enable Audio Echo Cancel function
    public boolean enableAEC(boolean enable) {
        // AcousticEchoCanceler exists only from API 16, so earlier versions report failure without
        // touching it.
        if (Build.VERSION.SDK_INT < 16)
            return false;

        // The canceler is created lazily and only once a recorder exists, because it needs the
        // recorder's audio session id.
        if (canceler == null) {
            if (isSupportAEC() && mAudioRecord != null)
                initAEC(mAudioRecord.getAudioSessionId());

            if (canceler == null)
                return false;
        }
        canceler.setEnabled(enable);
        boolean enabled = canceler.getEnabled();
        INKELOGE("ljc", "android a recorder aec enabled:" + enabled);
        // True only when the effect reports the state that was asked for, so a device that refuses
        // the change returns false.
        return enable == enabled;
    }

    /**
     * Returns 0 when a recorder exists and -1 otherwise; it does not return the session id.
     */
    public int getSID() {
        if (mAudioRecord != null) {
            return 0;
        } else {
            return -1;
        }
    }

    //init aec
    public boolean initAEC(int sessionId) {
        // Returns false without recreating anything when effects already exist, even if they are
        // enabled; releaseEffects clears them first.
        if (canceler != null) {
            return false;
        }

        canceler = AcousticEchoCanceler.create(sessionId);
        // create returns null when an effect is unavailable, so agc and ns may stay null; only the
        // canceler decides the result.
        agc = AutomaticGainControl.create(sessionId);
        ns = NoiseSuppressor.create(sessionId);
        INKELOGE("ljc", "agc:" + agc + " ns:" + ns);

        if (canceler != null) {
            canceler.setEnabled(true);
            return canceler.getEnabled();
        }

        return false;
    }

    //  isSupportAEC
    public boolean isSupportAEC() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * Releases and nulls each effect so initAEC can build new ones for the next recorder session.
     */
    private void releaseEffects() {
        if (canceler != null) {
            canceler.release();
            canceler = null;
        }
        if (agc != null) {
            agc.release();
            agc = null;
        }
        if (ns != null) {
            ns.release();
            ns = null;
        }
    }

    /**
     * Changes only the rate, channels and channel mask. mBufferSize and mBufferTime keep the
     * constructor's values, unless they are negative when RecordTask next runs; in that case they
     * are recomputed.
     */
    public void setParam(int sampleRate, int channels) {

        mSampleRate = sampleRate;
        mChannels = channels;

        if (mChannels == 1)
            mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        else
            mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
    }

    /**
     * Guarded only by mStarted, so a second call before stopRecord queues nothing. A task queued
     * after stopRecord runs once the previous one frees the executor.
     */
    public void startRecord() {
        // TODO 需要限制开启录制时机，确保recorderIsWorking为false
        if (!mStarted) {
            mStarted = true;
            INKELOGE("ljc", " ldq-startRecord:recordThreadRuning:" + recordThreadRuning);
            mThreadPool.execute(new RecordTask());
        }
    }

    public void stopRecord() {

        // 让录制线程让出锁，以便这里尽快拿到锁
        mLockInvalid = true;
        // Waits here until the read loop finishes its current read; clearing mStarted inside the
        // lock makes the loop break on its next pass.
        synchronized (lock) {
            if (mStarted) {
                mStarted = false;
                INKELOGE("ljc", " ldq-stopRecord:recordThreadRuning:" + recordThreadRuning);
                INKELOGE("ljc", "audio stopRecord OK");
            }
            // Reset before leaving the lock so the read loop can take the lock again on a later
            // pass.
            mLockInvalid = false;
        }
    }

    private class RecordTask implements Runnable {
        /**
         * Taken from mBufferSize when the task is created, and updated only if the task recomputes
         * a negative buffer size.
         */
        public int MAX_BYTES_PER_FRAME = mBufferSize;
        public long mTimeStamp;

        public void run() {
            recordThreadRuning = true;
            INKELOGE("ljc", "audio record tast in");

            {
                try {
                    // Switches the device audio mode to MODE_NORMAL before capture; any failure
                    // here is logged and capture continues.
                    AudioManager am = (AudioManager) SDKToolkit.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    INKELOGE("ljc", "ldq-cur audio mode:" + am.getMode());
                    am.setMode(AudioManager.MODE_NORMAL);
                } catch (Exception e) {
                    INKELOGE("ljc", "AudioRecorder e:" + e.toString());
                }
            }

            // Any recorder left by an earlier task is stopped and released, together with this
            // instance's effects, so a fresh one is built with the current rate and channels.
            synchronized (lock) {
                if (mAudioRecord != null) {
                    releaseEffects();
                    try {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        mAudioRecord = null;
                        INKELOGE("ljc", "audio RecordTask reset AudioRecord");
                    } catch (Exception e) {
                        INKELOGE("ljc", "audio RecordTask reset AudioRecord Exception:" + e);
                    }
                }

                if (mAudioRecord == null) {
                    // getMinBufferSize returns a negative error code for an unsupported
                    // configuration, so it is asked again with the current parameters.
                    if (mBufferSize < 0) {
                        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, AUDIO_FORMAT);
                        mBufferTime = (mBufferSize * 1000) / (mSampleRate * 2 * mChannels);
                        MAX_BYTES_PER_FRAME = mBufferSize;
                    }

                    try {
                        // Uses the default audio source; if construction throws, the task clears
                        // the running flag and exits without reading.
                        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, mChannelConfig, AUDIO_FORMAT, mBufferSize);
                    } catch (Exception e) {
                        INKELOGE("ljc", "new AudioRecord!!!!!!!!");
                        recordThreadRuning = false;
                        return;
                    }
                }
                try {
                    // A failing startRecording also ends the task and leaves the created recorder
                    // in mAudioRecord, which the next task releases.
                    mAudioRecord.startRecording();
                } catch (Exception e) {
                    INKELOGE("ljc", "mAudioRecord.startRecording exception exit!!!!!!!!");
                    recordThreadRuning = false;
                    return;
                }
            }
            INKELOGE("ljc", "audio RecordTask start");
            // audio data
            byte[] buffer = new byte[MAX_BYTES_PER_FRAME];
            while (true) {
                // stopRecord 正在等待锁时不再抢占
                if (mLockInvalid) {
                    // Retries without sleeping until stopRecord has taken the lock and reset the
                    // flag.
                    continue;
                }
                synchronized (lock) {
                    // Exits when stopRecord has cleared mStarted or the shared recorder has been
                    // removed.
                    if (!mStarted || mAudioRecord == null) {
                        INKELOGE("ljc", "AudioRecorder break!");
                        break;
                    }
                    // ret is the number of bytes read, or a negative error code.
                    int ret = mAudioRecord.read(buffer, 0, MAX_BYTES_PER_FRAME);

                    // Headset state is checked once per buffer: state 1 sets the native mask value
                    // to 0.0, and any other state sets it to 1.0.
                    if (curHeadSetState != HeadsetDetector.isHeadSetPlug()) {
                        curHeadSetState = HeadsetDetector.isHeadSetPlug();
                        if (curHeadSetState == 1) {
                            set_elevocmaskvalue(0.0f);
                            INKELOGE("ljc", "ldq- set_elevocmaskvalue(0)");
                        } else {
                            set_elevocmaskvalue(1.0f);
                            INKELOGE("ljc", "ldq- set_elevocmaskvalue(1)");
                        }
                    }

                    // Only positive reads reach native code; errors and zero-length reads are
                    // logged and the loop continues.
                    if (ret > 0) {
                        onAudioData(buffer, buffer.length);
                    } else {
                        INKELOGE("ljc", "audio record fail ret:" + ret);
                    }
                }
            }

            // Teardown takes the same lock as stopRecord and other tasks. Stop errors are ignored
            // so the effects and recorder are still released and the running flag cleared.
            synchronized (lock) {
                if (mAudioRecord != null) {
                    try {
                        mAudioRecord.stop();
                    } catch (Exception e) {
                        INKELOGE("ljc", "mAudioRecord stop exception !!!!!!!!");
                        //not care
                    }
                }
                releaseEffects();
                recordThreadRuning = false;
                mAudioRecord.release();
                mAudioRecord = null;
            }

            INKELOGE("ljc", "audio record task out");
        }
    }
}
