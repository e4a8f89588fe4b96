package com.quavatro.meelivevideo;

/**
 * One track's PCM on its way to the MultiAudioTracksManager mixer: write appends, waiting while the
 * buffer is full (as a streaming AudioTrack does); the mixer reads what has come.
 */
public class Pipe {
    private final byte[] mBuffer;
    /**
     * Ring buffer: the mSize bytes of data start at mHead and wrap at the end of mBuffer.
     */
    private int mHead, mSize;
    private boolean mReleased;

    public Pipe(int capacity) {
        mBuffer = new byte[capacity];
    }

    /** Returns the bytes taken; fewer than size once released or interrupted. */
    public synchronized int write(byte[] data, int offset, int size) {
        int written = 0;
        try {
            while (written < size && !mReleased) {
                // When full, wait for read or release to call notifyAll.
                if (mSize == mBuffer.length) {
                    wait();
                    continue;
                }
                int n = Math.min(size - written, mBuffer.length - mSize);
                for (int i = 0; i < n; i++) {
                    mBuffer[(mHead + mSize + i) % mBuffer.length] = data[offset + written + i];
                }
                mSize += n;
                written += n;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and returns the partial count.
            Thread.currentThread().interrupt();
        }
        return written;
    }

    /** Takes up to size bytes without waiting; returns the count. */
    public synchronized int read(byte[] data, int size) {
        // Never blocks: an empty pipe returns 0.
        int n = Math.min(size, mSize);
        for (int i = 0; i < n; i++) {
            data[i] = mBuffer[(mHead + i) % mBuffer.length];
        }
        mHead = (mHead + n) % mBuffer.length;
        mSize -= n;
        // Wakes writers waiting on a full buffer.
        notifyAll();
        return n;
    }

    public synchronized void release() {
        // After release, write stops waiting and returns. read still drains what is left.
        mReleased = true;
        notifyAll();
    }
}
