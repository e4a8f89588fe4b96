/*
 * As an Observer, update takes each push that is a JSONObject, converts it with plain into nested
 * HashMaps and ArrayLists, and passes it to PushChannelHolder.notifyMessage. Pushes of any other
 * type are ignored.
 */
package push.flutter.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands each long-connection push (a JSONObject from PushDispatcher) to Dart as "onMessage", as
 * plain maps and lists the method codec can carry.
 */
public final class PushMessageObserver implements Observer {

    public static final PushMessageObserver INSTANCE = new PushMessageObserver();

    @Override
    public void update(Observable observable, Object push) {
        if (push instanceof JSONObject) {
            PushChannelHolder.notifyMessage((Map) plain(push));
        }
    }

    /**
     * Recurses through objects and arrays, turns JSONObject.NULL into Java null at any depth, and
     * returns other values as they are. For example {"a":[1,null]} becomes a map whose "a" is the
     * list [1, null].
     */
    static Object plain(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
