/*
 * Holds request data: every request carries a type, an integer code and a request object. The
 * nested subclasses mostly add no fields and serve as distinct classes. SytaToManager keys its
 * listener map by such classes, so even an empty subclass decides which listener receives data or
 * errors for that request.
 */
package app.sytato.request;

import android.view.ViewGroup;

import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 请求的数据封装
 */
public class RequestHolder {

    public Type requestType;

    public int requestCode;

    public NWSytaToRequest request;

    /**
     * Adds what a push needs: the user's own stream entry, video, audio and active flags, the push
     * address, the stream id, a push listener, views by seat index and the list of seat streams.
     */
    public static class PushStreamRequest extends RequestHolder{

        public StreamInfosEntity streamInfo;

        public boolean videoEnabled;

        public boolean audioEnabled;

        public boolean pushActive;

        public String pushUrl;

        public String streamId;

        public SytaToPushStreamListener pushListener;

        public Map<Integer, ViewGroup> seatViews;

        public List<StreamInfosEntity> streamInfos;

    }

    public static class ProbeRequest extends RequestHolder {

    }

    public static class OpenRequest extends RequestHolder {}

    public static class ExitRequest extends RequestHolder {}

    public static class ErrorRequest extends RequestHolder {}

    public static class CancelRequest extends RequestHolder {}

    public static class AcceptRequest extends RequestHolder {}

    public static class StateRequest extends RequestHolder {}

    public static class DeviceRequest extends RequestHolder {}

    public static class GuestRequest extends RequestHolder {}

    public static class FetchRequest extends RequestHolder {}

    public static class VolumeRequest extends RequestHolder {}

    public static class KickRequest extends RequestHolder {}

    public static class MuteRequest extends RequestHolder {}

    public static class ChannelRequest extends RequestHolder {}

    public static class StopRequest extends RequestHolder {}

    /**
     * Carries a single stream entry, unlike the push request, which also holds a list of seat
     * streams.
     */
    public static class StreamInfoRequest extends RequestHolder {

        public StreamInfosEntity streamInfo;

    }

    public static class HeartbeatRequest extends RequestHolder {}

    public static class StreamStatusRequest extends RequestHolder {}

    public static class MicSeatsRequest extends RequestHolder {}

    /**
     * Its class is the one listener key that SytaToManager.reset keeps.
     */
    public static class PersistentRequest extends RequestHolder {}

    public static class UpMicRequest extends RequestHolder {}

    public static class DownMicRequest extends RequestHolder {}

    public static class SwitchUrlRequest extends RequestHolder {}

    public static class PushRequest extends RequestHolder {}

    public static class PullRequest extends RequestHolder {}

}
