/*
 * Holds the user and device fields the tracker reads, as one shared singleton that the config
 * helper fills at init and patches on refresh. Getters return stored values, with two exceptions.
 * getDevi reverses the stored text and hex-encodes its bytes, and getSourceInfo asks the
 * auto-track manager on every call and caches the answer. getBiz, getExtras, getLogId, getMdPath,
 * getOkHttpClient and getRetryInterval delegate to TrackerConfigDefaults.
 */
package flutter.autotrack.config;

import android.text.TextUtils;

import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.tracker.TrackerConfig;

import tracker.support.TrackerConfigDefaults;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class TrackerConfigImpl implements TrackerConfig {
    /**
     * getInstance and the helper both use this one instance. Its fields start empty, debuggable
     * starts false, and the public fields can also be written directly.
     */
    public static final TrackerConfigImpl INSTANCE = new TrackerConfigImpl();
    public static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public String uid = "";
    public String uploadUrl = "";
    public String cv = "";
    public String cc = "";
    public String lc = "";
    public String devi = "";
    public String smid = "";
    public String oaid = "";
    public String ndid = "";
    public String biz = "";

    public String sourceInfo = "";
    public boolean debuggable = false;

    /**
     * Unboxes the Boolean, so passing null throws NullPointerException.
     */
    public void setDebuggable(Boolean debuggable) {
        this.debuggable = debuggable;
    }


    public void setCc(String cc) {
        this.cc = cc;
    }


    public void setCv(String cv) {
        this.cv = cv;
    }


    public void setDevi(String devi) {
        this.devi = devi;
    }


    public void setLc(String lc) {
        this.lc = lc;
    }


    public void setNdid(String ndid) {
        this.ndid = ndid;
    }


    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String getBiz() {
        return TrackerConfigDefaults.getBiz(this);
    }

    public String getCC() {
        return this.cc;
    }

    public String getCv() {
        return this.cv;
    }

    /**
     * Bytes come from the platform default charset, with two hex characters per byte. Example:
     * stored "ab" reverses to "ba", whose bytes 0x62 0x61 give "6261".
     */
    public String getDevi() {
        return toHexString(reverseString(this.devi).getBytes());
    }

    public String getLc() {
        return this.lc;
    }

    public String getNdid() {
        return this.ndid;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getSmid() {
        return this.smid;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return TrackerConfigDefaults.getExtras(this);
    }

    @Override
    public String getLogId() {
        return TrackerConfigDefaults.getLogId(this);
    }

    @Override
    public String getMdPath() {
        return TrackerConfigDefaults.getMdPath(this);
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return TrackerConfigDefaults.getOkHttpClient(this);
    }

    @Override
    public int getRetryInterval() {
        return TrackerConfigDefaults.getRetryInterval(this);
    }

    /**
     * Overwrites the cached field with the manager's current value on every call, so a value set
     * through setSourceInfo is replaced on the next read.
     */
    public String getSourceInfo() {
        String sourceInfo = AutoTrackManager.getInstance().getSourceInfo();
        this.sourceInfo = sourceInfo;
        return sourceInfo;
    }


    public String getUid() {
        return this.uid;
    }


    public String getUploadUrl() {
        return this.uploadUrl;
    }


    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public boolean isDebuggable() {
        return this.debuggable;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }


    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public static TrackerConfigImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Each byte yields its high nibble, then its low one. The mask with 15 keeps indexes in 0 to
     * 15 even for negative bytes, so -1 becomes "ff". Output is twice the input length, and an
     * empty array gives "".
     */
    public static String toHexString(byte[] data) {
        int length = data.length;
        char[] result = new char[length * 2];
        int i = 0;

        for (int index = 0; index < length; ++index) {
            result[i++] = hexDigits[data[index] >>> 4 & 15];
            result[i++] = hexDigits[data[index] & 15];
        }

        return new String(result);
    }

    /**
     * Null and empty input both return "", so getDevi still produces a string when devi was never
     * set.
     */
    public static String reverseString(final String str) {
        String reverseStr;
        if (TextUtils.isEmpty(str)) {
            reverseStr = "";
        } else {
            StringBuilder sb = new StringBuilder(str);
            reverseStr = sb.reverse().toString();
        }
        return reverseStr;
    }
}
