package com.obronix.common.network.api;

/** Sees every reply's dm_error/error_msg and each reply's jump. */
public interface HttpInterceptor {
    void excute(int errorCode, String errorMessage);

    void excuteGlobalDialog(JumpEntity jumpEntity);
}
