/*
 * Routes raw JSON room messages to typed receivers: a Gson-based converter turns the string into
 * T, each registered DataInterceptor transforms the result, and every registered Dispatcher
 * receives it. A RoomMessageListener is wired in through registerConnectionDataSource, which
 * installs a ForwardingListener that calls intercept on each message and clears the dispatchers
 * when the room is destroyed.
 */
package app.sytato.router2;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.dispatcher.Dispatcher;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.interceptor.DataInterceptor;
import com.obronix.common.baselibcomponent.interceptor.GsonConverterInterceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class MessageRouter<T> {
    public GsonConverterInterceptor<T> gsonConvertInterceptor;
    public List<DataInterceptor<T>> interceptorList = new ArrayList<>();
    public List<Dispatcher> dispatcherList = new ArrayList<>();

    /**
     * The converter is created only for a non-null class; the Type constructor below does the same
     * for generic element types.
     */
    public MessageRouter(Class<T> classOfT) {
        if (null != classOfT) {
            gsonConvertInterceptor = new GsonConverterInterceptor<>(classOfT);
        }
    }

    public MessageRouter(Type typeOfT) {
        if (null != typeOfT) {
            gsonConvertInterceptor = new GsonConverterInterceptor<>(typeOfT);
        }
    }

    /**
     * Duplicate interceptors are ignored, so each one runs at most once per message.
     */
    public void addInterceptor(DataInterceptor interceptor) {
        if (interceptorList.contains(interceptor)) {
            return;
        }
        interceptorList.add(interceptor);
    }

    public void registerConnectionDataSource(RoomMessageListener dataSource){
        dataSource.setListener(new ForwardingListener(this));
    }

    @SuppressWarnings("unchecked")
    public void intercept(String dataString) {
        // Conversion happens first, then each interceptor receives the previous one's output, so
        // the order of addInterceptor calls decides the chain.
        T element = gsonConvertInterceptor.intercept(dataString);
        for (DataInterceptor<T> interceptor : interceptorList) {
            element = interceptor.intercept(element);
        }
        dispatch(element);
    }

    public void dispatch(T element) {
        for (Dispatcher dispatcher : dispatcherList) {
            dispatcher.dispatch(element);
        }
    }

    public void dispatch(NvwaError error) {
        for (Dispatcher dispatcher : dispatcherList) {
            dispatcher.dispatch(error);
        }
    }

    public void dispatch() {
        for (Dispatcher dispatcher : dispatcherList) {
            dispatcher.dispatch();
        }
    }

    /**
     * Null dispatchers are skipped, but duplicates are not checked, so a dispatcher added twice
     * receives each event twice.
     */
    public void setDispatcher(Dispatcher dispatcher) {
        if (null != dispatcher) {
            dispatcherList.add(dispatcher);
        }
    }

    public String toJson(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return json;
    }
}
