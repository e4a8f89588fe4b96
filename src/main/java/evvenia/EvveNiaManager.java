/*
 * Gives a shared EvveNiaManager, an EntitySpeedManager. getInstance reads it from instanceHolder,
 * and EvveNiaManagerSingleton.create makes that instance.
 */
package evvenia;

import com.obronix.common.baselibcomponent.base.Singleton;
import com.obronix.common.baselibcomponent.manager.EntitySpeedManager;

public class EvveNiaManager<T> extends EntitySpeedManager<T> {
    public static Singleton<EvveNiaManager> instanceHolder = new EvveNiaManagerSingleton();

    public static EvveNiaManager getInstance() {
        return instanceHolder.get();
    }
}
