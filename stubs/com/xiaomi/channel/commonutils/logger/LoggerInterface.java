// Stand-in for MiPush's LoggerInterface (Xiaomi SDK, not on Maven Central): where the SDK writes its log.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
