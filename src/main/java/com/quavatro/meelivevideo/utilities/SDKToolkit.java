/*
 * Static bridge between the app and the native media engine: it loads and initialises the engine
 * once, then exposes the engine's per-URL stream settings, logging and address helpers. A caller
 * first supplies a Context through setApplicationContext or setContext. Later helpers read
 * globalAplicationContext and its SharedPreferences, so calls made before that return defaults or
 * do nothing. parseUrl has the native side parse a stream URL and then copies the resulting
 * settings into a StreamParser. Text logs go straight to the native logger, while logCallback
 * queues messages on a background HandlerThread that uploads them and forwards them to a weakly
 * held LogListener.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.HttpUtils;
import com.quavatro.meelivevideo.StreamParser;
import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.quality.maidian.MaidianData;
import com.quavatro.meelivevideo.quality.maidian.SDkVersion;
import com.quavatro.meelivevideo.quality.tools.network.SdkNetwork;
import com.serenegiant.glutils.EGLBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SDKToolkit {
	static { //Keep it the highest of static initializer
		// The libraries must be loaded before native_init or any other native method here can
		// bind, so this block must stay ahead of any other static initialisation in the class.
		VideoEngine.loadLibraries();
		native_init();
	}
	
	//log
	public static String PATH_LOGCAT;
	/**
	 * Holds the application context, not the Activity that was passed in, and most helpers read
	 * it. It is overwritten by setApplicationContext, setContext, getLastStatus and setLastStatus.
	 */
	public static Context globalAplicationContext;
	public static String mCurUid;
	/**
	 * getUID returns this when neither memory nor preferences hold a UID that IsEmptyUID accepts.
	 */
	public static final String INKE_DEFAULT_UID = "000000000";
	public static final String INKE_SDK_UID = "inke_sdk_uid";
	
	public static final int LOG_SDK_MESSAGE = 1;		
	
	/**
	 * Stays null until getHardwareString first runs with a context available.
	 */
	public static String mHardwareString;	
	/**
	 * Each preferences helper reassigns this before use, and getHardwareString points it at a
	 * different preferences file, so what it refers to depends on which helper ran last.
	 */
	public static SharedPreferences mCache;
	/**
	 * setKrnsEnv never changes this, so as an unassigned static int it stays 0, which equals
	 * KRNS_ENV_PUBLIC.
	 */
	public static int mKrnsEnv;
	
	public static native void native_init();
	public static native void nLogWithLevel(int nLevel,String tag, String msg);
	public static native void setLogDir(String dir);
	public static native void setLogFileEnable(boolean enable);
	public static native void setLogFileMaxSize(long nSize);
	public static native void sdkLogString(int level, String message);

	public static native boolean setParseUrl(String url);
	public static native boolean getNeedOptimize();
	public static native int getTargetWidth();
	public static native int getTargetHeight();	
	public static native int getFps();
	public static native int getProfile();
	public static native int getBitrate();
	public static native int getSdkDebugFlag();
	public static native int getLinkPath();
	
	public static native String Version(int value);
	public static native String checkCacheURL(String url, boolean isQuic);
	public static native void completePing(String relay, String domain_x);
	public static native void updateAddress(String origin, String real);
	public static native String[] getOptAddress(String origin);
	public static native String getStreamId(String url);
	public static native String getUrlHost(String url);
	public static native String getRoomId(String url);
	public static native String getForwardUrl();
	public static native String getBackUrl();
	public static native String getFastServerInfo(String url);
	public static native int getAACBitrate();
	public static native int getAACType();
	public static native float getAlScale();
	public static native void networkChangedByFlag(boolean networkActive);
	public static native float getSlowChaseRate();
	public static native float getFastChaseRate();
	public static native int getMinDelayForChase();
	public static native int getMaxDelayForChase();
	public static native boolean getEnableSpeechEngine();
	public static native boolean getEnableDRC();
	public static native boolean getNeedFastPull();
	public static native boolean getEnableSelfSticker();
	public static native int getDecoderMode();	
	public static native String getKronosRoomID();
	public static native String getMixBGImg();
	public static native int getKronosPos();
	public static native int getKronosSlot();
	public static native int getFEC();
	public static native int getVAD();
	public static native int getOpus();
	public static native int getIkNewProcess();
	public static native int getEnableFullSelfBeauty();
	public static native int getEnableCaptuneFaceSelf();
	public static native boolean getHevcEnable();
	public static native boolean getIqaEnable();
	public static native int getKrnsDebug();
	public static native int getDisableFaceSei();
	public static native int getPullHevc();
	public static native boolean getClsSecondOpenEnable();	
	public static native boolean getFourVideo();	
	public static native String getPushHost();
	public static native String getDoMain();
	public static native int getPlayerAOut();
	public static native int getChorus();
	public static native int getOldBWE();
	public static native boolean initSdkLog(String key, int level, int autoFlush);
	public static native int getUploadImgDetect();
	
	/**
	 * Keys for getIntValue; within this class parseUrl reads only the four NQ keys.
	 */
	public static final int SDK_GET_INT_IS_FM = 1000;
	public static final int SDK_GET_INT_CM_MODE = 1001;
	public static final int SDK_GET_INT_PUB_REPLAY = 1002;
	public static final int SDK_GET_INT_MIN_RD_VOL = 1003;
	public static final int SDK_GET_INT_NS_LEVEL = 1004;
	public static final int SDK_GET_INT_REC_PRE_AEC = 1005;
	public static final int SDK_GET_INT_AEC_LEVEL = 1006;
	public static final int SDK_GET_INT_NQ_MIN = 1007;
	public static final int SDK_GET_INT_NQ_FRE = 1008;
	public static final int SDK_GET_INT_NQ_TIME = 1009;
	public static final int SDK_GET_INT_NQ_SPE = 1010;
	public static native int getIntValue(int key);	
	
	public static native void audioGainControl(ByteBuffer ikAudioFrame);

	//地址配置
	static public final int KRNS_ENV_PUBLIC = 0;
	static public final int KRNS_ENV_TEST	= 1;
	static public final int KRNS_ENV_QA		= 2;

	/**
	 * The reference is weak, so the caller must keep its own strong reference to the listener or
	 * callbacks stop once it is collected.
	 */
	public static WeakReference<LogListener> mLogListener  = null;	
	public static String sdkLogPath;
	/**
	 * Levels rise with severity; initSDKLog treats any level above LOG_LEVEL_NOLOG as turning file
	 * logging on.
	 */
	public static final int LOG_LEVEL_NOLOG 	= 0;
	public static final int LOG_LEVEL_VERBOSE 	= 1;
	public static final int LOG_LEVEL_DETAIL 	= 2;	
	public static final int LOG_LEVEL_INFO 	= 3;
	public static final int LOG_LEVEL_WARNING 	= 4;
	public static final int LOG_LEVEL_ERROR 	= 5;
	public static final int LOG_LEVEL_CRITICAL = 6;
	public static final int LOG_LEVEL_FATAL 	= 7;	
	
	public static void INKELOGE(String inTag, String inInfo)
	{
		// Despite the E in its name, this logs at LOG_LEVEL_WARNING (4), not LOG_LEVEL_ERROR.
		inkeLog(LOG_LEVEL_WARNING, inTag, inInfo);
	}
	
	public static void init()
	{
		// With no context no directory can be resolved, so the native log directory stays unset.
		if (globalAplicationContext == null) {
			return;
		}
		
		File file = null;
		boolean isSDCardExist = false;
		try {
			// Any exception while reading the storage state counts as no external storage.
			isSDCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
		}

		// Uses <external files>/inkesdk, and falls back to <internal files>/inkesdk when storage
		// is unmounted or getExternalFilesDir returns null.
		if (isSDCardExist) {
			file = globalAplicationContext.getExternalFilesDir(null);
			if (file != null) {
				PATH_LOGCAT = file.getAbsolutePath() + File.separator + "inkesdk";
			} else {
				PATH_LOGCAT = globalAplicationContext.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
			}
		} else {
			PATH_LOGCAT = globalAplicationContext.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
		}

		file = new File(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The directory is created first so the native writer gets an existing folder; the result
		// of mkdirs is not checked.
		setLogDir(PATH_LOGCAT);
		Log.e("logwrite", "cur file dir is:"+file.toString());
	}
	
	/**
	 * Returns true only when an active network exists, is available and is connected; any
	 * exception, or having no context, yields false.
	 */
	public static boolean netWorkState() {
		boolean mIsNetOk = false;
		try {
			if (globalAplicationContext != null || globalAplicationContext != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) globalAplicationContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					mIsNetOk = info.isConnected();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mIsNetOk;
	}

	public static synchronized Context getApplicationContext() {
		return globalAplicationContext == null ? null : globalAplicationContext;
	}

	/**
	 * Synchronized on the class, so no other parseUrl call can run between setParseUrl and the
	 * getters below.
	 */
	public static synchronized StreamParser parseUrl(String url, StreamParser parser) {
		// Must run first: the native getters that follow return the settings for the URL parsed
		// here. A parser passed in is reused and overwritten; null creates a new one.
		setParseUrl(url);
		
		if (parser == null) {
			parser = new StreamParser();
		}

		parser.setOptimize(getNeedOptimize());
		parser.setWidth(getTargetWidth());
		parser.setHeight(getTargetHeight());
		parser.setFps(getFps());
		parser.setProfile(getProfile());
		parser.setBitrate(getBitrate());
		parser.setDebug(getSdkDebugFlag());
		parser.setLinkPath(getLinkPath());
		parser.setForwardUrl(getForwardUrl());
		
		parser.setBackUrl(getBackUrl());

		parser.setAacBitrate(getAACBitrate());
		parser.setSoftAACLev(getAACType());
        parser.setAlScale(getAlScale());
		parser.setSlowChaseRate(getSlowChaseRate());
		parser.setFastChaseRate(getFastChaseRate());
		parser.setMinDelayForChase(getMinDelayForChase());
		parser.setMaxDelayForChase(getMaxDelayForChase());
		parser.setEnableSpeechEngine(getEnableSpeechEngine());
		
		parser.setEnableDRC(getEnableDRC());
		parser.setEnableCaptuneFaceSelf(getEnableCaptuneFaceSelf());
		parser.setEnableFullSelfBeauty(getEnableFullSelfBeauty());		
		parser.setEnableSelfSticker(getEnableSelfSticker());
		
		parser.setFastPull(getNeedFastPull());
		parser.setEnableHardWareDecoder(getDecoderMode());
		parser.setMixBackgroundImgId(getMixBGImg());

		parser.setSlot(getKronosSlot());
		parser.setKrnsFecLevel(getFEC());
		parser.setIkVAD(getVAD());
		parser.setUseOpus(getOpus());
		parser.setUseH265(getHevcEnable());
		parser.setUseIQA(getIqaEnable());
		parser.setKrnsChorus(getChorus());
		parser.setDisableFaceSei(getDisableFaceSei());
		parser.setKrnsDebug(getKrnsDebug());
		parser.setPullHevc(getPullHevc());
		parser.setEnableClsSecondOpen(getClsSecondOpenEnable());
		parser.setIkFour(getFourVideo());
		parser.setPushHost(getPushHost());
		parser.setDomain(getDoMain());
		parser.setIkPlayerAOut(getPlayerAOut());
		parser.setIkNewProcess(getIkNewProcess());
        parser.setIkOldBWE(getOldBWE());
		parser.setikUploadImgDetect(getUploadImgDetect());
        //news qos
        parser.setNqMin(getIntValue(SDK_GET_INT_NQ_MIN));
        parser.setNqFre(getIntValue(SDK_GET_INT_NQ_FRE));
        parser.setNqTime(getIntValue(SDK_GET_INT_NQ_TIME));
        parser.setNqSpe(getIntValue(SDK_GET_INT_NQ_SPE));
		return parser;
	}

	public static synchronized void setApplicationContext(Context pApplicationContext) {
		// Only the application context is kept, so an Activity passed in is not retained.
		globalAplicationContext = pApplicationContext.getApplicationContext();
		setLogFileEnable(true);
        // Caps the native log file at 3 * 1024 * 1024 = 3,145,728 bytes.
        setLogFileMaxSize(3*1024*1024);
		// init must come after the assignment above, because it returns early when
		// globalAplicationContext is null.
		init();
		INKELOGE("sdktk", "setApplicationContext globalAplicationContext:"+globalAplicationContext);
		if(globalAplicationContext!=null){
			mCache= globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
			int vi = mCache.getInt("InkeSdkBeautyVserion", -1);
			try{
				File file = globalAplicationContext.getExternalFilesDir(null);	
				String sdkLogFilePathDir = file.getAbsolutePath() + File.separator+"neptune";
				File delDir = new File(sdkLogFilePathDir);	
				INKELOGE("sdktk", "InkeSdkBeautyVserion vi:"+vi);
				// Any stored marker other than 4, including the -1 default on first run, writes 4
				// and recursively deletes the neptune folder under external files, so the deletion
				// happens once per install until the marker changes.
				if(vi != 4) {
					mCache.edit().putInt("InkeSdkBeautyVserion", 4).apply();
					if(delDir.exists()){
						INKELOGE("sdktk", "InkeSdkBeautyVserion delete beauty files:"+sdkLogFilePathDir);
						delFile(delDir);
					}
					
				}
			}catch(Exception e){
				// This also catches the case where getExternalFilesDir returns null; the beauty
				// cleanup is then skipped and the marker stays unchanged.
				INKELOGE("sdktk", "InkeSdkBeautyVserion Exception");
			}						
			
		}
	}
	
	/**
	 * Deletes depth-first so each directory is empty before its own delete. Returns true only if f
	 * itself was removed, even if some children failed.
	 */
	public static boolean delFile(File f) {
		boolean flag = false;
		if (!f.exists()) {
			return flag;
		}
		if (f.isDirectory()) {
			File delFile[] = f.listFiles();
			int i = delFile.length;
			for (int j = 0; j < i; j++) {
				File file = delFile[j];
				delFile(file);
			}
		}
		if (f.delete()) {
			flag = true;
		}
		return flag;
	}
	
	public static void releaseHandle()
	{
		// After this, logCallback drops messages until setLogListener creates a new thread and
		// handler.
		if (myHandlerThread != null) {
			myHandlerThread.quit();
			myHandlerThread = null;
		}
		if (handler != null) {
			if (handler.hasMessages(LOG_SDK_MESSAGE)) {
				handler.removeMessages(LOG_SDK_MESSAGE);
			}
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	public static void setAppName(String appName) {
		// These values go into static fields of Maidian, where the upload path shared with the log
		// handler reads them.
		Maidian.appName = appName;
		INKELOGE("sdktk", "setAppName:"+appName + ", version:"+SDkVersion.sdk_cv);
	}

	public static void setLiveId(String liveId) {
		Maidian.liveId = liveId;
	}

	public static void setLiveType(String live_type) {
		Maidian.live_type = live_type;
	}

	/**
	 * Posts live information.
	 * 
	 * @param strInfo
	 */
	public static void postInfo(String strInfo) {
		HttpUtils.doPostForLiveInfo(strInfo);
	}

	/**
	 * 获取当前视频状态，内部设置
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getLastStatus(Context context, String key) {
		// This also replaces the shared context as a side effect. It returns -1 when the key was
		// never stored.
		globalAplicationContext = context.getApplicationContext();
		int statue = -1;
		if(globalAplicationContext!=null){
			mCache= globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
			statue = mCache.getInt(key, -1);
		}
		return statue;
	}
	
	/**
	 * 设置当前视频状态
	 * 
	 * @param context
	 * @param key
	 * @param status
	 */
	public static void setLastStatus(Context context, String key, int status) {
		// Like getLastStatus, it overwrites the shared context before writing; apply() saves to
		// disk asynchronously.
		globalAplicationContext = context.getApplicationContext();
		if(globalAplicationContext!=null){
			mCache= globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
			mCache.edit().putInt(key, status).apply();
		}
	}

	static public void networkChanged() {
		// Pushes the current connectivity to the native side; the caller decides when a change has
		// happened.
		networkChangedByFlag(netWorkState());
	}

	public static boolean IsEmptyUID(String uid)
	{
		// null, "", a single space and "0" all count as having no UID; INKE_DEFAULT_UID itself
		// does not.
		if(TextUtils.isEmpty(uid) || uid.equals("") || uid.equals(" ") || uid.equals("0"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static void setUID(String uid) {
		Log.e("sdktk", "setUID :"+uid);
		
		// Empty UIDs are rejected, so an empty value never replaces one already stored.
		if(SDKToolkit.IsEmptyUID(uid)){
			Log.e("sdktk", "SDKToolKit setUID fail uid:"+ uid);
			return;
		}
		
		mCurUid = uid;
		
		if(globalAplicationContext!=null){
			mCache= globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
			if(mCache!=null)
				mCache.edit().putString(INKE_SDK_UID, uid).apply();
		}
	}
	
	public static String getUID() {
		// The UID is read from preferences only when the in-memory value is empty; for example,
		// after a restart, a UID saved by setUID is loaded here.
		if(IsEmptyUID(mCurUid)){			
			if(globalAplicationContext!=null)
			{
				mCache= globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
				if(mCache!=null)
					mCurUid = mCache.getString(INKE_SDK_UID, INKE_DEFAULT_UID);
			}
		}
		
		Log.e("sdktk","SDKToolKit getUID: "+mCurUid);
		// Checks again, because preferences may hold nothing valid or no context may be set.
		return IsEmptyUID(mCurUid) ? INKE_DEFAULT_UID : mCurUid;
	}
	
	public static boolean getForcePushAudio(){
		return isForcePushAudio;
	}
	
	public static boolean getForceZegoAudio() {
		return isForceZegoAudio;
	}
	
	public static void setForcePushAudio(boolean flag) {
		isForcePushAudio = flag;
	}
	
	public static void setForceZegoAudio(boolean flag) {
		isForceZegoAudio = flag;
	}
	
	public static boolean isForcePushAudio;
	public static boolean isForceZegoAudio;
	public static void setContext(Context context){
		// Unlike setApplicationContext, this does not set the log directory or enable the log
		// file; it also gives the context to SdkNetwork.
		globalAplicationContext = context.getApplicationContext();
		SdkNetwork.context = globalAplicationContext ;
		Log.e("sdktk", "setContext globalAplicationContext:"+globalAplicationContext);
	}

	public static HandlerThread myHandlerThread = null;
	public static Handler handler = null;
	
	public static void initSDKLog(String path, int level, int autoFlush) {
		// A null path or one of length 0 or 1, such as "/", falls back to /sdcard/InkeSdkLog, and
		// only that default directory is created here.
		if (path != null && path.length() > 1) {
			sdkLogPath = path;
		} else {
			sdkLogPath = "/sdcard/InkeSdkLog";
			File file = new File(sdkLogPath);
			if (!file.exists() && !file.isDirectory()) {
				file.mkdir();
			}
		}
		if (level > LOG_LEVEL_NOLOG) {
			// Release old log file
			int logFileCount = 0;
			String sdkLogFilePath = sdkLogPath + "/InkeSDKLog-Android";
			File logRoot = new File(sdkLogPath);
			// listFiles returns null if sdkLogPath is not a readable directory; an empty list is
			// used then.
			File[] logFileNames = logRoot.listFiles();
			if (logFileNames == null) {
				logFileNames = new File[0];
			}
			for (int i = 0; i < logFileNames.length; i++) {
				// Counts every file whose name contains InkeSDKLog-Android, including the base
				// file without a suffix.
				if (logFileNames[i].isFile() && logFileNames[i].getName().contains("InkeSDKLog-Android")) {
					logFileCount++;
				}
			}
			// With more than 40 such files, for example 41, every suffixed file containing
			// InkeSDKLog-Android- is removed, and the base InkeSDKLog-Android file is kept.
			if (logFileCount > 40) {
				for (int i = 0; i < logFileNames.length; i++) {
					if (logFileNames[i].isFile() && logFileNames[i].getName().contains("InkeSDKLog-Android-")) {
						logFileNames[i].delete();
					}
				}
			}
			// Log filepath, level and autoFlush
			initSdkLog(sdkLogFilePath, level, 0);
		} else {
			// With logging off, the native logger gets a null path.
			initSdkLog(null, level, 0);
		}
	}
	
		
	public static void SDKLogString(int level, String message) {
		// The prefix marks these entries as coming from the app side.
		message = "[ANDROID_APP]"+message;
		sdkLogString(level, message);
	}
	public static void inkeLog(int level, String tag, String message) {
		nLogWithLevel(level, tag, message);
	}
	/**
	 * Return the path of SDKLog.
	 * 
	 * @param absolutePath
	 *            is the absolutePath for the zip file. For examle,
	 *            "/sdcard/abc.zip".If it equals null, the zip file would be
	 *            generate on SDKLog root directory.
	 * 
	 * @return the zip file path, or null when the log directory is missing or the zip file
	 *         cannot be created
	 */
	public static String packetCurrentSdkLog(String absolutePath) {
		// A null path or one of length 0 or 1 puts the zip at <sdkLogPath>/dist.zip, and
		// sdkLogPath defaults to /sdcard/InkeSdkLog when unset.
		if (absolutePath == null || absolutePath.length() <= 1) {
			if (sdkLogPath == null || sdkLogPath.length() < 1) {
				sdkLogPath = "/sdcard/InkeSdkLog";
			}
			absolutePath = sdkLogPath + "/dist.zip";
		}
		File logRoot = new File(sdkLogPath);
		// Returns null when the log root is not an existing directory, so no zip file is created.
		if (!logRoot.exists() || !logRoot.isDirectory()) {
			return null;
		}
		File zipFile = new File(absolutePath);
		// An older zip file is removed so it is not appended to; a directory at that path is left,
		// and opening the stream then fails and returns null.
		if (zipFile.exists()) {
			if (zipFile.isFile()) {
				zipFile.delete();
			}
		}
		zipFile = new File(absolutePath);
		ZipOutputStream zipStream = null;
		try {
			zipStream = new ZipOutputStream(new FileOutputStream(zipFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		// If the stream could not be opened, null is returned above.
		File[] logFileNames = logRoot.listFiles();
		if (logFileNames == null) {
			logFileNames = new File[0];
		}
		try {
			for (int i = 0; i < logFileNames.length; i++) {
				if (logFileNames[i].isFile() && logFileNames[i].getName().contains("InkeSDKLog-Android")) {
					// Copies one byte at a time into an entry named after the log file.
					FileInputStream fileInputStream = new FileInputStream(logFileNames[i]);
					zipStream.putNextEntry(new ZipEntry(logFileNames[i].getName()));
					int b;
					while ((b = fileInputStream.read()) != -1) {
						zipStream.write(b);
					}
					fileInputStream.close();
					// Suffixed files are deleted once zipped, but the base file stays because it
					// has no dash after its name.
					if (logFileNames[i].getName().contains("InkeSDKLog-Android-")) {
						logFileNames[i].delete();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			zipStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return absolutePath;

	}
	
	public static int getKrnsPos(String url)
	{
		// e.g. rtmp://host/app/stream?ikKrnsPos=3
		if(url.length()<1){
			return 0;
		}
	    int posStart = url.indexOf("ikKrnsPos=");
	    if(posStart < 0)
	    {
	    	return 0;
	    }
	    return Integer.valueOf(url.substring(posStart+10,posStart+10+1));
	}
	
	public static int getKrnsSlot(String url)
	{
		// e.g. rtmp://host/app/stream?ikKrnsPos=3&ikKnSlot=1
		if(url.length()<1){
			return 0;
		}
	    // For "...&ikKnSlot=1", the match plus 9 characters (the length of the key) lands on "1";
	    // this is also a single digit, and 0 when absent.
	    int posStart = url.indexOf("ikKnSlot=");
	    if(posStart < 0)
	    {
	    	return 0;
	    }
	    return Integer.valueOf(url.substring(posStart+9,posStart+9+1));
	}
	
	
	public static String getKrnsRoomID(String url)
	{
		// e.g. rtmp://host/app/stream?ikKrnsPos=3
		if(url.length()<1){
			return "";
		}
	    int posEnd = url.indexOf("?");
	    if(posEnd<0)
	    		posEnd = url.length();
	   
	    int posStart = url.lastIndexOf("/");
	    return url.substring(posStart+1, posEnd);
	}
	
	public static void setKrnsEnv(int krns_env)
	{		
		// Ignores the argument, so mKrnsEnv is never changed from here.
		Log.e("sdktk", "not allow client to set Env");		
	}
	
	public static int getKrnsEnv()
	{
		return mKrnsEnv;
	}
	
	public static void setLogListener(LogListener logListener) {
		mLogListener = new WeakReference<LogListener>(logListener);
		// The thread and handler are created lazily only once; later calls just swap the listener.
		if(myHandlerThread == null) {
			myHandlerThread = new HandlerThread("sdklog-handler-thread");
			myHandlerThread.start();
		}
		if (handler == null) {
			handler = new Handler(myHandlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					MaidianData maidianData;
					switch (msg.what) {
					case LOG_SDK_MESSAGE:
						maidianData = new MaidianData();
						maidianData.push = (String)msg.obj;
						// Runs on the background thread, so both the upload and onSDKLog happen
						// off the caller's thread.
						Maidian.uploadLog("videosdk", "quality", maidianData);
						if (mLogListener != null) {
							LogListener logListener = mLogListener.get();
							if (logListener != null) {
								// Skipped silently when the listener has been garbage-collected or
								// none was set.
								logListener.onSDKLog((String)msg.obj);
							}
						}
						break;
					}
				}
			};
		}
	}
	
	public static void logCallback(String message) {
		// Before setLogListener, or after releaseHandle, messages are dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			if (msg == null) {
				msg = new Message();
			}
			msg.what = LOG_SDK_MESSAGE;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}
	
	public interface LogListener {
		void onSDKLog(String message);
	}
	public static synchronized String getHardwareString() {		
		// Checks the in-memory value first, then the InkeSdkGPUInfo preferences, and only then
		// queries the GPU; without a context and cache it returns null.
		if(mHardwareString==null&&globalAplicationContext!=null){
			mCache= globalAplicationContext.getSharedPreferences("InkeSdkGPUInfo", Context.MODE_PRIVATE);
			String cache = mCache.getString("InkeSdkGPUString", null);
			if(!TextUtils.isEmpty(cache))
			{
				mHardwareString = cache;
				INKELOGE("sdktk", "get gpu from cache:"+ mHardwareString);
			}	
			else
			{
				String string = "API Level is lower than 21";	
				// Below API 21 the renderer part holds the fallback text instead of a GPU name.
				if (Build.VERSION.SDK_INT >= 21) {						
					// Query the GPU renderer through a 1x1 offscreen surface
					final EGLBase eglBase = EGLBase.createFrom(2, null, false, 0, false);
					// A 1x1 offscreen surface is made current so glGetString has a GL context; it
					// is released right after.
					eglBase.createOffscreen(1, 1).makeCurrent();
					string = GLES20.glGetString(GLES20.GL_RENDERER);
					eglBase.release();
				}

				CpuInfo info = CpuInfo.getInstance();
				// Formatted as [renderer][cpu info] and cached, so later calls reuse it without
				// creating an EGL context.
				mHardwareString = "["+string+"]["+info.getInfomation()+"]";
				mCache.edit().putString("InkeSdkGPUString", mHardwareString).apply();
				INKELOGE("sdktk", "get gpu from GPU:"+ mHardwareString);
			}				
		}				
		INKELOGE("sdktk", "HWS:"+ mHardwareString);
		return mHardwareString;
	}

	public static interface mediaSdkPushResultListener {
		void onMediaSdkPushResult(String pushInfo);
	}
	
	public static void setMediaSdkPushResultListener(mediaSdkPushResultListener listener) {
		// Calls the listener at once, on the caller's thread, with info from a fresh
		// QualityAssurancePoly; the listener is not stored.
		String mediaSdkPushResultInfo = (new QualityAssurancePoly()).getMediaSdkPushInfo();
		listener.onMediaSdkPushResult(mediaSdkPushResultInfo);
	}

	public static String Version(){
		return "202103242138";
	}
}
