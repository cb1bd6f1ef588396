/*
 * Shared process-wide state for the app family lives in public static fields, filled with defaults
 * by the static initializer and read or changed by other code, together with helpers that act on
 * that state. The appName field picks the recipients, subject and crash log for feedback mail and
 * the purchase screen that opens, so it must be set before those methods run. Screens in other
 * modules are started by class name through reflection, so callers need no compile-time reference
 * to them. The rest covers click debouncing through the shared canClick flag, text file reading
 * and writing, size conversion from screenWidth and density, vibration, image loading and a
 * confetti burst.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Random;

import midatix.github.com.base_libs.Utils.screen.ScreenUtils;
import com.baselib.module.core.data.config.RemoteConfigKeys;
import com.baselib.module.core.data.file.StorageUtils;
import com.baselib.module.core.image.ImageLoader;
import com.plattysoft.leonids.ParticleSystem;

import mobi.alriro.quicksquarenew.R;
import tools.log.core.Logger;

public class AppUtils {
    /**
     * Created lazily by getConfig and replaced by resetConfig; every caller of getConfig shares
     * this one instance until it is replaced.
     */
    private static AppConfig config;
    public static String adjustedPicName;
    public static String appName;
    public static String appNameCollageMaker;
    public static String appNameFotoCollage;
    public static String appNameInSquare;
    public static String appNamePhotoEditor;
    public static String appNameSquareQuick;
    public static String assetBasePath;
    public static String autoMode;
    public static String defaultMode;
    public static String homeStartKey;
    public static String backupCacheName;
    public static String cacheDir;
    public static Bitmap cachedBitmap;
    public static float cornerRadius;
    public static int memoryClass;
    public static String diyStickerDir;
    public static String diyStickerSmallDir;
    public static boolean isDebug;
    public static boolean isLoaded;
    public static boolean isPro;
    public static boolean isHuaweiDevice;
    public static boolean isHighMemory;
    public static Context appContext;
    public static boolean isDismissed;
    public static boolean isProcessing;
    public static int maxImageSize;
    public static int pendingCount;
    public static int maxTextureSize;
    public static String isCollageKey;
    public static String isDiyKey;
    public static String maxMode;
    public static String mixMode;
    public static String saveKey;
    public static boolean isAboveMarshmallow;
    public static String tempSavePath;
    public static boolean isLowMemory;
    public static boolean isEnabledFlag;
    public static int halfMaxSide;
    public static int maxSide;
    public static int maxItems;
    public static Bitmap secondaryBitmap;
    public static String isMultiPicKey;
    public static String isLongPicKey;
    public static String isOnePicKey;
    public static String onePicCacheName;
    public static Bitmap previewBitmap;
    /**
     * Every helper here that needs a Context (isInRemoteTimeWindow, isSmallScreen, vibrate,
     * getFilesDir) reads this field, so it must be set before they run.
     */
    public static Context applicationContext;
    /**
     * Read by isLowResolution and scaleToScreenWidth; it is not set in the static initializer, so
     * it stays 0 until other code assigns it.
     */
    public static int screenWidth;
    public static float screenWidthRatio;
    public static float screenHeightRatio;
    public static float paddingScale;
    public static int rotationAngle;
    public static float marginScale;
    public static String savePathKey;
    public static boolean sharingEnabled;
    public static String subjectSuffix;
    /**
     * Pixels per dp used by both dp conversions; while it is still 0 they return 0.
     */
    public static float density;
    public static float stickerScale;
    public static float filterScale;
    public static Typeface primaryTypeface;
    public static Typeface secondaryTypeface;
    public static Typeface titleTypeface;
    public static String addStickerAction;
    public static String addFilterAction;
    /**
     * One flag shared by both debounce methods, so a click accepted by either one blocks the other
     * for the whole delay.
     */
    public static boolean canClick;
    public static boolean isStoragePermissionGranted;
    public static int textSize;
    public static int sizeDefault;
    public static int thumbnailSize;
    /**
     * Request code passed to startActivityForResultByName, so onActivityResult receives 5510 for
     * screens opened that way, purchase screens included.
     */
    public static int subRequestCode;
    public static int purchaseRequestCode;
    public static boolean isActive;
    public static boolean isFirstLaunch;
    public static boolean isSaving;
    public static boolean isEditing;
    public static boolean isPaused;
    public static boolean isInitialized;
    public static boolean isLoading;
    public static boolean isChanged;

    public static String isMagicKey;
    public static boolean isMidMemory;
    public static boolean isReady;
    public static boolean isPriorityRegion;
    public static boolean isLocked;
    // The sticker picker: its guide animates; the online tab fetches its list again; the pro
    // entry shows its badge (kept in the Show_Pro preferences).
    public static boolean animationEnabled = true;
    public static boolean onlineNeedUpdate = true;
    public static boolean showStickerPro = true;
    // The brush sticker editor: the picture it edits and the file its result goes to.
    public static Bitmap editBitmap;
    public static String stickerResultPath;

    /**
     * Returns the field as it is now, 2048 unless other code has changed it.
     */
    public static int getMaxSide() {
        return maxSide;
    }


    /**
     * Pins the mail intent to one installed mail activity and falls back to sendFeedbackFallback's
     * chooser when the package that the loop compares against has no activity for ACTION_SEND with
     * type text/html.
     */
    public static void sendFeedbackEmail(Activity activity, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        String className = null;
        // Goes through the activities that can take the send intent; the first one in the wanted
        // package whose class name is non-empty ends the loop.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(emailIntent, 0)) {
            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                className = info.activityInfo.name;
                if (className != null && !className.isEmpty()) {
                    break;
                }
            }
        }
        // A null className means no match, so the whole mail is built in the fallback instead.
        if (className == null) {
            sendFeedbackFallback(activity, body);
        } else {
            emailIntent.setClassName("com.google.android.gm", className);
            String[] recipients = null;
            // Any appName other than the first two gets the third recipient list.
            if (appName.equals(appNameSquareQuick))
                recipients = new String[]{"feedback.one@mail.example"};
            else if (appName.equals(appNameCollageMaker))
                recipients = new String[]{"feedback.two@mail.example"};
            else
                recipients = new String[]{"feedback.three@mail.example"};

            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);

            // Stays crash_default.log with no subject when appName matches none of the five names
            // in the chain below.
            String logFileName = "crash_default.log";

            if (appName.equals(appNameCollageMaker)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to CollageMaker" + subjectSuffix);
                logFileName = "crash_yc.log";
            } else if (appName.equals(appNameFotoCollage)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to FotoCollage" + subjectSuffix);
                logFileName = "crash.log";
            } else if (appName.equals(appNameInSquare)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare" + subjectSuffix);
                logFileName = "crash_in.log";
            } else if (appName.equals(appNamePhotoEditor)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoEditor" + subjectSuffix);
                logFileName = "crash_pe.log";
            } else if (appName.equals(appNameSquareQuick)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to SquareQuickLite" + subjectSuffix);
                logFileName = "crash_sql.log";
            }

            // An empty or null body is replaced by the fixed text, so the mail never goes out
            // without a body.
            if (!TextUtils.isEmpty(body))
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            else
                emailIntent.putExtra(Intent.EXTRA_TEXT, "feedback and suggestion");

            // Log path: storage root, then the app folder, then the .log directory, then the
            // chosen file name; for example the FotoCollage name ends in .log/crash.log.
            File logFile = new File(StorageUtils.getDir("").getAbsolutePath() + AppConfig.getAppFolder() + ".log/" + logFileName);

            // The authority is the package name, so a FileProvider must be declared with that
            // authority; here an exception from it or from startActivity reaches the caller,
            // unlike in the fallback.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName(), logFile);
            emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            activity.startActivity(emailIntent);
        }

    }

    /**
     * Later calls to getConfig return this new instance and drop the old one.
     */
    public static void resetConfig() {
        config = new AppConfig();
    }

    // Returns true at most once per delay; clicks are allowed again once the delay has passed.
    public static boolean debounceClick(long delayMs) {
        if (canClick) {
            canClick = false;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.canClick = true;
                }
            }, delayMs);
            return true;
        }
        return false;
    }

    /**
     * Same as debounceClick with a fixed 500 ms delay: a second call 200 ms after an accepted one
     * returns false, and a call after 500 ms returns true again.
     */
    public static boolean debounceClickDefault() {
        if (canClick) {
            canClick = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.canClick = true;
                }
            }, 500);
            return true;
        }
        return false;
    }

    public static boolean isActivityDead(Activity activity) {
        // isDestroyed exists only from API 17, so the version test runs first and older devices
        // rely on null and isFinishing alone.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    // True while the current time lies between the start and end times stored in the remote config.
    public static boolean isInRemoteTimeWindow() {
        // Both bounds default to 0 when absent, and then the result is false, since now is never
        // below 0.
        long start = (long) PreferenceUtils.get(applicationContext, "remote_config", RemoteConfigKeys.startTimeKey, 0L);
        long end = (long) PreferenceUtils.get(applicationContext, "remote_config", RemoteConfigKeys.endTimeKey, 0L);
        long now = System.currentTimeMillis();
        // Both bounds are exclusive: a time equal to start or end is outside the window.
        return now > start && now < end;
    }

    public static boolean isHuawei() {
        // Compares the manufacturer string from Build, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSmallScreen() {
        // Measured afresh through ScreenUtils; 720 itself counts as small.
        return ScreenUtils.getScreenWidth(applicationContext) <= 720;
    }

    public static boolean isLowResolution() {
        // Unlike isSmallScreen this uses the cached screenWidth field, and 1280 counts as low.
        return screenWidth <= 1280;
    }

    /**
     * Returns the whole file with a newline after every line, the last one included, so a file
     * holding a, newline, b comes back as a, newline, b, newline; a missing or unreadable file
     * gives whatever was read so far, "" if nothing.
     */
    public static String readFileText(String filePath) {
        String result = "";

        try {
            FileInputStream fis = new FileInputStream(filePath);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String line;

            // readLine strips the line ending, which is why one newline is put back after each
            // line.
            while ((line = br.readLine()) != null) {
                result = result + line + "\n";
            }

            fis.close();
        } catch (FileNotFoundException e) {
            Logger.log("TestFile The File doesn't not exist.");
        } catch (IOException e) {
            Logger.log("TestFile " + e.getMessage());
        }

        return result;
    }

    /**
     * className must be a fully qualified name that Class.forName can load; any other starts
     * nothing.
     */
    public static void startActivityByName(Context context, String className) {
        Intent intent = new Intent();
        try {
            // Class.forName loads the class without the caller naming it in code.
            intent.setClass(context, Class.forName(className));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the ten confetti drawables gets three emitters that differ only in the arguments to
     * setSpeedModuleAndAngleRange and the first two arguments to emit. The value passed to
     * setRotationSpeed is drawn fresh for each one.
     */
    public static void launchParticles(final Activity activity) {
        // Ten drawable ids, confetti2 last; each one gets three emitters, 30 particle systems in
        // all.
        int[] confettiIds = new int[]{R.drawable.confetti1, R.drawable.confetti3,
                R.drawable.confetti4, R.drawable.confetti5, R.drawable.confetti6, R.drawable.confetti7,
                R.drawable.confetti8, R.drawable.confetti9, R.drawable.confetti10, R.drawable.confetti2};

        // Positions are taken from the screen size; on a 1080 by 1920 screen the emitters sit at
        // (1180, 640), (-100, 640) and (540, -500).
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);

        for (int confettiId : confettiIds) {
            // Up to 5 particles at once for this drawable, each living 4000 ms.
            ParticleSystem emitter = new ParticleSystem(activity, 5, confettiId, 4000);
            emitter.setSpeedModuleAndAngleRange(0.12f, 0.4f, 190, 260);
            emitter.setRotationSpeed(new Random().nextInt(360));
            emitter.setAcceleration(0.0003f, 90);
            // Starts just past the right edge, a third of the way down, at 10 particles per second
            // for 4000 ms.
            emitter.emit(width + 100, height / 3, 10, 4000);

            ParticleSystem emitter2 = new ParticleSystem(activity, 5, confettiId, 4000);
            emitter2.setSpeedModuleAndAngleRange(0.12f, 0.4f, 280, 350);
            emitter2.setRotationSpeed(new Random().nextInt(360));
            emitter2.setAcceleration(0.0003f, 90);
            // The mirror of the first emitter, 100 px past the left edge at the same height.
            emitter2.emit(-100, height / 3, 10, 4000);

            ParticleSystem emitter3 = new ParticleSystem(activity, 5, confettiId, 4000);
            emitter3.setSpeedModuleAndAngleRange(0.12f, 0.4f, 45, 135);
            emitter3.setRotationSpeed(new Random().nextInt(360));
            emitter3.setAcceleration(0.0003f, 90);
            // Starts centred, 500 px above the top of the screen.
            emitter3.emit(width / 2, -500, 10, 4000);
        }
    }

    /**
     * Like startActivityByName, but the screen opens for a result with subRequestCode; a class
     * that cannot be loaded only prints its stack trace.
     */
    public static void startActivityForResultByName(Activity activity, String str) {
        try {
            Class<?> cl = Class.forName(str);
            Intent i = new Intent(activity, cl);
            activity.startActivityForResult(i, subRequestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openPurchasePage(Activity activity) {
        try {
            // A click inside the debounce window does nothing, so a double tap opens at most one
            // purchase screen.
            if (!debounceClickDefault()) {
                return;
            }

            // For this app and the next one, a time inside the remote time window opens the shared
            // holiday purchase screen instead of the app's own.
            if (appName.equals(appNameFotoCollage)) {
                if (isInRemoteTimeWindow())
                    startActivityForResultByName(activity, "com.example.module_sub.BuyProHolidayActivity");
                else
                    startActivityForResultByName(activity, "mobi.alriro.fotocollage.BuyProActivity");

            } else if (appName.equals(appNameCollageMaker)) {
                if (isInRemoteTimeWindow())
                    startActivityForResultByName(activity, "com.example.module_sub.BuyProHolidayActivity");
                else
                    startActivityForResultByName(activity, "xyz.youworkshop.collagemaker.SubActivity");
                // This branch and the PhotoEditor one end here with no transition animation; the
                // other branches, and an appName that matches none, reach the animated transition
                // below.
                activity.overridePendingTransition(0, 0);
                return;
            } else if (appName.equals(appNameInSquare)) {
                startActivityForResultByName(activity, "mobi.alriro.quicksquarenew.SubActivity2");
            } else if (appName.equals(appNamePhotoEditor)) {
                startActivityForResultByName(activity, "piccollage.collagemaker.photoeditor.activity.SubActivity2");
                activity.overridePendingTransition(0, 0);
                return;
            } else if (appName.equals(appNameSquareQuick)) {
                startActivityForResultByName(activity, "nocrop.photoeditor.squarequick.BuyProLiteActivity");
            }
            // Runs after startActivityForResult, so it sets the enter and exit animations for the
            // screen just started.
            activity.overridePendingTransition(R.anim.animation_enter_top_to_bottom, R.anim.activity_gradient_hide);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openShop(Context context, int from) {
        try {
            Class<?> cl = Class.forName("com.example.module_shop.shop.activity.ShopActivity");
            Intent i = new Intent(context, cl);
            // The shop screen reads isFinish, always true here, and status, the caller's from
            // value.
            i.putExtra("isFinish", true);
            i.putExtra("status", from);
            ((Activity) context).startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendFeedbackEmail, no target class is pinned here: the user picks the mail app in a
     * chooser. Every failure is caught and only printed.
     */
    public static void sendFeedbackFallback(Activity activity, String body) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");

            // CC is sent as an empty array; the recipient list is replaced by the branch below.
            String[] receiver = new String[0];
            String[] cc = new String[0];

            if (appName.equals(appNameSquareQuick))
                receiver = new String[]{"feedback.one@mail.example"};
            else if (appName.equals(appNameCollageMaker))
                receiver = new String[]{"feedback.two@mail.example"};
            else
                receiver = new String[]{"feedback.three@mail.example"};

            intent.putExtra(Intent.EXTRA_EMAIL, receiver);
            intent.putExtra(Intent.EXTRA_CC, cc);

            String logFileName = "crash_default.log";

            if (appName.equals(appNameCollageMaker)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to CollageMaker" + subjectSuffix);
                logFileName = "crash_yc.log";
            } else if (appName.equals(appNameFotoCollage)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to FotoCollage" + subjectSuffix);
                logFileName = "crash.log";
            } else if (appName.equals(appNameInSquare)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare" + subjectSuffix);
                logFileName = "crash_in.log";
            } else if (appName.equals(appNamePhotoEditor)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoEditor" + subjectSuffix);
                logFileName = "crash_pe.log";
            } else if (appName.equals(appNameSquareQuick)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to SquareQuickLite" + subjectSuffix);
                logFileName = "crash_sql.log";
            }

            if (!TextUtils.isEmpty(body))
                intent.putExtra(Intent.EXTRA_TEXT, body);
            else
                intent.putExtra(Intent.EXTRA_TEXT, "feedback and suggestion");

            // Same log path and the same appName choice of file name as sendFeedbackEmail.
            File logFile = new File(StorageUtils.getDir("").getAbsolutePath()
                    + AppConfig.getAppFolder() + ".log/" + logFileName);

            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName(), logFile);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The chooser lets the user pick any app that takes the octet-stream send intent; the
            // log line runs only if startActivity did not throw.
            Intent mailer = Intent.createChooser(intent, "Choose Email Client");
            activity.startActivity(mailer);
            Logger.log("feedback mail started");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * createNewFile leaves an existing file alone, and opening the stream then truncates it, so
     * the text replaces the old content; missing parent directories or a null text end in the
     * logged exception.
     */
    public static void writeTextFile(String path, String text) {
        try {
            File file = new File(path);
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset, the same one the reader in
                // readFileText uses when it decodes.
                fos.write(text.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Logger.log("11  " + e.getMessage());

            e.printStackTrace();
        }

    }

    static {
        appNameFotoCollage = "FotoCollage";
        appNameCollageMaker = "CollageMaker";
        maxImageSize = 1024;
        isPro = false;
        diyStickerDir = "/.diysticker";
        diyStickerSmallDir = "/.diysticker_small";
        tempSavePath = "/temp_save/";
        savePathKey = "savepath";
        isPro = false;
        isHuaweiDevice = false;
        isLoaded = false;
        isDismissed = false;
        assetBasePath = "file:///android_asset/";
        defaultMode = "default";
        homeStartKey = "homeStart";
        isDiyKey = "isdiy?";
        isCollageKey = "iscollage?";
        isOnePicKey = "isOnepic?";
        isLongPicKey = "islongpic?";
        isMultiPicKey = "isMultipic?";
        isMagicKey = "isMagic?";
        onePicCacheName = "onpic_cacheone";
        adjustedPicName = "fotocollagepic_adjust.jpg";
        backupCacheName = "cachenamekackup.jpg";
        cornerRadius = 0.0f;
        rotationAngle = 90;
        saveKey = "save";

        isStoragePermissionGranted = false;

        appNameInSquare = "InSquare";
        appNameSquareQuick = "SquareQuick";
        appNamePhotoEditor = "PhotoEditor";
        addStickerAction = "add_sticker";
        addFilterAction = "add_filter";
        filterScale = 1.0f;
        stickerScale = 1.0f;
        isAboveMarshmallow = false;

        isEnabledFlag = true;
        isLowMemory = false;
        isHighMemory = false;
        textSize = 12;
        sizeDefault = 16;
        thumbnailSize = 250;
        mixMode = "mix";
        autoMode = "auto";
        maxMode = "max";
        isProcessing = false;
        pendingCount = 0;
        secondaryTypeface = null;
        primaryTypeface = null;
        titleTypeface = null;
        maxSide = 2048;
        memoryClass = 0;
        // Computed from maxSide at class load, 2048 times 0.5 giving 1024; a later change to
        // maxSide does not update it.
        halfMaxSide = (int) (maxSide * 0.5f);
        maxItems = 8;
        maxTextureSize = 2048;
        subRequestCode = 5510;
        purchaseRequestCode = 5511;
        // Starts true, so the first debounced click after launch is always accepted.
        canClick = true;
        isDebug = false;
        isActive = false;

        sharingEnabled = true;
    }

    /**
     * Duration is in milliseconds; without the vibrate permission or a vibrator service the
     * exception is only printed.
     */
    public static void vibrate(int duration) {
        try {
            Vibrator vibrator = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Truncates toward zero: with screenWidth 1080 and ratio 0.333 the result is 359.
     */
    public static int scaleToScreenWidth(float ratio) {
        return (int) (screenWidth * ratio);
    }

    /**
     * Same result as dpToPx; the context argument is not read.
     */
    public static int dpToPxWithContext(Context context, float dp) {
        return (int) (dp * density);
    }

    /**
     * Truncates toward zero: at density 2.625, 10 dp gives 26.25, so 26.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * density);
    }

    // Loads the image and retries as long as the view is still visible when loading fails.
    public static void loadImageWhenVisible(View view, ImageView imageView, int resId) {
        // The first callback does nothing; when the second one runs and the view is non-null and
        // VISIBLE, it starts a new load with the same three arguments, so retries go on as long as
        // the view stays visible.
        ImageLoader.load(resId, imageView, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (view != null && view.getVisibility() == View.VISIBLE)
                    AppUtils.loadImageWhenVisible(view, imageView, resId);
            }
        });
    }

    /**
     * The type argument lets callers pass a Gson TypeToken type for generic targets such as lists;
     * the unchecked result is cast to whatever T the caller expects.
     */
    public static <T> T parseJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Creates the shared AppConfig on first use and returns that same instance after that.
     */
    public static AppConfig getConfig() {
        return config == null ? (config = new AppConfig()) : config;
    }

    /**
     * The app's private files directory, taken from applicationContext.
     */
    public static File getFilesDir() {
        return applicationContext.getFilesDir();
    }

    // Plays the guide's frame animation (an animation-list) in the view.
    public static void playGuideAnimation(View guide, ImageView view, int resId) {
        // Casting the drawable throws ClassCastException when resId is not an animation-list; the
        // guide view is not used.
        view.setImageResource(resId);
        ((AnimationDrawable) view.getDrawable()).start();
    }

    /**
     * A 30 ms vibration through vibrate, so it has the same permission and error handling.
     */
    public static void vibrateShort() {
        vibrate(30);
    }

}
