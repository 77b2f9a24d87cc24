// Stand-in for the native video player SDK's library loader: it tries to load the library from the
// given path and reports whether that worked (no native player library ships with this app).
package com.telvinex.OSMPUtils;

import java.io.File;

public class voLoadJNI {

    /** Loads the path as one library file. */
    public static boolean loadOneLibInPath(String path) {
        return load(path);
    }

    /** Loads lib<name>.so from the given folder. */
    public static boolean loadProductLib(String path, String name) {
        return load(new File(path, "lib" + name + ".so").getPath());
    }

    private static boolean load(String file) {
        if (file == null || !new File(file).isFile()) {
            return false;
        }
        try {
            System.load(file);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }
}
