package mobi.alriro.quicksquarenew.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Writes a picture as a JPEG into Pictures/<app name> (SaveDIR.PICTURESAPPDIR, the one its
 * caller passes) and reports through a SaveDoneListener.
 */
public class SaveToSD {

    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, SaveDoneListener listener) {
        File file = new File(getFolder(), AppUtils.appName + "_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            listener.onSavingException(e);
            return;
        }
        // Gallery apps list the picture once the media scanner has it.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        listener.onSaveDone(file.getPath(), Uri.fromFile(file));
    }

    // On a device the public Pictures folder lies under the external storage the FileProvider serves.
    static File getFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + AppUtils.appName);
    }
}
