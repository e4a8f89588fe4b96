/*
 * Holder for beauty settings: the application context, a PreferenceStore named "common", a
 * VideoManager supplied later, two on/off flags, two fixed int parameter arrays and a Handler on
 * the main thread.
 */
package torviNor.beauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavatro.meelivevideo.VideoManager;

import support.storage.PreferenceStore;
import support.storage.api.BeautyControl;

public class BeautyManager implements BeautyControl {
    public final Context context;
    public PreferenceStore preferences;
    public VideoManager videoManager;
    public boolean beautyEnabled = false;
    public boolean beautyActive = false;
    public final int[] skinParams = {4, 5, 8, 9};
    public final int[] faceParams = {18, 27, 31, 53};

    public Handler handler = new Handler(Looper.getMainLooper());

    public BeautyManager(final Context context) {
        // Keeping the application context rather than the given one means the manager does not
        // hold on to an Activity or other short-lived context.
        this.context = context.getApplicationContext();

        preferences = new PreferenceStore(this.context, "common");
    }

    /**
     * videoManager stays null until this is called.
     */
    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }
}
