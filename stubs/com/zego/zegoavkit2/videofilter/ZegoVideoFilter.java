// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): an external video filter; the SDK hands it frames and takes results back through Client.
package com.zego.zegoavkit2.videofilter;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public abstract class ZegoVideoFilter {
    public interface Client {
        void onProcessCallback(int texture, int width, int height, long timestamp100n);

        void destroy();
    }

    public abstract void allocateAndStart(Client client);

    public abstract void stopAndDeAllocate();

    public abstract int supportBufferType();

    public abstract int dequeueInputBuffer(int width, int height, int stride);

    public abstract ByteBuffer getInputBuffer(int index);

    public abstract void queueInputBuffer(int bufferIndex, int width, int height, int stride, long timestamp100n);

    public abstract SurfaceTexture getSurfaceTexture();

    public abstract void onProcessCallback(int texture, int width, int height, long timestamp100n);
}
