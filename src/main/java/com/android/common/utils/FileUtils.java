package com.android.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in UTF-8, and saving pictures to the gallery.
 */
public class FileUtils {

    public static boolean existsFile(File dir, String fileName) {
        return dir != null && fileName != null && new File(dir, fileName).isFile();
    }

    /**
     * The whole file as text; null when the directory or file does not exist.
     */
    public static String readFile(File dir, String fileName) throws IOException {
        if (!existsFile(dir, fileName)) {
            return null;
        }
        File file = new File(dir, fileName);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes the text (null as ""), creating the directory if needed; append adds to the end
     * instead of replacing the file. A failure is logged, and also thrown as a RuntimeException
     * when throwOnError is set.
     */
    public static void writeFile(File dir, String fileName, String content, boolean append, boolean throwOnError) {
        try {
            if (dir == null || fileName == null) {
                throw new IOException("no directory or file name");
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
                out.write(StringUtils.changeNull(content).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            LogUtils.e(e);
            if (throwOnError) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Saves the bitmap as a PNG in the public Pictures folder and asks the media scanner to add
     * it to the gallery. False for a null bitmap or when the file cannot be written.
     */
    public static boolean saveImageToGallery(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
