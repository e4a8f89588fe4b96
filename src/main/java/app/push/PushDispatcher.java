/*
 * Passes each push JSON object to every java.util.Observer registered on one shared singleton
 * observable.
 */
package app.push;

import java.util.Observable;

import org.json.JSONObject;

public class PushDispatcher {
    public final PushObservable observable = new PushObservable();
    public static final PushDispatcher instance = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return instance;
    }

    /**
     * notifyObservers does nothing unless the changed flag is set, so setChanged must come first;
     * notifying then clears the flag.
     */
    public final void dispatch(JSONObject pushJson) {
        observable.setChanged();
        observable.notifyObservers(pushJson);
    }

    static class PushObservable extends Observable {
        public PushObservable() {
        }

        /**
         * Observable.setChanged is protected, so it is overridden as public here so that the outer
         * dispatcher can call it.
         */
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }
    }
}
