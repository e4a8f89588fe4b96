package com.quavatro.meelivevideo;

/**
 * Pixel format conversion for frames read back from GL.
 */
public class YUVTools {
    /**
     * Converts RGBA bytes (glReadPixels order, 4 per pixel) to NV21: the Y plane, then one V,U pair
     * per 2x2 block, with BT.601 limited-range coefficients. nv21 needs width * height * 3 / 2 bytes.
     */
    public static void ARGBToNV21(byte[] argb, byte[] nv21, int width, int height) {
        // Chroma follows the Y plane, e.g. for 640x480: Y takes 307200 bytes and VU takes 153600
        // after it.
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                // Bytes 0 to 2 of each pixel are R, G, B. Byte 3 is not read.
                int r = argb[p] & 0xff, g = argb[p + 1] & 0xff, b = argb[p + 2] & 0xff;
                // Worked example: white (255,255,255) gives (220·255 + 128) >> 8 = 219, plus 16 =
                // 235.
                nv21[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma comes from the top-left pixel of each 2x2 block, not an average. The
                // bound check stops writes past a short nv21.
                if ((j & 1) == 0 && (i & 1) == 0 && uvIndex + 1 < nv21.length) {
                    // V is written before U, which is the NV21 order.
                    nv21[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
