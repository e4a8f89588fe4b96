/*
 * Runs work on the Android main thread, where Flutter Result replies belong.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    public MainThreadRunner() {
    }

    public static Handler mainHandler;

    public static boolean isMainThread(){
        return Looper.getMainLooper().getThread()==Thread.currentThread();
    }

    public static void runOnMainThread(Runnable runnable){
        synchronized (MainThreadRunner.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // On the main thread the runnable runs synchronously before this returns; elsewhere it is
        // queued on the main Looper.
        if(isMainThread()){
            runnable.run();
        }else{
            mainHandler.post(runnable);
        }
    }
}
