/*
 * Gson model of a batch of past public chat messages, each parsed as a raw PublicMessageEntity.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.ArrayList;

/**
 * 历史公聊消息
 */
public class HisBranoFenMessageEntity<E> extends BaseDataEntity<E> {
    @SerializedName("pubs")
    public ArrayList<PublicMessageEntity> messages;
}
