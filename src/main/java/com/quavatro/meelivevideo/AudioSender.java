/*
 * Java face of a native audio send engine: nearly every method is a native call. The Java side
 * only loads the libraries, binds the native object, keeps a spectrum listener and relays native
 * events to it. The static block loads the libraries and runs native_init once, when the class is
 * first used, before any constructor calls native_setup. The native side keeps its handle in
 * mNativeContext and reports power values through postEventFromNative, which forwards them to the
 * listener set by setSpectrumLister. release frees the native object explicitly, and finalize
 * calls native_finalize when the object is collected.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;

public class AudioSender {
    public final static String TAG = "AudioSender-java";
    //音效外部设置参数
    public static final int tone_lower_four = 0;
    public static final int tone_lower_three = 1;
    public static final int tone_lower_two = 2;
    public static final int tone_lower_one = 3;
    /**
     * The neutral value sits in the middle of the 0 to 8 range taken by setMusicTone.
     */
    public static final int tone_no = 4;
    public static final int tone_higher_one = 5;
    public static final int tone_higher_two = 6;
    public static final int tone_higer_three = 7;
    public static final int tone_higer_four = 8;
    //环境效果
    public static final int env_none = 0;
    /**
     * Values other than none start at 5, so 1 to 4 are not among the environments passed to
     * setEnvironment.
     */
    public static final int env_low = 5;
    public static final int env_round = 6;
    public static final int env_high = 7;
    public static final int env_pop = 8;
    public static final int env_holl = 9;
    public static final int env_vacant = 10;
    /**
     * Receives AudioPower calls from postEventFromNative; while it is null, events are dropped.
     */
    public RecordAudioManager.SpectrumListenr mLister;

    static {
        // The libraries must be loaded before native_init, so that its native implementation can
        // be resolved.
        VideoEngine.loadLibraries();
        native_init();
    }

    public AudioSender(VideoEngine engin) {
        // Only a weak reference to the engine goes to native code, so this sender does not keep
        // the engine reachable.
        native_setup(new WeakReference<VideoEngine>(engin));
    }

    /**
     * Run from the static initializer when the class loads.
     */
    public static native void native_init();

    private native void native_setup(Object weakEngine);

    public native void setSendLink(int link);

    public native void setEncodeType(int type);

    public native void setAudioParams(int sampleRate, int channels, int frameSize, int duration);

    public native void startSend(int sampleRate, int channels, int maxSendBuf);

    public native void stopSend();

    public native void setAudioMute(boolean isMute);

    public native void setEnableSpeechEngine(boolean isEnable);

    public native void enableVoiceEchoType(int type);

    public native void enableVAD(boolean enable);

    public native void setRecAudioBeforeAec(int type);

    //live rec pcm
    public native void setWaveFilePath(String waveFilePath, int maxTime);

    public native void pauseRecordWaveFile(boolean isPause);

    //you should set the arg for publish before playMusic
    public native void playMusic(String m4aPath, long startPos);

    //you should call stopMusic to stop it,otherwise it cause memory leak.
    public native void stopMusic();

    //return music's playing time
    public native int getPlayTime();

    //return music's total time
    public native int getMusicTime();

    public native long getMusicPos();

    public native String getMusicPath();

    //m4aPath=null renew sound_out,or m4a2pcm fid recording m4a pcm.
    public native void setM4aFilePath(String m4aPath, int maxTime);

    public native int getVoicePower();

    //need to call setM4aFilePath firstly before you use.
    public native int getVoicePower1();

    //need to call setWaveFilePath firstly before you use.
    public native int getVoicePower2();
    //获取对象
    public native Object getRecorderObj();

    //配置应用层聚合和VAD等参数
    public native void setAudioEffectParams(String param);

    //设置音乐音量
    public native void setMusicGain(float value);

    //设置麦克风(人声)音量
    public native void setVoiceGain(float value);

    //设置音乐或闪音的音效，0，低四，1，低三，2，低二，3，低一，4，正常，5，高一，6，高二，7高三，8，高四
    public native void setMusicTone(int tone);

    //设置耳返延时时间，取值区间[0-1.0)，多次调用会叠加。
    public native void setVoiceProsessorEffectTone(float num);

    //setCacertPath
    public native void setCacertPath(String CaCertPath);

    //设置采录制麦克风的音量
    public native void setCaptureAudioLevel(int vol);

    //提取老格式的发布文件的相关信息，用于新参数接口提供初始值
    public native void collectPublishInfo();

    //重置为新格式参数计算的发布参数
    public native void resetPublishParams();

    //设置归一化混音
    public native void setKrnsKnFmMode(int mode);

    //开启或关闭合唱，enable的值，主要用于合唱音效的切换
    //合唱方案二接口，开始合唱时需要先调用startChorus(true)进入合唱效果处理部分，
    public native void startChorus(boolean enable);

    //stopChorus是退出合唱，停留在合唱和普通之间的效果处理。
    public native void stopChorus();

    //设置AEC
    public native void setAECEnable(boolean enable);

    //获取Ele供麦的最大值
    public native float getEleMaskvalue();

    //AGC模式……
    public native void setAgcMode(int agcMode);

    /**
     * 设置等比例降低发布的人声和音乐的音量。
     */
    public native void setEnableDrc(boolean enable);

    /**
     * Setter paired with getEleMaskvalue, taking separate left and right values.
     */
    public native void setEleMaskvalue(float left, float right);

    /**
     * 设置环境效果：None、Low、Round、High、Pop、Holl、Vacant。
     *
     * @param environment 见本类的 env_* 常量。
     */
    public native void setEnvironment(int environment);

    /**
     * 设置音乐播放的速度。
     */
    public native void setAudioSpeed(float speed);

    /**
     * 设置是否开启耳返 。
     */
    public native void setHeadphone(boolean open);

    public native void setSendMP4();

    public void setSpectrumLister(RecordAudioManager.SpectrumListenr lister) {
        mLister = lister;
    }

    /**
     * This three-argument form fills the four-argument native call, passing maxSendBuf as
     * frameSize and fixing duration at 1024.
     */
    public void setAudioParams(int sampleRate, int channels, int maxSendBuf) {
        setAudioParams(sampleRate, channels, maxSendBuf, 1024);
    }

    /**
     * Event callback for the native side: forwards what and ext1 to the listener's AudioPower,
     * drops ext2, and does nothing when no listener is set.
     */
    private void postEventFromNative(int what, long ext1, long ext2) {
        if (mLister != null)
            mLister.AudioPower(what, ext1);
    }

    /**
     * Runs on garbage collection: the superclass finalizer runs first, then native_finalize is
     * called.
     */
    public void finalize() throws Throwable {
        SDKToolkit.INKELOGE("ljc", "as finalize call!!!!!!");
        super.finalize();
        native_finalize();
    }

    /**
     * Releases through the native _release without waiting for garbage collection.
     */
    public void release() {
        SDKToolkit.INKELOGE("ljc", "as release call!!!!!!");
        _release();
    }

    private native void native_finalize();

    private native void _release();

    /**
     * Exposes the native handle, which reads 0 until native code sets it.
     */
    public long getmNativeContext() {
        return mNativeContext;
    }

    public long mNativeContext; // accessed by native methods
}
