package app.push.plugin.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a notification image: a blocking HTTP GET decoded on the caller's thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The decoded image, or null when the download fails or the body is not an image. */
    public Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and ten between reads, so a slow but steady body can still
            // block the caller longer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for bytes that are not an image, and that null goes
                // straight to the caller.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w("ImageLoader", "no image from " + url + ": " + e);
            return null;
        } finally {
            // Runs after both the return and the catch, so the connection is always released.
            if (connection != null) connection.disconnect();
        }
    }
}
