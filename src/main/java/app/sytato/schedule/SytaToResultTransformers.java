/*
 * Provides an RxJava mapping function that unwraps successful responses and turns failed ones into
 * errors.
 */
package app.sytato.schedule;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.repository.source.remote.api.SytaToApi;
import com.obronix.common.sytato.utils.SytaToRuntimeException;

import app.log.AppLog;

import rx.functions.Func1;

public final class SytaToResultTransformers {
    /**
     * Unwraps a successful response to its entity; any failure becomes a SytaToRuntimeException
     * carrying the error code and message.
     */
    public static <T extends BaseDataEntity> Func1<SytaToApi.NvwaSytaTo<T>, T> resultEntityTransformer() {
        // Throwing inside a map function makes RxJava end the stream with onError, so downstream
        // code sees the SytaToRuntimeException instead of a value; the failure is logged before
        // the throw.
        return it -> {
            if (it.isSuccess()) {
                return it.getResultEntity();
            }
            AppLog.d("SytaToManager", "-------------------Result-------------------\n网络请求异常 code = " + it.getErrorCode() + " msg =" + it.errorMessage);
            throw new SytaToRuntimeException(new NvwaError(it.getErrorCode(), it.errorMessage));
        };
    }
}
