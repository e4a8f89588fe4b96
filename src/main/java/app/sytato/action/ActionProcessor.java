/*
 * Wires each action subtype to an Rx transformer that hands the action to the CompositeRouter on
 * the scheduler's IO thread and delivers results on its main thread. The base class calls
 * registerActions each time its pipeline is subscribed, splitting the action stream by class and
 * merging every transformer's output into one result stream. The transformer fields are assigned
 * only after the base constructor returns, which works because registerActions runs lazily at
 * subscription, not during construction.
 */
package app.sytato.action;

import app.sytato.action.request.ActionRequest.CloseAction;
import app.sytato.action.request.ActionRequest.MicRequestAction;
import app.sytato.action.request.ActionRequest.ResetAction;
import app.sytato.action.request.ActionRequest.StateAction;
import app.sytato.action.request.ActionRequest.StopAction;
import app.sytato.action.request.ActionRequest.StreamUrlAction;
import app.sytato.action.request.ActionRequest.TypedRequestAction;
import app.sytato.action.result.ActionResult;
import app.sytato.processor.ActionMarker;
import app.sytato.processor.ActionProcessorBase;
import app.sytato.processor.ResultMarker;
import app.sytato.router.CompositeRouter;
import app.sytato.schedule.SchedulerProvider;

import app.log.AppLog;

import rx.Observable;

public class ActionProcessor extends ActionProcessorBase<ActionMarker, ResultMarker> {
    public SchedulerProvider scheduler;
    public CompositeRouter router;

    @Override
    public void registerActions(ProcessorBuilder builder) {
        // Each class gets its own sub-stream; registering a class twice would replace the earlier
        // entry, since the builder keys a map by class.
        builder.addAction(StateAction.class, requestTransformer)
                .addAction(MicRequestAction.class, mergeRequest)
                .addAction(CloseAction.class, stateTransformer)
                .addAction(ResetAction.class, endTransformer)
                .addAction(StopAction.class, switchTransformer)
                .addAction(TypedRequestAction.class, closeTransformer)
                .addAction(StreamUrlAction.class, playTransformer);
        AppLog.logTagged("SytaToManager", "-------------------ActionProcessor-------------------\n" +
                "---------connections(ConnectionsBuilder) size = " + builder.size());
    }

    /**
     * flatMap runs actions concurrently, so results from several StateActions may interleave; null
     * results are dropped. An error from the router is not caught here, so it ends the merged
     * result stream.
     */
    public Observable.Transformer<StateAction, ActionResult.StreamResult> requestTransformer = actions -> actions.flatMap(action -> router.parseInitData(action)
            .filter(it -> it != null)
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread()));

    /**
     * Emits a PlayStartResult first, then the PlayDataResult stamped with the action's
     * sourceClass; any error becomes a PlayErrorResult, so a failed request still yields a result
     * and the outer stream keeps running.
     */
    public Observable.Transformer<MicRequestAction, ActionResult.PlayResult> mergeRequest = actions -> actions.flatMap(action -> router.sendRequest(action.request, action.responseType, action.requestCode)
            .map(new ActionCallAdapter(action))
            .cast(ActionResult.PlayResult.class)
            .onErrorReturn(throwable -> new ActionResult.PlayResult.PlayErrorResult(throwable, action.sourceClass))
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread())
            .startWith(new ActionResult.PlayResult.PlayStartResult(action.sourceClass)));


    public Observable.Transformer<CloseAction, ActionResult.RequestResult> stateTransformer = actions -> actions.flatMap(action -> router.subscribeInvite(action)
            .filter(it -> it != null)
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread()));

    public Observable.Transformer<ResetAction, ActionResult.RequestResult> endTransformer = actions -> actions.flatMap(action -> router.subscribeAnchor(action)
            .filter(it -> it != null)
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread()));

    public Observable.Transformer<StopAction, ActionResult.CancelResult> switchTransformer = actions -> actions.flatMap(action -> router.stopSession(action)
            .filter(it -> it != null)
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread()));

    /**
     * No null filter here, unlike the other router transformers, so any null item updateState
     * emits passes through.
     */
    public Observable.Transformer<TypedRequestAction, ActionResult.CloseResult> closeTransformer = actions -> actions.flatMap(action -> router.updateState(action)
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread()));

    public Observable.Transformer<StreamUrlAction, ActionResult.StopResult> playTransformer = actions -> actions.flatMap(action -> router.removeState(action)
            .filter(it -> it != null)
            .subscribeOn(scheduler.ioThread())
            .observeOn(scheduler.mainThread()));

    public ActionProcessor(SchedulerProvider scheduler, CompositeRouter router) {
        this.scheduler = scheduler;
        this.router = router;
    }

    /**
     * Mutates the given result in place and returns the same instance, overwriting targetClass
     * with the action's sourceClass.
     */
    public static ActionResult.PlayResult.PlayDataResult applyRequest(MicRequestAction action, ActionResult.PlayResult.PlayDataResult playDataResult) {
        return playDataResult.withTargetClass(action.sourceClass);
    }

}
