package mobi.alriro.quicksquarenew.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.baselib.module.core.data.file.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import midatix.github.com.base_libs.Utils.AppConfig;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Writes a picture as a JPEG into the folder a SaveDIR names and reports through a
 * SaveDoneListener.
 */
public class SaveToSD {

    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, SaveDoneListener listener) {
        File file = new File(getFolder(dir), AppUtils.appName + "_" + System.currentTimeMillis() + ".jpg");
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

    static File getFolder(SaveDIR dir) {
        switch (dir) {
            case DCIM:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            case SDROOT:
                return Environment.getExternalStorageDirectory();
            case APPDIR:
                return StorageUtils.getDir(AppConfig.getAppFolder());
            case PICTURES:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            default:
                return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppUtils.appName);
        }
    }
}
