package branofen.repository;

import com.obronix.common.baselibcomponent.base.Singleton;

/**
 * Supplies the single BranoFenManager instance that the Singleton base hands out.
 */
public final class BranoFenManagerFactory extends Singleton<BranoFenManager> {

    @Override
    public BranoFenManager create() {
        return new BranoFenManager();
    }
}
