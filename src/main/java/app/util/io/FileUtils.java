package app.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes small text files in UTF-8.
 */
public class FileUtils {

    /**
     * Reads to the end of the file, so files that report no length (such as those under /proc)
     * are read whole too.
     *
     * @return The file's text, or "" when it can't be read.
     */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
            }
            // Decoded only once every byte is in, so a multi-byte character split across two reads
            // stays whole.
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives "", the same as an empty one.
            return "";
        }
    }

    /**
     * Replaces the file's content with the text.
     */
    public static void writeFile(File file, String text) throws IOException {
        // The file is emptied on open, so a write that fails leaves it empty or partial; the
        // IOException reaches the caller.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
