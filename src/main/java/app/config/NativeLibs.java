/*
 * Static holder of a compiled pattern and an ordered list of native library names.
 */
package app.config;

import java.util.regex.Pattern;

public class NativeLibs {

    public static final Pattern pattern = Pattern.compile("");
    public static String[] libraries = new String[]{ "c++_shared", "marsxlog" };

}
