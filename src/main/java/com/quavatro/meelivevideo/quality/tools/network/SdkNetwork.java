/*
 * Classifies the device's active connection into one of the NetworkType codes and shares the
 * result through SdkPhoneInfoConfig.ins().netType and the static net_apn. getWorkState and
 * getWorkStateString run the same detection. WiFi-like transports become WIFI. Any other active
 * network is classed from its APN name and proxy host, which come from NetworkInfo and the system
 * proxy on API 17 and later and from the preferred-APN provider before that. TYPE_3G is then
 * narrowed to TYPE_2G by the subtype name. The static context must be assigned before either
 * detection method runs, and is2G, isWifi and isConnectByMobile only reflect the most recent
 * detection.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.quavatro.meelivevideo.Log;

import android.os.Build;

/**
 * 网络相关操作类
 */
public class SdkNetwork {
    /**
     * Read by getWorkState and getWorkStateString; while it is null they return NONE and null at
     * once, without touching SdkPhoneInfoConfig or net_apn.
     */
    public static Context context = null;
    /**
     * Holds the last non-empty getNetApn result ("wap", "net" or "wifi") written by either
     * detection method, and keeps "start" until the first such result.
     */
    public static String net_apn = "start";

    /**
     * Preferred-APN row of the telephony carriers provider; it is queried only below API 17, first
     * with a four-column projection and then with all columns as a fallback.
     */
    public static final Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    public static String tag = "sdk-Network";
    /**
     * A proxy host containing this string classes the connection as CMWAP before any APN name is
     * examined.
     */
    public static final String CMWAP_PROXY = "10.0.0.172";

    /**
     * Plain int codes stored in SdkPhoneInfoConfig.netType and mapped to strings by getNetApn and
     * getNetworkName; the detection methods here only ever produce NONE, CMWAP, CTWAP, TYPE_2G,
     * TYPE_3G or WIFI.
     */
    public static final class NetworkType {
        /**
         * 无网络
         */
        public static final int NONE = 1;
        /**
         * 中国移动联通wap10.0.0.172
         */
        public static final int CMWAP = 2;
        /**
         * 中国电信wap
         */
        public static final int CTWAP = 3;
        /**
         * 中国移动,联通,电信的2G net网络
         */
        public static final int TYPE_2G = 4;
        /**
         * 中国移动,联通,电信的3G net网络
         */
        public static final int TYPE_3G = 5;
        /**
         * WIFI无线网
         */
        public static final int WIFI = 6;
        /**
         * WIFI有线网
         */
        public static final int WIRED = 7;
        /**
         * 未知网络
         */
        public static final int UNKNOWN = 0;
    }

    /**
     * 网络状态
     */
    private enum NetworkMode {
        /**
         * 无网络
         */
        NO_AVAILABLE_NETWORK,
        /**
         * 网络正常
         */
        NET_WORK_OK;
    }

    /**
     * Uses the passed context rather than the static field and returns the active NetworkInfo
     * unchanged, which is null when no network is active.
     */
    public static NetworkInfo getSystemNetworkInfo(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo;
    }

    /**
     * 当前网络状态
     */
    public static boolean isNetWorkAvailable(Context mContext) {
        // A null NetworkInfo (no active network) gives false, as does one that reports itself not
        // available.
        NetworkInfo networkInfo = getSystemNetworkInfo(mContext);
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前网络类型
     */
    public static int getWorkState() {
        if (context == null) {
            return NetworkType.NONE;
        }
        // Stays NONE when there is no active network or when an exception is thrown before
        // classification, and that value is then returned.
        int netType = NetworkType.NONE;

        NetworkInfo mNetWorkInfo = null;
        // In this method the label is only logged; getWorkStateString returns its counterpart.
        String mNetTypeStr = "none";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetWorkInfo != null) {
                mNetTypeStr = mNetWorkInfo.getSubtypeName();
                // WiFi, WiMAX, dummy, Ethernet and Bluetooth all count as WIFI; every other
                // transport starts as NONE and is classed by the mobile branch below.
                if (mNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_WIMAX
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_DUMMY
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_ETHERNET
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    mNetTypeStr = "wifi";
                    netType = NetworkType.WIFI;
                } else {
                    netType = NetworkType.NONE;
                    mNetTypeStr = "none";
                }
            }

            // Runs only for a non-WiFi active network; with no active network the result stays
            // NONE.
            if (netType != NetworkType.WIFI && mNetWorkInfo != null) {
                // Remains NONE if no APN name is found, except in the empty-table case, which sets
                // TYPE_3G directly.
                int currentNetworkType = NetworkType.NONE;
                String netapn = null;
                String currentProxy = null;
                // From API 17 the carrier table needs a system permission, so the APN and proxy come
                // straight from the system and the table is not queried.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    netapn = mNetWorkInfo.getExtraInfo();
                    currentProxy = Proxy.getDefaultHost();
                } else {
                    Cursor mCurrentApnCursor = null;
                    try {
                        mCurrentApnCursor = context
                                .getContentResolver()
                                .query(PREFERRED_APN_URI,
                                        new String[]{"_id", "apn", "type",
                                                "proxy"}, null,
                                        null, null);

                        // The cursor is positioned before getCount is used, so a single row can be
                        // read through isAfterLast below.
                        mCurrentApnCursor.moveToFirst();
                        int number = mCurrentApnCursor.getCount();
                        // 双卡或多个接入点时使用系统提供的接入点信息
                        if (SdkPhoneInfoConfig.ins().isDoubleSimcard || number > 1) {
                            netapn = mNetWorkInfo.getExtraInfo();
                            currentProxy = Proxy.getDefaultHost();
                        } else {
                            if (number == 0) {
                                // 当前接入点无效 使用默认接入方式
                                currentNetworkType = NetworkType.TYPE_3G;
                                currentProxy = "";
                            } else {
                                // With exactly one row and the cursor on it, columns 1 and 3 are
                                // the apn and proxy of the projection above.
                                if (!mCurrentApnCursor.isAfterLast()) {
                                    netapn = mCurrentApnCursor.getString(1);
                                    currentProxy = mCurrentApnCursor
                                            .getString(3);
                                } else {
                                    // This fallback reads the APN name from the "user" column of a
                                    // full query; on failure netapn stays null and the type stays
                                    // NONE.
                                    Cursor mPreferredApnCursor = null;
                                    try {
                                        mPreferredApnCursor = context
                                                .getContentResolver()
                                                .query(PREFERRED_APN_URI, null,
                                                        null, null, null);
                                        mPreferredApnCursor.moveToFirst();
                                        netapn = mPreferredApnCursor
                                                .getString(mPreferredApnCursor
                                                        .getColumnIndex("user"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (mPreferredApnCursor != null) mPreferredApnCursor.close();
                                    }
                                    currentProxy = "";
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while querying keeps netapn as set so far and forces an
                        // empty proxy, so only the name checks can class the connection.
                        e.printStackTrace();
                        currentProxy = "";
                    } finally {
                        // The cursor is closed on every path, including after an exception.
                        if (mCurrentApnCursor != null) mCurrentApnCursor.close();
                    }
                }

                Log.d(tag, "net apn:" + netapn);
                Log.d(tag, "net proxy:" + currentProxy);
                // The checks run in this order: proxy match gives CMWAP; the seven listed names
                // give TYPE_3G; "ctwap" gives CTWAP; any other name containing "wap" gives CMWAP;
                // everything else gives TYPE_3G. For example, "uniwap" with no proxy gives CMWAP,
                // while "wap.tim.it" is in the list and gives TYPE_3G even though it contains
                // "wap".
                if (netapn != null) {
                    if (!TextUtils.isEmpty(currentProxy)
                            && currentProxy.trim().contains(CMWAP_PROXY)) {
                        currentNetworkType = NetworkType.CMWAP;
                        Log.d(tag, "手机网络有代理地址 10.0.0.172");
                    } else if (!"cmnet".equalsIgnoreCase(netapn)
                            && !"3gnet".equalsIgnoreCase(netapn)
                            && !"uninet".equalsIgnoreCase(netapn)
                            && !"#777".equalsIgnoreCase(netapn)
                            && !"ctnet".equalsIgnoreCase(netapn)
                            && !"internet".equalsIgnoreCase(netapn)
                            && !"wap.tim.it".equalsIgnoreCase(netapn)) {
                        if ("ctwap".equalsIgnoreCase(netapn)) {
                            currentNetworkType = NetworkType.CTWAP;
                        } else if ("cmwap".equalsIgnoreCase(netapn)
                                || "3gwap".equalsIgnoreCase(netapn)
                                || "uniwap".equalsIgnoreCase(netapn)
                                || (netapn != null
                                && netapn.toLowerCase().indexOf("wap") != -1)) {
                            currentNetworkType = NetworkType.CMWAP;
                        } else {
                            currentNetworkType = NetworkType.TYPE_3G;
                        }
                    } else {
                        currentNetworkType = NetworkType.TYPE_3G;
                    }
                }
                // The mobile classification replaces the NONE set earlier for non-WiFi transports.
                netType = currentNetworkType;
                mNetTypeStr = mNetWorkInfo.getSubtypeName();
                Log.d(tag, "net mNetTypeStr:" + mNetTypeStr);
                // Only TYPE_3G is refined, so WAP types are left alone. "CDMA - 1xRTT" contains
                // "cdma" but not "evdo" and becomes TYPE_2G, "CDMA - EvDo rev. A" lowercases to
                // contain "evdo" and stays TYPE_3G, "EDGE" becomes TYPE_2G, and "LTE" stays
                // TYPE_3G.
                if (netType == NetworkType.TYPE_3G && mNetTypeStr != null) {
                    if (mNetTypeStr.toLowerCase().indexOf("cdma") != -1) {
                        netType = NetworkType.TYPE_2G;
                        if (mNetTypeStr.toLowerCase().indexOf("evdo") != -1) {
                            netType = NetworkType.TYPE_3G;
                        }
                    } else if (mNetTypeStr.toLowerCase().indexOf("gprs") != -1
                            || mNetTypeStr.toLowerCase().indexOf("edge") != -1
                            || mNetTypeStr.toLowerCase().indexOf("gprs") != -1) {
                        netType = NetworkType.TYPE_2G;
                    }
                }
            }

            if (netType == NetworkType.NONE && mNetWorkInfo != null
                    && mNetWorkInfo.isConnected()) {

            }
            // Publishes the result to the shared config, which is2G(), isWifi() and
            // isConnectByMobile() read instead of detecting again.
            if (netType != SdkPhoneInfoConfig.ins().netType) {
                SdkPhoneInfoConfig.ins().netType = netType;
            }
            // NONE maps to "", so after a lost connection net_apn keeps the class it had before.
            String apn = getNetApn(netType);
            Log.d(tag, "net apn1:" + apn);
            if ("wap".equals(apn)
                    || "net".equals(apn)) {

            }
            if (!"".equals(apn)) {
                net_apn = apn;
                Log.d(tag, "use FreeFlowOpen network set net_apn>>" + apn);
            }
            Log.d(tag, "net net_apn2:" + net_apn);
        } catch (Throwable e) {
            // Any Throwable is logged and swallowed, so the caller still gets the netType reached
            // before the failure.
            e.printStackTrace();
        }
        Log.d(tag, "net type:" + netType);
        return netType;
    }

    /**
     * 当前网络类型
     */
    public static String getWorkStateString() {
        // Returns null rather than a label when no context has been assigned; otherwise it has the
        // same effects on SdkPhoneInfoConfig and net_apn as getWorkState.
        if (context == null) {
            return null;
        }
        int netType = NetworkType.NONE;

        NetworkInfo mNetWorkInfo = null;
        // Possible results are "wifi", "4g" or "none"; the label is not changed by the 2G
        // refinement below, so a TYPE_2G connection still reports "4g".
        String mNetTypeStr = "none";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetWorkInfo != null) {
                mNetWorkInfo.getSubtypeName();

                if (mNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_WIMAX
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_DUMMY
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_ETHERNET
                        || mNetWorkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    mNetTypeStr = "wifi";
                    netType = NetworkType.WIFI;
                } else {
                    netType = NetworkType.NONE;
                    mNetTypeStr = "none";
                }
            }

            if (netType != NetworkType.WIFI && mNetWorkInfo != null) {
                int currentNetworkType = NetworkType.NONE;
                String netapn = null;
                String currentProxy = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    netapn = mNetWorkInfo.getExtraInfo();
                    currentProxy = Proxy.getDefaultHost();
                } else {
                    Cursor mCurrentApnCursor = null;
                    try {
                        mCurrentApnCursor = context
                                .getContentResolver()
                                .query(PREFERRED_APN_URI,
                                        new String[]{"_id", "apn", "type",
                                                "proxy"}, null,
                                        null, null);

                        mCurrentApnCursor.moveToFirst();
                        int number = mCurrentApnCursor.getCount();
                        // 双卡或多个接入点时使用系统提供的接入点信息
                        if (SdkPhoneInfoConfig.ins().isDoubleSimcard || number > 1) {
                            netapn = mNetWorkInfo.getExtraInfo();
                            currentProxy = Proxy.getDefaultHost();
                        } else {
                            if (number == 0) {
                                // 当前接入点无效 使用默认接入方式
                                currentNetworkType = NetworkType.TYPE_3G;
                                currentProxy = "";
                                // The empty-table case labels the connection "4g" even though
                                // netapn stays null.
                                mNetTypeStr = "4g";
                            } else {
                                if (!mCurrentApnCursor.isAfterLast()) {
                                    netapn = mCurrentApnCursor.getString(1);
                                    currentProxy = mCurrentApnCursor
                                            .getString(3);
                                } else {
                                    Cursor mPreferredApnCursor = null;
                                    try {
                                        mPreferredApnCursor = context
                                                .getContentResolver()
                                                .query(PREFERRED_APN_URI, null,
                                                        null, null, null);
                                        mPreferredApnCursor.moveToFirst();
                                        netapn = mPreferredApnCursor
                                                .getString(mPreferredApnCursor
                                                        .getColumnIndex("user"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (mPreferredApnCursor != null) mPreferredApnCursor.close();
                                    }
                                    currentProxy = "";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentProxy = "";
                    } finally {
                        if (mCurrentApnCursor != null) mCurrentApnCursor.close();
                    }
                }

                Log.d(tag, "net apn:" + netapn);
                Log.d(tag, "net proxy:" + currentProxy);
                if (netapn != null) {
                    if (!TextUtils.isEmpty(currentProxy)
                            && currentProxy.trim().contains(CMWAP_PROXY)) {
                        currentNetworkType = NetworkType.CMWAP;
                        Log.d(tag, "手机网络有代理地址 10.0.0.172");
                    } else if (!"cmnet".equalsIgnoreCase(netapn)
                            && !"3gnet".equalsIgnoreCase(netapn)
                            && !"uninet".equalsIgnoreCase(netapn)
                            && !"#777".equalsIgnoreCase(netapn)
                            && !"ctnet".equalsIgnoreCase(netapn)
                            && !"internet".equalsIgnoreCase(netapn)
                            && !"wap.tim.it".equalsIgnoreCase(netapn)) {
                        if ("ctwap".equalsIgnoreCase(netapn)) {
                            currentNetworkType = NetworkType.CTWAP;
                        } else if ("cmwap".equalsIgnoreCase(netapn)
                                || "3gwap".equalsIgnoreCase(netapn)
                                || "uniwap".equalsIgnoreCase(netapn)
                                || (netapn != null
                                && netapn.toLowerCase().indexOf("wap") != -1)) {
                            currentNetworkType = NetworkType.CMWAP;
                        } else {
                            currentNetworkType = NetworkType.TYPE_3G;
                        }
                    } else {
                        currentNetworkType = NetworkType.TYPE_3G;
                    }
                    // Any non-null APN name labels the connection "4g" whatever type it maps to; a
                    // null name from the system leaves "none".
                    mNetTypeStr = "4g";
                }
                netType = currentNetworkType;
                // The subtype name is used here only for the 2G/3G refinement and does not alter
                // the returned label.
                String subtypeName = mNetWorkInfo.getSubtypeName();
                Log.d(tag, "net mNetTypeStr:" + subtypeName);
                if (netType == NetworkType.TYPE_3G && subtypeName != null) {
                    if (subtypeName.toLowerCase().indexOf("cdma") != -1) {
                        netType = NetworkType.TYPE_2G;
                        if (subtypeName.toLowerCase().indexOf("evdo") != -1) {
                            netType = NetworkType.TYPE_3G;
                        }
                    } else if (subtypeName.toLowerCase().indexOf("gprs") != -1
                            || subtypeName.toLowerCase().indexOf("edge") != -1
                            || subtypeName.toLowerCase().indexOf("gprs") != -1) {
                        netType = NetworkType.TYPE_2G;
                    }
                }
            }

            if (netType == NetworkType.NONE && mNetWorkInfo != null
                    && mNetWorkInfo.isConnected()) {
            }
            if (netType != SdkPhoneInfoConfig.ins().netType) {
                SdkPhoneInfoConfig.ins().netType = netType;
            }
            String apn = getNetApn(netType);
            Log.d(tag, "net apn1:" + apn);
            if ("wap".equals(apn)
                    || "net".equals(apn)) {
            }
            if (!"".equals(apn)) {
                net_apn = apn;
                Log.d(tag, "use FreeFlowOpen network set net_apn>>" + apn);
            }
            Log.d(tag, "net net_apn2:" + net_apn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.d(tag, "net type:" + netType);
        // After an exception this is the label reached so far, and it is "none" if the failure
        // came before classification.
        return mNetTypeStr;
    }

    /**
     * 是否使用2G网络
     */
    public static boolean is2G() {
        // Reads the value cached by the last detection run; it does not query the system.
        return SdkPhoneInfoConfig.ins().netType == NetworkType.TYPE_2G;
    }

    /**
     * 是否使用WIFI网络
     */
    public static boolean isWifi() {
        // Like is2G(), this depends on getWorkState or getWorkStateString having run since the
        // network last changed.
        return SdkPhoneInfoConfig.ins().netType == NetworkType.WIFI;
    }

    /**
     * 是否普通网络
     */
    public static boolean isConnectByMobile() {
        // Every code other than NONE and WIFI counts as mobile, including CMWAP, CTWAP, TYPE_2G
        // and TYPE_3G, and also UNKNOWN and WIRED if either were ever stored.
        return SdkPhoneInfoConfig.ins().netType != NetworkType.NONE
                && SdkPhoneInfoConfig.ins().netType != NetworkType.WIFI;
    }

    /**
     * 根据网络类型获取接入点
     */
    public static String getNetApn(int networkType) {
        // NONE, UNKNOWN and any unlisted code return "", which the detection methods treat as
        // "leave net_apn unchanged".
        String apn = "";
        switch (networkType) {
            case NetworkType.CMWAP:
            case NetworkType.CTWAP:
                apn = "wap";
                break;
            // TYPE_2G falls through to TYPE_3G, so both give "net".
            case NetworkType.TYPE_2G:

            case NetworkType.TYPE_3G:
                apn = "net";
                break;
            case NetworkType.WIFI:
            case NetworkType.WIRED:
                apn = "wifi";
                break;
        }
        return apn;
    }

    /**
     * 根据网络类型获取网络类型名称
     */
    public static String getNetworkName(int networkType) {
        // TYPE_3G is shown as "4G" and TYPE_2G as "GPRS", while NONE and UNKNOWN give "".
        String name = "";
        switch (networkType) {
            case NetworkType.CMWAP:
                name = "Cmwap";
                break;
            case NetworkType.CTWAP:
                name = "ctwap";
                break;
            case NetworkType.TYPE_3G:
                name = "4G";
                break;
            case NetworkType.TYPE_2G:
                name = "GPRS";
                break;
            case NetworkType.WIFI:
            case NetworkType.WIRED:
                name = "wifi";
                break;
        }
        return name;
    }

    /**
     * 是否使用2G网络
     */
    public static boolean is2G(int nType) {
        // Tests the given code directly, with no dependence on the shared config or on a prior
        // detection run.
        return nType == NetworkType.TYPE_2G;
    }

    /**
     * 是否使用WIFI网络
     */
    public static boolean isWifi(int nType) {
        // Only WIFI matches, so WIRED gives false here even though getNetApn and getNetworkName
        // treat it like WIFI.
        return nType == NetworkType.WIFI;
    }
}
