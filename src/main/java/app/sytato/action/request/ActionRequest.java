/*
 * Defines the actions fed into ActionProcessor; the pipeline routes each one by its runtime class,
 * so the subclass alone picks the handler and the fields carry its inputs. Constructors copy
 * values out of RequestHolder variants.
 */
package app.sytato.action.request;

import android.view.ViewGroup;

import app.sytato.processor.ActionMarker;
import app.sytato.request.RequestHolder;

import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ActionRequest implements ActionMarker {

    public static class StateAction extends ActionRequest {
        public boolean muted;
        public Map<Integer, ViewGroup> views;
        public StreamInfosEntity streamInfo;
        public List<StreamInfosEntity> streamInfos;
        public SytaToPushStreamListener listener;
        public String streamName;
        public String streamUrl;
        public boolean forceRefresh;
        public boolean enabled;

        /**
         * Fields are filled under different names: muted from pushActive, forceRefresh from
         * audioEnabled, enabled from videoEnabled; views and streamInfos share the request's map
         * and list references.
         */
        public StateAction(RequestHolder.PushStreamRequest request) {
            this.muted = request.pushActive;
            this.views = request.seatViews;
            this.streamInfo = request.streamInfo;
            this.streamInfos = request.streamInfos;
            this.listener = request.pushListener;
            this.streamName = request.streamId;
            this.streamUrl = request.pushUrl;
            this.forceRefresh = request.audioEnabled;
            this.enabled = request.videoEnabled;
        }
    }

    public static class TypedRequestAction extends ActionRequest {
        public String url;
        public Type responseType;
        public Class targetClass;

        /**
         * Parameter order is url, targetClass, responseType, which differs from the field order.
         */
        public TypedRequestAction(String url, Class targetClass, Type responseType) {
            this.url = url;
            this.responseType = responseType;
            this.targetClass = targetClass;
        }
    }

    public static class StreamUrlAction extends ActionRequest {
        public String url;
    }

    /**
     * CloseAction, StopAction and ResetAction carry no data; their type alone selects the router
     * call.
     */
    public static class CloseAction extends ActionRequest {

    }

    public static class StopAction extends ActionRequest {
    }


    public static class ResetAction extends ActionRequest {
    }

    public static class MicRequestAction extends ActionRequest {
        public Type responseType;
        public int requestCode;
        public NWSytaToRequest request;
        public Class sourceClass;

        public MicRequestAction(RequestHolder holder) {
            this.responseType = holder.requestType;
            this.requestCode = holder.requestCode;
            this.request = holder.request;
            // Records the holder's runtime class, which later becomes targetClass or sourceClass
            // on every PlayResult this action produces.
            this.sourceClass = holder.getClass();
        }
    }


}
