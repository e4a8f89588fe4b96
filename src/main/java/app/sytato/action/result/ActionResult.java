/*
 * Defines the results ActionProcessor emits: each top-level subclass matches one transformer's
 * output type and its nested subclasses are the concrete outcomes. All fields are public and
 * mutable; PlayDataResult is changed in place as it flows through mergeRequest. PlayErrorResult
 * turns any throwable into an NvwaError and logs it when built.
 */
package app.sytato.action.result;

import app.sytato.processor.ResultMarker;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import com.obronix.common.sytato.utils.SytaToRuntimeException;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract root tying every result to the ResultMarker bound used by ActionProcessorBase.
 */
public abstract class ActionResult implements ResultMarker {

    public static class StreamResult extends ActionResult {
        public static class StreamDetailResult extends StreamResult {
            public boolean muted;
            public HashMap<Integer, StreamInfosEntity> streamMap;
            public Map<Integer, SytaToStreamModel> views;
            public StreamInfosEntity streamInfo;
            public String roomId;
            public String userId;
            public SytaToPushStreamListener listener;
            public boolean hasVideo, hasAudio;
        }
    }

    public static class RequestResult extends ActionResult {
        /**
         * Has no constructor, so all fields start null and are set by whoever builds it.
         */
        public static class RequestSuccessResult extends RequestResult {
            public Type responseType;
            public Class targetClass;
            public BaseDataEntity entity;
            public String message;
            public HashMap<Integer, StreamInfosEntity> streamMap;
        }

        public static class RequestErrorResult extends RequestResult {
            public NvwaError error;
            public Class sourceClass;

            public RequestErrorResult(NvwaError error, Class sourceClass) {
                this.error = error;
                this.sourceClass = sourceClass;
            }
        }
    }

    /**
     * CloseResult, CancelResult and StopResult each have one empty success subclass, so the type
     * alone reports the outcome.
     */
    public static class CloseResult extends ActionResult {
        public static class CloseSuccessResult extends CloseResult {

        }
    }

    public static class PlayResult extends ActionResult {

        public static class PlayDataResult extends PlayResult {
            public BaseDataEntity entity;
            public Class targetClass;
            public HashMap<Integer, StreamInfosEntity> streamMap;

            /**
             * Returns this after setting targetClass, so it can stand inside a map call without
             * allocating a new result.
             */
            public PlayDataResult withTargetClass(Class targetClass) {
                this.targetClass = targetClass;
                return this;
            }
        }

        /**
         * mergeRequest emits this before any request result; it carries only the caller's class.
         */
        public static class PlayStartResult extends PlayResult {
            public Class targetClass;

            public PlayStartResult(Class targetClass) {
                this.targetClass = targetClass;
            }
        }

        public static class PlayErrorResult extends PlayResult {
            public NvwaError error;
            public Class sourceClass;

            /**
             * A SytaToRuntimeException keeps its own error; any other throwable is wrapped under
             * code -1000001 with its message, which may be null.
             */
            public PlayErrorResult(Throwable e, Class sourceClass) {
                // A SytaToRuntimeException already holds an NvwaError, which is reused as is
                // rather than wrapped.
                if (e instanceof SytaToRuntimeException) {
                    error = ((SytaToRuntimeException) e).nvwaError;
                } else {
                    error = new NvwaError(-1000001, e.getMessage());
                }
                this.sourceClass = sourceClass;
                // Logging sits in the constructor, so building any PlayErrorResult writes a log
                // entry with the final code and message.
                AppLog.logTagged("SytaToManager", "-------------------Result-------------------\n网络请求失败 code = " + error.errorCode + "\n message = " + error.errorMessage);
            }
        }
    }

    public static class CancelResult extends ActionResult {
        public static class DetailedCancelResult extends CancelResult {

        }
    }

    public static class StopResult extends ActionResult {
        public static class StopSuccessResult extends StopResult {

        }
    }

}
