/*
 * Tells the Singleton holder how to build an SdkLogger for getInstance.
 */
package app.stream.track;

import com.obronix.common.baselibcomponent.base.Singleton;

public final class TrackerSingleton extends Singleton<SdkLogger> {

    @Override
    public SdkLogger create()
    {
        return new SdkLogger();
    }
}
