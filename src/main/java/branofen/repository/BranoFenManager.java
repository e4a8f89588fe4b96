/*
 * Process-wide holder of the InitBuilder that repositories read when they are built.
 * createInitBuilder must run first, because BranoFenRepository dereferences that builder for any
 * non-null data source.
 */
package branofen.repository;

import com.obronix.common.baselibcomponent.base.Singleton;
import com.obronix.common.evvenia.api.InitBuilder;

public class BranoFenManager extends BranoFenRepository {
    public static Singleton<BranoFenManager> singleton = new BranoFenManagerFactory();
    public InitBuilder initBuilder2 = null;

    public BranoFenManager() {
        // A null source and class make the base constructor skip all connection setup.
        super(null, null);
    }

    public static BranoFenManager getInstance() {
        return singleton.get();
    }

    public InitBuilder getInitBuilder() {
        return initBuilder2;
    }

    public InitBuilder createInitBuilder() {
        initBuilder2 = new InitBuilder();
        return initBuilder2;
    }
}
