/*
 * Starts the in-process backend and points the app's test and public service-info hosts, both
 * backup service-info URLs and the log upload token URL at its address, so every one of these
 * requests is answered locally.
 */
package com.maila.buylive;

import backend.Backend;
import backend.LogUploadApi;
import backend.ServiceInfoApi;
import com.obronix.common.serviceinfo.ServiceInfoStorage;
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import java.io.IOException;

/** Starts the backend stand-in and points the app's host settings (both environments) at it. */
public final class LocalBackend {
    private LocalBackend() { }

    public static Backend start() throws IOException {
        Backend backend = Backend.start();
        ServiceInfoStorage.setTestHost(backend.url());
        ServiceInfoStorage.setPublicHost(backend.url());
        // The backup URLs share the primary host and differ only by path, so a test can fail one
        // route and still be served by the other.
        ServiceInfoStorage.setTestUrl(backend.url() + ServiceInfoApi.BACKUP_PATH);
        ServiceInfoStorage.setPublicUrl(backend.url() + ServiceInfoApi.BACKUP_PATH);
        IKLogUploadManager.tokenUrl = backend.url() + LogUploadApi.TOKEN_PATH;
        return backend;
    }
}
