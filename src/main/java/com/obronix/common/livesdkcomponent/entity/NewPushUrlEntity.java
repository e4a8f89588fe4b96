/*
 * Holds a new publish address and its paired key as plain public strings with no JSON annotations.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class NewPushUrlEntity<E> extends BaseDataEntity<E> {

    public String publish_addr;
    public String addr_key;
}
