package com.calbevex.easytouch.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File copying, writing, reading and deleting. Nothing here throws: failures are logged and
 * reported as {@code false} or {@code null}.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The entries of {@code dir}; empty when it is not a readable directory. */
    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    // ---- writing

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /** Writes {@code in} to {@code file}, replacing it, and closes {@code in}. */
    public static boolean writeToFile(InputStream in, File file) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
            copyStream(in, out);
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }
    }

    public static boolean writeStream(InputStream in, File file) {
        return writeToFile(in, file);
    }

    /**
     * Unpacks the zip archive read from {@code in} (a theme package) into the directory
     * {@code dirPath}, and closes {@code in}. Entries that would land outside it are skipped.
     */
    public static boolean write(InputStream in, String dirPath) {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            File dir = new File(dirPath);
            dir.mkdirs();
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(target, false);
                try {
                    copyStream(zip, out);
                } finally {
                    IoUtils.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return false;
        } finally {
            IoUtils.closeQuietly(zip);
        }
    }

    /** Copies the file or the whole directory {@code srcPath} to {@code destPath}, merging into what is there. */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (src.isDirectory()) {
            dest.mkdirs();
            boolean ok = true;
            for (File child : listFiles(src)) {
                ok &= copyFile(child.getPath(), new File(dest, child.getName()).getPath());
            }
            return ok;
        }
        try {
            return writeToFile(new FileInputStream(src), dest);
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    public static boolean copyDirectory(String srcPath, String destPath) {
        return copyFile(srcPath, destPath);
    }

    // ---- reading

    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            copyStream(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** The file's whole content as UTF-8 text, as it is (not trimmed); null when unreadable. */
    public static String readText(File file) {
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return null;
        }
    }

    // ---- deleting

    /** Deletes the file, or the directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (File child : listFiles(file)) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** Deletes the entries of {@code dir} whose names match {@code regex}. */
    public static void deleteMatching(File dir, String regex) {
        for (File child : listFiles(dir)) {
            if (child.getName().matches(regex)) {
                delete(child);
            }
        }
    }
}
