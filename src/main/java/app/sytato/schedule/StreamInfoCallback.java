/*
 * Handles the room service's reply to a stream info request and publishes the result on a
 * ReplaySubject. On success it parses the nested live info JSON with Gson into the given type and,
 * when that is an anchor seat message, indexes its stream infos by slot id. A parsing exception or
 * request failure publishes null instead.
 */
package app.sytato.schedule;

import com.google.gson.Gson;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.subjects.ReplaySubject;

public final class StreamInfoCallback implements RoomCallback {
    public final Type type;
    public final ReplaySubject subject;

    public StreamInfoCallback(Type type, ReplaySubject subject) {
        this.type = type;
        this.subject = subject;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            HashMap<Integer, StreamInfosEntity> map = new HashMap<>();
            // Reads the first element of the "ms" array, then its "bd" object and that object's
            // "live_info"; a missing key throws JSONException and leads to the null branch.
            JSONObject bd = jsonObject.getJSONArray("ms").getJSONObject(0).getJSONObject("bd");
            JSONObject live_info = bd.getJSONObject("live_info");
            Gson gson = new Gson();
            Object object = gson.fromJson(live_info.toString(), type);
            if (object instanceof NWAnchorSeatMessageEntity) {
                List<StreamInfosEntity> stream_info = ((NWAnchorSeatMessageEntity) object).stream_infos;
                for (int i = 0; i < stream_info.size(); i++) {
                    // A later entry with the same slot id overwrites an earlier one.
                    map.put(stream_info.get(i).slotId, stream_info.get(i));
                }
            }
            subject.onNext(map);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e("SytaToFetchStreamInfoUtil", "onException:" + e.getMessage());
            subject.onNext(null);
        }
    }

    @Override
    public void onFail(int i, Throwable throwable) {
        AppLog.d("SytaToFetchStreamInfoUtil", "onFail:" + i + "---" + throwable.getMessage());
        subject.onNext(null);
    }
}
