package com.quavatro.meelivevideo.device_adapt;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-device encoder settings: a JSON config kept in preferences (initCache stores a new one, or
 * loads the cached one for null). Without a config every feature stays off.
 */
public class AdaptConfigMgr {
    private static AdaptConfigMgr sInstance;
    private Context mContext;
    private JSONObject mConfig = new JSONObject();

    public static synchronized AdaptConfigMgr getInstance() {
        if (sInstance == null) {
            sInstance = new AdaptConfigMgr();
        }
        return sInstance;
    }

    public AdaptConfigMgr setContext(Context context) {
        // Only the application context is kept, so no Activity is held by this singleton.
        mContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public synchronized void initCache(String config) {
        // Before setContext, this call is ignored and the config stays empty, with every feature
        // off.
        if (mContext == null) {
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences("InkeSdkAdaptConfig", Context.MODE_PRIVATE);
        if (config != null) {
            // apply() writes to disk later, but mConfig below updates at once.
            prefs.edit().putString("config", config).apply();
        } else {
            // null with nothing cached yields "{}", which means all features off.
            config = prefs.getString("config", "{}");
        }
        try {
            mConfig = new JSONObject(config);
        } catch (JSONException e) {
            mConfig = new JSONObject();
        }
    }

    /** 1 when the hardware HEVC encoder may be used. */
    public synchronized int getHwHevcEnc() {
        return mConfig.optInt("hw_hevc_enc", 0);
    }

    /** 1 selects the H.264 High profile. */
    public synchronized int getProfileMode() {
        return mConfig.optInt("profile_mode", 0);
    }

    /** Whether the device is on the hardware-encoder white list. */
    public synchronized boolean SupportHardcode() {
        return mConfig.optInt("hardcode", 0) == 1;
    }

    public synchronized boolean isOmxBitrateModeEnable() {
        // Only the key's presence counts: "omx_bitrate_mode": 0 still reports enabled.
        return mConfig.has("omx_bitrate_mode");
    }

    public synchronized int getOmxBitrateMode() {
        return mConfig.optInt("omx_bitrate_mode", 0);
    }
}
