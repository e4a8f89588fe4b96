/*
 * Java side of a native room and stream library. Loading the class loads the libraries and calls
 * native_init once; the constructor hands native_setup a weak reference to a manager object. The
 * static postEvent…Native methods take a reference of that kind and forward events to VideoManager
 * or VideoPlayer callbacks by the object's type, so a collected referent silently drops the event.
 * postEventForStart is the one Java routine: it filters peer URLs, derives room ids and slots
 * through SDKToolkit and picks the single or multi native start call.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KronosRoom {

	/**
	 * No Java method in this class reads or writes it, so only native code can give it a value.
	 */
	public long mNativeContext;
    
    /**
     * Only a weak reference is passed, so this object does not keep the manager alive.
     */
    public KronosRoom(Object vManager)
    {
        native_setup(new WeakReference<Object>(vManager));
    }
    
	static {
		// Libraries must be loaded before native_init, and this block runs before any constructor
		// can call native_setup.
		VideoEngine.loadLibraries();
		native_init();
	}
    
	
	/**
	 * The enum_type values for kronosSetStrParam; note that it takes the string first and the type
	 * second, the reverse of kronosSetIntParam.
	 */
	public static final int KRONOS_STR_PARAM_UID = 1;//设置UID
	public static final int KRONOS_STR_PARAM_APP_CV = 2;//设置appVersion
	public static final int KRONOS_STR_PARAM_OS_VER = 3;//operation System  version
	public static final int KRONOS_STR_PARAM_DEV_UA = 4;//device User-agent
	public static final int KRONOS_INT_PARAM_LONG_TIME_ROOM = 1;//长期观察房间
	
	private native void native_setup(Object vManager);
	public native static void native_init();

    public static native int kronosSetRoomSrvAddr(String addr, int port);
    public static native int kronosSetUserID(String uid);
	public static native void kronosSetKrnsEnv(int iEnv);//设置环境类型
	public native void kronosSetIntParam(int enum_type, int iParam);
	public native void kronosSetStrParam(String  pszParam, int enum_type);

	//通知开始播放.
	//@param roomID  房间ID
	//@param userUrl 用户的播放地址
	//@param peerUrls 合唱包地址, 多个合唱包时调用多包接口
	public void postEventForStart(String roomID,String userUrl, String peerUrls[], int i){
		// Null or empty URLs are skipped; for example {"", null, "u"} leaves only "u", which takes
		// the single-peer path.
		List<String> peerList = new ArrayList<String>();
		for(int z = 0 ; z < peerUrls.length ; z++){
			if(!TextUtils.isEmpty(peerUrls[z])){
				SDKToolkit.INKELOGE("ljc","postEventForStart, mupeerUrls:" + peerUrls[z]);
				peerList.add(peerUrls[z]);
			}
		}
		if(peerList.size() < 1){
			SDKToolkit.INKELOGE("ljc","postEventForStart, peerList.size < 1");	
			return;
		}
		
		String peerIDArr[] = new String[peerList.size()];
		// The multi-peer path passes each peer's room id, slot and position as parallel arrays and
		// does not check for empty ids, roomID or userUrl.
		if(peerList.size() > 1){ //合唱包
			int iSlot[] = new int[peerList.size()];
			int iPos[] = new int[peerList.size()];
			for(int j = 0 ; j < peerList.size() ; j++){
				String peerurl = peerList.get(j);
				peerIDArr[j] = SDKToolkit.getKrnsRoomID(peerurl);
				iSlot[j] = SDKToolkit.getKrnsSlot(peerurl);
				iPos[j] = SDKToolkit.getKrnsPos(peerurl);
			}
			kronosPostEventForMutliStart(roomID ,userUrl,peerIDArr, iSlot,iPos, i);
		}else{
			// With one peer, an empty room id, roomID or userUrl throws a RuntimeException instead
			// of calling native code.
			for(int j = 0 ; j < peerList.size() ; j++){
				peerIDArr[j] = SDKToolkit.getKrnsRoomID(peerList.get(j));
				if(TextUtils.isEmpty(peerIDArr[j]))
					throw new RuntimeException("ljc postEventForStart failed peerIDArr:[" + j + "] " + peerIDArr[j]);
			}
			if(TextUtils.isEmpty(roomID))
				throw new RuntimeException("ljc postEventForStart failed roomID:" + roomID);
			if(TextUtils.isEmpty(userUrl))
				throw new RuntimeException("ljc postEventForStart failed userUrl:" + userUrl);
			
			SDKToolkit.INKELOGE("ljc","kronosPostEventForStart, roomID:" + roomID + ", userUrl:" + userUrl + ", " + i);
			
			kronosPostEventForStart(roomID, userUrl,peerIDArr, i);
		}
	}

	public native void kronosPostEventForStart(String roomID, String userUrl, String[] peerRoomIdArr,int iStatus);
	public  native void kronosPostEventForMutliStart(String roomID,String userURI, String[] peerRoomIdArr, int[] iSlot, int[] iPos, int iStatus);

	public native void kronosStopPlay();
	public native void kronosStartProbeDelay(int index, String addr);
	public native int kronosStartGetInfo();
	public native int kronosStopGetInfo();
	public native int kronosStartPlay(String url, int iLongTime, String sAVCC);

	public native void release();
	public native int initRoomManager(String pszRoomList, String pszPushUrl, int iStatus);
	public native void kronosPostEventForEnd(String url, int status);
	public native int unInitRoomManager();
	public native void kronosPostBitrateAdaptInfo(String pszOwnPushUrl, int index, int i, int j);
    public native void kronosRedispatch(boolean ipv4, long roomId);
	//停止合唱包
	public native void kronosStopChorus(String roomID);
	
	/**
	 * A slot of -1 with room id -100 calls onStopChorus; after that, any VideoManager referent
	 * also gets onStartChorus with the same slot and room id.
	 */
	@SuppressWarnings("unused")
	public static void postEventFromChorusNative(Object mRef, int iSlot, long roomId) {
		Object mKronosRoom = ((WeakReference<?>) mRef).get();
		if (iSlot == -1 && roomId == -100L && mKronosRoom instanceof VideoManager) {
			((VideoManager)mKronosRoom).onStopChorus();
		}
		if (mKronosRoom instanceof VideoManager) {
			((VideoManager)mKronosRoom).onStartChorus(iSlot, roomId);
		}
	}

	@SuppressWarnings("unused")
	public static void postEventFromNative(Object mRef, int state, int arg1, long begintime, long endtime, String student, int i2, String userUrl) {
		// get() returns null once the referent is collected, and both instanceof checks then fail,
		// so nothing is called.
		Object mKronosRoom = ((WeakReference<?>) mRef).get();
		
		if(mKronosRoom instanceof VideoManager){
			((VideoManager)mKronosRoom).streamInfoCallback(state, arg1, begintime, endtime, student, i2);
		}else if(mKronosRoom instanceof VideoPlayer){
			((VideoPlayer)mKronosRoom).streamInfoCallback(state, arg1, begintime, endtime, student, i2, userUrl);
		}
	}
	
	/**
	 * Only a VideoManager receives quality and RTT values; a VideoPlayer referent gets nothing.
	 */
	@SuppressWarnings("unused")
	public static void postEventFromNetQualityNative(Object mRef , int iQuality,  int iRTT) {
		Object mKronosRoom = ((WeakReference<?>) mRef).get();
		if(mKronosRoom instanceof VideoManager){
			((VideoManager)mKronosRoom).netQualityCallback(iQuality, iRTT);
		}
	}
	
	
	/**
	 * Dispatches the same six values to a VideoManager or a VideoPlayer, whichever the reference
	 * holds.
	 */
	@SuppressWarnings("unused")
	public static void postEventFromOuterNative(Object mRef , String pszUserId,  String pszUrl, String pszCommand,
			int iIsswitch, String pszNationP2P, String pszExp) {
		Object mKronosRoom = ((WeakReference<?>) mRef).get();
      if ((mKronosRoom instanceof VideoManager))
      {
    	  ((VideoManager)mKronosRoom).outerNotifyCallback(pszUserId, pszUrl, pszCommand, iIsswitch, pszNationP2P, pszExp);
      }else if(mKronosRoom instanceof VideoPlayer){
    	  ((VideoPlayer)mKronosRoom).outerNotifyCallback(pszUserId, pszUrl, pszCommand, iIsswitch, pszNationP2P, pszExp);
      }
	  
	}
	
	public static final int OUTER_NOTIFY_FORBID_VIDEO = 0x1;//禁止上行视频
    public static final int OUTER_NOTIFY_FORBID_AUDIO = 0x2;//禁止上行音频
    public static final int OUTER_NOTIFY_CONTINUE = 0x3;//断点续传

    public static final int OUTER_NOTIFY_WARNNING = 0x4;
    public static final int OUTER_NOTIFY_PUBLISH_CONTINUE = 0x5;//推流断点续传
	
}
