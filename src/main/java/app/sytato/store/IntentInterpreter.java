/*
 * Maps each incoming RequestHolder to at most one ActionMarker for the store's pipeline.
 * actionFromIntent tries three type tables in a fixed order (update, room, invite) and stops at
 * the first non-null result. Most types become a MicRequestAction wrapping the intent, a
 * TypedRequestAction carrying a message key, or an argument-free state action. StopRequest,
 * StreamInfoRequest and UpMicRequest instead call into the LiveProvider and yield null. In
 * SytaToStore's chain, normalizeLiveId runs before this mapping, and passThrough is the identity
 * step applied after it.
 */
package app.sytato.store;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import app.log.AppLog;
import app.sytato.action.request.ActionRequest;
import app.sytato.impl.LiveProvider;
import app.sytato.processor.ActionMarker;
import app.sytato.request.RequestHolder;

/**
 * 将请求意图转换为连麦动作
 */
public final class IntentInterpreter implements Interpreter {

    /**
     * Target of the side-effect branches (stopSytaTo, updateStreamInfo, removeRequest) and of live
     * id normalization; it is public and non-final, so whichever instance it holds at call time is
     * the one used.
     */
    public LiveProvider liveProvider;

    public IntentInterpreter(final LiveProvider fragment) {
        liveProvider = fragment;
    }

    /**
     * Returns null for any intent not listed here, so actionFromIntent can fall through to the
     * invite branch.
     */
    public ActionMarker interpretRoomIntent(RequestHolder intent) {
        ActionMarker action = null;
        // These six room types are wrapped whole in MicRequestAction, so the action keeps the
        // original intent rather than a message key.
        if (intent instanceof RequestHolder.ErrorRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.CancelRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.AcceptRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.StateRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.DeviceRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.FetchRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.HeartbeatRequest) {
            // Typed actions carry the message key that SytaToReducer switches on; these keys must
            // match its cases.
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lkapply",
                    intent.getClass(),
                    intent.requestType
            );
        } else if (intent instanceof RequestHolder.StreamStatusRequest) {
            // This branch passes the fixed class literal where others pass intent.getClass(); the
            // two differ only when the intent is an instance of a subclass.
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lk_inv_rst",
                    RequestHolder.StreamStatusRequest.class,
                    intent.requestType
            );
        } else if (intent instanceof RequestHolder.MicSeatsRequest) {
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lk_inv_rst",
                    RequestHolder.MicSeatsRequest.class,
                    intent.requestType
            );
        }
        return action;
    }

    /**
     * Checked last in actionFromIntent; a null result here drops the intent at the stream's null
     * filter.
     */
    public ActionMarker interpretInviteIntent(RequestHolder intent) {
        ActionMarker action = null;
        if (intent instanceof RequestHolder.VolumeRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.KickRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.MuteRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.ChannelRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.GuestRequest) {
            action = new ActionRequest.MicRequestAction(intent);
        } else if (intent instanceof RequestHolder.PersistentRequest) {
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lk_inv",
                    intent.getClass(),
                    intent.requestType
            );
        } else if (intent instanceof RequestHolder.UpMicRequest) {
            // Only removes the stored PersistentRequest through the provider; action stays null,
            // so this intent yields no action downstream.
            liveProvider.removeRequest(RequestHolder.PersistentRequest.class);
        } else if (intent instanceof RequestHolder.DownMicRequest) {
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lk_apply_rst",
                    RequestHolder.DownMicRequest.class,
                    intent.requestType
            );
        } else if (intent instanceof RequestHolder.SwitchUrlRequest) {
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lk_apply_rst",
                    RequestHolder.SwitchUrlRequest.class,
                    intent.requestType
            );
        } else if (intent instanceof RequestHolder.PullRequest) {
            action = new ActionRequest.TypedRequestAction(
                    "live.c.lk_kick",
                    intent.getClass(),
                    intent.requestType
            );
        }
        return action;
    }

    public ActionMarker actionFromIntent(RequestHolder intent) {
        // A type matched in an earlier table never reaches a later one, and side effects in a
        // later table, such as the UpMicRequest removal, run only when every earlier table
        // returned null.
        ActionMarker action = interpretUpdateIntent(intent);
        if (action == null) {
            action = interpretRoomIntent(intent);
        }
        if (action == null) {
            action = interpretInviteIntent(intent);
        }
        // Logs every intent with its result, including null results that the stream later
        // discards.
        AppLog.info("SytaToManager", "-------------------SytaToIntentInterpreter------------------- \n---------actionFromIntent(" + intent + ")\nreturn---------" + action);
        return action;
    }

    public RequestHolder normalizeLiveId(RequestHolder intent) {
        // Mutates the request in place and returns the same holder; a holder whose request is null
        // passes through unchanged.
        NWSytaToRequest request = intent.request;
        if (request != null) {
            request.live_id = liveProvider.normalizeLiveId(request.live_id);
        }
        return intent;
    }

    public ActionMarker interpretUpdateIntent(RequestHolder intent) {
        ActionMarker action = null;
        if (intent instanceof RequestHolder.PushStreamRequest) {
            // PushStreamRequest is handed whole to StateAction, while Probe, Open and Exit
            // requests map to argument-free Close, Reset and Stop actions.
            action = new ActionRequest.StateAction((RequestHolder.PushStreamRequest) intent);
        } else if (intent instanceof RequestHolder.ProbeRequest) {
            action = new ActionRequest.CloseAction();
        } else if (intent instanceof RequestHolder.OpenRequest) {
            action = new ActionRequest.ResetAction();
        } else if (intent instanceof RequestHolder.ExitRequest) {
            action = new ActionRequest.StopAction();
        } else if (intent instanceof RequestHolder.PushRequest) {
            action = new ActionRequest.TypedRequestAction("live.c.lkupd", intent.getClass(), intent.requestType);
        } else if (intent instanceof RequestHolder.StopRequest) {
            // StopRequest and StreamInfoRequest act on the provider at once, while the intent is
            // being mapped, and leave action null; neither later table names either type, so these
            // intents end at the null filter.
            liveProvider.stopSytaTo();
        } else if (intent instanceof RequestHolder.StreamInfoRequest) {
            liveProvider.updateStreamInfo(((RequestHolder.StreamInfoRequest) intent).streamInfo);
        }
        return action;
    }

    public ActionMarker passThrough(ActionMarker marker) {
        // Identity step used by ResultEmitter; it returns the marker unchanged, null included.
        return marker;
    }

}
