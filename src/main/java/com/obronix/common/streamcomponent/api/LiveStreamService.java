/*
 * Contract of the live-streaming service that StreamComponent registers in the ServiceLocator. It
 * covers initialisation, an upload-domain setting, factories for push and pull frame views and for
 * the Flutter push and pull helpers, a license check, release and host preloading. The Flutter
 * helper factories take the same arguments, in the same order, as the PushStreamHelperForFlutter
 * and FetchStreamHelperForFlutter constructors.
 */
package com.obronix.common.streamcomponent.api;

import android.content.Context;
import android.view.Surface;

import com.obronix.common.streamcomponent.api.entity.NvwaLiveStreamConfig;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

public interface LiveStreamService {

    /**
     * 初始化
     */
    void init();

    /**
     * Variant of init that receives an NvwaLiveStreamConfig instead of taking no arguments.
     */
    void init(NvwaLiveStreamConfig config);

    /**
     * 上报域名-接口
     *
     * @param maiDianUploadDomain
     */
    void setMaiDianUploadDomain(String maiDianUploadDomain);

    /**
     * 获取推流view
     *
     * @param context
     * @param slot
     * @return
     */
    PushStreamFrameView getPushStreamFrameView(Context context, long textureId, String pushStreamUrl, int slot,
                                               boolean isAnchor, String extra, String productId);

    /**
     * Fullest push-view overload: it adds the preview size and the front-screen flag to the
     * anchor, extra and productId arguments of the previous overload.
     */
    PushStreamFrameView getPushStreamFrameView(Context context, long textureId, String pushStreamUrl, int slot,
                                               int previewSize, boolean isFrontScreen, boolean isAnchor,
                                               String extra, String productId);

    /**
     * Texture-based overload with preview size and front-screen flag, but without the anchor,
     * extra or productId arguments.
     */
    PushStreamFrameView getPushStreamFrameView(Context context, long textureId, String pushStreamUrl, int slot,
                                               int previewSize, boolean isFrontScreen);

    /**
     * Minimal texture-based overload that takes only the texture id, push URL and slot.
     */
    PushStreamFrameView getPushStreamFrameView(Context context, long textureId, String pushStreamUrl,
                                               int slot);

    /**
     * Overload without a texture id, taking only the push URL and slot.
     */
    PushStreamFrameView getPushStreamFrameView(Context context, String pushStreamUrl,
                                               int slot);

    /**
     * Overload without a texture id that still takes a preview size and the front-screen flag.
     */
    PushStreamFrameView getPushStreamFrameView(Context context, String pushStreamUrl,
                                               int slot, int previewSize, boolean isFrontScreen);

    /**
     * 获取flutter注册的推流实例
     *
     * @param context
     * @param pushStreamSurface
     * @param textureId
     * @param pushPublicId
     * @param pushStreamUrl
     * @param slot
     * @param isFrontScreen
     * @param previewSize
     * @return
     */
    PushStreamHelperForFlutter getPushStreamHelperForFlutter(Context context, Surface pushStreamSurface,
                                                             long textureId, long pushPublicId,
                                                             String pushStreamUrl, int slot, boolean isFrontScreen,
                                                             int previewSize, int screenDir);

    /**
     * 获取flutter注册的拉流实例
     *
     * @param context
     * @param fetchStreamSurface
     * @param slot
     * @param pullStreamUrl
     * @param surfaceWidth
     * @param surfaceHeight
     * @return
     */
    FetchStreamHelperForFlutter getFetchStreamHelperForFlutter(Context context, Surface fetchStreamSurface,
                                                               int slot, String pullStreamUrl, int surfaceWidth,
                                                               int surfaceHeight);

    /**
     * 获取拉流Frame View
     *
     * @param context
     * @param pullStreamUrl
     * @param slot
     * @return
     */
    FetchStreamFrameView getFetchStreamFrameView(Context context, String pullStreamUrl, int slot, boolean isCaptionsHide);


    /**
     * ikeffects 的License 校验,返回Ture：通过，返回False:未通过
     *
     * @param assetsName--assets的文件
     * @return
     */
    boolean ikcveffectsLicenseCheck(String assetsName);

    /**
     * 释放资源
     */
    void release();

    /**
     * Accepts an array of hosts; PushStreamHelperForFlutter calls the same-named
     * FastServerSelector method with a one-element array holding its push URL.
     */
    void preloadLiveStream(String[] host);
}
