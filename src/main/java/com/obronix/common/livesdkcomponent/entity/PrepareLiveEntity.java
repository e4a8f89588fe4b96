/*
 * Result of the prepare-live request: the live room id, the publish and share addresses, and the
 * preview width and height. PrepareLiveRepository reads getLive_id to store the id in
 * LiveCommonStorage, then passes the whole entity on as JSON.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**直播间实体*/
public class PrepareLiveEntity<E> extends BaseDataEntity<E> {

    public String live_id;
    public String publish_addr;
    public String share_addr;
    /**
     * The fields are public, so the getters and setters below sit beside direct access rather than
     * guarding it.
     */
    public int preview_w;
    public int preview_h;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getPublish_addr() {
        return publish_addr;
    }

    public void setPublish_addr(String publish_addr) {
        this.publish_addr = publish_addr;
    }

    public String getShare_addr() {
        return share_addr;
    }

    public void setShare_addr(String share_addr) {
        this.share_addr = share_addr;
    }

    public int getPreview_w() {
        return preview_w;
    }

    public void setPreview_w(int preview_w) {
        this.preview_w = preview_w;
    }

    public int getPreview_h() {
        return preview_h;
    }

    public void setPreview_h(int preview_h) {
        this.preview_h = preview_h;
    }
}
