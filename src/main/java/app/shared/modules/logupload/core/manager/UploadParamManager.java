/*
 * One shared instance holds the uid set by the upload flow; each getAtomParams call takes the
 * device parameters and adds that uid.
 */
package app.shared.modules.logupload.core.manager;

import java.util.Map;

import device.identity.DeviceIdentity;

/** The atom params of log-upload requests: the device's, with the uploading user's uid. */
public class UploadParamManager {
    private static final UploadParamManager INSTANCE = new UploadParamManager();
    /**
     * Volatile, so a uid set on one thread is seen by requests built on another.
     */
    private volatile String uid;

    public static UploadParamManager getInstance() {
        return INSTANCE;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> getAtomParams() {
        Map<String, String> params = DeviceIdentity.getInstance().getParams().toMap();
        // Without a uid the device map is returned as it is; with one, any existing uid entry is
        // replaced.
        if (uid != null) {
            params.put("uid", uid);
        }
        return params;
    }
}
