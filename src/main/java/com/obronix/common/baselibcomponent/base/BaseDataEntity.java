package com.obronix.common.baselibcomponent.base;

import com.obronix.common.baselibcomponent.utils.GsonManager;

/**
 * Base of the response entities; extra carries the caller's business data.
 */
public class BaseDataEntity<E> {
    public E extra;

    /**
     * Gson leaves out null fields by default, so a null extra is not written.
     */
    public String toJson() {
        return GsonManager.getInstance().toJson(this);
    }
}
