/*
 * Checks FileUtils writing, reading and deleting a file and a non-empty directory in the app cache
 * directory.
 */
package com.yl.wenling.util;

import com.yl.wenling.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

public class FileUtilsTest extends AppTestCase {

    @Test
    public void writeReadAndDelete() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d");
        File file = new File(dir, "sub/a.json");
        file.getParentFile().mkdirs();
        // Reading a file that does not exist yet gives an empty string.
        assertEquals("", FileUtils.readString(file));
        assertTrue(FileUtils.writeString(file, "[1,2,3]"));
        // A second write replaces the content, an empty write returns false and leaves the
        // previous text in place.
        assertTrue(FileUtils.writeString(file, "新"));
        assertFalse(FileUtils.writeString(file, ""));
        assertEquals("新", FileUtils.readString(file));
        FileUtils.deleteFile(file.getPath());
        assertFalse(file.exists());

        FileUtils.writeString(file, "x");
        // The directory still holds sub/a.json, so deleteDir removes it together with its
        // contents.
        FileUtils.deleteDir(dir);
        assertFalse(dir.exists());
    }
}
