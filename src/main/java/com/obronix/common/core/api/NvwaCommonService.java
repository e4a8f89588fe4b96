package com.obronix.common.core.api;

/**
 * The signed-in user as Flutter reports it: login stores the user and tells the components
 * ("afterLogin"), logout clears it ("afterLogout").
 */
public interface NvwaCommonService {
    /**
     * uid reaches the components as a boxed Long, followed by session.
     */
    void onLogin(long uid, String session);

    void logout();
}
