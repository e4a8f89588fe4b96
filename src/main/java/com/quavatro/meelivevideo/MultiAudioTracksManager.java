/*
 * Each addOneTrack call hands back a Pipe that one producer writes into, and the first call also
 * opens the shared output and starts the mixer thread. That thread then polls every registered
 * pipe each round. removeTrack drops a pipe, and once none remain it interrupts the thread, which
 * stops and releases the output itself. The pipe list is copy-on-write, so the mixer can iterate
 * it while tracks are added or removed under the manager's lock.
 */
package com.quavatro.meelivevideo;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mixes the engine's 48 kHz stereo 16-bit tracks into one platform AudioTrack: a thread takes 10 ms
 * from every pipe, sums the samples (clipped to 16 bits), plays the mix and hands it to the native
 * side (AudioTrack.AudioPlayDataCallback). The output opens with the first track and closes after
 * the last.
 */
public class MultiAudioTracksManager {
    /**
     * 48000 / 100 = 480 frames per 10 ms, times 2 channels times 2 bytes = 1920 bytes per round.
     */
    private static final int FRAME_BYTES = 48000 / 100 * 2 * 2;
    private final List<Pipe> mPipes = new CopyOnWriteArrayList<>();
    private Thread mMixer;

    public synchronized Pipe addOneTrack(int streamType, int sampleRate, int channelConfig, int audioFormat, int bufferSize, int mode) {
        // A pipe holds at least two rounds (3840 bytes), so a writer can stay one frame ahead of
        // the mixer.
        Pipe pipe = new Pipe(Math.max(bufferSize, FRAME_BYTES * 2));
        mPipes.add(pipe);
        if (mMixer == null) {
            // Only the first track's stream type, rate, channel and format settings shape the
            // output; later calls use their bufferSize only to size their pipe.
            final android.media.AudioTrack output = new android.media.AudioTrack(streamType, sampleRate, channelConfig,
                    audioFormat, Math.max(bufferSize, FRAME_BYTES), android.media.AudioTrack.MODE_STREAM);
            output.play();
            mMixer = new Thread(() -> mix(output, streamType), "audio-tracks-mixer");
            mMixer.start();
        }
        return pipe;
    }

    public synchronized void removeTrack(Pipe pipe) {
        mPipes.remove(pipe);
        // Clearing mMixer lets the next addOneTrack open a fresh output; the old thread finishes
        // on its own after seeing the interrupt.
        if (mPipes.isEmpty() && mMixer != null) {
            mMixer.interrupt();
            mMixer = null;
        }
    }

    private void mix(android.media.AudioTrack output, int streamType) {
        byte[] frame = new byte[FRAME_BYTES], mixed = new byte[FRAME_BYTES];
        int[] sum = new int[FRAME_BYTES / 2];
        ByteBuffer played = ByteBuffer.allocateDirect(FRAME_BYTES);
        while (!Thread.currentThread().isInterrupted()) {
            Arrays.fill(sum, 0);
            int longest = 0;
            for (Pipe pipe : mPipes) {
                // read never waits, so an idle pipe adds 0 bytes and only lowers nothing in the
                // sum.
                int n = pipe.read(frame, FRAME_BYTES);
                for (int i = 0; i + 1 < n; i += 2) {
                    // Little-endian reassembly: the low byte is masked to unsigned and the high
                    // byte keeps its sign, e.g. bytes 0x00, 0x80 give -32768.
                    sum[i / 2] += (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
                }
                longest = Math.max(longest, n & ~1);
            }
            // No pipe had data, so it sleeps 5 ms instead of spinning; an interrupt during the
            // sleep clears the flag, hence the explicit break.
            if (longest == 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            for (int i = 0; i < longest; i += 2) {
                // Clipping example: two tracks at 20000 sum to 40000 and play as 32767.
                int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i / 2]));
                mixed[i] = (byte) s;
                mixed[i + 1] = (byte) (s >> 8);
            }
            // Shorter tracks count as silence past their end, since sum was zeroed at the top of
            // the round.
            output.write(mixed, 0, longest);
            played.clear();
            // The buffer is reused each round; its position is left at longest, and the byte count
            // goes to the callback as a separate argument.
            played.put(mixed, 0, longest);
            AudioTrack.AudioPlayDataCallback(played, longest, streamType);
        }
        output.stop();
        output.release();
    }
}
