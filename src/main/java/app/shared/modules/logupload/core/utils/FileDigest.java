package app.shared.modules.logupload.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of a file. */
public final class FileDigest {
    private FileDigest() {
    }

    /** The file's MD5 (16 bytes), or null when it cannot be read. */
    public static byte[] digest(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Every Java platform must provide MD5, so getInstance does not fail here.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // The file is read in 8 KB chunks, so a large zip is never held in memory whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (Exception e) {
            // Any failure, a missing file included, gives null; toHexString throws if it is passed
            // that null.
            return null;
        }
    }

    /** Lower-case hex, two digits a byte. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xf strips sign extension. For example, byte 0xab gives "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
