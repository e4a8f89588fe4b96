package app.media.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapScaler {

    /**
     * Repeatedly scales both sides by sqrt((expectByteSize - 1) / current bytes) until strictly under
     * expectByteSize. For example, 1000x1000 ARGB_8888 (4,000,000 bytes) with a target of
     * 1,200,000 gives a factor of 0.5477, so 547x547 = 1,196,836 bytes. Intermediate bitmaps are
     * always recycled; the original only when needRecycle is set.
     */
    public static Bitmap scaleToByteSize(Bitmap original, final int expectByteSize, boolean needRecycle) {

        Bitmap faceTmp = original;

        while (true) {
            double ratio = (double)(expectByteSize - 1) / (double)faceTmp.getByteCount();
            Bitmap scaled = Bitmap.createScaledBitmap(faceTmp, (int)((double)faceTmp.getWidth() * Math.sqrt(ratio)), (int)((double)faceTmp.getHeight() * Math.sqrt(ratio)), true);
            // The caller's bitmap is never recycled here; that is left to needRecycle.
            if (faceTmp != original) {
                faceTmp.recycle();
            }

            faceTmp = scaled;
            if (scaled.getByteCount() < expectByteSize) {
                if (needRecycle) {
                    original.recycle();
                }

                return faceTmp;
            }
        }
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

}
