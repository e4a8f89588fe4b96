/*
 * Turns the link-mic service calls into engine work along two paths. Push-URL switching, the self
 * view, unbinding, slot view events, fetch-URL switching and voice power go straight to methods on
 * the SytaToEngine singleton. Binding, slot restore, stop, every join-anchor action and every
 * event registration build a RequestHolder and pass it to the engine's request dispatcher. The
 * dispatcher's execute is used when nothing is returned, and dispatch when a DataListener must
 * receive a typed result whose type is worked out from the listener's class. All bindRoom
 * overloads end in startRoomBinding, and the Flutter overloads end in the list-based
 * bindRoomForFlutter, which also subscribes to seat changes.
 */
package app.sytato.impl;

import android.view.ViewGroup;

import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveAudienceAgreeMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveAudienceRejectMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorAgreeMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorInviteMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorRejectMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveKickOutJoinAnchorMessageEntity;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListEntity;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListRequest;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListEntity;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListRequest;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWReceiveJoinAnchorMessageEntity;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorRequest;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.log.AppLog;
import shared.platform.lib.base.utils.collection.CollectionUtils;
import app.sytato.listener.DataListener;
import app.sytato.listener.StreamInfoListener;
import app.sytato.request.RequestHolder;
import app.sytato.schedule.SytaToTypeUtils;
import rx.functions.Action1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts the link-mic SDK interface onto SytaToEngine. Each operation is packed into a
 * RequestHolder subclass and handed to the engine's request dispatcher. The subclass chosen, not
 * the method name, decides how the dispatcher routes the call.
 */
public class SytaToManager implements SytaToSdkService {

    /**
     * Calls SytaToEngine.init() every time a manager is constructed, so the engine singleton is
     * set up before getInstance() is used by any method below.
     */
    public SytaToManager() {
        SytaToEngine.init();
    }

    /**
     * Goes straight to the engine instead of through the request dispatcher, and hands the
     * callback on unchanged, so SytaToEngine decides when the callback fires and with what value.
     */
    @Override
    public void switchPushUrl(final String pushUrl, final Action1<Boolean> callback) {
        SytaToEngine.getInstance().switchPushUrl(pushUrl, callback);
    }

    /**
     * Returns whatever view the engine holds for the local push stream; nothing here creates or
     * caches it.
     */
    @Override
    public PushStreamFrameView getSelfPushStreamView() {
        return SytaToEngine.getInstance().getSelfPushStreamView();
    }

    /**
     * Fixes stream-status reporting and the AGC/AEC flag at false; use the next overload to pass
     * enableAGCAndAEC through.
     */
    @Override
    public void bindRoom(final String liveId, final Map<Integer, ViewGroup> seats, final StreamInfosEntity pushStreamInfosEntity,
                         final List<StreamInfosEntity> pullStreamInfosEntities,
                         final SytaToPushStreamListener pushListener,
                         final String extraInfo, final String pushUrl, final boolean isAudience) {
        startRoomBinding(liveId, seats, pushStreamInfosEntity, pullStreamInfosEntities, false, pushListener, extraInfo, pushUrl, isAudience, false);
    }

    /**
     * Same as the overload above, except that enableAGCAndAEC is passed on instead of fixed at
     * false.
     */
    @Override
    public void bindRoom(final String liveId, final Map<Integer, ViewGroup> seats, final StreamInfosEntity pushStreamInfosEntity,
                         final List<StreamInfosEntity> pullStreamInfosEntities,
                         final SytaToPushStreamListener pushListener,
                         final String extraInfo, final String pushUrl, final boolean isAudience,
                         final boolean enableAGCAndAEC) {
        startRoomBinding(liveId, seats, pushStreamInfosEntity, pullStreamInfosEntities, false, pushListener, extraInfo, pushUrl, isAudience, enableAGCAndAEC);
    }

    /**
     * Wraps the single pull entry with Arrays.asList, giving a fixed-size list of one element, and
     * delegates with a null push listener. A null entry still yields a one-element list holding
     * null, which logStreamInfos later skips.
     */
    @Override
    public void bindRoom(String liveId, Map<Integer, ViewGroup> seats, StreamInfosEntity pushStreamInfosEntity, StreamInfosEntity pullStreamInfosEntities,
                         String extraInfo, String pushUrl, boolean isAudience) {
        bindRoom(liveId, seats, pushStreamInfosEntity, Arrays.asList(pullStreamInfosEntities), null, extraInfo, pushUrl, isAudience);
    }

    /**
     * For callers that want to set stream-status reporting but have no push listener: the listener
     * is passed as null and enableAGCAndAEC as false.
     */
    @Override
    public void bindRoom(final String liveId, final Map<Integer, ViewGroup> seats, final StreamInfosEntity pushStreamInfosEntity,
                         final List<StreamInfosEntity> pullStreamInfosEntities,
                         final boolean enableStreamStatus, final String extraInfo, final String pushUrl, final boolean isAudience) {
        startRoomBinding(liveId, seats, pushStreamInfosEntity, pullStreamInfosEntities, enableStreamStatus, null, extraInfo, pushUrl, isAudience, false);
    }

    /**
     * Single-entry form of the overload above; the entry is wrapped in a one-element list as in
     * the seven-argument bindRoom.
     */
    @Override
    public void bindRoom(final String liveId, final Map<Integer, ViewGroup> seats, final StreamInfosEntity pushStreamInfosEntity,
                         final StreamInfosEntity pullStreamInfosEntity,
                         final boolean enableStreamStatus, final String extraInfo, final String pushUrl, final boolean isAudience) {
        startRoomBinding(liveId, seats, pushStreamInfosEntity, Arrays.asList(pullStreamInfosEntity), enableStreamStatus, null, extraInfo, pushUrl, isAudience, false);
    }

    /**
     * Shared end point of all bindRoom overloads. Copies the arguments into one PushStreamRequest,
     * stores the live id on the engine and runs the request with execute, so no DataListener is
     * attached. It logs the stream entries only after that.
     */
    public final void startRoomBinding(final String liveId, final Map<Integer, ViewGroup> seats,
                                  final StreamInfosEntity pushStreamInfosEntity,
                                  final List<StreamInfosEntity> pullStreamInfosEntities,
                                  final boolean enableStreamStatus,
                                  final SytaToPushStreamListener pushListener, final String extraInfo,
                                  final String pushUrl, final boolean isAudience, final boolean enableAGCAndAEC) {
        RequestHolder.PushStreamRequest pushStreamRequest = new RequestHolder.PushStreamRequest();
        pushStreamRequest.pushActive = enableStreamStatus;
        pushStreamRequest.seatViews = seats;
        pushStreamRequest.streamInfo = pushStreamInfosEntity;
        pushStreamRequest.streamInfos = pullStreamInfosEntities;
        pushStreamRequest.pushListener = pushListener;
        pushStreamRequest.streamId = extraInfo;
        pushStreamRequest.pushUrl = pushUrl;
        pushStreamRequest.audioEnabled = isAudience;
        pushStreamRequest.videoEnabled = enableAGCAndAEC;

        // The live id is set before execute, so it is already stored on the engine when the
        // dispatcher handles the request.
        SytaToEngine.getInstance().setLiveId(liveId);
        SytaToEngine.getInstance().getRequestDispatcher().execute(pushStreamRequest);
        // Runs after the request has been handed over, so it records what was submitted, not
        // whether binding succeeded.
        logStreamInfos(pushStreamRequest);
    }

    /**
     * Writes one log line for the push entry, if there is one, and one line per non-null pull
     * entry, all under the SytaToManager tag. Example: a push entry plus a pull list of [A, null,
     * B] gives three lines: push_info, then pull_info for A and for B.
     */
    public final void logStreamInfos(RequestHolder.PushStreamRequest request) {
        if (request.streamInfo != null) {
            AppLog.log("SytaToManager", "push_info:" + describeStreamInfo(request.streamInfo));
        }
        if (!CollectionUtils.isEmpty(request.streamInfos)) {
            for (StreamInfosEntity entity : request.streamInfos) {
                if (entity != null) {
                    AppLog.log("SytaToManager", "pull_info:" + describeStreamInfo(entity));
                }
            }
        }
    }

    /**
     * Expects a non-null entity, which both call sites in logStreamInfos check first. Null fields
     * print as the text null through string concatenation, and the two address fields are wrapped
     * in single quotes so empty values stay visible.
     */
    public final String describeStreamInfo(StreamInfosEntity entity) {
        return "StreamInfosEntity{" +
                "uid=" + entity.uid +
                ", slotId=" + entity.slotId +
                ", status=" + entity.status +
                ", streamAddr='" + entity.streamAddr + '\'' +
                ", streamLinkAddr='" + entity.streamLinkAddr + '\'' +
                '}';
    }

    /**
     * Fixes enableStreamStatus at false and forwards to the list-based Flutter overload.
     */
    @Override
    public void bindRoomForFlutter(final String liveId, final List<Integer> seats, final StreamInfosEntity pushStreamInfosEntity,
                                   final List<StreamInfosEntity> pullStreamInfosEntities,
                                   final SytaToPushStreamListener pushListener) {
        bindRoomForFlutter(liveId, seats, pushStreamInfosEntity, pullStreamInfosEntities, false, pushListener);
    }

    /**
     * Wraps the one pull entry in a one-element list and forwards to the list-based Flutter
     * overload, passing enableStreamStatus through.
     */
    @Override
    public void bindRoomForFlutter(final String liveId, final List<Integer> seats, final StreamInfosEntity pushStreamInfosEntity,
                                   final StreamInfosEntity pullStreamInfosEntity,
                                   final boolean enableStreamStatus,
                                   final SytaToPushStreamListener pushListener) {
        bindRoomForFlutter(liveId, seats, pushStreamInfosEntity, Arrays.asList(pullStreamInfosEntity), enableStreamStatus, pushListener);
    }

    /**
     * Seat ids arrive without Android views, so this builds its own seat map, executes the
     * PushStreamRequest and then registers a seat-change listener constructed with this manager.
     * Unlike startRoomBinding it sets no push URL, extra info or audio and video flags, so those
     * fields keep the values a new PushStreamRequest starts with. A listener is registered on
     * every call, so binding twice dispatches two registrations.
     */
    @Override
    public void bindRoomForFlutter(final String liveId, final List<Integer> seats, final StreamInfosEntity pushStreamInfosEntity,
                                   final List<StreamInfosEntity> pullStreamInfosEntities,
                                   final boolean enableStreamStatus,
                                   final SytaToPushStreamListener pushListener) {
        RequestHolder.PushStreamRequest pushStreamRequest = new RequestHolder.PushStreamRequest();
        pushStreamRequest.pushActive = enableStreamStatus;
        // Slots are registered by id only, without views
        Map<Integer, ViewGroup> selfSeats = new HashMap<>();
        // Duplicate ids collapse into one key, so seats [1, 2, 2] gives {1=null, 2=null}. A null
        // seats list throws NullPointerException here, before anything is dispatched.
        for (Integer seat : seats) {
            selfSeats.put(seat, null);
        }
        pushStreamRequest.seatViews = selfSeats;
        pushStreamRequest.streamInfo = pushStreamInfosEntity;
        pushStreamRequest.streamInfos = pullStreamInfosEntities;
        pushStreamRequest.pushListener = pushListener;
        SytaToEngine.getInstance().setLiveId(liveId);
        SytaToEngine.getInstance().getRequestDispatcher().execute(pushStreamRequest);
        // Comes after execute, so the seat-change registration is dispatched only once the binding
        // request has been handed over; its requestType is resolved from the
        // AnchorSeatsChangeListener class.
        registerReceiveAnchorSeatsChangeEvent(new AnchorSeatsChangeListener(this));
        logStreamInfos(pushStreamRequest);
    }

    /**
     * Direct engine call, unlike releaseAllSlotViews below, which goes through the dispatcher.
     */
    @Override
    public void unBindRoom() {
        SytaToEngine.getInstance().unBindRoom();
    }

    /**
     * The StopRequest carries no data and no listener; execute is used because nothing is returned
     * to the caller.
     */
    @Override
    public void releaseAllSlotViews() {
        RequestHolder.StopRequest stopRequest = new RequestHolder.StopRequest();
        SytaToEngine.getInstance().getRequestDispatcher().execute(stopRequest);
    }

    /**
     * Registration for one slot id goes straight to the engine, bypassing the dispatcher that the
     * join-anchor registrations below use.
     */
    @Override
    public void registerFetchStreamViewEvent(final int slotId, final StreamEventListener listener) {
        SytaToEngine.getInstance().registerFetchStreamViewEvent(slotId, listener);
    }

    /**
     * Forwards to the engine's registerStreamViewChangeEvent with no extra handling for the
     * Flutter case.
     */
    @Override
    public <E, U> void registerStreamViewChangeEventForFlutter(StreamInfoListener<E, U> mStreamInfoListener) {
        SytaToEngine.getInstance().registerStreamViewChangeEvent(mStreamInfoListener);
    }

    /**
     * Passes the caller's map, keyed by slot id, directly to the engine.
     */
    @Override
    public void switchFetchUrl(final HashMap<Integer, StreamInfosEntity> pullStreamInfos) {
        SytaToEngine.getInstance().switchFetchUrl(pullStreamInfos);
    }

    /**
     * Wraps the single entity in a StreamInfoRequest and runs it with execute; no callback reports
     * the outcome.
     */
    @Override
    public void restoreSlotview(final StreamInfosEntity streamInfosEntity) {
        RequestHolder.StreamInfoRequest request = new RequestHolder.StreamInfoRequest();
        request.streamInfo = streamInfosEntity;
        SytaToEngine.getInstance().getRequestDispatcher().execute(request);
    }

    /**
     * Synchronous read from the engine for one slot id.
     */
    @Override
    public int getVoicePower(final int slotId) {
        return SytaToEngine.getInstance().getVoicePower(slotId);
    }

    /**
     * Sets the request/reply pattern the methods below follow: wrap the request, resolve
     * requestType from the listener's runtime class against DataListener, then dispatch together
     * with the listener. requestType therefore depends on the concrete listener class passed in,
     * not on T as written at the call site. A null listener throws NullPointerException at
     * getClass() before anything is dispatched. Only this method and queryApplyList set
     * requestCode to 1; the others leave it at its starting value.
     */
    @Override
    public <T extends NWFetchJoinAnchorListEntity> void fetchJoinAnchorList(NWFetchJoinAnchorListRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.FetchRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestCode = 1;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same wrap, resolve and dispatch steps as fetchJoinAnchorList, without setting requestCode.
     */
    @Override
    public <T extends NWJoinAnchorEntity> void joinAnchor(NWJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.ChannelRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Follows the same steps as joinAnchor; only the RequestHolder subclass and the request type
     * differ.
     */
    @Override
    public <T extends NWRequestJoinAnchorEntity> void requestJoinAnchor(NWRequestJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.VolumeRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same steps again; the listener's class decides the requestType, so it needs a concrete class
     * that declares its DataListener type argument if the resolution is to find one.
     */
    @Override
    public <T extends NWQuitJoinAnchorEntity> void quitJoinAnchor(NWQuitJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.GuestRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Like fetchJoinAnchorList, sets requestCode to 1 in addition to the request and requestType.
     */
    @Override
    public <T extends NWQueryApplyListEntity> void queryApplyList(NWQueryApplyListRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.ErrorRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestCode = 1;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * From here through kickOutJoinAnchor, each action repeats the joinAnchor steps with its own
     * RequestHolder subclass and leaves requestCode unset.
     */
    @Override
    public <T extends NWInviteJoinAnchorEntity> void inviteJoinAnchor(NWInviteJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.CancelRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Returns right after dispatching; any reply reaches the caller only through the listener.
     */
    @Override
    public <T extends NWRejectInviteJoinAnchorEntity> void rejectInviteJoinAnchor(NWRejectInviteJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.MuteRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same steps as the actions above; the request object is stored as given, with no checks here.
     */
    @Override
    public <T extends NWRejectRequestJoinAnchorEntity> void rejectRequestJoinAnchor(NWRejectRequestJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.StateRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same steps as the actions above, with its own RequestHolder subclass.
     */
    @Override
    public <T extends NWAgreeInviteJoinAnchorEntity> void agreeInviteJoinAnchor(NWAgreeInviteJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.KickRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same steps as the actions above, with its own RequestHolder subclass.
     */
    @Override
    public <T extends NWAgreeRequestJoinAnchorEntity> void agreeRequestJoinAnchor(NWAgreeRequestJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.AcceptRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Last of the request/reply actions; like the others it returns nothing and leaves any reply
     * to the listener.
     */
    @Override
    public <T extends NWKickOutJoinAnchorEntity> void kickOutJoinAnchor(NWKickOutJoinAnchorRequest request, DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.DeviceRequest();
        sytatoRequest.request = request;
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Event registrations set only requestType, never request or requestCode, because there is no
     * outgoing payload. The listener is passed to dispatch along with the type resolved from its
     * class, and a null listener throws at getClass() as in the request methods.
     */
    @Override
    public <T extends NWReceiveJoinAnchorInviteMessageEntity> void registerReceiveJoinAnchorInviteEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.PersistentRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }


    /**
     * Same registration steps as the invite event, with a different RequestHolder subclass.
     */
    @Override
    public <T extends NWReceiveJoinAnchorAgreeMessageEntity> void registerReceiveJoinAnchorAgreeEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.DownMicRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same registration steps; a new holder is built on every call, so registering twice
     * dispatches two registrations.
     */
    @Override
    public <T extends NWReceiveJoinAnchorRejectMessageEntity> void registerReceiveJoinAnchorRejectEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.SwitchUrlRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Also called from the list-based bindRoomForFlutter with an AnchorSeatsChangeListener, so
     * Flutter bindings take this path without the caller registering anything.
     */
    @Override
    public <T extends NWAnchorSeatMessageEntity> void registerReceiveAnchorSeatsChangeEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.PushRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same registration steps as the events above, with its own RequestHolder subclass.
     */
    @Override
    public <T extends NWReceiveAudienceAgreeMessageEntity> void registerReceiveAudienceAgreeEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.StreamStatusRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same registration steps as the events above, with its own RequestHolder subclass.
     */
    @Override
    public <T extends NWReceiveAudienceRejectMessageEntity> void registerReceiveAudienceRejectEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.MicSeatsRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Same registration steps; the message type bound to the listener comes only from the
     * listener's class.
     */
    @Override
    public <T extends NWReceiveJoinAnchorMessageEntity> void registerReceiveJoinAnchorEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.HeartbeatRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Last of the event registrations, built the same way with its own RequestHolder subclass.
     */
    @Override
    public <T extends NWReceiveKickOutJoinAnchorMessageEntity> void registerKickOutJoinAnchorMessageEvent(DataListener<T> listener) {
        RequestHolder sytatoRequest = new RequestHolder.PullRequest();
        sytatoRequest.requestType = SytaToTypeUtils.resolveInterfaceTypeArgument(listener.getClass(), DataListener.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(sytatoRequest, listener);
    }

    /**
     * Sends an UpMicRequest with no payload through execute. It takes no listener, so nothing
     * passed here names which registration is affected; that is left to the dispatcher.
     */
    @Override
    public void unRegisterReceiveJoinAnchorInviteEvent() {
        RequestHolder.UpMicRequest upMicRequest = new RequestHolder.UpMicRequest();
        SytaToEngine.getInstance().getRequestDispatcher().execute(upMicRequest);
    }

}
