// Stand-in for MiPush's MiPushMessage (Xiaomi SDK, not on Maven Central): a push message carried in an intent's extras.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
