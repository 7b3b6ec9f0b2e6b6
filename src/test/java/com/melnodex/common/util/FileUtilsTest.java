/*
 * Builds a small tree in a temporary folder, with a.dat and b.delay at the top and group holding
 * c.dat, then checks FileUtils' listing, reading and deleting on it.
 */
package com.melnodex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listFilesKeepsFoldersAndMatchingFilesAndDeleteDirRemovesTheTree() throws Exception {
        File root = tmp.newFolder("cache");
        String base = root.getPath() + File.separator;
        assertTrue(FileUtils.createDirs(base + "group"));
        assertTrue(FileUtils.writeString(base + "a.dat", "abc"));
        assertTrue(FileUtils.writeString(base + "b.delay", "x"));
        assertTrue(FileUtils.writeString(base + "group" + File.separator + "c.dat", "y"));

        Set<String> names = new HashSet<>();
        // Filtering by .dat keeps a.dat and the folder group but drops b.delay; c.dat is absent
        // because only the top level is listed.
        for (File f : FileUtils.listFiles(root.getPath(), ".dat")) {
            names.add(f.getName());
        }
        assertEquals(new HashSet<>(Arrays.asList("a.dat", "group")), names);
        assertEquals(3, FileUtils.listFiles(root.getPath()).length);
        // A plain file cannot be listed, so null comes back.
        assertNull(FileUtils.listFiles(base + "a.dat"));

        assertArrayEquals("abc".getBytes(), FileUtils.readBytes(base + "a.dat"));
        // Delete returns false for a folder that still holds a file, while deleteDir removes the
        // whole tree, root included.
        assertFalse(FileUtils.delete(base + "group"));
        assertTrue(FileUtils.deleteDir(root.getPath()));
        assertFalse(root.exists());
        // Reading a file that no longer exists gives null.
        assertNull(FileUtils.readBytes(base + "a.dat"));
    }
}
