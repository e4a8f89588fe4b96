/*
 * Wires the request pipeline. Intents pushed into actionSubject are normalized, interpreted into
 * actions and handed to ActionProcessor, which is built with a router over local and remote
 * repositories. The reducer then folds them into a stream of SytaToManager states that
 * LiveProvider is told about. The constructor builds the parts in the order buildStateStream reads
 * them.
 */
package app.sytato.store;

import app.log.AppLog;
import app.sytato.action.ActionProcessor;
import app.sytato.impl.LiveProvider;
import app.sytato.impl.SytaToContext;
import app.sytato.manager.SytaToManager;
import app.sytato.request.RequestHolder;
import app.sytato.router.CompositeRouter;
import app.sytato.schedule.SchedulerProvider;

import sytato.repository.local.SytaToLocalRepository;
import sytato.repository.remote.SytaToRemoteRepository;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import rx.subjects.PublishSubject;

/**
 * 连麦数据的存储中心：接收请求，处理后reduce出状态并发布出来
 */
public class SytaToStore {

    public Observable<SytaToManager> stateObservable;
    public IntentInterpreter interpreter;

    public SytaToReducer reducer;

    public ActionProcessor actionProcessor;
    public CompositeSubscription subscriptions;

    /**
     * A PublishSubject keeps nothing, so intents sent before stateObservable has a subscriber are
     * lost.
     */
    public PublishSubject<RequestHolder> actionSubject = PublishSubject.create();

    public SytaToStore(SchedulerProvider scheduler, LiveProvider liveProvider, SytaToContext configProvider) {
        CompositeRouter router = new CompositeRouter(new SytaToLocalRepository(), new SytaToRemoteRepository());
//      处理action
        actionProcessor = new ActionProcessor(scheduler, router);
        AppLog.debug("SytaToManager", "init ActionProcessor");
//      状态Reduce
        reducer = new SytaToReducer(scheduler, configProvider);
        AppLog.debug("SytaToManager", "init SytaToReducer");
//      意图构建actions
        interpreter = new IntentInterpreter(liveProvider);
        AppLog.debug("SytaToManager", "init IntentInterpreter");
//      绑定关系
        stateObservable = buildStateStream(liveProvider);
        subscriptions = new CompositeSubscription();
    }

    /**
     * 对外提供绑定请求方法
     *
     * @param actions actions
     */
    public void bindActions(Observable<RequestHolder> actions) {
        // Only onNext is forwarded, so an error or completion of a bound source does not end
        // actionSubject; the subscription is kept in subscriptions.
        subscriptions.add(actions.subscribe(actionSubject::onNext));
    }

    /**
     * 将请求流转换为action，经处理和reduce后输出状态流
     */
    public final Observable<SytaToManager> buildStateStream(LiveProvider liveProvider) {

        // The chain is not shared. Each subscriber to stateObservable runs its own copy, including
        // the interpreter's side effects, its own scan state and its own onStateChanged calls, and
        // scan emits its fresh seed first.
        return actionSubject
                .map(new LiveIdNormalizer(interpreter))
                .map(intent -> interpreter.actionFromIntent((RequestHolder) intent))
                .map(new ResultEmitter(interpreter))
//                过滤空的action
                .filter(request -> request != null)
                .compose(actionProcessor.pipeline)
//                转换为Reducer UI数据同步
                .scan(SytaToManager.create(), reducer.reducer())
                .doOnNext(it -> {
                    // Called for the seed and for every reduced state, before the subscriber
                    // receives it.
                    liveProvider.onStateChanged((SytaToManager) it);
                })
                .doOnError((rx.functions.Action1<Throwable>) throwable -> {
                    AppLog.debug("SytaToManager", "SytaToStore compose error " + throwable);
                })
                .asObservable();
    }

    /**
     * 返回状态流
     *
     * @return 状态流
     */
    public Observable<SytaToManager> getStateObservable() {
        return stateObservable;
    }
}
