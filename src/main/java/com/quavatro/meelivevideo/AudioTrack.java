/*
 * Wraps android.media.AudioTrack with the same constructors and controls, and diverts the audio of
 * 48 kHz stereo 16-bit tracks into a Pipe. That Pipe is registered with one static
 * MultiAudioTracksManager. Every instance still creates a platform track in local, and play,
 * pause, stop, flush and the getters go to it; only write chooses between the pipe and the
 * platform track. StreamNum counts tracks that hold a pipe. The constructors raise it, and release
 * lowers it, unregistering the pipe before releasing the platform track.
 */
package com.quavatro.meelivevideo;

import android.media.AudioFormat;
import android.media.PlaybackParams;

import java.nio.ByteBuffer;

public class AudioTrack {

	/**
	 * 48kHz 双声道 16bit 的音频经管道交给多路音轨管理器
	 */
	public Pipe pipe;
	/**
	 * Static, so every diverted track in the process shares one manager.
	 */
	public static MultiAudioTracksManager mMultiAudioTracksManager = new MultiAudioTracksManager();
	/**
	 * Counts pipes currently registered; finalize does not lower it.
	 */
	public static int  StreamNum = 0;

	/**
	 * Platform track, created for every instance whether or not a pipe is used.
	 */
	public android.media.AudioTrack local;
	
	public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
		return android.media.AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	}

	public static float getMinVolume() {
		return android.media.AudioTrack.getMinVolume();
	}

	public static float getMaxVolume() {
		return android.media.AudioTrack.getMaxVolume();
	}

	public static int getNativeOutputSampleRate(int streamType) {
		return android.media.AudioTrack.getNativeOutputSampleRate(streamType);
	}

	public AudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes,
			int mode)throws java.lang.IllegalArgumentException {

		local = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat,
				bufferSizeInBytes, mode);

		// Only this exact format is routed to the manager; for example, a 44100 Hz stereo track
		// gets no pipe and writes straight to local.
		if(48000 == sampleRateInHz && channelConfig == AudioFormat.CHANNEL_OUT_STEREO && AudioFormat.ENCODING_PCM_16BIT == audioFormat)
		{

			// Registration uses the values the platform track reports, plus the caller's buffer
			// size and mode.
			pipe = mMultiAudioTracksManager.addOneTrack(local.getStreamType(),local.getSampleRate(),local.getChannelConfiguration(),  local.getAudioFormat(),   bufferSizeInBytes,   mode);
			System.out.println("ldq:==================AudioTrack start=====1");

			StreamNum++;

		}
		
	}

	public AudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes,
			int mode, int sessionId)throws java.lang.IllegalArgumentException {
		local = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat,
				bufferSizeInBytes, mode, sessionId);

		// Same routing rule as the first constructor; the session id affects only the platform
		// track.
		if(48000 == sampleRateInHz && channelConfig == AudioFormat.CHANNEL_OUT_STEREO && AudioFormat.ENCODING_PCM_16BIT == audioFormat)
		{

			pipe = mMultiAudioTracksManager.addOneTrack(local.getStreamType(),local.getSampleRate(),local.getChannelConfiguration(),  local.getAudioFormat(),   bufferSizeInBytes,   mode);
			System.out.println("ldq:==================AudioTrack start=====2");
			StreamNum++;

		}
		
	}

	public static native void AudioPlayDataCallback(ByteBuffer buf, int size, int streamType);

	/**
	 * Empty, so a track that is never released keeps its pipe registered with the manager.
	 */
	@Override
	public void finalize() {
	}

	public void flush() {
		local.flush();
	}

	public int getAudioSessionId() {
		return  local.getAudioSessionId();
	}

	public PlaybackParams getPlaybackParams() {
		return local.getPlaybackParams();
	}

	public int getPlaybackRate() {
		return local.getPlaybackRate();
	}

	public int getSampleRate() {
		return local.getSampleRate();
	}

	public int getStreamType() {
		return   local.getStreamType();
	}

	public void pause() throws java.lang.IllegalStateException {
		local.pause();
	}

	public void play() throws java.lang.IllegalStateException {
		local.play();
	}

	/**
	 * The pipe is unregistered before its release and then cleared, so a repeated call skips this
	 * block and StreamNum is lowered once.
	 */
	public void release() {
		if(null != pipe){
			mMultiAudioTracksManager.removeTrack(pipe);
			StreamNum--;
			pipe.release();
			pipe = null;
		}
		local.release();
	}

	public void setPlaybackParams(PlaybackParams params) {
		local.setPlaybackParams(params);
	}

	public int setPlaybackRate(int rate) {
		return local.setPlaybackRate(rate);
	}

	@Deprecated
	public int setStereoVolume(float leftGain, float rightGain) {
		return local.setStereoVolume(leftGain,rightGain);
	}

	public void stop() throws java.lang.IllegalStateException {

		local.stop();
	}

	public int write(final byte[] audioData, final int offsetInBytes, final int sizeInBytes) {

		// Returns the platform byte count or error code when no pipe exists, and otherwise
		// whatever the pipe reports.
		if(null == pipe) {
			return local.write(audioData,offsetInBytes,sizeInBytes);
		} else {
			return pipe.write(audioData,offsetInBytes,sizeInBytes);
		}
	}

}
