// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): error-code classes. The codes are the stand-in's own.
package com.zego.zegoavkit2.error;

public final class ZegoError {
    /** initSDK with an app id/sign the SDK does not accept. */
    public static final int APP_NOT_ACCEPTED = 1001;
    /** A room operation before a successful login. */
    public static final int NOT_LOGIN = 1002;
    /** Playing a stream that is not in the room. */
    public static final int STREAM_NOT_FOUND = 1003;
    public static final int MEDIA_SERVER_NETWORK = 1004;
    public static final int DNS_RESOLVE = 1005;

    private ZegoError() {
    }

    public static boolean isNotLoginError(int code) {
        return code == NOT_LOGIN;
    }

    public static boolean isMediaServerNetWorkError(int code) {
        return code == MEDIA_SERVER_NETWORK;
    }

    public static boolean isDNSResolveError(int code) {
        return code == DNS_RESOLVE;
    }
}
