package app.util.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class Digest {

    /**
     * @return The digest of the string's UTF-8 bytes.
     */
    public static String digest(String text) {
        MessageDigest md5 = newMd5();
        // A null text throws NullPointerException.
        return hex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @return The digest of the file's content, or "" when it can't be read.
     */
    public static String md5(File file) {
        MessageDigest md5 = newMd5();
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB blocks, so a large file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                md5.update(buffer, 0, count);
            }
            return hex(md5.digest());
        } catch (IOException e) {
            // A missing or unreadable file gives "", never the digest of the part read.
            return "";
        }
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        // 16 digest bytes make 32 characters.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first; & 0xf drops the sign, so the byte -1 gives "ff". forDigit yields
            // lower-case letters.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
