/*
 * Implements SytaToRepository by fixed delegation: parseInitData goes to the primary repository
 * and every other method to the fallback. Each call returns the delegate's Observable unchanged,
 * with no retry or switch between repositories on failure.
 */
package app.sytato.router;

import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;
import sytato.repository.SytaToRepository;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import java.lang.reflect.Type;

import rx.Observable;

public class CompositeRouter implements SytaToRepository {
    public SytaToRepository primary;
    public SytaToRepository fallback;

    public CompositeRouter(SytaToRepository primary, SytaToRepository fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public Observable<ActionResult.StreamResult.StreamDetailResult> parseInitData(ActionRequest.StateAction action) {
        // The only method that uses primary; ActionProcessor's requestTransformer reaches it for
        // each StateAction.
        return primary.parseInitData(action);
    }

    @Override
    public Observable<ActionResult.PlayResult.PlayDataResult> sendRequest(NWSytaToRequest request, Type responseType, int requestCode) {
        // Reached from mergeRequest, which maps the emitted PlayDataResult and turns its errors
        // into PlayErrorResult.
        return fallback.sendRequest(request, responseType, requestCode);
    }

    @Override
    public Observable<ActionResult.RequestResult> subscribeInvite(ActionRequest.CloseAction event) {
        // Errors here are not caught by stateTransformer, so they end the processor's merged
        // result stream.
        return fallback.subscribeInvite(event);
    }

    @Override
    public Observable<ActionResult.RequestResult> subscribeAnchor(ActionRequest.ResetAction event) {
        return fallback.subscribeAnchor(event);
    }

    @Override
    public Observable<ActionResult.CancelResult.DetailedCancelResult> stopSession(ActionRequest.StopAction event) {
        return fallback.stopSession(event);
    }

    @Override
    public Observable<ActionResult.CloseResult.CloseSuccessResult> updateState(ActionRequest.TypedRequestAction action) {
        return fallback.updateState(action);
    }

    @Override
    public Observable<ActionResult.StopResult.StopSuccessResult> removeState(ActionRequest.StreamUrlAction action) {
        return fallback.removeState(action);
    }
}
