/*
 * Downloads a pack zip or the online list on a new thread for each request and writes it to a
 * file. A pack is then unpacked into its folder, replacing what was there, and its zip is deleted.
 * Results go to the listener that was set when the request began, posted to the main thread, and
 * are dropped if another listener was set or release ran in between. One shared instance holds
 * that listener, so setListener has to come before the download call. Folders sit under rootPath,
 * which is read once from StorageUtils when the class loads.
 */
package midatix.github.com.base_libs.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baselib.module.core.data.file.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import mobi.alriro.quicksquarenew.R;

/**
 * Fetches packs and the online pack list from the content server, whose address is the
 * "server" setting. A pack is the zip "<group>/<icon>.zip" there, unpacked into its folder.
 */
public class DownloadManager {
    // Set by NetworkReceiver on each connectivity change.
    public static boolean networkConnected;
    public static boolean wifiConnected;
    public static boolean mobileConnected;
    /**
     * Computed once when the class loads; a later change of storage directory is not seen unless
     * this is reassigned.
     */
    public static String rootPath = StorageUtils.getDir("").getAbsolutePath();
    // The background or pattern list on screen, a ListUpdater.
    public static Object listUpdateTarget;
    /**
     * Appended to the server address as it stands, so the server setting must end in "/" to give
     * ".../sticker/online.json".
     */
    public static final String ONLINE_LIST = "sticker/online.json";
    private static final DownloadManager instance = new DownloadManager();
    /**
     * One listener at a time. Each download captures the current one, and its results reach it
     * only while it is still this field.
     */
    private DownloadListener listener;

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static DownloadManager getInstance(Context context) {
        return instance;
    }

    /**
     * The saved "server" value in the "download" preferences, or else the content_server string
     * resource.
     */
    public static String getServerUrl(Context context) {
        return (String) PreferenceUtils.get(context, "download", "server", context.getString(R.string.content_server));
    }

    // A pack's folder: rootPath + "/photocollage/.stickers/<icon>", ".bg" or ".pattern" for those groups.
    public static File getPackDir(String group, String icon) {
        // For example, group "bg" with icon "b1" gives rootPath/photocollage/.bg/b1, while
        // "sticker" and "brush_sticker" both go into .stickers.
        String folder = "bg".equals(group) || "pattern".equals(group) ? "." + group : ".stickers";
        return new File(rootPath + "/photocollage/" + folder, icon);
    }

    // Keys of the per-group records: the downloaded icons, "a,b,", the latest last.
    public static String getStickerRecordKey() {
        return "sticker_record";
    }

    public static String getBgRecordKey() {
        return "bg_record";
    }

    public static String getPatternRecordKey() {
        return "pattern_record";
    }

    // The sticker packs' saved order, "a,b,": the picker lists the last first.
    public static String getSortFilePath() {
        return rootPath + "/photocollage/.stickers_sort";
    }

    // Where online content is kept; it exists once asked for.
    public static String getOnlineDir() {
        File dir = new File(rootPath + "/photocollage/.online");
        dir.mkdirs();
        return dir.getPath();
    }

    public DownloadManager setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Drops the listener, so results of downloads still running are thrown away instead of being
     * delivered.
     */
    public void release() {
        listener = null;
    }

    public void downloadSticker(String icon, Context context) {
        downloadPack("sticker", icon, context);
    }

    public void downloadBg(String icon, Context context) {
        downloadPack("bg", icon, context);
    }

    public void downloadPattern(String icon, Context context) {
        downloadPack("pattern", icon, context);
    }

    // The online pack list, saved as online.json in the online folder.
    public void downloadList(Context context) {
        // Captured now, so if setListener runs later, this request's results are dropped instead
        // of going to the new listener.
        final DownloadListener to = listener;
        final String server = getServerUrl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File list = new File(getOnlineDir(), "online.json");
                // Fetch has already posted one progress call; success is then reported as result
                // 0, onDownloaded.
                if (fetch(server + ONLINE_LIST, list, to)) {
                    report(to, 0);
                }
            }
        }).start();
    }

    private void downloadPack(final String group, final String icon, Context context) {
        final DownloadListener to = listener;
        final String server = getServerUrl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = getPackDir(group, icon);
                // The zip sits beside the folder, e.g. .stickers/b1.zip next to .stickers/b1.
                File zip = new File(dir.getPath() + ".zip");
                // Makes the group folder so the zip can be written there; the pack folder itself
                // is made during unzip.
                dir.getParentFile().mkdirs();
                // On failure fetch has already reported it, so nothing more is done.
                if (!fetch(server + group + "/" + icon + ".zip", zip, to)) {
                    return;
                }
                try {
                    // A zip that can't be read reports result 1, onDownloadError.
                    unzip(zip, dir);
                    report(to, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                    report(to, 1);
                } finally {
                    // The zip is removed whether unpacking worked or not.
                    zip.delete();
                }
            }
        }).start();
    }

    // Runs on the download's thread; false after telling the listener why it failed.
    private boolean fetch(String url, File target, DownloadListener to) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds to connect and 15 seconds for a stalled read; either timeout is an
            // IOException and reports result 1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as 404, is result 2, onDownloadFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                report(to, 2);
                return false;
            }
            // -1 when the server sends no length; passed on unchanged as the progress total.
            int size = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            // Progress is posted only once, after the whole file is written, so done is the file's
            // size, e.g. 52000 of 52000.
            progress(to, (int) target.length(), size);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file, so a broken transfer leaves no cut-off zip or list behind.
            target.delete();
            report(to, 1);
            return false;
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // Empties the old folder first, so files that are not in this zip don't remain from
        // before.
        StringUtils.deleteFile(dir.getPath());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries may come without entries for their folders, so each file's parent folder
                // is made here.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // copy reads the ZipInputStream only to the end of the current entry, and the
                    // next getNextEntry moves on to the following one.
                    copy(in, os);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private void progress(final DownloadListener to, final int done, final int size) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Dropped unless this request's listener is still the one set, the same rule
                // report uses.
                if (listener == to && to != null) {
                    to.onDownloadProgress(done, size);
                }
            }
        });
    }

    // 0: done, 1: error, 2: no such file. Only a listener still set hears it.
    private void report(final DownloadListener to, final int result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the post runs, so a setListener or release in
                // between drops the result.
                if (listener != to || to == null) {
                    return;
                }
                if (result == 0) {
                    to.onDownloaded();
                } else if (result == 1) {
                    to.onDownloadError();
                } else {
                    to.onDownloadFailure();
                }
            }
        });
    }
}
