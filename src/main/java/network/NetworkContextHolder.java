/*
 * Keeps one process-wide Android Context for network code. It stays null until setContext runs, as
 * NvwaNetworkServiceImpl.init does, and volatile makes the write visible across threads.
 */
package network;

import android.annotation.SuppressLint;
import android.content.Context;

public class NetworkContextHolder {

    @SuppressLint("StaticFieldLeak")
    public volatile static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        NetworkContextHolder.context = context;
    }
}
