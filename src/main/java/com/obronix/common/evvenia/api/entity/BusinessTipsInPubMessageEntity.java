/*
 * Gson model of a business tip: a plain content string plus a list of templates, each describing
 * one styled segment.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

/**
 * 业务提示消息
 */

public class BusinessTipsInPubMessageEntity<E> extends BaseDataEntity<E> {
    @SerializedName("c")
    public String content;
    @SerializedName("templates")
    public List<TemplatesBean> templates;

    /**
     * One segment per JSON array element; a missing templates key leaves the list null rather than
     * empty.
     */
    public static class TemplatesBean {
        /**
         * word : 你
         * color : 000000
         * template : normal  normal 普通文本  link 链接文本 img 图片模板
         * url :
         */

        @SerializedName("word")
        public String word;
        @SerializedName("color")
        public String color;
        @SerializedName("template")
        public String template;
        @SerializedName("url")
        public String url;

    }
}
