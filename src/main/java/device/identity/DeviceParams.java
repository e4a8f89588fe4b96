/*
 * Holds every request parameter as a string and renders them three ways under the same short keys:
 * an HttpParams, a Map and a query string. String fields start empty, so in the output only uid
 * and sid, read from the uidSid pair, can be null. toMap alone runs deviceInfo, imsi and imei
 * through ValueCodec and renames their keys, while toString URL-encodes a handful of values.
 */
package device.identity;

import android.util.Log;

import com.quavatro.ingkee.atom.HttpParams;

import app.sdk.device.identity.util.ValueCodec;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数实体类
 */
public class DeviceParams {

    public static final String TAG = "f";

    public String appId;
    public String userAgent;
    public String imsi;
    public String imei;
    public String iccId;
    public String osVersion;
    public String deviceName;
    public String connection;
    public String mtId;
    public String mtxId;
    public String languageCode;
    public String clientVersion;
    public String countryCode;
    public String deviceInfo;
    public String versionValue;
    public String smid;
    public String logId;
    public String cpu;
    public String ram;
    public String ndId;
    public String sourceInfo;
    public String proto;
    public String oaid;

    /**
     * Fields never filled by init or applyInfo stay empty instead of null.
     */
    public DeviceParams() {
        appId = "";
        userAgent = "";
        imsi = "";
        imei = "";
        iccId = "";
        osVersion = "";
        deviceName = "";
        connection = "";
        mtId = "";
        mtxId = "";
        languageCode = "";
        clientVersion = "";
        countryCode = "";
        deviceInfo = "";
        versionValue = "";
        smid = "";
        logId = "";
        cpu = "";
        ram = "";
        ndId = "";
        sourceInfo = "";
        proto = "";
        oaid = "";

    }

    /**
     * Volatile so a pair swapped in by applyInfo is seen whole by other threads; each serializer
     * copies the reference once, so uid and sid come from the same array. Both entries start null.
     */
    public volatile String[] uidSid = new String[2];

    public String getOaid() {
        return oaid;
    }

    public String getSmid() {
        return smid;
    }

    public HttpParams toHttpParams() {
        // Values are put raw, with neither ValueCodec nor URL encoding.
        HttpParams params = new HttpParams();
        String[] uidSid = this.uidSid;
        params.put("lc", languageCode);
        params.put("cv", clientVersion);
        params.put("cc", countryCode);
        params.put("ua", userAgent);
        params.put("uid", uidSid[0]);
        params.put("sid", uidSid[1]);
        params.put("devi", deviceInfo);
        params.put("imsi", imsi);
        params.put("imei", imei);
        params.put("icc", iccId);
        params.put("conn", connection);
        params.put("vv", versionValue);
        params.put("aid", appId);
        params.put("osversion", osVersion);
        params.put("proto", proto);
        params.put("smid", smid);
        params.put("mtid", mtId);
        params.put("mtxid", mtxId);
        params.put("logid", logId);
        params.put("cpu", cpu);
        params.put("ram", ram);
        params.put("ndid", ndId);
        params.put("source_info", sourceInfo);
        params.put("dev_name", deviceName);
        params.put("oaid", oaid);
        return params;
    }

    public Map<String, String> toMap() {
        Map<String, String> ret = new HashMap<>();
        String[] uidSid = this.uidSid;
        ret.put("lc", languageCode);
        ret.put("cv", clientVersion);
        ret.put("cc", countryCode);
        ret.put("ua", userAgent);
        ret.put("uid", uidSid[0]);
        ret.put("sid", uidSid[1]);
        // Only this form codes these three values, and under keys evid, msid and meid instead of
        // devi, imsi and imei.
        ret.put("evid", ValueCodec.encode(deviceInfo));
        ret.put("msid", ValueCodec.encode(imsi));
        ret.put("meid", ValueCodec.encode(imei));
        ret.put("icc", iccId);
        ret.put("conn", connection);
        ret.put("vv", versionValue);
        ret.put("aid", appId);
        ret.put("osversion", osVersion);
        ret.put("proto", proto);
        ret.put("smid", smid);
        ret.put("mtid", mtId);
        ret.put("mtxid", mtxId);
        ret.put("logid", logId);
        ret.put("cpu", cpu);
        ret.put("ram", ram);
        ret.put("ndid", ndId);
        ret.put("source_info", sourceInfo);
        ret.put("dev_name", deviceName);
        ret.put("oaid", oaid);
        return ret;
    }

    @Override
    public String toString() {
        String[] uidSid = this.uidSid;
        // Builds lc=..&cv=.. in a fixed order. Only ua, mtid, mtxid, smid and logid are
        // URL-encoded; other values go in raw, and a null uid or sid shows as the text null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("lc=").append(languageCode);
        buffer.append("&").append("cv=").append(clientVersion);
        buffer.append("&").append("cc=").append(countryCode);
        buffer.append("&").append("ua=").append(paramEncoder(userAgent));
        buffer.append("&").append("uid=").append(uidSid[0]);
        buffer.append("&").append("sid=").append(uidSid[1]);
        buffer.append("&").append("devi=").append(deviceInfo);
        buffer.append("&").append("imsi=").append(imsi);
        buffer.append("&").append("imei=").append(imei);
        buffer.append("&").append("icc=").append(iccId);
        buffer.append("&").append("conn=").append(connection);
        buffer.append("&").append("vv=").append(versionValue);
        buffer.append("&").append("aid=").append(appId);
        buffer.append("&").append("osversion=").append(osVersion);
        buffer.append("&").append("mtid=").append(paramEncoder(mtId));
        buffer.append("&").append("mtxid=").append(paramEncoder(mtxId));
        buffer.append("&").append("proto=").append(proto);
        buffer.append("&").append("smid=").append(paramEncoder(smid));
        buffer.append("&").append("logid=").append(paramEncoder(logId));
        buffer.append("&").append("cpu=").append(cpu);
        buffer.append("&").append("ram=").append(ram);
        buffer.append("&").append("ndid=").append(ndId);
        buffer.append("&").append("source_info=").append(sourceInfo);
        buffer.append("&").append("dev_name=").append(deviceName);
        buffer.append("&").append("oaid=").append(oaid);
        return buffer.toString();
    }

    /**
     * Example: a b&c becomes a+b%26c. On any exception the error is logged and the input is
     * returned unchanged.
     */
    public final String paramEncoder(String param) {
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "paramEncoder Error: " + param);
        }
        return param;
    }

}
