package com.ralvimex.recordcall.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvimex.recordcall.MyApplication;
import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.RecordSettingsActivity;
import com.ralvimex.recordcall.RecordedVideoListActivity;
import com.ralvimex.recordcall.custom.CustomTypefaceSpan;

import java.io.File;
import java.text.DecimalFormat;

public class Constants {
    private static String TAG = "Constants";
    private static String SHARE_APP_BASE_URL = "http://play.google.com/store/apps/details?id=";

    /**
     * Action codes passed to ItemClickListener.onItemClick. They must stay distinct, and none of
     * them takes the value 5.
     */
    public static final int ACTION_TYPE_VIDEO_QUALITY = 1;
    public static final int ACTION_TYPE_FILE_TYPE = 2;
    public static final int ACTION_TYPE_FRAME_RATE = 3;
    public static final int ACTION_TYPE_RECORDING_DELAY = 4;
    public static final int ACTION_TYPE_AUDIO_SOURCE = 6;
    public static final int SEE_ALL_VIDEO_LIST = 7;
    public static final int ACTION_TYPE_DELETE_FILE = 8;
    public static final int ACTION_TYPE_DELETED_BROADCAST = 9;
    public static final int ACTION_TYPE_BIT_RATE = 10;
    public static final int ACTION_TYPE_DELETE_ALL_FILE = 11;
    public static final int ACTION_TYPE_DECREASE_COUNTER = 12;

    public static String KEY_APP_ID = "app_id";
    public static String KEY_APP_NAME = "app_name";
    public static String KEY_LOGO = "logo";
    public static String KEY_PUBLISHER_NAME = "publisher_name";
    public static String KEY_PACKAGE_NAME = "package_name";
    public static String KEY_REMOTE_URL = "remote_url";
    public static String KEY_ID = "id";
    public static String KEY_STATUS = "status";
    public static String KEY_SUCCESS = "success";
    public static String KEY_DATA = "data";

    /**
     * DPI parameters, Below are the parameters to hold the DPI folder names for
     * different resolutions
     *
     * @mdpi:- 160 dpi
     * @hdpi:- 240 dpi
     * @xhdpi:- 320 dpi
     * @xxhdpi:- 480 dpi
     * @xxxhdpi:- 640 dpi
     */
    private static String SCREEN_MDPI = "mdpi/";
    private static String SCREEN_HDPI = "hdpi/";
    private static String SCREEN_XHDPI = "xhdpi/";
    private static String SCREEN_XXHDPI = "xxhdpi/";
    private static String SCREEN_XXXHDPI = "xxxhdpi/";

    /**
     * Below method is helpful to get the logs
     * during the development of this app,
     * This method log the debug message
     * if the build type debug is true
     *
     * @param tag     as source of log
     * @param message as the body of log
     */
    public static void debugLog(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    /**
     * Below method is helpful to get the logs
     * during the development of this app,
     * This method log the error message
     * if the build type debug is true
     *
     * @param tag     as source of log
     * @param message as the body of log
     */
    public static void errorLog(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, message);
        }
    }

    /**
     * Unlike errorLog, this logs whatever isDebug() returns.
     */
    public static void addErrorLog(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Below method is to share the recorded video
     * after creation of video
     *
     * @param activity as context which will be use as reference
     * @param path     as file path
     */
    public static void shareRecordedVideo(Activity activity, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.setType("video/mp4");
        // The path is joined as plain text after the file scheme, so it must be absolute. Nothing
        // in it is escaped.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        // Request code 11 comes back to the activity's onActivityResult.
        activity.startActivityForResult(Intent.createChooser(shareIntent, "Share Your Video"), 11);
    }

    /**
     * Below method is to delete the file,
     * from the file system
     *
     * @param path as file path
     * @return true for on success and
     * false for failure
     */
    public static boolean deleteFile(String path) {
        boolean isDeleteSuccess = false;
        File file = new File(path);
        // False covers both a missing file and a failed delete, so the result cannot tell them
        // apart.
        if (file.exists()) {
            isDeleteSuccess = file.delete();
        }
        return isDeleteSuccess;
    }

    /**
     * Below method is to delete the file,
     * from the file system
     *
     * @param file as file path
     * @return true for on success and
     * false for failure
     */
    public static boolean deleteFile(File file) {
        boolean isDeleteSuccess = false;
        if (file.exists()) {
            isDeleteSuccess = file.delete();
        }
        return isDeleteSuccess;
    }

    /**
     * @return true if it is debug build
     */
    public static boolean isDebug() {
        // Fixed to false, so debugLog and errorLog print nothing and the AdNetworkConstant getters
        // always return the caller's id.
        return false;
    }


    public static boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only NameNotFoundException means the package is not installed. Any other exception
            // reaches the caller.
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Below method is to show more apps
     * by opening the given url
     *
     * @param activity
     */
    public static void showMoreApps(Activity activity, String moreAppUrl) {
        try {
            // If no app handles the URL, the exception is dropped and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppUrl)));
        } catch (Exception e) {

        }
    }

    /**
     * Below method will open the given url,
     * such as a store page or a social channel
     *
     * @param activity as context
     */
    public static void likeFollowOrRateAppChooser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {

        }
    }

    /**
     * Below method is to launch the installed
     * app with requested package name
     *
     * @param context as used to activity
     * @param packageName as the given package name string
     */
    public static void openApps(Context context,String packageName) {
        try {
            // An unknown package, or one without a launcher activity, gives a null intent. The
            // failure from starting it is caught, so nothing opens.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    /**
     * Below method will
     * open the share dialog
     * to share the app
     *
     * @param activity as context
     */
    public static void shareApp(Activity activity) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, SHARE_APP_BASE_URL + activity.getPackageName());

        activity.startActivity(Intent.createChooser(share, "Share on Social Media"));
    }

    /**
     * Below method is to rate the app
     * if there is a play store app then it will be
     * open the rate in app review screen
     * else it will open the play store url in browser
     *
     * @param activity as context
     */
    public static void rateApp(Activity activity) {
        try {
            // The market scheme is handled by a store app. With none installed, the web store page
            // opens instead. The fallback start is outside the try, so its own failure reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SHARE_APP_BASE_URL + activity.getPackageName())));
        }
    }

    /**
     * Below method is generic method to open
     * the Url in external app such
     * as browser
     *
     * @param activity as context
     * @param url      as url string
     */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {

        }
    }

    /**
     * Below method is to store the resolution folder
     * matching the device density
     *
     * @param dpi      as the density per pixel
     * @param activity as the context reference
     */
    public static void setScreenResolution(float dpi, Activity activity) {
        // Density 1.0 stores hdpi, never mdpi. Values that fall in no range, such as 0.75 or
        // 2.625, store xhdpi through the final else.
        if (dpi == 1.0f) {
            SharePreferenceUtils.getInstance().putStringPref(activity, KeyConstant.KEY_SCREEN_DPI, SCREEN_HDPI);
        } else if (dpi > 1.0f && dpi <= 1.5d) {
            SharePreferenceUtils.getInstance().putStringPref(activity, KeyConstant.KEY_SCREEN_DPI, SCREEN_HDPI);
        } else if (dpi > 1.5d && dpi <= 2.0f) {
            SharePreferenceUtils.getInstance().putStringPref(activity, KeyConstant.KEY_SCREEN_DPI, SCREEN_XHDPI);
        } else if (dpi >= 3.0d && dpi < 4.0d) {
            SharePreferenceUtils.getInstance().putStringPref(activity, KeyConstant.KEY_SCREEN_DPI, SCREEN_XXHDPI);
        } else if (dpi >= 4.0d) {
            SharePreferenceUtils.getInstance().putStringPref(activity, KeyConstant.KEY_SCREEN_DPI, SCREEN_XXXHDPI);
        } else {
            SharePreferenceUtils.getInstance().putStringPref(activity, KeyConstant.KEY_SCREEN_DPI, SCREEN_XHDPI);
        }
    }


    public static void loadAds(String url, ImageView iv) {
        Constants.debugLog(TAG, url);
        try {

            // The request uses the application context, so it is not tied to any activity's
            // lifecycle. The thumbnail shows a half-size preview first, and SOURCE keeps the
            // downloaded original in the disk cache.
            Glide.with(MyApplication.getInstance())
                    .load(url)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning true tells Glide the listener handled the outcome, so the
                            // view is set here rather than by the target.
                            iv.setImageResource(R.color.rng_gray_less);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            iv.setImageDrawable(resource.getCurrent());
                            return true;
                        }
                    }).into(iv);
        } catch (Exception e) {

        }
    }

    /**
     * Below method is to convert the dp to pixels
     * the get the pixel value from the dp provided from the method
     *
     * @param dp as the density pixels in integer
     * @return as return the converted value to px
     */
    public static int dpToPx(int dp) {
        // The result is truncated: 10 dp at density 2.75 gives 27 px. System resources give the
        // device density, not any override made for the app.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // This is truncated too: 27 px at density 2.75 gives 9 dp, so a round trip can lose a
        // unit.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static String readableFileSize(long size) {
        // Zero and negative sizes both give "0 Byte", which uses a different unit word than the
        // table below.
        if (size <= 0) return "0 Byte";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // This picks the largest power of 1024 that fits. For 1536 the log ratio is 1.06, giving
        // group 1 and "1.5 KB". Sizes from 1024^5 up would index past TB.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getDuration(long milliseconds) {
        // 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as "1:02:05".
        // 65,000 ms gives "01:05" with no hour field.
        long seconds = milliseconds / 1000;
        int sec = (int) seconds % 60;
        int min = (int) (seconds / 60) % 60;

        int hrs = (int) seconds / 3600;
        if (hrs > 0) {
            return String.format("%d:%02d:%02d", hrs, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    public static void applyFontToMenuItem(MenuItem mi, Typeface font) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title, and the inclusive flags extend it over text later
        // inserted at either end.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    public static void showSettingsPopup(Activity activity, View v, Typeface typeface) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_settings, popupMenu.getMenu());

        // Submenu items are styled before their parent item. Deeper nesting is not walked.
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            SubMenu subM = item.getSubMenu();
            if (subM != null && subM.size() > 0) {
                for (int j = 0; j < subM.size(); j++) {
                    MenuItem subItem = subM.getItem(j);
                    applyFontToMenuItem(subItem, typeface);
                }
            }
            applyFontToMenuItem(item, typeface);
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    RecordSettingsActivity.startSettingsActivity(activity);
                    break;

                case R.id.action_list:
                    RecordedVideoListActivity.startRecordedListActivity(activity);
                    break;

                case R.id.action_policy:
                    openUrl(activity, "http://policy.example/policy/privacy_policy.html");
                    break;

                case R.id.action_cancel:
                    popupMenu.dismiss();
                    break;
            }
            // Every click, including ids with no case, is reported as handled.
            return true;
        });
        popupMenu.show();
    }

}
