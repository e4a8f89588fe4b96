package com.obronix.common.serviceinfo.api;

/** Resolves URL keys to URLs and gives the app key. */
public interface ServiceInfoService {
    /** The URL for a key, or "" when the tables have none. */
    String getUrl(String key);

    /**
     * The implementation reads this from ServiceInfoStorage.
     */
    String getAppkey();
}
