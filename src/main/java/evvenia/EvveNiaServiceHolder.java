/*
 * Wraps one EvveNiaServiceImpl for component lookup. Every getImpl call first passes it to
 * EvveNiaComponent.asEvveNiaService, ignores that call's result, and then returns the same stored
 * object.
 */
package evvenia;

import com.obronix.common.evvenia.EvveNiaComponent;

import app.component.ComponentHolder;
import branofen.connection.EvveNiaServiceImpl;

/**
 * 持有公屏服务实现，取用时先交给组件
 */
public final class EvveNiaServiceHolder implements ComponentHolder {

    private final EvveNiaServiceImpl evveNia;

    public EvveNiaServiceHolder(EvveNiaServiceImpl evveNia) {
        this.evveNia = evveNia;
    }

    @Override
    public final Object getImpl() {
        EvveNiaServiceImpl evveNia = this.evveNia;
        EvveNiaComponent.asEvveNiaService(evveNia);
        return evveNia;
    }
}
