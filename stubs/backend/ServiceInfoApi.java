// Stand-in for the app's backend (HTTP API): the service-info refresh endpoints.
package backend;

/**
 * SERVICE_INFO_V2 and the backup update URL: the whole key/URL table and its md5. md5 must be
 * sent; use_type, when sent, is "0" (general) or "1" (with nvwa).
 */
public class ServiceInfoApi {
    public static final String PATH = "/api/v2/base/serviceinfo/info";
    public static final String BACKUP_PATH = "/api/v1/base/serviceinfo/info";

    static void register(Backend backend) {
        Backend.Handler info = request -> {
            request.require("md5");
            String useType = request.params.get("use_type");
            if (useType != null && !useType.equals("0") && !useType.equals("1")) {
                throw new ApiError(1002, "bad use_type: " + useType);
            }
            return backend.state.serviceInfoData();
        };
        backend.route(PATH, info);
        backend.route(BACKUP_PATH, info);
    }
}
