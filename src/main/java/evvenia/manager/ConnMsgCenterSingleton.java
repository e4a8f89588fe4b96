/*
 * Makes the new ConnMsgCenterManager that ConnMsgCenterManager.instanceHolder hands out through
 * getInstance.
 */
package evvenia.manager;

import com.obronix.common.baselibcomponent.base.Singleton;

public final class ConnMsgCenterSingleton extends Singleton<ConnMsgCenterManager> {
    @Override public ConnMsgCenterManager create() {
        return new ConnMsgCenterManager();
    }
}
