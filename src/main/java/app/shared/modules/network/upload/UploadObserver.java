package app.shared.modules.network.upload;

import sdk.foundation.base.network.http.ProgressListener;

/** Follows one upload's progress. */
public interface UploadObserver extends ProgressListener {
}
