/*
 * Shares one SpeedManager, an EntitySpeedManager, through instanceHolder, which
 * SpeedManagerSingleton.create fills with a new instance.
 */
package evvenia.manager;

import com.obronix.common.baselibcomponent.manager.EntitySpeedManager;
import com.obronix.common.baselibcomponent.base.Singleton;

public class SpeedManager<T> extends EntitySpeedManager<T> {
    public static Singleton<SpeedManager> instanceHolder = new SpeedManagerSingleton();
}
