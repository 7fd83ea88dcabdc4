/*
 * Loads a pref.conf file from a given directory once and keeps its key<value> entries in a static
 * concurrent map for lookup by key. getInstance triggers the single load on its first call, and
 * get reads that shared map. Until getInstance has run with a directory holding the file, get
 * returns null for every key.
 */
package com.calbevex.easytouch.module.compat.restore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 *  cache of the key - value pairs read from pref.conf
 */
public final class PrefFileCache {

    private static String filename;
    private static ConcurrentHashMap<String, String> prefs = new ConcurrentHashMap<String, String>(128);

    private static PrefFileCache instance = null;

    /**
     * Synchronized so that only the first call loads the file; later calls return the same
     * instance and ignore their rootDir.
     */
    public synchronized static PrefFileCache getInstance(String rootDir) {
        if (instance == null) {
            instance = new PrefFileCache();
            loadConfigFile(rootDir);
        }

        return instance;
    }

    private static int loadConfigFile(String rootDir) {
        int res = 0;
        FileInputStream is = null;
        byte[] configBuffer = null;
        filename = rootDir + "/" + "pref.conf";
        new StringBuilder("init filename =").append(filename);
        File file = new File(filename);
        // A missing file reports length 0, so nothing is parsed, the map stays empty and 0 is
        // returned.
        int len = (int) file.length();
        if (len > 0) {
            configBuffer = new byte[len];
            try {
                is = new FileInputStream(file);
                // Parsing below is bounded by the number of bytes this read actually returned, not
                // by len.
                int read = is.read(configBuffer);
                is.close();
                final byte greaterThan = 0x3E; // '>'
                final byte lessThan = 0x3C; // '<'
                /*
                 *   entries are stored as key<value>
                 */
                String key = null;
                int start = 0;
                // Each '<' closes a key and each '>' closes a value; for "a<1>b<2>" the map gets
                // a→1 and b→2, and bytes after the last '>' are dropped.
                for (int i = 0; i < read; i++) {
                    switch (configBuffer[i]) {
                        case lessThan:
                            key = new String(configBuffer, start, i - start);
                            start = i + 1;
                            break;
                        case greaterThan:
                            String value = new String(configBuffer, start, i - start);
                            prefs.put(key, value);
                            start = i + 1;
                            break;
                    }
                }

                // 1 is returned only after a complete parse; on any exception the pairs already
                // put stay in the map and 0 is returned.
                res = 1;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException closeException) {
                        ThrowableExtension.printStackTrace(closeException);
                    }
                }
            }
        }

        return res;

    }

    public static String get(String key) {
        return prefs.get(key);
    }

}
