/*
 * Hands out one lazily created wrapper for each platform code, AV_LIVE or AUDIO_LIVE. Before
 * creating each one, it registers an SDK context with ZegoLiveRoom that supplies a log directory
 * and the Application. Creation uses a check, a lock on the implementation class, then a second
 * check, so concurrent first calls build one instance. releaseInstance releases and clears both
 * wrappers, so the next getZegoWrapper call reruns globalInit and builds a new object.
 */
package com.quavatro.meelivevideo.zego;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;

public class ZegoFactory {

    /**
     * Any platform value other than these two codes makes getZegoWrapper return null.
     */
    public static final int AV_LIVE = -200;
    public static final int AUDIO_LIVE = -100;
    public static AVLiveImpl mAVLiveInstance = null;
    public static AudioLiveImpl mAudioLiveInstance = null;

    public static IZegoSaber getZegoWrapper(int platform) {
        switch (platform) {
            case AV_LIVE:
                if (mAVLiveInstance == null) {
                    synchronized (AVLiveImpl.class) {
                        if (mAVLiveInstance == null) {
                            // globalInit runs inside the lock before construction, so
                            // setSDKContext is called once each time an instance is created;
                            // creating both platforms calls it twice.
                            globalInit(SDKToolkit.getApplicationContext());
                            mAVLiveInstance = new AVLiveImpl();
                        }
                    }
                }
                return mAVLiveInstance;
            case AUDIO_LIVE:
                if (mAudioLiveInstance == null) {
                    synchronized (AudioLiveImpl.class) {
                        if (mAudioLiveInstance == null) {
                            globalInit(SDKToolkit.getApplicationContext());
                            mAudioLiveInstance = new AudioLiveImpl();
                        }
                    }
                }
                return mAudioLiveInstance;
            default:
                break;
        }
        return null;
    }

    public static void globalInit(final Context context) {
        SDKToolkit.INKELOGE("ljc","globalInit,context="+context);
        int retCode = ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {

            @Override
            public String getSoFullPath() {
                return null;
            }

            // Uses the external app files directory plus "inkesdk" when storage is mounted and
            // that directory exists; otherwise it uses the internal files directory plus
            // "inkesdk". A null context yields null.
            @Override
            public String getLogPath() {
                if (context == null) {
                    SDKToolkit.INKELOGE("ljc", "getLogPath context is null!");
                    return null;
                } else {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = context.getExternalFilesDir (null);
                        if (file != null) {
                            return file.getAbsolutePath() + File.separator + "inkesdk";
                        } else {
                            return context.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
                        }
                    } else {
                        return context.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
                    }
                }
            }

            @Override
            public Application getAppContext() {
                // An Activity is unwrapped to its Application. Any other context is cast directly,
                // so a context that is neither an Activity nor an Application throws
                // ClassCastException when the SDK calls this.
                if(context instanceof Activity){
                    return ((Activity)context).getApplication();
                }else{
                    return (Application)context;
                }
            }});
        // Only positive return codes are logged; execution continues either way.
        if(retCode > 0){
            SDKToolkit.INKELOGE("ljc"," ZegoLiveRoom.setSDKContext fail errorcode=" + retCode);
        }
    }

    /**
     * Each reference is released and then nulled, so a repeated call does nothing.
     */
    public static void releaseInstance() {
        if (mAudioLiveInstance != null) {
            mAudioLiveInstance.release();
            mAudioLiveInstance = null;
        }
        if (mAVLiveInstance != null) {
            mAVLiveInstance.release();
            mAVLiveInstance = null;
        }
    }

}
