/*
 * Builds the new SpeedManager that SpeedManager.instanceHolder hands out.
 */
package evvenia.manager;

import com.obronix.common.baselibcomponent.base.Singleton;

public final class SpeedManagerSingleton extends Singleton<SpeedManager> {
    @Override public SpeedManager create() {
        return new SpeedManager();
    }
}
