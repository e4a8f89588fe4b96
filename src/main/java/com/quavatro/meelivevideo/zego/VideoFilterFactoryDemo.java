/*
 * Caches camera, mute, picture, beauty, face-reshape and filter settings, and builds the GL video
 * filter the SDK requests with those settings applied. Each setter forwards to the live filter
 * when one exists. Some setters also cache the value every time, others cache only while no filter
 * exists, and setFaceSticker never caches. A filter created after destroy therefore receives the
 * value last cached, not the last value forwarded. create() replays the cache in a fixed order,
 * and destroy only drops the reference.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class VideoFilterFactoryDemo extends ZegoVideoFilterFactory {
    public ZegoLiveRoom stroreZegoRoom;
    /**
     * Non-null only between create() and destroy().
     */
    public VideoFilterGlTexture2dDemo mFilter = null;

    public boolean isAudioMute=false;
    public boolean isSendPic=false;
    public String picPath = null;
    public String picPathHL = null;

    public boolean mCameraIsFront=true;
    public boolean mCameraisCapMirror=true;
    public boolean mEnBeauty = false;
    public boolean isFourVideo = false;
    public float mSkin = 0;
    public float mSmooth = 0;
    public float mWhiten = 0;
    public float mLargeEye = 0;
    public float mShrinkFace = 0;
    public float mShrinkJaw = 0;
    public float mThinNose = 0;
    public float mMouth = 0;
    public float mLittleFace = 0;
    public float mChin = 0;
    public float mNarrowFace = 0;

    public float mFilterValue = 0;

    public String mFilterPath = null;
    public String mStickerPath = null;
    public boolean mIsFaceSticker = true;
    //美颜脸型滤镜20,10
    public boolean isUseNeBeauty20=false;
    /**
     * Ten reshape values indexed by setFaceParam's key; create() replays all ten only when
     * isUseNeBeauty20 is false.
     */
    public float[] beautyForZegoReshape10=new float[10];
    /**
     * Eight reshape values indexed by setBeautyReshape20's key; create() replays all eight only
     * when isUseNeBeauty20 is true.
     */
    public float[] beautyForZegoReshape20=new float[8];
    public String beautyResPath=null;

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom){
        this.stroreZegoRoom=zegoLiveRoom;
        if(mFilter != null){
            mFilter.setZegoLiveRoom(zegoLiveRoom);
        }
    }

    public void setAudioMute(boolean isVoiceMute){
      this.isAudioMute=isVoiceMute;
        if(mFilter != null){
            mFilter.setIsPublishAudioMute(this.isAudioMute);
        }
    }

    public void setSendPicture(boolean isSend,String path,String pathHL){
      this.isSendPic=isSend;
        this.picPath=path;
        this.picPathHL=pathHL;
        if(mFilter != null){
            mFilter.setSendPic(isSendPic,picPath,picPathHL);
        }
    }

    /**
     * With a live filter the value goes only to the filter and mCameraIsFront keeps its earlier
     * value.
     */
    public void setCameraIsFront(boolean isFront){
     if(mFilter != null){
         mFilter.setCameraIsFront(isFront);
     }else {
         this.mCameraIsFront=isFront;
     }
    }
    public void setCameraIsMirror(boolean isMirror){
        if(mFilter != null){
            mFilter.setCameraIsMirror(isMirror);
        }else{
            this.mCameraisCapMirror=isMirror;
        }
    }

    public void setBeautyParams(float skin, float smooth, float whiten){
        this.mSkin = skin;
        this.mSmooth = smooth;
        this.mWhiten = whiten;
        if(mFilter != null){
            mFilter.setBeautyParams(skin,smooth,whiten);
        }
    }

    public void enableBeauty(boolean enable) {
        this.mEnBeauty=enable;
        if(mFilter != null){
            mFilter.enableBeauty(enable);
        }
    }

   public void setFourVideo(boolean isTestFourVideo){
       this.isFourVideo=isTestFourVideo;
       if(mFilter!=null){
           mFilter.setFourVideo(isTestFourVideo);
       }
   }

    public void loadBeautyResPath(String path) {
        if(mFilter != null){
            mFilter.loadBeautyResPath(path);
        }else {

        this.beautyResPath=path;
        }
    }

    public void loadFilter(String path) {
        this.mFilterPath=path;
        SDKToolkit.INKELOGE("ljc", "do zego Demo loadFilter path:"+path + " mFilter:"+(mFilter !=null));
        if(mFilter != null){
            mFilter.loadFilter(path);
        }
    }

       /**
        * When no filter exists, key 2 caches whiten, key 1 caches smooth, key 0 caches
        * mFilterValue, and any other key is dropped. setBeautyParams and the 20-series setters
        * also write mWhiten and mSmooth, so the last writer wins.
        */
       public void setParamBeauty(int key, float value){
        if(mFilter != null){
            mFilter.setParamBeauty(key,value);
        }else {
            if(key == 2)
                this.mWhiten = value;
            else if(key == 1)
                this.mSmooth = value;
            else if(key == 0)
                this.mFilterValue = value;
        }
    }

   /**
    * Only logs; the value is neither cached nor forwarded.
    */
   public void setParamFaceReshape(int key, float value){
       SDKToolkit.INKELOGE("ljc","do zego setParamFaceReshape mFilter= "+mFilter );
        if(mFilter != null){
            SDKToolkit.INKELOGE("ljc","do zego set Param setParamFaceReshape");
        }
    }

    /**
     * Writes the same cache field as setIsUseNeBeauty20, but forwards to a different filter
     * method.
     */
    public void setEnableBeauty20(boolean isEnabled){
        if(mFilter != null){
            mFilter.setEnableBeauty20(isEnabled);
        }else {
            this.isUseNeBeauty20=isEnabled;
        }
    }

    public void setIsUseNeBeauty20(boolean isUseNeBeauty){
        if(mFilter != null){
            mFilter.setIsUseNeBeauty20(isUseNeBeauty);
        }else {
            this.isUseNeBeauty20=isUseNeBeauty;
        }
    }

    /**
     * With no filter, key must be 0 to 9, or the array write throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFaceParam(int key, float value){
        if(mFilter != null){
            mFilter.setFaceParam(key,value);
        }else {
            beautyForZegoReshape10[key]=value;
        }
    }
    public void setFaceSticker(String path, boolean isFaceSticker){
        if(mFilter != null){
            mFilter.setFaceSticker(path,isFaceSticker);
        }
    }
    public void setBeautyWhiteParams20(float value){
        if(mFilter != null){
            mFilter.setBeautyWhiteParams20(value);
        }else {
          this.mWhiten=value;
        }
    }
    public void setBeautySmoothParams20(float value){
        if(mFilter != null){
            mFilter.setBeautySmoothParams20(value);
        }else{
            this.mSmooth=value;
        }
    }
    public void setBeautyReshape20(int key,float value){
        if(mFilter != null){
            mFilter.setBeautyReshape20(key,value);
        }else {
            // key must be 0 to 7 here; for example, key 8 throws ArrayIndexOutOfBoundsException.
            beautyForZegoReshape20[key]=value;

        }
    }

    /**
     * Applies the cache in this order: room, mute, camera direction and mirror, picture, resource
     * path, beauty switch and params, four-video mode, filter path, then exactly one of two beauty
     * sets. With isUseNeBeauty20 true, whiten, smooth and eight reshape values are applied and the
     * ten-value array is ignored; with it false, the three keyed params and the ten face values
     * are applied.
     */
    @Override
    public ZegoVideoFilter create() {
        mFilter = new VideoFilterGlTexture2dDemo();
        if(stroreZegoRoom !=null){
            mFilter.setZegoLiveRoom(stroreZegoRoom);
        }
        mFilter.setIsPublishAudioMute(isAudioMute);
        mFilter.setCameraIsFront(mCameraIsFront);
        mFilter.setCameraIsMirror(mCameraisCapMirror);
        if(isSendPic){
            mFilter.setSendPic(isSendPic,picPath,picPathHL);
            // Preview mirroring is turned off only when a room was set before create(); with no
            // room, this step is skipped.
            if(stroreZegoRoom !=null){
                stroreZegoRoom.enablePreviewMirror(false);
            }
        }

        //自定义美颜
        mFilter.loadBeautyResPath(beautyResPath);

        mFilter.enableBeauty(mEnBeauty);
        mFilter.setBeautyParams(mSkin,mSmooth,mWhiten);

        mFilter.setFourVideo(isFourVideo);


        //init filter
     mFilter.loadFilter(mFilterPath);

     mFilter.setIsUseNeBeauty20(isUseNeBeauty20);
     if(isUseNeBeauty20){
         mFilter.setBeautyWhiteParams20(mWhiten);
         mFilter.setBeautySmoothParams20(mSmooth);
            for (int i=0;i<beautyForZegoReshape20.length;i++){
                mFilter.setBeautyReshape20(i,beautyForZegoReshape20[i]);
            }
        }else {
         // These keys follow the same mapping that setParamBeauty uses when caching.
         mFilter.setParamBeauty(2,mWhiten);
         mFilter.setParamBeauty(1,mSmooth);
         mFilter.setParamBeauty(0,mFilterValue);
            for (int i=0;i<beautyForZegoReshape10.length;i++){
                mFilter.setFaceParam(i,beautyForZegoReshape10[i]);
            }
     }

        return mFilter;
    }

    @Override
    public void destroy(ZegoVideoFilter iZegoVideoFilter) {
        // The argument is ignored and cached fields remain, so the next create() rebuilds from
        // them.
        mFilter = null;
    }
}
