/*
 * Model for player open details: four public string fields with plain getters and setters that
 * neither check nor copy values.
 */
package com.obronix.common.streamcomponent.track.model;

import com.obronix.common.network.api.BaseModel;

public class PlayerOpenInfoModelStream extends BaseModel {
    /**
     * Public, so a direct write bypasses the setter; both paths store the same reference.
     */
    public String keyname;
    public String domain;
    public String server;
    public String detail_time;

    public String getDetail_time() {
        return detail_time;
    }

    public String getDomain() {
        return domain;
    }

    public String getKeyname() {
        return keyname;
    }

    public String getServer() {
        return server;
    }

    public void setDetail_time(String detail_time) {
        this.detail_time = detail_time;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
