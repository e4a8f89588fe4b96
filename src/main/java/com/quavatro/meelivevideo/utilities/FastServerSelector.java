/*
 * Reacts to fast-server lookups for stream URLs: onSuccess rewrites the URL's address to the first
 * returned IP through SDKToolkit and starts a background ping of it via PingLite, while both
 * onSuccess and onFailed drop the pending entry under this object's mUrlKey from a static map
 * shared by all instances. networkChanged tells SDKToolkit first, then re-probes the last stream
 * URL through the shared instance.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;

import com.quavatro.meelivevideo.BuildConfig;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.VideoEngine;
import com.network_optimization.NetworkLinkPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FastServerSelector
{
    public static final String TAG = "FastServerSelector";
    static {
        // make sure the native libraries are loaded
        VideoEngine.loadLibraries();
    }

    public static String lastStreamURL = "";

    public static Pattern addressPattern = Pattern.compile("^.*?://.*?(?=/)");

    /**
     * Static and shared across instances, so each callback removes only the entry keyed by its own
     * selector's mUrlKey.
     */
    public static Map<String,String> requestQueue = new HashMap<>();

    public String mUrl;

    public String mUrlKey;

    public static FastServerSelector instance = null;

    public static synchronized FastServerSelector getInstance() {
        if (instance == null) {

            SDKToolkit.INKELOGE("kvt", "new FastServerSelector");

            instance = new FastServerSelector();
        }
        return instance;
    }

    public boolean isInited = false;

    /**
     * 推流地址串
     * @param URL
     * @param isForce
     */
    public synchronized void findServer(String URL, boolean isForce) {
    }


    public synchronized void initFastServer(Context mContext)
    {
        if (!isInited) {
            isInited = true;
        }
    }


    public void onSuccess(String url, List fastIPs)
    {
        SDKToolkit.INKELOGE("kvt", "fastIP onSuccess");

        // Only the first IP in the list is used; an empty list skips the rewrite and ping, but the
        // pending entry is still removed below.
        if (!fastIPs.isEmpty()) {
            String fastIP = (String) fastIPs.get(0);
            SDKToolkit.updateAddress(url, fastIP);


            PingLite.ping(fastIP);


            SDKToolkit.INKELOGE("kvt", "fastIP result:" + url+" fastIP:"+fastIP);
        }
        if (requestQueue.containsKey(mUrlKey))
            requestQueue.remove(mUrlKey);
    }

    public void onFailed(int err, String msg) {

        SDKToolkit.INKELOGE("kvt", "fastIP onFailed" + " errCode:" +err + " msg:" + msg);

        if (requestQueue.containsKey(mUrlKey))
            requestQueue.remove(mUrlKey);

        if (BuildConfig.DEBUG)
            Log.e("FastServerSelector", "error:" + err + " reason:" + msg);
    }

    public void onStart() {
        SDKToolkit.INKELOGE("kvt", "fastIP onStart");
    }


    public FastServerSelector() {
    }

    public FastServerSelector(String mUrl, String mUrlKey) {
        this.mUrl = mUrl;
        this.mUrlKey = mUrlKey;
    }

    @Override
    public void finalize() throws Throwable {
    }

    public static void networkChanged()
    {
        SDKToolkit.networkChanged();

        // The last URL goes into a one-element array, even while it is still empty, because the
        // preload path takes an array.
        String[] lastStreamArr = new String[]{lastStreamURL};

        FastServerSelector.getInstance().preloadLiveStream(lastStreamArr);
    }

    public void preloadLiveStream(String url) {
    }

    public void preloadLiveStream(String[] urlArr) {
        for (String url : urlArr) {
            if (url != null && !url.isEmpty())
                url.contains("?");
        }

        NetworkLinkPreference.inkeProbeLiveStream(urlArr);
    }
}
