/*
 * Collects device, SIM and Wi-Fi identifiers into one shared DeviceParams and tracks two ids, smid
 * and oaid, that arrive asynchronously from Main. init must run first, on the main thread: it
 * stores the application context and the atom_sp preferences, fills params through the getters,
 * registers a connectivity receiver and calls startIdPolling. Each id is either read back from
 * preferences or polled for by a Timer task whose listener stores it. Values reach params only
 * through IdentityInfo.apply, which merges non-null fields into the singleton, and registered
 * IdentityCallbacks hear about each id as it becomes known.
 */
package device.identity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.Main;

import com.quavatro.ingkee.atom.AtomNetworkChangeReceiver;

import app.sdk.device.identity.util.ByteEncoder;
import app.sdk.device.identity.util.TokenGenerator;

import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceIdentity {
    /**
     * Process-wide singleton; IdentityInfo.apply and the id listeners always write to this
     * instance, so a second DeviceIdentity would not receive their updates.
     */
    public static final DeviceIdentity INSTANCE = new DeviceIdentity();
    public static final String TAG = DeviceIdentity.class.getSimpleName();
    /**
     * Shared parameter set, filled by init and fillParams and later updated field by field through
     * applyInfo.
     */
    public DeviceParams params = new DeviceParams();
    /**
     * Copy-on-write so Timer threads can iterate it while addListener adds callbacks from another
     * thread, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<IdentityCallback> listeners = new CopyOnWriteArrayList();
    /**
     * Both prefs and context stay null until init; every getter that reads context, and the
     * pollers that read prefs, need init to have run.
     */
    public SharedPreferences prefs;
    public Context context;

    public static DeviceIdentity getInstance() {
        return INSTANCE;
    }

    public final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public final String getSimSerial() {
        // Any exception from the telephony call, such as a SecurityException when the phone-state
        // permission is missing, is logged and the empty default is returned.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simSerial = "";

        try {
            simSerial = tm.getSimSerialNumber();
        } catch (Exception e) {
            Log.e(TAG, "get ICC Error");
        }

        return simSerial;
    }

    public final String getImei() {
        // Same pattern as getSimSerial: a failing call leaves the empty default.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";

        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "get IMEI Error");
        }

        return deviceId;
    }

    public final String getImsi() {
        // Same pattern again; a failure returns the empty string.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String s = "";

        try {
            s = tm.getSubscriberId();
        } catch (Exception e) {
            Log.e(TAG, "get IMSI Error");
        }

        return s;
    }

    public final String getAndroidVersion() {
        // Example: SDK_INT 29 gives android_29.
        return "android_" + Integer.toString(android.os.Build.VERSION.SDK_INT);
    }

    public final String getUserAgent() {
        String s = "";

        try {
            // Example: manufacturer Acme and model X 2 give AcmeX 2, then AcmeX2 once every space
            // is removed.
            s = Build.MANUFACTURER + Build.MODEL;
            s = s.replace(" ", "");
        } catch (Exception e) {
            Log.e(TAG, "getUa Error");
        }
        return s;
    }

    public final String getWifiSsid() {
        String[] mIDs = getWifiInfo();
        // getWifiInfo always returns a two-element array, so index 0 is the encoded SSID or an
        // empty string.
        return mIDs != null && mIDs.length >= 2 ? mIDs[0] : "";
    }

    public final String getWifiBssid() {
        String[] mIDs = getWifiInfo();
        return mIDs != null && mIDs.length >= 2 ? mIDs[1] : "";
    }

    // Returns the encoded SSID and the BSSID without colons; empty strings on failure.
    public final String[] getWifiInfo() {
        String ssid = "";
        String bssid = "";

        try {
            String s = null, m = null;
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            // A null connection info returns two empty strings straight away.
            if (mWifiInfo == null) {
                return new String[]{"", ""};
            }
            s = mWifiInfo.getSSID();
            m = mWifiInfo.getBSSID();
            if (!TextUtils.isEmpty(s)) {
                // The SSID bytes, in the platform default charset and including any quotes the
                // platform wraps around the name, go through ByteEncoder.
                ssid = ByteEncoder.encode(s.getBytes());
            }

            if (!TextUtils.isEmpty(m) && m.contains(":")) {
                // Example: 00:11:22:aa:bb:cc becomes 001122aabbcc; a BSSID without any colon is
                // skipped and stays empty.
                bssid = m.replaceAll(":", "");
            }
        } catch (Throwable ignored) {
            ;
        }

        return new String[]{ssid, bssid};
    }

    public DeviceParams getParams() {
        return params;
    }

    public final void registerNetworkReceiver() {
        // Listens for connectivity changes at the highest priority an int allows; each call
        // registers a new receiver, and init reaches this only once.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.setPriority(2147483647);
        AtomNetworkChangeReceiver receiver = new AtomNetworkChangeReceiver();
        this.context.registerReceiver(receiver, filter);
    }


    public void fillParams() {
        // Refreshes only the connection token and the Wi-Fi values; every other field keeps what
        // init or applyInfo set.
        params.connection = TokenGenerator.generate(6, this.context);
        params.mtId = getWifiSsid();
        params.mtxId = getWifiBssid();
    }

    /**
     * Static bridge used by IdentityInfo.apply to reach applyInfo.
     */
    public static void applyInfoTo(DeviceIdentity instance, IdentityInfo info) {
        instance.applyInfo(info);
    }

    public final void startIdPolling(Context context) {
        // Comparing loopers makes calls from any other thread fail before Main.init runs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Smid SDK must init in main thread!!");
        }
        Main.init(context, "YOUR_APP_KEY");
        // Values saved by SmidListener and OaidListener on an earlier run; empty when never
        // received.
        String smid = prefs.getString("smid", "");
        String oaid = prefs.getString("oaid", "");

        // Poll every 10 seconds until an id has been stored
        if (TextUtils.isEmpty(smid)) {
            Timer timer = new Timer();
            // The first run is immediate (delay 0), then every 10000 ms; each id gets its own
            // Timer thread, which its poller cancels once the id is in preferences.
            timer.schedule(new SmidPoller(this, context, timer), 0, 10 * 1000);
        } else {
            // A cached id goes straight into params and is announced at once; callbacks added
            // later get it from addListener instead.
            DeviceIdentity.getInstance().createInfo().setSmid(smid).apply();
            CopyOnWriteArrayList<IdentityCallback> listeners = getListeners(this);
            if (listeners != null) {

                for (IdentityCallback c : listeners) {
                    if (c != null) {
                        c.onSmidReceived(smid);
                    }
                }

            }
        }

        // Same flow for oaid, independent of smid, so one id can be cached while the other is
        // still being polled.
        if (TextUtils.isEmpty(oaid)) {
            Timer timer = new Timer();
            timer.schedule(new OaidPoller(this, context, timer), 0, 10 * 1000);
        } else {
            DeviceIdentity.getInstance().createInfo().setOaid(oaid).apply();
            CopyOnWriteArrayList<IdentityCallback> listeners = getListeners(this);
            if (listeners != null) {

                for (IdentityCallback c : listeners) {
                    if (c != null) {
                        c.onOaidReceived(oaid);
                    }
                }

            }
        }

    }

    public void init(Context context) {
        // A null context is ignored, and a later call after success only logs, so identifiers are
        // gathered once per process.
        if (context != null) {
            if (this.context != null) {
                Log.d(TAG, "you had been initialized this lib before.");
            } else {
                // The application context is kept rather than the caller's, and must be set before
                // any getter below runs.
                this.context = context.getApplicationContext();
                // Mode 0 is Context.MODE_PRIVATE; startIdPolling reads this file, so it has to be
                // opened before that call.
                this.prefs = this.context.getSharedPreferences("atom_sp", 0);
                this.params.appId = getAndroidId();
                this.params.userAgent = getUserAgent();
                this.params.imsi = getImsi();
                this.params.imei = getImei();
                this.params.iccId = getSimSerial();
                this.params.osVersion = getAndroidVersion();
                this.params.deviceName = getManufacturer();
                this.params.connection = TokenGenerator.generate(6, this.context);
                this.params.mtId = getWifiSsid();
                this.params.mtxId = getWifiBssid();
                // Receiver and polling come last, after params already holds the static
                // identifiers.
                this.registerNetworkReceiver();
                startIdPolling(this.context);
            }
        }
    }

    public final String getAndroidId() {
        // Reads the Settings.Secure android_id value; needs init to have set context.
        return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }

    /**
     * Merges a partial update: each non-null field of info overwrites its params field, and null
     * fields leave the current value. Example: createInfo().setSmid(s).apply() changes only
     * params.smid. The uidSid array is assigned whole, replacing the volatile reference in one
     * step.
     */
    public final void applyInfo(IdentityInfo info) {
        if (info != null) {
            if (info.getLanguageCode() != null) {
                this.params.languageCode = info.getLanguageCode();
            }

            if (info.getClientVersion() != null) {
                this.params.clientVersion = info.getClientVersion();
            }

            if (info.getCountryCode() != null) {
                this.params.countryCode = info.getCountryCode();
            }


            if (info.getUidSid() != null) {
                this.params.uidSid = info.getUidSid();
            }

            if (info.getDeviceId() != null) {
                // IdentityInfo's deviceId lands in params.deviceInfo, which the serializers send
                // as devi or evid.
                this.params.deviceInfo = info.getDeviceId();
            }

            if (info.getVersionValue() != null) {
                this.params.versionValue = info.getVersionValue();
            }

            if (info.getSmid() != null) {
                this.params.smid = info.getSmid();
            }

            if (info.getLogId() != null) {
                this.params.logId = info.getLogId();
            }

            if (info.getCpu() != null) {
                this.params.cpu = info.getCpu();
            }

            if (info.getRam() != null) {
                this.params.ram = info.getRam();
            }

            if (info.getNdid() != null) {
                this.params.ndId = info.getNdid();
            }

            if (info.getSourceInfo() != null) {
                this.params.sourceInfo = info.getSourceInfo();
            }

            if (info.getProto() != null) {
                this.params.proto = info.getProto();
            }

            if (info.getOaid() != null) {
                this.params.oaid = info.getOaid();
            }
        }
    }

    /**
     * Returns a fresh builder each time; params changes only when apply is called on it.
     */
    public IdentityInfo createInfo() {
        return new IdentityInfo();
    }

    /**
     * Replays ids already known, so a callback registered after startIdPolling or a listener has
     * run still receives smid and oaid.
     */
    public void addListener(IdentityCallback listener) {
        if (listener != null) {
            this.listeners.add(listener);
            if (!TextUtils.isEmpty(params.getSmid())) {
                listener.onSmidReceived(params.getSmid());
            }
            if (!TextUtils.isEmpty(params.getOaid())) {
                listener.onOaidReceived(params.getOaid());
            }
        }
    }

    /**
     * Static accessors used by the pollers and listeners to reach the owner's state.
     */
    public static SharedPreferences getPrefs(DeviceIdentity identity) {
        return identity.prefs;
    }

    public static CopyOnWriteArrayList getListeners(DeviceIdentity identity) {
        return identity.listeners;
    }

    public interface IdentityCallback {
        void onSmidReceived(String smid);

        void onOaidReceived(String oaid);
    }

    /**
     * Inner, non-static builder made through createInfo; setters return this for chaining.
     * versionValue, logId, ram, ndid and sourceInfo have no setter here, so they reach params only
     * if the public fields are written directly.
     */
    public class IdentityInfo {
        public String[] uidSid;
        public String languageCode;
        public String clientVersion;
        public String countryCode;
        public String deviceId;
        public String versionValue;
        public String smid;
        public String logId;
        public String cpu;
        public String ram;
        public String ndid;
        public String sourceInfo;
        public String proto;
        public String oaid;

        public IdentityInfo() {
        }

        public IdentityInfo setUidSid(String uid, String sid) {
            // Replaces the pair with a new two-element array: index 0 uid, index 1 sid.
            this.uidSid = new String[2];
            this.uidSid[0] = uid;
            this.uidSid[1] = sid;
            return this;
        }

        public IdentityInfo setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public IdentityInfo setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public IdentityInfo setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public IdentityInfo setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }


        public IdentityInfo setSmid(String smid) {
            this.smid = smid;
            return this;
        }

        public IdentityInfo setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public IdentityInfo setCpu(String cpu) {
            this.cpu = cpu;
            return this;
        }


        public IdentityInfo setProto(String proto) {
            this.proto = proto;
            return this;
        }


        public String[] getUidSid() {
            return this.uidSid;
        }

        public String getLanguageCode() {
            return this.languageCode;
        }

        public String getClientVersion() {
            return this.clientVersion;
        }

        public String getCountryCode() {
            return this.countryCode;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public String getVersionValue() {
            return this.versionValue;
        }

        public String getSmid() {
            return this.smid;
        }

        public String getLogId() {
            return this.logId;
        }

        public String getOaid() {
            return this.oaid;
        }

        public String getCpu() {
            return this.cpu;
        }

        public String getRam() {
            return this.ram;
        }

        public String getNdid() {
            return this.ndid;
        }

        public String getSourceInfo() {
            return this.sourceInfo;
        }

        public String getProto() {
            return this.proto;
        }


        /**
         * Always applies to the singleton, not to the DeviceIdentity whose createInfo built this
         * object.
         */
        public void apply() {
            DeviceIdentity.applyInfoTo(DeviceIdentity.getInstance(), this);
        }
    }

}
