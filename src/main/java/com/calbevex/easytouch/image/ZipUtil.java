/*
 * Extracts a zip archive into a folder, entry by entry, through one shared copy buffer. Each
 * entry's resolved path must stay inside the destination, or the whole extraction stops with an
 * IOException.
 */
package com.calbevex.easytouch.image;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme archive.
 */
public class ZipUtil {

    /** Writes every entry of zipFile under the folder destDir. */
    public static void unzip(File zipFile, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names come from the archive and may contain "..", so the path is resolved
                // before anything is written.
                File target = new File(dest, entry.getName());
                String destPath = dest.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // A name like "../x" resolves outside destPath and stops the loop; entries written
                // before it stay on disk.
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Entry lies outside the destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives may list files without their folder entries, so the parent folders are
                // created first.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // Reads only the current entry's data; -1 marks the end of that entry, not of
                    // the archive.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
