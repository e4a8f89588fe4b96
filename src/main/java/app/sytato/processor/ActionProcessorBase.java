package app.sytato.processor;

import app.log.AppLog;

import java.util.HashMap;

import n.f_2;

/**
 * Splits one action stream into a branch per registered type and merges the branch outputs into a
 * single result stream.
 */
public abstract class ActionProcessorBase<A extends ActionMarker, R extends ResultMarker> {


    public abstract void registerActions(ProcessorBuilder builder);


    /**
     * 创建一个指令集生成器
     */
    public class ProcessorBuilder {
        public f_2<A> source;
        public HashMap<Class, f_2> actionMap;

        public ProcessorBuilder(f_2<A> source) {
            this.source = source;
            this.actionMap = new HashMap<>();
        }

        /**
         * The branch keeps only items of actionType and then applies the transformer to them.
         */
        public ProcessorBuilder addAction(Class actionType, f_2.c_2 transformer) {
            actionMap.put(actionType, source
                    .b(actionType)
                    .a(transformer));
            AppLog.log("ConnectionsBuilder.add(" + actionType + ")");
            return this;
        }


        public int size() {
            return actionMap.size();
        }

        @SuppressWarnings("unchecked")
        public f_2[] build() {
            // With nothing registered, an error stream is created but never returned, so building
            // carries on.
            if (actionMap.size() < 1) {
                f_2.a(new Exception("action processor method " + "mergeActionProcessor" + " return null~~") );
            }
            AppLog.log("build()");
            return actionMap.values().toArray(new f_2[actionMap.size()]);
        }

        /**
         * 没有注册处理单元的指令返回 true
         */
        @SuppressWarnings("unchecked")
        public boolean filterAction(A action) {
            // The lookup uses the exact runtime class, so a subclass of a registered action counts
            // as unmatched.
            f_2 mappedAction = actionMap.get(action.getClass());
            AppLog.log("filterAction(" + action + ")");
            return mappedAction == null;
        }

    }

    /**
     * The source is shared so that every branch and the unmatched check all see the same actions.
     */
    public final f_2.c_2<A, R> buildPipeline() {
        return input -> (input.g(source -> {

            ProcessorBuilder builder = new ProcessorBuilder(source);
            registerActions(builder);
            f_2[] mappedResult = builder.build();
            f_2<A> actionResult = builder.source;
            actionResult = actionResult.b(action -> builder.filterAction(action));
            f_2<R> unmatchedResult = actionResult
                    .d(action -> {
                        // Unmatched actions turn into an error, which ends the merged result
                        // stream.
                        return f_2.a(new IllegalArgumentException("没有匹配上指令 Action type: " + action));
                    });
            return f_2.a(mappedResult)
                    .c(unmatchedResult);
        }));
    }

    /**
     * 连接进一个数据处理单元
     */
    public f_2.c_2<A, R> pipeline;

    /**
     * Calls the overridable registerActions through the pipeline before subclass fields are set;
     * it works only because registration runs lazily when the pipeline is subscribed.
     */
    public ActionProcessorBase() {
        pipeline = buildPipeline();
    }
}
