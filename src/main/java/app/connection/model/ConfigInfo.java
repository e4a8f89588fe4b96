/*
 * Plain mutable holder for three strings, key, value and extra, with no behaviour of its own.
 */
package app.connection.model;

public class ConfigInfo {
    public String key;
    public String value;
    public String extra;

}
