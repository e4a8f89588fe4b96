/*
 * Gson-mapped pair of a server url and its key, both defaulting to an empty string. Equality
 * compares both fields null-safely, while the hash uses only the key.
 */
package com.obronix.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.util.ProguardKeep;

public class ServerUrlModel implements ProguardKeep {
    @SerializedName("url")
    public String url = "";

    @SerializedName("key")
    public String key = "";

    @Override
    public String toString() {
        return "ServerUrlModel{" +
                "url='" + url + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class is required, so an instance of a subclass never equals a ServerUrlModel.
        if ((obj != null) && (ServerUrlModel.class == obj.getClass())) {
            ServerUrlModel that = (ServerUrlModel) obj;
            return ((this.url != null) ? this.url.equals(that.url) : that.url == null) &&
                    ((this.key != null) ? this.key.equals(that.key) : that.key == null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the key is hashed, which stays consistent with equals; two models with the same key
        // but different urls share a hash yet are not equal.
        return (key != null ? key.hashCode() : 0);
    }
}
