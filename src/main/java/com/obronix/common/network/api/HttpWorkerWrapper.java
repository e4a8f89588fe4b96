/*
 * A thin static front over RequestExecutor. Each call fetches the executor for the context held by
 * NetworkContextHolder and forwards the parameter entity, the responser that will parse the reply,
 * an optional result handler, and either a request type byte or a progress listener. The postX
 * variants first attach a fresh NvwaURLBuilder with a fixed request type to the entity.
 * asynchronousDoObservable runs a returned Observable on the io scheduler and delivers its results
 * on the main thread. The context is looked up on every call, so NetworkContextHolder must hold
 * one before the first request.
 */
package com.obronix.common.network.api;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

import sdk.foundation.base.network.http.ProgressListener;
import sdk.foundation.base.network.http.RequestExecutor;
import sdk.foundation.base.network.http.ResultHandler;
import lib.net.core.http.response.base.BaseResponser;

import network.NetworkContextHolder;

import rx.Observable;
import rx.Subscription;

import okhttp3.Call;

public class HttpWorkerWrapper {

    /**
     * The Observable emits values of the responser's own type T, which callers such as
     * StreamLiveDefaultNetworkImpl then map into an NvwaHttpResponse.
     */
    public static <T extends BaseResponser> Observable<T> get(IParamEntity entity, T response,
                                                      ResultHandler<T> handler,
                                                      byte requestType) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).get(entity,
                response, handler, requestType);
    }

    /**
     * Shorthand for the four-argument post with request type 0.
     */
    public static <T extends BaseResponser> Observable<T> post(IParamEntity entity, T response,
                                                       ResultHandler<T> handler) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity, response,
                handler, (byte) 0);
    }

    public static <T extends BaseResponser> Observable<T> post(IParamEntity entity, T response,
                                                       ResultHandler<T> handler,
                                                       byte requestType) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity, response,
                handler, requestType);
    }

    /**
     * Delegates to the executor's post with a progress listener.
     */
    public static <T extends BaseResponser> Observable<T> post(IParamEntity entity, T response,
                                                       ResultHandler<T> handler,
                                                       ProgressListener progressListener) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity, response,
                handler, progressListener);
    }

    public static <T extends BaseResponser> Observable<T> put(IParamEntity entity, T response,
                                                      ResultHandler<T> handler,
                                                      ProgressListener progressListener) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity, response,
                handler, progressListener);
    }

    /**
     * Unlike the other methods this one is not static, so it needs a HttpWorkerWrapper instance.
     * It returns the OkHttp Call so the caller can cancel the download.
     */
    public Call downLoad(String url, String filePath, ProgressListener
            progressListener) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).download(url, filePath,
                progressListener);
    }


    /**
     * This overload of get is typed to RspInkeDefault, so the handler and the emitted value share
     * the same entity type E.
     */
    public static <E> Observable<RspInkeDefault<E>> get(IParamEntity entity,
                                                 RspInkeDefault<E> response,
                                                 ResultHandler<RspInkeDefault<E>> handler,
                                                 byte requestType) {
        return RequestExecutor.of(NetworkContextHolder.getContext()).get(entity, response, handler,
                requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postJson(IParamEntity entity,
                                                      RspInkeDefault<E> response,
                                                      ResultHandler<RspInkeDefault<E>> handler,
                                                      byte requestType) {
        // The constructor already sets request type 0 and the device parameters; the next line
        // replaces only the type, here with 1.
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        urlBuilder.setRequestType((byte) 1);
        // entity.builder hands the configured builder to the entity before posting. The executor
        // still receives the caller's requestType argument, which is separate from the builder's
        // type.
        entity.builder(urlBuilder);
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postStream(IParamEntity entity,
                                                        RspInkeDefault<E> response,
                                                        ResultHandler<RspInkeDefault<E>> handler,
                                                        byte requestType) {
        // Follows the same steps as postJson, with builder type 3.
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        urlBuilder.setRequestType((byte) 3);
        entity.builder(urlBuilder);
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postFormData(IParamEntity entity,
                                                          RspInkeDefault<E> response,
                                                          ResultHandler<RspInkeDefault<E>> handler,
                                                          byte requestType) {
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        // Follows the same steps as postJson, with builder type 2.
        urlBuilder.setRequestType((byte) 2);
        entity.builder(urlBuilder);
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postEmptyBody(IParamEntity entity,
                                                           RspInkeDefault<E> response,
                                                           ResultHandler<RspInkeDefault<E>> handler,
                                                           byte requestType) {
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        // Follows the same steps as postJson, with builder type 7.
        urlBuilder.setRequestType((byte) 7);
        entity.builder(urlBuilder);
        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postByte(IParamEntity entity,
                                                      RspInkeDefault<E> response,
                                                      ResultHandler<RspInkeDefault<E>> handler,
                                                      byte requestType) {
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        // Follows the same steps as postJson, with builder type 4.
        urlBuilder.setRequestType((byte) 4);
        entity.builder(urlBuilder);

        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postJsonString(IParamEntity entity,
                                                            RspInkeDefault<E> response,
                                                            ResultHandler<RspInkeDefault<E>> handler,
                                                            byte requestType) {
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        // Follows the same steps as postJson, with builder type 6.
        urlBuilder.setRequestType((byte) 6);
        entity.builder(urlBuilder);

        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }

    public static <E> Observable<RspInkeDefault<E>> postArray(IParamEntity entity,
                                                       RspInkeDefault<E> response,
                                                       ResultHandler<RspInkeDefault<E>> handler,
                                                       byte requestType) {
        DefaultURLBuilder urlBuilder = new NvwaURLBuilder();
        // Follows the same steps as postJson, with builder type 5.
        urlBuilder.setRequestType((byte) 5);
        entity.builder(urlBuilder);

        return RequestExecutor.of(NetworkContextHolder.getContext()).post(entity,
                response, handler, requestType);
    }


    /**
     * Subscribes on the io scheduler and observes on the main-thread scheduler before attaching the
     * subscriber.
     */
    public static <T> Subscription asynchronousDoObservable(Observable<T> observable, DefaultSubscriber<T> subscriber) {
        // Keep the returned Subscription and unsubscribe it when the receiver goes away; otherwise
        // results are still delivered to the subscriber on the main thread.
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
