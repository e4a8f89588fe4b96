/*
 * Reacts to room messages that ask the client to switch stream addresses. After register adds it
 * to the room service, a "live.c.fnsa" message starts a pull-URL refresh through the room stream
 * fetch and FetchUrlCallback. A "live.c.afnpa" message fetches a new push URL; the response goes
 * to PushUrlResponseHandler, which later calls back into reportSwitchSuccess. The sytaTo and
 * singlePush flags are fixed at construction and read by those callbacks to choose the SDK path.
 * Push-side requests are kept in the shared subscriptions so that release or room destruction can
 * cancel them.
 */
package app.sytato.room.stream.listener;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;

import app.log.AppLog;
import app.kit.base.service.ServiceLocator;
import live.room.streams.RoomStreamFetcher;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 推流地址监听
 */
public class LivePushUrlListener implements LiveRoomMsgListener {
    /**
     * Holds the push-URL fetch and the success-report requests; clear() cancels them but leaves
     * the container usable for a later registration.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public StreamLiveDefaultNetworkImpl network;
    /**
     * Guards register against adding this listener to the room service twice; release and room
     * destruction reset it.
     */
    public boolean registered;
    public boolean sytaTo;
    public boolean singlePush;

    /**
     * sytaTo and singlePush decide which SDK path a URL switch takes.
     */
    public LivePushUrlListener(final boolean sytaTo, final boolean singlePush) {
        this.sytaTo = sytaTo;
        this.singlePush = singlePush;
    }

    public static boolean isSytaTo(final LivePushUrlListener o) {
        return o.sytaTo;
    }

    public static boolean isSinglePush(final LivePushUrlListener o) {
        return o.singlePush;
    }

    /**
     * 收到了切换推流地址的通知
     */
    public final void fetchNewPushUrl() {
        AppLog.info("InternalLiveRoomMsgListener", "收到切换推流地址的通知", new Object[0]);
        final String liveId = LiveCommonStorage.getLiveId();
        // Without a live id there is nothing to switch, so the notification is dropped.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        // Created lazily on the first push-URL notification and then reused; reportSwitchSuccess
        // depends on it being set here.
        if (null == network) {
            network = new StreamLiveDefaultNetworkImpl();
        }
        AppLog.info("InternalLiveRoomMsgListener", "开始切换推流地址", new Object[0]);
        subscriptions.add(network.getNewPushUrl(liveId).subscribe(new PushUrlResponseHandler(this, liveId)));
    }

    public void release() {
        registered = false;
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(this);
        if (null != subscriptions) {
            subscriptions.clear();
        }
    }

    @Override
    public void onHandleMessage(String roomId, MsgItemResEntity msgItem) {
        if ("live.c.fnsa".equals(msgItem.type)) {
            requestFetchUrl();
        } else if ("live.c.afnpa".equals(msgItem.type)) {
            fetchNewPushUrl();
        }
    }

    @Override
    public void onHandleRoomDestroy(String roomId) {
        registered = false;
        if (null != subscriptions) {
            subscriptions.clear();
        }
    }

    public static void reportPushUrlSwitched(final LivePushUrlListener o,
                                             final String liveId,
                                             final String url,
                                             final String key) {
        o.reportSwitchSuccess(liveId, url, key);
    }

    /**
     * 收到了切换拉流地址的通知
     */
    public final void requestFetchUrl() {
        AppLog.info("InternalLiveRoomMsgListener", "收到切换拉流地址的通知", new Object[0]);
        // Subscribed on the main thread, and this subscription is not added to subscriptions.
        RoomStreamFetcher.fetchRoomStreams()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchUrlCallback(this));
    }

    public void register() {
        if (registered) {
            return;
        }
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(this);
        registered = true;
    }

    public final void reportSwitchSuccess(final String liveId, final String url, final String key) {
        // network is only set by fetchNewPushUrl, so a report is sent only after this listener has
        // fetched a push URL.
        if (network != null) {
            AppLog.info("InternalLiveRoomMsgListener", "切换推流地址成功事件开始上报", new Object[0]);
            subscriptions.add(
                    network
                            .reportSwitchPushUrlSuccess(liveId, url, key)
                            .subscribe(new SwitchReportCallback(this))
            );
        }
    }
}
