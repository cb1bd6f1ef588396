package midatix.github.com.base_libs.Utils;

import java.io.File;

/**
 * Small texts the packs keep: the download records (under a key) and the sort file; and removing
 * a pack's files.
 */
public class StringUtils {

    // "" when nothing is saved under the key.
    public static String readString(String key) {
        return (String) PreferenceUtils.get(AppUtils.applicationContext, "download", key, "");
    }

    public static void writeString(String value, String key) {
        PreferenceUtils.put(AppUtils.applicationContext, "download", key, value);
    }

    /**
     * The file's text as writeFile wrote it, "" when missing: readFileText ends each line with
     * "\n", so its last one is dropped.
     */
    public static String readFile(String path) {
        String text = AppUtils.readFileText(path);
        return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
    }

    public static void writeFile(String text, String path) {
        new File(path).getParentFile().mkdirs();
        AppUtils.writeTextFile(path, text);
    }

    // Removes the file, or the folder with all it holds.
    public static void deleteFile(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        new File(path).delete();
    }
}
