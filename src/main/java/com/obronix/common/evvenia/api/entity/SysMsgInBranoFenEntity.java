/*
 * Gson model of a public system message holding only its text.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class SysMsgInBranoFenEntity<E> extends BaseDataEntity<E> {
    @SerializedName("c")
    public String message; // 系统消息文案
}
