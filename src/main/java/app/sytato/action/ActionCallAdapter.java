/*
 * Func1 used in mergeRequest's map: casts each emitted item to PlayDataResult and stamps it with
 * the held MicRequestAction's sourceClass via ActionProcessor.applyRequest.
 */
package app.sytato.action;

import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;

import rx.functions.Func1;

public final class ActionCallAdapter implements Func1<Object, Object> {
    private final ActionRequest.MicRequestAction action;

    public ActionCallAdapter(ActionRequest.MicRequestAction action) {
        this.action = action;
    }

    @Override
    public final Object call(Object input) {
        return ActionProcessor.applyRequest(action, (ActionResult.PlayResult.PlayDataResult) input);
    }
}
