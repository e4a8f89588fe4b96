/*
 * Plain holder of stream settings: each field is public and has a one-line setter that assigns it
 * directly, with no checks, conversion or return value. Until a setter runs, a field keeps the
 * Java default of false, 0, 0.0f or null. Readers may use either the fields or the setters, since
 * both reach the same storage.
 */
package com.quavatro.meelivevideo;

/**
 * The push/pull settings carried in a stream URL, as SDKToolkit.parseUrl reads them.
 */
public class StreamParser {
    /**
     * Values are stored as given; nothing here limits ranges or rejects negative numbers.
     */
    public boolean optimize;
    public int width;
    public int height;
    public int fps;
    public int profile;
    public int bitrate;
    public int debug;
    public int linkPath;
    /**
     * Both URL fields stay null unless the parser sets them, so readers must handle null.
     */
    public String forwardUrl;
    public String backUrl;
    public int aacBitrate;
    public int softAACLev;
    /**
     * The scale and both chase rates are floats, while the chase delay bounds are ints.
     */
    public float alScale;
    public float slowChaseRate;
    public float fastChaseRate;
    /**
     * Nothing keeps minDelayForChase at or below maxDelayForChase; the two setters are
     * independent.
     */
    public int minDelayForChase;
    public int maxDelayForChase;
    public boolean enableSpeechEngine;
    public boolean enableDRC;
    /**
     * Several switches here are ints rather than booleans, so their setters take an int and any
     * value, not only 0 or 1, is kept.
     */
    public int enableCaptuneFaceSelf;
    public int enableFullSelfBeauty;
    public boolean enableSelfSticker;
    public boolean fastPull;
    public int enableHardWareDecoder;
    public String mixBackgroundImgId;
    public int slot;
    public int krnsFecLevel;
    public int ikVAD;
    public int useOpus;
    /**
     * useH265 is a boolean while pullHevc is an int; they are separate fields, and setting one
     * leaves the other unchanged.
     */
    public boolean useH265;
    public boolean useIQA;
    public int krnsChorus;
    public int disableFaceSei;
    public int krnsDebug;
    public int pullHevc;
    public boolean enableClsSecondOpen;
    public boolean ikFour;
    /**
     * pushHost and domain are strings that stay null until set.
     */
    public String pushHost;
    public String domain;
    public int ikPlayerAOut;
    public int ikNewProcess;
    public int ikOldBWE;
    public int ikUploadImgDetect;
    public int nqMin;
    public int nqFre;
    public int nqTime;
    public int nqSpe;

    public void setOptimize(boolean v) { optimize = v; }
    public void setWidth(int v) { width = v; }
    public void setHeight(int v) { height = v; }
    public void setFps(int v) { fps = v; }
    public void setProfile(int v) { profile = v; }
    public void setBitrate(int v) { bitrate = v; }
    public void setDebug(int v) { debug = v; }
    public void setLinkPath(int v) { linkPath = v; }
    public void setForwardUrl(String v) { forwardUrl = v; }
    public void setBackUrl(String v) { backUrl = v; }
    public void setAacBitrate(int v) { aacBitrate = v; }
    public void setSoftAACLev(int v) { softAACLev = v; }
    public void setAlScale(float v) { alScale = v; }
    public void setSlowChaseRate(float v) { slowChaseRate = v; }
    public void setFastChaseRate(float v) { fastChaseRate = v; }
    public void setMinDelayForChase(int v) { minDelayForChase = v; }
    public void setMaxDelayForChase(int v) { maxDelayForChase = v; }
    public void setEnableSpeechEngine(boolean v) { enableSpeechEngine = v; }
    public void setEnableDRC(boolean v) { enableDRC = v; }
    public void setEnableCaptuneFaceSelf(int v) { enableCaptuneFaceSelf = v; }
    public void setEnableFullSelfBeauty(int v) { enableFullSelfBeauty = v; }
    public void setEnableSelfSticker(boolean v) { enableSelfSticker = v; }
    public void setFastPull(boolean v) { fastPull = v; }
    public void setEnableHardWareDecoder(int v) { enableHardWareDecoder = v; }
    public void setMixBackgroundImgId(String v) { mixBackgroundImgId = v; }
    public void setSlot(int v) { slot = v; }
    public void setKrnsFecLevel(int v) { krnsFecLevel = v; }
    public void setIkVAD(int v) { ikVAD = v; }
    public void setUseOpus(int v) { useOpus = v; }
    public void setUseH265(boolean v) { useH265 = v; }
    public void setUseIQA(boolean v) { useIQA = v; }
    public void setKrnsChorus(int v) { krnsChorus = v; }
    public void setDisableFaceSei(int v) { disableFaceSei = v; }
    public void setKrnsDebug(int v) { krnsDebug = v; }
    public void setPullHevc(int v) { pullHevc = v; }
    public void setEnableClsSecondOpen(boolean v) { enableClsSecondOpen = v; }
    public void setIkFour(boolean v) { ikFour = v; }
    public void setPushHost(String v) { pushHost = v; }
    public void setDomain(String v) { domain = v; }
    public void setIkPlayerAOut(int v) { ikPlayerAOut = v; }
    public void setIkNewProcess(int v) { ikNewProcess = v; }
    public void setIkOldBWE(int v) { ikOldBWE = v; }
    /**
     * This setter's name starts with a lowercase "ik", unlike the others, so callers must use that
     * exact spelling.
     */
    public void setikUploadImgDetect(int v) { ikUploadImgDetect = v; }
    public void setNqMin(int v) { nqMin = v; }
    public void setNqFre(int v) { nqFre = v; }
    public void setNqTime(int v) { nqTime = v; }
    public void setNqSpe(int v) { nqSpe = v; }
}
