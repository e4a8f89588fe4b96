/*
 * Wraps an Android MediaCodec hardware video encoder that produces H.264, or HEVC when the static
 * isHevcEnable flag is set and device config reports hardware HEVC support. The constructor builds
 * and starts the codec for one of two inputs: raw YUV frames written into mInputBuffer, or an
 * input Surface for screen capture. Each inputDataDone call first applies any pending rebuild
 * through updateBitrate, feeds one frame in buffer mode, then drains every ready output. The first
 * output is kept as SPS/PPS, and later outputs go through sendOutputData to the native
 * outputDataDone, which reads the bytes from mOutputBuffer. Static fields such as use265 and
 * mColorFormat are shared by all instances and by the static helpers.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.device_adapt.AdaptFeature;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import junit.framework.Assert;

/**
 * No method holds a lock, and updateBitrate and ResetMedaiCodec replace mediaCodec in place, so
 * callers must not run them alongside inputDataDone or close on another thread.
 */
public class H264Encoder {
	public MediaCodec mediaCodec;
	/**
	 * Byte count of one raw input frame. It is also the length passed to queueInputBuffer and the
	 * capacity of both direct buffers.
	 */
	public int mInputSize;
	/**
	 * Direct buffer the producer fills with one raw frame before inputDataDone. It is rewound and
	 * copied whole into the codec input buffer.
	 */
	public ByteBuffer mInputBuffer;
	/**
	 * Holds the bytes handed to outputDataDone, starting at position 0: SPS/PPS, one encoded
	 * frame, or both. The length sent is taken from its position.
	 */
	public ByteBuffer mOutputBuffer;
	/**
	 * True only if configure succeeded in the constructor. While false, inputDataDone does nothing
	 * and close skips stop.
	 */
	public boolean mIsValid;
	public long mNativeContext; // used by native code
	/**
	 * Codec config data, taken from the first output after each configure. It is reset to null
	 * whenever the codec is rebuilt, so the next first output is captured again.
	 */
	public byte[] mSpsPps = null;
	/**
	 * Set in the constructor when isScreenCap is positive. Frames then arrive through
	 * curEncoderSurface instead of mInputBuffer.
	 */
	public boolean useSurfaceSource = false;
	
	/**
	 * Input surface for surface mode. It stays null if createInputSurface fails, and every rebuild
	 * replaces it and announces the change through scListener.
	 */
	public Surface curEncoderSurface;
	
	public final static String TAG = "H264/H265Encoder-java";

	/**
	 * Layout codes returned by getColorFormat, telling the producer how to arrange the planes in
	 * mInputBuffer.
	 */
	public final static int YUV_NV21 = 3;
	public static final int YUV_NV12 = 4;
	public static final int YUV_I420 = 1;
	public static final int YUV_YV12 = 2;
	/**
	 * Codec color format for buffer input, shared by all instances. setColorFormat only accepts
	 * planar or semi-planar.
	 */
	@SuppressLint("NewApi")
	public static int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	public static SocId mSocId = getSocId();
	/**
	 * Static, so the last constructed encoder decides which MIME type supportColorFormat, getName
	 * and isKeyFrame use.
	 */
	public static boolean use265 = false;
	
	enum SocId {
	  Unknown,
	  HuaweiK3,
	  Intel
	}
		
	/**
	 * constructor
	 * @param width
	 * @param height
	 * @param framerate
	 * @param bitrate
	 */
	@SuppressLint("NewApi")
	public H264Encoder( int width, int height, int framerate, int bitrate, int iFrameInterval, int isScreenCap, boolean useDefaultGop, int link_type){
		SDKToolkit.INKELOGE("ljc","new H264Encoder isScreenCap:" + isScreenCap);
		
		// Values 1 and 2 both mean surface input. Only 2 also turns on the low output rate
		// watchdog in sendOutputData.
		useSurfaceSource = (isScreenCap > 0) ? true : false;
		
		checkDataRate = (isScreenCap == 2) ? true : false;
		
		int bpp = 12; // we only support this format
		// 12 bits per pixel is YUV 4:2:0, so 1280x720 gives 1280*720*12/8 = 1,382,400 bytes. The
		// output buffer gets the same size, so an encoded frame plus SPS/PPS must fit in it or put
		// throws.
		mInputSize = (width*height*bpp/8);
		mInputBuffer = ByteBuffer.allocateDirect(mInputSize);
		mOutputBuffer = ByteBuffer.allocateDirect(mInputSize);
		
		MediaFormat format = null;
		SDKToolkit.INKELOGE(TAG,"H264Encoder: getHevcEnable:"+isHevcEnable);
		SDKToolkit.INKELOGE(TAG,"H264Encoder: supportHW265Enc:"+AdaptConfigMgr.getInstance().getHwHevcEnc());
		// HEVC needs both the global flag and hardware support reported by device config.
		// Otherwise H.264 is used.
		if (isHevcEnable && AdaptConfigMgr.getInstance().getHwHevcEnc()==1) {
			use265 = true;
		}else{
			use265 = false;
		}
		SDKToolkit.INKELOGE(TAG,"H264Encoder: use265:"+use265);

		// If creation fails, mediaCodec stays null. configure below then throws and is caught, and
		// mIsValid ends false.
		try {
			if (use265){
				mediaCodec = MediaCodec.createEncoderByType("video/hevc");
			}else {
				mediaCodec = MediaCodec.createEncoderByType("video/avc");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (use265){
			format = MediaFormat.createVideoFormat("video/hevc", width, height);
		}else {
			format = MediaFormat.createVideoFormat("video/avc", width, height);
		}

		// With the default GOP, a key frame is requested every 3 seconds and the bitrate mode is
		// left to the codec. Otherwise the caller's interval is used and, on API 21 and later,
		// getBitRateMode picks the mode.
		if(useDefaultGop){
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3); //3秒一次I帧
		}else{
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
			//mediacode设置码率
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				SDKToolkit.INKELOGE("ljc","set BITRATE_MODE");
				format.setInteger(MediaFormat.KEY_BITRATE_MODE, getBitRateMode());
			}
		}
		
		format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
		
		//如果是录屏，则需要使用Surface作为编码输入源，而不用数据
		if (useSurfaceSource) {
			format.setInteger(
		            MediaFormat.KEY_COLOR_FORMAT,
		            0x7F000789);// surface format: MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
		} else {
			format.setInteger(
		            MediaFormat.KEY_COLOR_FORMAT,
		            mColorFormat);
		}
		
		SDKToolkit.INKELOGE("lmm","Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT+"getProfileMode : "+AdaptConfigMgr.getInstance().getProfileMode()+"linkType: "+link_type );
		// For HEVC, the first profile and level advertised by the first matching encoder are used,
		// and B-frames are turned off.
		if (use265) {
			MediaCodecInfo mediaCodecInfo = selectCodec("video/hevc");
			MediaCodecInfo.CodecCapabilities avcCapabilities =
					mediaCodecInfo.getCapabilitiesForType("video/hevc");
			MediaCodecInfo.CodecProfileLevel[] profileLevels = avcCapabilities.profileLevels;
			for (int i = 0; i < avcCapabilities.profileLevels.length; i++) {
				SDKToolkit.INKELOGE("qjf","capabilities.profileLevels:"+avcCapabilities.profileLevels[i]);
			}
			format.setInteger(MediaFormat.KEY_PROFILE, profileLevels[0].profile);
			format.setInteger(MediaFormat.KEY_LEVEL, avcCapabilities.profileLevels[0].level);
			format.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
		} else {
			// High profile without B-frames is chosen only on API 24 and later, with profile mode
			// 1 in device config and the default link. Every other case uses Baseline, and level
			// 3.1 is set for both.
			if (android.os.Build.VERSION.SDK_INT >= 24 && AdaptConfigMgr.getInstance().getProfileMode() == 1 && link_type == DEFAULT_LINK)  {
				format.setInteger(MediaFormat.KEY_PROFILE,
						MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
				format.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);

			} else {
				format.setInteger(MediaFormat.KEY_PROFILE,
						MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
			}
			format.setInteger(MediaFormat.KEY_LEVEL,
					MediaCodecInfo.CodecProfileLevel.AVCLevel31);
		}


		// Kept so updateBitrate and ResetMedaiCodec can configure a new codec with the same
		// settings, changing only bitrate or size.
		mMediaFormat = format;
		// Seeds the value setNewBitrate compares against, so small changes from the starting
		// bitrate do not trigger a rebuild.
		lastEstBitRate = bitrate;
		this.mNewBitrate = bitrate;
        
		try {
			Log.i(TAG, "set color format to " + formatColorFormat(mColorFormat));
			// A configure failure marks the encoder invalid instead of throwing out of the
			// constructor.
			mediaCodec.configure(
					format,
	                null,
	                null,
	                MediaCodec.CONFIGURE_FLAG_ENCODE);
	        
	        mIsValid = true;
		} catch (Exception e) {
			e.printStackTrace();
			mIsValid = false;
		}
        
        
        // createInputSurface must run after configure and before start, as MediaCodec requires.
        if (useSurfaceSource) {
        	try {
	        	// Get the Surface we are going to use as our input
	    		curEncoderSurface = mediaCodec.createInputSurface();
	    	} catch (Exception e) {
	    		SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
	    	}
        	SDKToolkit.INKELOGE("ljc","mediaCodec createInputSurface:" +curEncoderSurface );
        }
	
        // Start is only tried after a successful configure. A start failure is logged, but
        // mIsValid stays true.
        if (mIsValid) {
			try {
				mediaCodec.start();
			} catch (Exception e) {
				SDKToolkit.INKELOGE(TAG, "mediaCodec.start() failed");
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * Decides whether semi-planar input is described as NV21 instead of NV12. HTC, Xiaomi and
	 * GT-I9100 answer false, an Intel SoC false, a HuaweiK3 SoC true, and any other device true
	 * only on API 16.
	 */
	public static boolean isSpecialModel() {
        if (Build.MANUFACTURER.compareToIgnoreCase("HTC") == 0)
            return false;
        if (Build.MANUFACTURER.compareToIgnoreCase("Xiaomi") == 0)
            return false;
        if (Build.MODEL.compareToIgnoreCase("GT-I9100") == 0)
            return false;
        if (mSocId == SocId.Intel)
            return false;
        if (mSocId == SocId.HuaweiK3) {
        	Log.e(TAG, "LYN-----SocId :" + mSocId);
            return true;
        }
        return Build.VERSION.SDK_INT == 16;
    }
	
	/**
	 * dump information of H264 encoder
	 */
	@SuppressLint("NewApi")
	public static void dumpH264EncoderInfo(){
		// Logs the name, color formats and profile levels of the first H.264 encoder that
		// selectCodec finds.
		MediaCodecInfo codecInfo = selectCodec("video/avc");

	    Log.i(TAG, "encoder name: " + codecInfo.getName());

		MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
		int colorFormats_length = capabilities.colorFormats.length;
		
		Log.i(TAG, "supported color format by H.264 encoder:");
		for (int i = 0; i < colorFormats_length; i++) {
			Log.i(TAG, formatColorFormat(capabilities.colorFormats[i]));
		}

		int profileLevels_length = capabilities.profileLevels.length;
		
		Log.i(TAG, "supported profile level by H.264 encoder:");
		for (int j = 0; j < profileLevels_length; j++) {
			Log.i(TAG, formatProfileLevel(capabilities.profileLevels[j]));
		}
	}
	
	/**
	 * dump information of all the media codecs
	 */
	@SuppressLint("NewApi")
	public static void dumpCodecInfo(boolean onlyForEncoder){
		// Lists every codec with its supported MIME types. Decoders are skipped when
		// onlyForEncoder is true.
		int codecCount = MediaCodecList.getCodecCount();
		
		for (int i = 0; i < codecCount; i++) {
		    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
		    Log.i(TAG, "codec name: " + codecInfo.getName());
		    if(codecInfo.isEncoder()){
		    	Log.i(TAG, "encoder");
		    }else{
		    	if(onlyForEncoder){
		    		continue;
		    	}else{
		    		Log.i(TAG, "decoder");
		    	}
		    }

		    String types[] = codecInfo.getSupportedTypes();
		    Log.i(TAG, "\tsupported types:");
		    for (int j = 0; j < types.length; j++) {
		        Log.i(TAG, "\t\t" + types[j]);
		    }
		}
	}
	
	/**
	 * select the first media codec for the specific type
	 * @param mimeType
	 * @return
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public static MediaCodecInfo selectCodec(String mimeType) {
		// Returns the first encoder, in platform list order, that lists mimeType ignoring case, or
		// null if none does. API 21 and later use the full codec list; if building it throws, the
		// list is treated as empty and the result is null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaCodecInfo[] codecInfos = null;
			try {
				codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
			} catch (Exception e) {
				codecInfos = new MediaCodecInfo[0];
				SDKToolkit.INKELOGE("ljc", "Catch Exception:"+e.toString());
			}
			
			for (int i = 0; i < codecInfos.length; i++) {
				if(!codecInfos[i].isEncoder()){
					continue;
				}
				
				String[] types = codecInfos[i].getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						SDKToolkit.INKELOGE("ljc", "new get "+mimeType+" codec in:"+i);
						return codecInfos[i];
					}
				}
			}
			
			return null;
		} else {
			// Older platforms go through the indexed static list with the same first-match rule.
			int codecCount = MediaCodecList.getCodecCount();
			for (int i = 0; i < codecCount; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				if(!codecInfo.isEncoder()){
					continue;
				}

				String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						return codecInfo;
					}
				}
			}

			return null;
		}
	}

	@SuppressLint("NewApi")
	public static boolean supportColorFormat(int colorFormat){
		// Checks colorFormat against the encoder chosen for the current use265 value. Returns
		// false when no such encoder exists.
		MediaCodecInfo codecInfo = null;
		if (use265){
			codecInfo = selectCodec("video/hevc");
		}else {
			codecInfo = selectCodec("video/avc");
		}
	     
		if (codecInfo == null)
			return false;

		MediaCodecInfo.CodecCapabilities capabilities;
		if (use265){
			capabilities = codecInfo.getCapabilitiesForType("video/hevc");
		}else {
			capabilities = codecInfo.getCapabilitiesForType("video/avc");
		}
		int colorFormats_length = capabilities.colorFormats.length;
		
	    for (int i = 0; i < colorFormats_length; i++) {
			if (capabilities.colorFormats[i] == colorFormat) {
				return true;
			}
		}
	    
	    return false;
	}
	
	/**
	 * the caller of this function should only accept the color format
	 * which has been approved by supportColorFormat()
	 * @param format
	 */
	@SuppressLint("NewApi")
	public static void setColorFormat(int format){
		// junit Assert throws AssertionFailedError for any other format, so only YUV420 planar and
		// semi-planar can be stored.
		Assert.assertTrue("invalid color format", 
				format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar 
				|| format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
		
		Log.i(TAG, "preferred color format: " + formatColorFormat(format));
		mColorFormat = format;
	}
	
	public static int getColorFormat(){
		// Planar gives YUV_I420. Semi-planar gives YUV_NV21 when isSpecialModel is true and
		// YUV_NV12 otherwise. Any other value fails the assertion, which throws before the return.
		int retval = 0;
		
		switch (mColorFormat) {
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			retval = YUV_I420;
			break;

		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			if(isSpecialModel()){
				Log.e(TAG, "LYN------is SpecialModel");
				retval = YUV_NV21;
			} else {
				Log.e(TAG, "LYN------is not SpecialModel");
				retval = YUV_NV12;
			}
			break;

		default:
			Assert.assertTrue("invalid color format!", false);
			break;
		}
		
		return retval;
	}
	
	@SuppressLint("NewApi")
	public void close(){
		try {
			// stop is only called when configure succeeded, while release runs regardless. The
			// fields are nulled, so a second close does nothing.
			if(mediaCodec != null){
				if(mIsValid){
					mediaCodec.stop();
				}
				mediaCodec.release();
				mediaCodec = null;
			}
			
			if (curEncoderSurface != null) {
				curEncoderSurface.release();
				curEncoderSurface = null;
			}
			
			SDKToolkit.INKELOGE("ljc","mediaCodec closed");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs close when the object is collected, releasing the codec and surface if the owner did
	 * not.
	 */
	@Override
	public void finalize(){
		Log.i(TAG, "finalize");
		close();
	}
	
	/**
	 * Hands the first length bytes of mOutputBuffer to native code, with the key frame flag, the
	 * output time in milliseconds and the caller's timestamp.
	 */
	private native void outputDataDone(int length,boolean keyframe, int ptsMs,long timestamp);
	
	@SuppressLint("NewApi")
	public static String formatProfileLevel(MediaCodecInfo.CodecProfileLevel profileLevel){
		String profile;
		int p = profileLevel.profile;
		switch (p) {
		case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
			profile = "AVCProfileBaseline";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCProfileExtended:
			profile = "AVCProfileExtended";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
			profile = "AVCProfileHigh";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10:
			profile = "AVCProfileHigh10";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422:
			profile = "AVCProfileHigh422";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444:
			profile = "AVCProfileHigh444";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
			profile = "AVCProfileMain";
			break;
		default:
			profile = "Unknown profile";
		}
		
		String level;
		int l = profileLevel.level;
		switch(l){
		case MediaCodecInfo.CodecProfileLevel.AVCLevel1:
			level = "Level 1";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel1b:
			level = "Level 1b";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel11:
			level = "Level 1.1";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel12:
			level = "Level 1.2";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel13:
			level = "Level 1.3";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel2:
			level = "Level 2";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel21:
			level = "Level 2.1";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel22:
			level = "Level 2.2";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel3:
			level = "Level 3";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel31:
			level = "Level 3.1";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel32:
			level = "Level 3.2";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel4:
			level = "Level 4";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel41:
			level = "Level 4.1";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel42:
			level = "Level 4.2";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel5:
			level = "Level 5";
			break;
		case MediaCodecInfo.CodecProfileLevel.AVCLevel51:
			level = "Level 5.1";
			break;
		default:
			level = "Unknown level: " + Integer.toHexString(profileLevel.level);
		}
		
		return profile + ", " + level;
	}
	
	/**
	 * Gives readable names for the color formats logged here. Other values are shown in hex.
	 */
	public static String formatColorFormat(int colorFormat){
		String format;
		
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				format = "COLOR_FormatYUV420Planar";
				break;
			
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				format = "COLOR_FormatYUV420SemiPlanar(NV12)";
				break;
				
			case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
				format = "COLOR_QCOM_FormatYUV420SemiPlanar";
				break;
				
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
				format = "COLOR_TI_FormatYUV420PackedSemiPlanar";
				break;
				
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface:
				format = "COLOR_FormatSurface";
				break;
					
			default:
				format = "Unknown color format: " + Integer.toHexString(colorFormat);
		}
		
		return format;
	}
	
	/**
	 * Told when a rebuild creates a new input surface, before the new codec starts, so the owner
	 * can render into the new curEncoderSurface.
	 */
	public interface SurfaceChnageListener {
		void onEncodeSurfaceChanged();
	}

	public SurfaceChnageListener scListener = null;
	
	/**
	 * 设置媒体数据源变化消息回调
	 * @param l
	 */
	public void setSurfaceChnageListener(SurfaceChnageListener l) {
		scListener = l;
	}
	
	/**
	 * Encodes one frame and drains output, returning at once when invalid or when recordMp4State
	 * is 0. Pending rebuilds are applied before output buffers are fetched, so the arrays belong
	 * to the current codec. Any Throwable is caught and printed, which ends that call.
	 */
	@SuppressLint("NewApi")
	private void inputDataDone(int ptsMs ,long timestamp){
		try {
			if (!mIsValid) {
				Log.i(TAG, "invalid state, return");
				return;
			}
			if(recordMp4State == 0){
				return;
			}
			updateBitrate();

			// The first positive ptsMs becomes the time origin for output timestamps. While it is
			// unset, outputs are sent with time 0.
			if (initPtsDiff == -1 && ptsMs > 0) {
				initPtsDiff = ptsMs;
			}
			
			ByteBuffer[] byteBuffers = mediaCodec.getOutputBuffers();//返回输出buffer数组引用
			
			if (!useSurfaceSource) {
				// getting input buffer
				ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
				// Polls once without waiting, then retries with 200 ms timeouts until a buffer
				// frees up. The call therefore blocks while the codec holds all its input buffers.
				int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
				while(inputBufferIndex < 0){
					inputBufferIndex = mediaCodec.dequeueInputBuffer(200000);
				}
				
				if(inputBufferIndex >= 0) {
					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
					((Buffer) inputBuffer).clear();
					((Buffer) mInputBuffer).rewind();
					inputBuffer.put(mInputBuffer);
					// Queues all mInputSize bytes, converting the time from milliseconds to
					// microseconds.
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, mInputSize, ptsMs*1000L, 0);
					
					inputCounts++;
				}
			}
			
			// getting output buffer we traverse until all buffer processed
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			int ret;
			// Drains without waiting until dequeueOutputBuffer returns a negative value. The
			// format-changed and buffers-changed codes are negative too, so they also end the
			// loop.
			ret = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
			while (ret >= 0) {
				// The codec time of the first output seen after the origin is set anchors the
				// mapping back to milliseconds.
				if (getInitPts == 0 && initPtsDiff > 0) {
					getInitPts = bufferInfo.presentationTimeUs;
				}
			    byte[] frame;
			    int outputBufferIndex = ret;
			    ByteBuffer outputBuffer = byteBuffers[outputBufferIndex];
			    
			    // The first output after each configure is taken as SPS/PPS. In state 2 it is also
			    // sent on its own as a non-key frame with time 0.
			    if(mSpsPps == null){
			    	
			    	mSpsPps = new byte[bufferInfo.size];
			    	outputBuffer.get(mSpsPps);
			    	SDKToolkit.INKELOGE("ljc", "SPS and PPS is saved, size: "+bufferInfo.size);
			    	if(recordMp4State == 2){
			    		((Buffer) mOutputBuffer).rewind();
				    	mOutputBuffer.put(mSpsPps);

				    	outputDataDone(mOutputBuffer.position(), false, 0,timestamp);
			    	}
			    }else{
			    	frame = new byte[bufferInfo.size];
			    	outputBuffer.get(frame);
			    	// Output time is initPtsDiff plus elapsed codec time in ms. With initPtsDiff
			    	// 5000, getInitPts 5,000,000 and presentationTimeUs 5,040,000, this gives 5000
			    	// + 40 = 5040.
			    	sendOutputData(frame, initPtsDiff > 0 ? (int)(initPtsDiff + ((bufferInfo.presentationTimeUs - getInitPts) / 1000)) : 0,timestamp);
				    Log.i(TAG,"dequeueOutputBuffer===========================outputCounts======="+outputCounts+"========================="
				    		+ "ptsMs======="+ptsMs);
				    outputCounts++;
			    }
			    
			    
			    // Each dequeued index must be released, or the codec runs out of output buffers.
			    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			    ret = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
			}
		
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sliding window state for checkDataRate: bytes in the window, its start time, and per-frame
	 * sizes and times in arrival order.
	 */
	public long checkDataSize = 0; 
	public long startCheckTime = 0;
	public ConcurrentLinkedQueue<Integer> sizeQueue = new ConcurrentLinkedQueue<Integer>();
	public ConcurrentLinkedQueue<Long> timeQueue = new ConcurrentLinkedQueue<Long>();
	public static final int CHECK_OUT_DATARATE_PERIOD_MSECOND = 10000;
	public boolean checkDataRate = false;
	/**
	 * Count of low rate readings since the last reading at or above 20480 bytes per second.
	 */
	public int lowDataCount = 0;
	/**
	 * Set by the watchdog in sendOutputData and consumed by updateBitrate, which acts on it only
	 * in surface mode.
	 */
	public boolean needResetEncoder = false;
	public long lastRestEncoderTime = 0;

    public long lastEstBitRate = 0;
    /**
     * Set by setNewBitrate and cleared by updateBitrate after a rebuild attempt. mNewBitrate is
     * the rate the next rebuild uses.
     */
    public boolean needUpdateEncodeBitRate = false;
    public int mNewBitrate;

	/**
	 * Stays -1 until the first positive input ptsMs arrives. getInitPts holds the matching codec
	 * time in microseconds.
	 */
	public int initPtsDiff = -1;
	public long getInitPts = 0;

	/**
	 * Fills mOutputBuffer from position 0. In state 1 a key frame is preceded by the stored
	 * SPS/PPS, then the frame follows, and the length sent is the buffer position.
	 */
	private void sendOutputData(byte[] frame, int ptsMs,long timestamp){
    	((Buffer) mOutputBuffer).rewind();
    	boolean isKeyFrame = isKeyFrame(frame);
    	if (isKeyFrame) {
    		if(recordMp4State == 1){
    			mOutputBuffer.put(mSpsPps);
    		}
		}
    	
    	// A reading below 20480 bytes per second counts as low, and 60 low readings request a
    	// rebuild, at most once per 300,000 ms. A reading at or above 20480 resets the count. A
    	// reading of 0, meaning the window is not yet full, changes nothing.
    	if(checkDataRate){
    		long bps = checkDataRate(frame.length);
    		if(bps > 0 && bps < 20480){
    			SDKToolkit.INKELOGE("ljc", "Bps is low cur:"+bps);
    			lowDataCount++;
    			if ( lowDataCount >= 60 ) {
    				long currentTime = System.currentTimeMillis();
    				if ( currentTime - lastRestEncoderTime > 300000 ) {
    					lastRestEncoderTime = currentTime;
        				SDKToolkit.sdkLogString(5,"continuous low data need reset encoder");
        				SDKToolkit.INKELOGE("ljc", "continuous low data need reset encoder");
        				needResetEncoder = true;
    				} else {
        				SDKToolkit.INKELOGE("ljc", "do not reset encoder too frequently");
    				}
    			}
    		} else if (bps >= 20480){
    			lowDataCount = 0;
    		}
    	}
    	
    	mOutputBuffer.put(frame);
    	outputDataDone(mOutputBuffer.position(), isKeyFrame, ptsMs,timestamp);
    }
    
    /**
     * Returns average bytes per second over the last window, or 0 until more than 10,000 ms have
     * passed since startCheckTime. The first call only sets the start time; later calls queue
     * their time. When the window is full, 200,000 bytes over 10,050 ms gives 200,000*1000/10,050
     * = 19,900. The oldest size is then dropped, and the start becomes the arrival time of the
     * oldest frame still counted.
     */
    private long checkDataRate(int size){
    	long curTime = System.currentTimeMillis();
    	sizeQueue.add(size);
    	if (startCheckTime == 0) {
    		startCheckTime = curTime;
    	}else {
    		timeQueue.add(curTime);
    	}
    	checkDataSize += size;
    	
    	long durTime = curTime - startCheckTime;
		if (durTime > CHECK_OUT_DATARATE_PERIOD_MSECOND) { 
			long bps = checkDataSize * 1000 / durTime;
			long frontSize = sizeQueue.remove();
			checkDataSize -= frontSize;
			//用最前面size对应的时间作为之后的起始检测时间可以确保所统计的数据刚好有CHECK_OUT_DATARATE_PERIOD_MSECOND毫秒
			startCheckTime = timeQueue.remove();
			return bps;
		}
		
    	return 0;
    }
	

    /**
     * Reads the NAL header at byte 4, just after a four-byte start code. For HEVC the type is bits
     * 1 to 6, and types 19 and 20 count as key frames. For H.264 the type is the low 5 bits, and
     * types 5 and 6 count. Frames shorter than 5 bytes throw.
     */
    private boolean isKeyFrame(byte[] frmData){
        boolean bKeyFrame = false;
    	if (use265) {
			int typeH = frmData[4] & 0x7e;
			int typeL = (typeH & 0xff) >> 1;
			switch (typeL) {
				case 0x13://IDR_W_RADL
				case 0x14://IDR_N_LP
					bKeyFrame = true;
					break;
	
				default:
					bKeyFrame = false;
					break;
			}
		} else {
			switch (frmData[4] & 0x1f) {
			case 0x05:
			case 0x06:
				bKeyFrame = true;
				break;
	
			case 0x01:
			default:
				bKeyFrame = false;
			}
		}
	  return bKeyFrame;
	}
    
    /**
     * Rebuilds the codec when one is pending, because bitrate is set only through the format here.
     * In surface mode, a reset or a bitrate request also replaces the input surface and calls
     * scListener before start. In buffer mode, only a bitrate request rebuilds. Flags are cleared
     * even when the rebuild fails.
     */
    @SuppressLint("NewApi")
	private void updateBitrate(){
    	   	
    	if (useSurfaceSource && (needResetEncoder || needUpdateEncodeBitRate)) {
			try {
				mediaCodec.stop();
				mediaCodec.release();
				
				// Cleared so the new codec's first output is stored again as SPS/PPS.
				mSpsPps = null;
				if (curEncoderSurface != null) {
					curEncoderSurface.release();
					curEncoderSurface = null;
				}
				if (use265){
					mediaCodec = MediaCodec.createEncoderByType("video/hevc");
				}else {
					mediaCodec = MediaCodec.createEncoderByType("video/avc");
				}

				mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);

				mediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

				try {
					// Get the Surface we are going to use as our input
					curEncoderSurface = mediaCodec.createInputSurface();
				} catch (Exception e) {
					SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
				}
				SDKToolkit.INKELOGE("ljc","mediaCodec re createInputSurface:" +curEncoderSurface );

				if (scListener != null) {
					scListener.onEncodeSurfaceChanged();
				}

				mediaCodec.start();
				SDKToolkit.INKELOGE("ljc", "updateBitrate reset encoder OK!");
			} catch (Throwable e) {
				e.printStackTrace();
				Log.i(TAG, "set new bitrate failed!");
			}

			needResetEncoder = false;
			needUpdateEncodeBitRate = false;
		} else if(needUpdateEncodeBitRate){
    		Log.i(TAG, "new bitrate: " + mNewBitrate);
    		try { 
    			mediaCodec.stop();
				mediaCodec.release();
				
				mSpsPps = null;
				if (use265){
					mediaCodec = MediaCodec.createEncoderByType("video/hevc");
				}else {
					mediaCodec = MediaCodec.createEncoderByType("video/avc");
				}

				mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);

				mediaCodec.configure(
						mMediaFormat,
                        null,
                        null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);
				mediaCodec.start();
    			Log.i(TAG, "set new bitrate OK!");
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i(TAG, "set new bitrate failed!");
            }
    		
    		needUpdateEncodeBitRate = false;
    	}
	}

    /**
     * Reads the hardware encoder switch from device feature config.
     */
    public static boolean get_hardware_encoder_enable(){
    	return AdaptFeature.getInstance().mHardware_encoder_enable;
    }
    
    /*===============硬编内部白名单================*/
    public static boolean support_hardware_white_list(){
    	return AdaptConfigMgr.getInstance().SupportHardcode();
	}
	
	public static boolean support_hw265enc_white_list(){
    	return AdaptConfigMgr.getInstance().getHwHevcEnc() == 1; 
	}

	/*================================*/
    
    @SuppressLint({ "NewApi", "DefaultLocale" })
	public static String getName(){
		String name = null;
		// Returns null below API 16. Otherwise returns the name of the encoder that selectCodec
		// finds for the current use265 value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			MediaCodecInfo mci;
			if (use265){
				mci = selectCodec("video/hevc");
			}else {
				mci = selectCodec("video/avc");
			}
			
			name = mci.getName();
		}
		
		return name;
    }
	
	/**
	 * Always reports Unknown, so isSpecialModel falls through to its maker, model and API checks.
	 */
	public static SocId getSocId(){
		return SocId.Unknown;
	}
	
	public MediaFormat mMediaFormat;
	/**
	 * 0 blocks encoding in inputDataDone, 1 puts SPS/PPS before each key frame, and 2 sends
	 * SPS/PPS once as a separate output when captured.
	 */
	public int recordMp4State = 0;//录制状态，0未录制，1开始录制，2发送SPS、PPS
	
	public long inputCounts = 0;
	public long outputCounts = 0;
	
	@SuppressLint("NewApi")
	public void setRecordMP4(boolean isRecord ) {
		// Either value lets inputDataDone run.
		if (isRecord) {
			recordMp4State = 2;
		}else {
			recordMp4State = 1;
		}
		SDKToolkit.INKELOGE("ljc","setRecordMP4 isRecord:"+isRecord+" recordMp4State:"+recordMp4State);
	}



	/**
	 * Link type values. The constructor compares link_type only with DEFAULT_LINK, when picking
	 * the H.264 profile.
	 */
	public static final int PW_LINK = -200;
	public static final int ZEGO_LINK = -100;
	public static final int DEFAULT_LINK = -300;
	public static final int KRNS_LINK = -400;

	/**
	 * 适配mediacode bitrate mode
	 */
	private int getBitRateMode(){
		// VBR unless device config forces an OMX bitrate mode, in which case that value is used as
		// given.
		int mode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
		
		if(AdaptConfigMgr.getInstance().isOmxBitrateModeEnable()){
			mode = AdaptConfigMgr.getInstance().getOmxBitrateMode();
			SDKToolkit.INKELOGE("ljc", "mediaCodec use force bitrate mode:"+mode);
		}
		
		SDKToolkit.INKELOGE("ljc", "mediaCodec use bitrate mode:"+mode);
		return mode;
	}

	public long lastUpdateEncodeBitrateTime = 0;
	/**
	 * Must be set before construction to get HEVC, since only the constructor reads it.
	 */
	public static boolean isHevcEnable = false;

	/**
	 * Always stores bit_rate for the next rebuild. A rebuild is flagged only when the rate differs
	 * from the last applied estimate by more than 20480 and more than 1000 ms have passed since
	 * the last flag. From 800,000, a request for 815,000 is only stored, while 830,000 flags a
	 * rebuild.
	 */
	private void setNewBitrate(int bit_rate) {
			Log.i(TAG, "set new bitrate to " + bit_rate);
			this.mNewBitrate = bit_rate;
			long curTime = System.currentTimeMillis();
			if ((Math.abs(bit_rate - lastEstBitRate) > 20 * 1024)
					&& (curTime - lastUpdateEncodeBitrateTime > 1000)) {
				lastEstBitRate = bit_rate;
				needUpdateEncodeBitRate = true;
				lastUpdateEncodeBitrateTime = curTime;
				SDKToolkit.INKELOGE("lhf", "update est bitrate:" + bit_rate);
			}
	}

	/**
	 * Rebuilds the codec with a new width and height and the current mNewBitrate. It always
	 * creates a fresh input surface and notifies scListener before start. Any failure is printed,
	 * leaving mediaCodec as the failed step left it.
	 */
	@SuppressLint("NewApi")
	public void ResetMedaiCodec(int width, int height) {
		SDKToolkit.INKELOGE("lzq", "ResetMedaiCodec" + "width:" + width  +
				"height:" + height);
		try {
			mediaCodec.stop();
			mediaCodec.release();
			mSpsPps = null;
			if (curEncoderSurface != null) {
				curEncoderSurface.release();
				curEncoderSurface = null;
			}
			if (use265) {
				mediaCodec = MediaCodec.createEncoderByType("video/hevc");
			} else {
				mediaCodec = MediaCodec.createEncoderByType("video/avc");
			}

			mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);

			mMediaFormat.setInteger(MediaFormat.KEY_WIDTH,width);

			mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);

			mediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

			try {
				// Get the Surface we are going to use as our input
				curEncoderSurface = mediaCodec.createInputSurface();
			} catch (Exception e) {
				SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
			}
			SDKToolkit.INKELOGE("ljc", "mediaCodec re createInputSurface:" + curEncoderSurface);

			if (scListener != null) {
				scListener.onEncodeSurfaceChanged();
			}

			mediaCodec.start();
			SDKToolkit.INKELOGE("ljc", "ResetMedaiCodec reset encoder OK!");
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i(TAG, "set new bitrate failed!");
		}
	}
}
