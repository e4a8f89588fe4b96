/*
 * All network work runs on one daemon thread, so real-time sends, batch flushes and retries
 * execute one at a time in the order they are scheduled. The batch list is shared between caller
 * threads and that worker and is guarded by its own monitor. init must come first, or events are
 * dropped. The annotated-model overload turns a @Track class into a map and passes it to the map
 * overload.
 */
package com.quavatro.ingkee.tracker;

import android.content.Context;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;
import com.quavatro.ingkee.tracker.annotation.Track;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads tracking events to the config's uploadUrl: one JSON POST of the common fields plus an
 * "events" array of {md_eid, md_etype, md_info, md_time}. Real-time events go at once, the others
 * together after BATCH_DELAY_MS. A failed upload is tried again after the config's retry interval,
 * MAX_ATTEMPTS times in all.
 */
public class Trackers {
    public static final long BATCH_DELAY_MS = 1000;
    public static final int MAX_ATTEMPTS = 3;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Trackers sInstance = new Trackers();
    /**
     * A daemon thread does not keep the process alive. With a single thread, each blocking upload
     * holds back the next.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "trackers");
        t.setDaemon(true);
        return t;
    });
    /**
     * Every access is inside synchronized (batch).
     */
    private final List<JSONObject> batch = new ArrayList<>();
    /**
     * Volatile so a config set by init on one thread is seen by the worker.
     */
    private volatile TrackerConfig config;

    public static Trackers getInstance() {
        return sInstance;
    }

    public void init(Context context, TrackerConfig config) {
        this.config = config;
    }

    /**
     * Dropped (and logged) before init.
     */
    public void sendTrackData(Map<String, ?> mdInfo, String eid, String etype, boolean isRealTime) {
        if (config == null) {
            AutoTrackLogger.e("Trackers not initialised, event dropped: " + eid);
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("md_eid", eid);
            event.put("md_etype", etype);
            // A null map becomes an empty md_info object instead of failing.
            event.put("md_info", mdInfo == null ? new JSONObject() : new JSONObject(mdInfo));
            // The time of this call, not of the later upload.
            event.put("md_time", System.currentTimeMillis());
        } catch (JSONException e) {
            AutoTrackLogger.e(e.toString());
            return;
        }
        if (isRealTime) {
            final JSONArray events = new JSONArray().put(event);
            worker.execute(() -> upload(events, 1));
            return;
        }
        synchronized (batch) {
            batch.add(event);
            // Only the event that starts an empty batch schedules a flush. For example, events at
            // 0, 300 and 900 ms all go out in one upload at 1000 ms, and an event at 1200 ms
            // starts a new batch.
            if (batch.size() == 1) {
                worker.schedule(this::flushBatch, BATCH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Sends a model whose class carries @Track; its public instance fields are the md_info.
     */
    public void sendTrackData(Object model) {
        // A null model or a class without @Track is logged and dropped.
        Track track = model == null ? null : model.getClass().getAnnotation(Track.class);
        if (track == null) {
            AutoTrackLogger.e("not a @Track model: " + model);
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        // getFields also returns inherited public fields. Static ones are skipped, so constants do
        // not enter md_info.
        for (Field field : model.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    info.put(field.getName(), field.get(model));
                } catch (IllegalAccessException e) {
                    AutoTrackLogger.e(e.toString());
                }
            }
        }
        sendTrackData(info, track.md_eid(), track.md_etype(), track.isRealTime());
    }

    /**
     * The events are copied and cleared under the lock, and the upload runs outside it, so callers
     * adding events never wait on the network.
     */
    private void flushBatch() {
        JSONArray events = new JSONArray();
        synchronized (batch) {
            for (JSONObject event : batch) {
                events.put(event);
            }
            batch.clear();
        }
        upload(events, 1);
    }

    private void upload(final JSONArray events, final int attempt) {
        // The volatile config is read again on each attempt, so a retry uses whatever config is
        // current when it runs.
        TrackerConfig cfg = config;
        try {
            Request request = new Request.Builder().url(cfg.getUploadUrl())
                    .post(RequestBody.create(JSON, commonFields(cfg).put("events", events).toString())).build();
            // try-with-resources closes the response, which frees the connection, whether or not
            // the call succeeded.
            try (Response response = cfg.getOkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    AutoTrackLogger.i("uploaded " + events.length() + " event(s)");
                    return;
                }
                // A non-2xx reply falls through to the retry logic below, the same as an
                // IOException.
                AutoTrackLogger.e("upload answered HTTP " + response.code());
            }
        } catch (IOException e) {
            AutoTrackLogger.e("upload failed: " + e);
        } catch (JSONException | RuntimeException e) {
            AutoTrackLogger.e("events dropped: " + e);
            return;
        }
        // Attempts count from 1. With MAX_ATTEMPTS at 3, attempts 1 and 2 schedule another try
        // after getRetryInterval ms, and attempt 3 drops the events.
        if (attempt < MAX_ATTEMPTS) {
            worker.schedule(() -> upload(events, attempt + 1), cfg.getRetryInterval(), TimeUnit.MILLISECONDS);
        } else {
            AutoTrackLogger.e("events dropped after " + attempt + " attempts");
        }
    }

    private static JSONObject commonFields(TrackerConfig cfg) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("uid", cfg.getUid());
        body.put("cv", cfg.getCv());
        body.put("lc", cfg.getLc());
        body.put("cc", cfg.getCC());
        body.put("devi", cfg.getDevi());
        body.put("smid", cfg.getSmid());
        body.put("oaid", cfg.getOaid());
        body.put("ndid", cfg.getNdid());
        body.put("source_info", cfg.getSourceInfo());
        body.put("biz", cfg.getBiz());
        body.put("logid", cfg.getLogId());
        // Extras are put after the fixed fields, so an extra named "uid" replaces the config's
        // uid. "events" is added by the caller after this, so it wins over an extra of that name.
        Map<String, String> extras = cfg.getExtras();
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
        }
        return body;
    }
}
