/*
 * Mutable holder of logging settings; defaults are disabled, a 50 MiB (52,428,800-byte) size cap
 * and an empty process name.
 */
package app.config;

public class LogConfig {
    public int level;
    public String pubKey;
    public String logDir;
    public String cacheDir;
    public String namePrefix;
    public boolean compress;
    public boolean enabled = false;
    public long maxFileSize = 50 * 1024 * 1024;
    public String processName = "";
}
