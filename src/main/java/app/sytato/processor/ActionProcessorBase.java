/*
 * Builds a reusable Rx transformer that shares one action stream, splits it into per-class
 * sub-streams, runs each through the transformer a subclass registers, and merges all outputs into
 * one result stream. Actions whose class has no registration are logged and dropped. A fresh
 * ProcessorBuilder and call to registerActions happen each time the pipeline is subscribed.
 */
package app.sytato.processor;

import app.log.AppLog;

import java.util.HashMap;

import rx.Observable;

public abstract class ActionProcessorBase<A extends ActionMarker, R extends ResultMarker> {


    public abstract void registerActions(ProcessorBuilder builder);


    /**
     * 创建一个指令集生成器
     */
    public class ProcessorBuilder {
        public Observable<A> source;
        public HashMap<Class, Observable> actionMap;

        public ProcessorBuilder(Observable<A> source) {
            this.source = source;
            this.actionMap = new HashMap<>();
        }

        /**
         * ofType passes instances of actionType and its subclasses; a repeated actionType replaces
         * the earlier sub-stream.
         */
        public ProcessorBuilder addAction(Class actionType, Observable.Transformer transformer) {
            actionMap.put(actionType, source
                    .ofType(actionType)
                    .compose(transformer));
            AppLog.log("ConnectionsBuilder.add(" + actionType + ")");
            return this;
        }


        public int size() {
            return actionMap.size();
        }

        @SuppressWarnings("unchecked")
        public Observable[] build() {
            if (actionMap.size() < 1) {
                Observable.error(new Exception("action processor method " + "mergeActionProcessor" + " return null~~") );
            }
            AppLog.log("build()");
            // Array order follows the HashMap, so no order among action types is kept.
            return actionMap.values().toArray(new Observable[actionMap.size()]);
        }

        /**
         * 没有注册处理单元的指令返回 true
         */
        @SuppressWarnings("unchecked")
        public boolean filterAction(A action) {
            // Looks up the exact runtime class, whereas addAction's ofType also admits subclasses.
            Observable mappedAction = actionMap.get(action.getClass());
            AppLog.log("filterAction(" + action + ")");
            return mappedAction == null;
        }

    }

    public final Observable.Transformer<A, R> buildPipeline() {
        // publish lets every branch share one upstream subscription instead of subscribing to the
        // input once per action type.
        return input -> (input.publish(source -> {

            ProcessorBuilder builder = new ProcessorBuilder(source);
            registerActions(builder);
            Observable[] mappedResult = builder.build();
            Observable<A> actionResult = builder.source;
            actionResult = actionResult.filter(action -> builder.filterAction(action));
            Observable<R> unmatchedResult = actionResult
                    .flatMap(action -> {
                        // Unmatched actions are logged and dropped, so the merged result stream
                        // goes on.
                        AppLog.log("没有匹配上指令 Action type: " + action);
                        return Observable.empty();
                    });
            return Observable.merge(mappedResult)
                    .mergeWith(unmatchedResult);
        }));
    }

    /**
     * 连接进一个数据处理单元
     */
    public Observable.Transformer<A, R> pipeline;

    /**
     * Runs before subclass field initializers, so registerActions must not be called here;
     * buildPipeline only defers it into the returned transformer.
     */
    public ActionProcessorBase() {
        pipeline = buildPipeline();
    }
}
