package com.sellenex.control;

import android.os.Environment;

import com.sellenex.yijiamen.BuildConfig;

/**
 * Shared constants of the requests and of the photo files.
 */
public class Command {

    /** The one URL every request posts to; the system property yijiamen.server overrides the built-in server. */
    public static String TextUrl = System.getProperty("yijiamen.server", BuildConfig.SERVER_URL + "/");

    /** Folder of the camera and crop files; it ends with a separator and its parent exists. */
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/yijiamen/";

    /** Name of the form field that carries the save id in app_config/get_save_token. */
    public static String save_id = "save_id";
}
