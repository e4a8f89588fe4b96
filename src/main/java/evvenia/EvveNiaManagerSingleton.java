package evvenia;

import com.obronix.common.baselibcomponent.base.Singleton;

/**
 * Lazily creates the one shared EvveNiaManager for instanceHolder.
 */
public final class EvveNiaManagerSingleton extends Singleton<EvveNiaManager> {
    @Override
    public EvveNiaManager create() {
        return new EvveNiaManager();
    }
}
