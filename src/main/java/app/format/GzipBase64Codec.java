/*
 * Converts strings to and from gzip-compressed Base64 text. compress gzips the string's bytes and
 * Base64-encodes them, and decompress reverses both steps. Each returns null when an IOException
 * is caught.
 */
package app.format;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class GzipBase64Codec {
    public static String compress(String data) {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
            // getBytes() uses the platform default charset, and IOUtils.toString in decompress
            // reads with the default too, so both ends rely on the same charset.
            gzip.write(data.getBytes());
            // Closing the gzip stream writes the gzip trailer into outputStream, so it must happen
            // before toByteArray() or the data would be cut short.
            IOUtils.closeQuietly(gzip);
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decompress(String data) {
        GZIPInputStream gis = null;
        try {
            // Base64.DEFAULT accepts line-wrapped input. Malformed Base64 raises
            // IllegalArgumentException, which passes to the caller because only IOException is
            // caught.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            gis = new GZIPInputStream(new ByteArrayInputStream(bytes));
            final String text = IOUtils.toString(gis);
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gis != null) {
                IOUtils.closeQuietly(gis);
            }
        }
        return null;
    }
}
