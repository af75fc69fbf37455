/*
 * Static file helpers that delete a file or a directory tree and write or read a whole file as
 * UTF-8 text. Failures come back as false or an empty string instead of being thrown.
 */
package com.yl.wenling.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("all")
public class FileUtils {

    private static final String ENCODING = "UTF-8";

    private FileUtils() {
        // Throwing here stops instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * delete file
     *
     * @param path
     */
    public static void deleteFile(String path) {
        // A null or empty path does nothing, and so does a path that does not exist.
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file != null && file.exists()) file.delete();
    }

    /**
     * delete folder
     *
     * @param dir
     */
    public static void deleteDir(File dir) {
        if (null == dir || !dir.exists() || !dir.isDirectory())
            return;
        // Children are removed depth first, so the directory is empty by the time dir.delete runs.
        for (File file : dir.listFiles()) {
            if (file.isDirectory())
                deleteDir(file);  //递归删除目录中的子目录下
            else file.delete();
        }
        dir.delete();
    }

    /**
     * write content to the file as UTF-8; false on failure
     */
    public static boolean writeString(File target, String content) {
        // Empty content returns false without touching the file. Otherwise any existing content is
        // replaced, since the stream is not opened in append mode.
        if (target == null || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            out.write(content.getBytes(ENCODING));
            out.close();
        } catch (Exception e) {
            return false;
        } finally {
            // close can run twice on success; any exception from the second call is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * read the whole file as UTF-8; empty string on failure
     */
    public static String readString(File target) {
        if (target == null) {
            return "";
        }
        Long filelength = target.length();
        // The buffer is sized from the file length, filled in one read call and decoded as UTF-8.
        byte[] filecontent = new byte[filelength.intValue()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(target);
            in.read(filecontent);
            in.close();
            return new String(filecontent, ENCODING);
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
