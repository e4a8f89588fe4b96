/*
 * Mutable holder for one slot: its index, an integer state, a stream URL and stream info, plus a
 * rendering Surface, a Flutter texture entry with its id, and fetch and push stream helpers. All
 * fields are public and written directly, with no checks or synchronization.
 */
package com.obronix.commom.livesdk_plugin.sytato;

import android.view.Surface;

import com.google.gson.JsonElement;
import com.obronix.common.baselibcomponent.util.ProguardKeep;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import io.flutter.view.TextureRegistry;

public class MicSlotEntity implements ProguardKeep {

    public int slot;
    public int state;
    public String streamUrl;
    public StreamInfosEntity streamInfosEntity;
    public Surface surface;
    public TextureRegistry.SurfaceTextureEntry textureEntry;
    /**
     * A boxed Long, so it stays null until set, unlike the primitive texture_id fields elsewhere.
     */
    public Long textureId;
    public FetchStreamHelperForFlutter fetchHelper;
    public PushStreamHelperForFlutter pushHelper;

    /**
     * Sets only the first four fields; surface, textureEntry, textureId and both helpers remain
     * null until assigned.
     */
    public MicSlotEntity(int slot, int state, String streamUrl, StreamInfosEntity<JsonElement, JsonElement> streamInfosEntity) {
        this.slot = slot;
        this.state = state;
        this.streamUrl = streamUrl;
        this.streamInfosEntity = streamInfosEntity;
    }

    /**
     * Leaves slot and state at 0 and every reference field null.
     */
    public MicSlotEntity() {
    }

}
