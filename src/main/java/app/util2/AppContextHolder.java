/*
 * Holds one process-wide Context, volatile so that a set on one thread is seen by the others.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;

    public static void setAppContext(Context context){
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int dpToPx(double dp) {
        // Requires setAppContext first; 10 dp at density 2.75 gives (int)28.0 = 28.
        int px = (int) (dp * (appContext.getResources().getDisplayMetrics().density) + 0.5);
        return px;
    }
}
