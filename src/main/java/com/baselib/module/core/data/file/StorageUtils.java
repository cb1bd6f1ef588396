package com.baselib.module.core.data.file;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * A folder under the shared storage root; "" gives the root itself.
     */
    public static File getDir(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }
}
