package sdk.foundation.base.network.http;

/** Bytes moved so far of a download or upload; total is -1 when unknown. */
public interface ProgressListener {
    /**
     * current is cumulative. total is the reported length, or -1 when it is absent.
     */
    void onProgress(long current, long total);
}
