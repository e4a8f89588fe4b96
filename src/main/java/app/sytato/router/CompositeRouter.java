package app.sytato.router;

import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;
import sytato.repository.SytaToRepository;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import java.lang.reflect.Type;

import n.f_2;

/**
 * Sends init-data parsing to primary and every other operation to fallback.
 */
public class CompositeRouter implements SytaToRepository {
    public SytaToRepository primary;
    public SytaToRepository fallback;

    public CompositeRouter(SytaToRepository primary, SytaToRepository fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public f_2<ActionResult.StreamResult.StreamDetailResult> parseInitData(ActionRequest.StateAction action) {
        return primary.parseInitData(action);
    }

    @Override
    public f_2<ActionResult.PlayResult.PlayDataResult> sendRequest(NWSytaToRequest request, Type responseType, int requestCode) {
        return fallback.sendRequest(request, responseType, requestCode);
    }

    @Override
    public f_2<ActionResult.RequestResult> subscribeInvite(ActionRequest.CloseAction event) {
        return fallback.subscribeInvite(event);
    }

    @Override
    public f_2<ActionResult.RequestResult> subscribeAnchor(ActionRequest.ResetAction event) {
        return fallback.subscribeAnchor(event);
    }

    @Override
    public f_2<ActionResult.CancelResult.DetailedCancelResult> stopSession(ActionRequest.StopAction event) {
        return fallback.stopSession(event);
    }

    @Override
    public f_2<ActionResult.CloseResult.CloseSuccessResult> updateState(ActionRequest.TypedRequestAction action) {
        return fallback.updateState(action);
    }

    @Override
    public f_2<ActionResult.StopResult.StopSuccessResult> removeState(ActionRequest.StreamUrlAction action) {
        return fallback.removeState(action);
    }
}
