/*
 * Static helpers for locating files on disk.
 */
package cn.egame.terminal.paysdk;

import java.io.File;
import java.util.Arrays;

public class EgameFileUtils {

    /**
     * The class loader that loaded the SDK, for which its native libraries are loaded.
     */
    public static Object sClassLoader = EgameFileUtils.class.getClassLoader();

    /**
     * The first name, in name order, of the folder's entries that start with prefix (and end with
     * suffix, unless it is null); null when there is none or no such folder.
     */
    public static String findFile(String dir, String prefix, String suffix) {
        // list() returns null for a missing folder or for a path that is not a directory.
        String[] names = new File(dir).list();
        if (names != null) {
            // Sorting makes the choice stable: among lib2.so and lib1.so, with prefix lib and
            // suffix .so, lib1.so wins; in String order lib10 comes before lib2.
            Arrays.sort(names);
            for (String name : names) {
                if (name.startsWith(prefix) && (suffix == null || name.endsWith(suffix))) {
                    return name;
                }
            }
        }
        return null;
    }
}
