/*
 * Checks that scaleToByteSize brings a 1000×1000 ARGB_8888 bitmap (4,000,000 bytes) under a
 * 1,200,000-byte limit, keeps it square and leaves the source unrecycled.
 */
package app.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapScalerTest {
    @Test
    public void scalesABitmapUnderTheByteLimit() {
        Bitmap original = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);

        Bitmap scaled = BitmapScaler.scaleToByteSize(original, 1_200_000, false);

        assertTrue(scaled.getByteCount() < 1_200_000);
        // 547 × 547 × 4 = 1,196,836 bytes, just under the limit.
        assertEquals(547, scaled.getWidth());
        assertEquals(547, scaled.getHeight());
        assertFalse(original.isRecycled());
    }
}
