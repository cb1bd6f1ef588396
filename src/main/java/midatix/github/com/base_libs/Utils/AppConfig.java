package midatix.github.com.base_libs.Utils;

import com.baselib.module.core.data.file.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app log behind AppUtils.getConfig(). Each line goes to the log file that the feedback mail
 * attaches: StorageUtils.getDir("") + getAppFolder() + ".log/" + the app's log file name.
 */
public class AppConfig {

    /**
     * The app's own folder under the storage root, with its slashes: "/InSquare/".
     */
    public static String getAppFolder() {
        return "/" + AppUtils.appName + "/";
    }

    // The same names the feedback mail attaches for each app.
    static String getLogFileName() {
        if (AppUtils.appNameCollageMaker.equals(AppUtils.appName)) {
            return "crash_yc.log";
        }
        if (AppUtils.appNameFotoCollage.equals(AppUtils.appName)) {
            return "crash.log";
        }
        if (AppUtils.appNameInSquare.equals(AppUtils.appName)) {
            return "crash_in.log";
        }
        if (AppUtils.appNamePhotoEditor.equals(AppUtils.appName)) {
            return "crash_pe.log";
        }
        if (AppUtils.appNameSquareQuick.equals(AppUtils.appName)) {
            return "crash_sql.log";
        }
        return "crash_default.log";
    }

    public static File getLogFile() {
        return new File(StorageUtils.getDir("").getAbsolutePath() + getAppFolder() + ".log/" + getLogFileName());
    }

    /**
     * Appends one time-stamped line to the log file. A failure to write is printed and ignored.
     */
    public synchronized void addLog(String text) {
        File file = getLogFile();
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
