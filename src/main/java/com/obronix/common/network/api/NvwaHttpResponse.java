package com.obronix.common.network.api;

/** What a caller gets from a request: the entity, or the error code and message. */
public class NvwaHttpResponse<T> {
    private final RspNvwaDefault<T> response;

    /**
     * response must not be null; every getter reads through it.
     */
    public NvwaHttpResponse(RspNvwaDefault<T> response) {
        this.response = response;
    }

    public T getResultEntity() {
        return response.getResultEntity();
    }

    public int getErrorCode() {
        return response.getErrorCode();
    }

    public String getErrorMessage() {
        return response.getErrorMessage();
    }

    public boolean isSuccess() {
        return response.isSuccess();
    }
}
