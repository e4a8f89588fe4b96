/*
 * Turns bitmaps into encoded byte arrays and drains input streams into memory. The compress
 * methods share one pattern: encode into an in-memory stream at a fixed quality, optionally
 * recycle the source, then copy out the bytes.
 */
package app.media.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapCompressor {

    public static byte[] toPngBytes(Bitmap original, final boolean needRecycle) {

        // PNG is lossless, so the quality of 100 that compressBitmap passes on has no effect on
        // the output.
        return compressBitmap(original, Bitmap.CompressFormat.PNG , needRecycle);
    }

    /**
     * 以较低质量(25)压缩图片
     */
    public static byte[] compressToLowQuality(Bitmap original, final Bitmap.CompressFormat format, boolean needRecycle) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        int quality = 25;
        original.compress(format, quality, os);
        // Recycling happens only after compress has finished, so the caller must not use the
        // bitmap again when needRecycle is true.
        if (needRecycle) {
            original.recycle();
        }

        byte[] data = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    public static byte[] compressBitmap(Bitmap original, final Bitmap.CompressFormat format, boolean needRecycle) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        int quality = 100;
        original.compress(format, quality, os);
        if (needRecycle) {
            original.recycle();
        }

        byte[] data = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    public static byte[] readStreamBytes(InputStream inStream) {

        try {
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            int value;
            // Reads one byte per call until the end of the stream; any exception is logged and
            // yields null instead of a partial array.
            while ((value = inStream.read()) != -1) {
                outSteam.write(value);
            }

            byte[] outBytes = outSteam.toByteArray();
            outSteam.close();
            return outBytes;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
