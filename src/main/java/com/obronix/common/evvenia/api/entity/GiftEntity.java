package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gift catalogue entry; the id here is long while EffectGiftMsgEntity.GiftInfo uses int for the
 * same key.
 */
public class GiftEntity  {
    /**
     * {
     * "id": 1, -- 礼物id，全局唯一
     * "name": "57开", -- 礼物名，全局唯一
     * "gift_type": 1, -- 礼物类型 0, 普通, 1:大型, 2:小型
     * "income": 120, -- 礼物收益
     * "exp": 400, -- 经验值
     * "currency_type": "coins", -- 货币类型
     * "currency_num": 50, -- 货币数量
     * "start_time": "", --开始生效时间
     * "end_time": "",
     * --结束时间, start_time 和 end_time 不为空都设置，生效时间
     * "resource": {
     *     "id": 1, -- 礼物资源id
     *     "name": "风车", -- 资源名称
     *     "type": 1, -- 资源类型 2:parallax 3:lottie
     *     "gift_url_2x": "https://cdn.example/media/test/pc_zs.zip", --
     * 采用双分辨率设置，支持2x/@2/3x/@3
     *     "gift_url_3x": "https://cdn.example/media/test/pc_zs.zip",
     *     "msg_url_2x": "https://cdn.example/media/test/pc_zs.zip",
     *     "msg_url_3x": "https://cdn.example/media/test/pc_zs.zip",
     *     "res_url": "https://cdn.example/media/test/pc_zs.zip",
     *     "chat_url": "https://cdn.example/media/test/pc_zs.zip", -- 礼物消息小礼物显示
     *     "animation_time": 10, --动画效果显示时间，单位秒
     *     "compress": 0,  -- 资源文件是否压缩 0-无压缩 1-zip
     *     "preload": 1, -- 是否需要预加载
     * },
     * "icons":[ -- 角标资源
     *      {
     *          "id": 10,
     *          "name": "quyuan_logo",
     *          "position": 1 -- 1:左上 2:右上 3:左下
     *          "url_2x": "https://cdn.example/media/test/pc_zs.zip",
     *          "url_3x": "https://cdn.example/media/test/pc_zs.zip",
     *      }
     * ]
     * }
     */
    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("gift_type") public int giftType;
    @SerializedName("income") public int income;
    @SerializedName("exp") public int exp;
    @SerializedName("currency_type") public String currencyType;
    @SerializedName("currency_num") public int currencyNum;
    /**
     * Both start_time and end_time must be non-empty for the validity window to apply; empty
     * strings mean no window.
     */
    @SerializedName("start_time") public String startTime;
    @SerializedName("end_time") public String endTime;
    @SerializedName("resource") public ResourceEntity resource;
    @SerializedName("icons") public List<IconsEntity> icons;

    /**
     * Download and display resources for one gift; 2x and 3x URLs let callers pick by screen
     * density.
     */
    public static class ResourceEntity {
        /**
         * "id": 1, -- 礼物资源id
         * "name": "风车", -- 资源名称
         * "type": 1, -- 资源类型 2:parallax 3:lottie
         * "gift_url_2x": "https://cdn.example/media/test/pc_zs.zip", --
         * 采用双分辨率设置，支持2x/@2/3x/@3
         * "gift_url_3x": "https://cdn.example/media/test/pc_zs.zip",
         * "msg_url_2x": "https://cdn.example/media/test/pc_zs.zip",
         * "msg_url_3x": "https://cdn.example/media/test/pc_zs.zip",
         * "res_url": "https://cdn.example/media/test/pc_zs.zip",
         * "chat_url": "https://cdn.example/media/test/pc_zs.zip", -- 礼物消息小礼物显示
         * "animation_time": 10, --动画效果显示时间，单位秒
         * "compress": 0,  -- 资源文件是否压缩 0-无压缩 1-zip
         * "preload": 1, -- 是否需要预加载
         */

        @SerializedName("id") public int id;
        @SerializedName("name") public String name;
        /**
         * Resource type: 2 means parallax, 3 means lottie.
         */
        @SerializedName("type") public int type;
        @SerializedName("gift_url_2x") public String giftUrl2x;
        @SerializedName("gift_url_3x") public String giftUrl3x;
        @SerializedName("msg_url_2x") public String msgUrl2x;
        @SerializedName("msg_url_3x") public String msgUrl3x;
        @SerializedName("res_url") public String resUrl;
        @SerializedName("chat_url") public String chatUrl;
        /**
         * Animation duration in seconds.
         */
        @SerializedName("animation_time") public int animationTime;
        /**
         * 0 means the file is uncompressed, 1 means it is a zip that must be unpacked.
         */
        @SerializedName("compress") public int compress;
        /**
         * Non-zero means the resource should be fetched ahead of use.
         */
        @SerializedName("preload") public int preload;
    }

    /**
     * Corner badge drawn over a gift icon.
     */
    public static class IconsEntity {
        /**
         * "id": 10,
         * "name": "quyuan_logo",
         * "position": 1 -- 1:左上 2:右上 3:左下
         * "url_2x": "https://cdn.example/media/test/pc_zs.zip",
         * "url_3x": "https://cdn.example/media/test/pc_zs.zip",
         */

        @SerializedName("id") public int id;
        @SerializedName("name") public String name;
        @SerializedName("url_2x") public String url2x;
        @SerializedName("url_3x") public String url3x;
        /**
         * Corner placement: 1 top-left, 2 top-right, 3 bottom-left.
         */
        @SerializedName("position") public int position;
    }
}
