/*
 * Static helpers used across the app: network and keyboard checks, JSON conversion through one
 * shared Gson, text validation and formatting, debug-only logging, opening documents in outside
 * viewer apps, loading profile and sponsor images, and applying the event's colour or background
 * images to views. Apart from the Gson instance the class keeps no state, so its methods can be
 * called in any order. Several of them read stored settings through Preferences and EventDAO, and
 * the colour helpers all take the event colour from getThemeColor.
 */
package com.torbevo.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.BuildConfig;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

    /**
     * Reports true only when the active network is Wi-Fi and connected, or mobile and both
     * available and connected. Any exception inside the try, including a missing active network or
     * a missing connectivity service result, makes it return false rather than fail.
     */
    public static boolean hasNetwork(Context ctx) {
        boolean result = true;
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        try {

            ConnectivityManager connmanager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connmanager != null) {
                NetworkInfo activeNetwork = connmanager
                        .getActiveNetworkInfo();
                wifiConnected = activeNetwork
                        .getTypeName().equalsIgnoreCase("WIFI")
                        && activeNetwork.isConnected();
                mobileConnected = activeNetwork
                        .getTypeName().equalsIgnoreCase("MOBILE")
                        && activeNetwork.isAvailable()
                        && connmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
            }
        } catch (Exception re) {
            return false;
        }
        if (wifiConnected || mobileConnected) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * One Gson instance shared by toString and getObj, so both use the same default serialization
     * settings.
     */
    private static Gson gson = new Gson();

    public static <T> String toString(T obj) {
        return gson.toJson(obj);
    }

    /**
     * Hides the soft keyboard for the given view or, when the view is null, for whatever view
     * currently has focus in the activity's window; with neither there is nothing to hide and the
     * call does nothing.
     */
    public static void hideKeyboard(View iv, Activity activity) {
        if (iv == null) {
            iv = activity.getWindow().getCurrentFocus();

        }
        if (iv != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(iv.getWindowToken(), 0);
            }
        }
    }

    /**
     * The return type is inferred from the caller's assignment. Taking a Type rather than a Class
     * lets callers deserialize generic types, such as a ParameterizedType for a list.
     */
    public static <T> T getObj(String json, Type clas) {// it is generic for
        // all type
        return gson.fromJson(json, clas);
    }

    /**
     * True from API 23 upward, since LOLLIPOP_MR1 is API 22.
     */
    public static boolean isMarshMallow() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;

    }

    public static DisplayImageOptions getDisplayOptions(boolean showLoader) {

        // Caches both on disk and in memory, scales to the exact target size, clears the view
        // before each load, decodes at full ARGB_8888 quality and rotates images according to
        // their EXIF data.
        return new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true)
                .build();
    }

    /**
     * Title-cases each run of ASCII letters and leaves every other character in place, so
     * "mcDONALD o'neil-SMITH" becomes "Mcdonald O'Neil-Smith". A null input returns an empty
     * string.
     */
    public static String capitalize(String str) {
        StringBuffer strBuff = new StringBuffer();

        Pattern pat = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        str = (str == null) ? "" : str;
        Matcher matcher = pat.matcher(str);
        while (matcher.find()) {
            // The replacement text is built from letters only, so appendReplacement never sees the
            // $ or \ characters it would otherwise interpret.
            matcher.appendReplacement(strBuff, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }

        return matcher.appendTail(strBuff).toString();
    }

    /**
     * Unlike hideKeyboard, the context must be an Activity because it is cast directly, and only
     * the focused view is used.
     */
    public static void hideKeyBoard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(String email) {
        String validemail = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(validemail);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isValidQRFormat(String qrCode) {
        // The possessive first run takes all leading letters, spaces, underscores and plus signs
        // without giving any back, after which ", " must follow, then digits, hyphens or spaces,
        // then at least two letters at the end. Tracing "John Smith, 12-34 AB": "John Smith" is
        // consumed, ", " matches, "12-34 " matches the digit run, and "AB" ends it.
        String validQR = "^[_A-Za-z \\+]++([_A-Za-z]+)*, [0-9- ]+([A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(validQR);
        Matcher matcher = pattern.matcher(qrCode);
        return matcher.matches();
    }


    /**
     * Starts from a uniform corner radius; when isCircle is set, the image is drawn as a circle
     * instead of using that radius.
     */
    public static RoundingParams getRoundParams(float rounded_corner_radius, boolean isCircle) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(rounded_corner_radius);
        roundingParams.setRoundAsCircle(isCircle);
        return roundingParams;
    }

    /**
     * True for null, empty or whitespace-only text, because the text is trimmed before the check.
     */
    public static boolean isTextEmpty(String text) {
        return text == null ||
                TextUtils.isEmpty(text.trim()) ||
                text.trim().equals("");
    }

    public static int dp2px(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Walks up the superclass chain until it reaches a class declared with type arguments and
     * returns those arguments. For a class extending Base<String>, the result is [String]; the
     * caller must pass a class with such an ancestor.
     */
    public static Type[] getType(Class<?> clas) {
        Class<?> cls = clas;
        Type superGenericType = clas.getGenericSuperclass();
        while (!(superGenericType instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
            superGenericType = cls.getGenericSuperclass();
        }
        return ((ParameterizedType) superGenericType).getActualTypeArguments();
    }

    public static Boolean isValidType(String type) {


        // Case-insensitive match against eight fixed document type names, so "PDF" and "Docx" both
        // pass.
        return type.equalsIgnoreCase("ppt") ||
                type.equalsIgnoreCase("pdf") ||
                type.equalsIgnoreCase("pptx") ||
                type.equalsIgnoreCase("xls") ||
                type.equalsIgnoreCase("xlsx") ||
                type.equalsIgnoreCase("doc") ||
                type.equalsIgnoreCase("docx") ||
                type.equalsIgnoreCase("document");

    }

    public static void logi(String TAG, String logString) {
        // Logging is emitted only when the build type is exactly "debug"; in every other build
        // these three methods do nothing.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            Log.i(TAG, logString);
        }
    }

    public static void loge(String TAG, String logString) {
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            Log.e(TAG, logString);
        }
    }

    public static void logd(String TAG, String logString) {
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            Log.d(TAG, logString);
        }
    }

    /**
     * Asks the package manager whether any activity can show the file as a PowerPoint document.
     * With none, it opens the store page for a fixed viewer package instead.
     */
    public static void openPPT(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {
            try {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=cn.wps.moffice_eng")));

            } catch (ActivityNotFoundException anf) {

            }

        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Targets one specific reader package through its launch intent, and falls back to that
     * package's store page when it is not installed.
     */
    public static void openPDF(Context context, File file) {
        Uri uri = Uri.fromFile(file);

        String url = uri.toString();
        //get extension of file
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        //check app wether installed or not
        String reader = "com.adobe.reader";
        Intent target = context.getPackageManager().getLaunchIntentForPackage(reader);
        if (target != null) {


            // Hands the reader a content URI from the FileProvider whose authority is this package
            // name plus ".provider", with its MIME type taken from the file extension.
            target.setDataAndType(FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", file), type); //extension handled by type
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // NEW_TASK lets this start from a non-Activity context, and NO_HISTORY keeps the
            // viewer out of the back stack once the user leaves it.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.grantUriPermission(context.getPackageName(), FileHandler.getUri(context, file),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);


            context.startActivity(target);
        } else {
            try {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.adobe.reader")));

            } catch (ActivityNotFoundException anf) {

            }

        }

    }

    /**
     * Sends PDFs to openPDF; every other file goes to whichever installed app can view its MIME
     * type.
     */
    public static void openDoc(Context context, File file) {

        Uri uri = Uri.fromFile(file);
        String url = uri.toString();
        //get extension of file
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if ("application/pdf".equals(type)) {
            openPDF(context, file);
        } else {
            Uri uri1 = FileHandler.getUri(context, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (!extension.equalsIgnoreCase("") && type != null)
                intent.setDataAndType(uri1, type);
            else intent.setDataAndType(uri1, "text/*");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() == 0) {
                try {
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=cn.wps.moffice_eng")));

                } catch (ActivityNotFoundException anf) {

                }

            } else {
                // The grant goes only to the first matching package, which is the one assumed to
                // receive the intent.
                String packageName = list.get(0).activityInfo.packageName;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.grantUriPermission(packageName, uri1,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Shows the sponsor placeholder drawable when overriding or when there is no picture name.
     * Otherwise the name is appended to a fixed base address and loaded.
     */
    public static void setImageSponsor(String profilePicName, SimpleDraweeView simpleDraweeView, boolean isOverrideDefaultImage) {
        if (isOverrideDefaultImage || profilePicName == null || profilePicName.equals(""))
            simpleDraweeView.setImageResource(R.drawable.placeholdersponsor);
        else
            simpleDraweeView.setImageURI(Uri.parse("https://api.example/conf/v1/main" + profilePicName));
    }

    /**
     * Builds up to two initials from the trimmed names, so "  ann " and "lee" give "AL", and tints
     * the placeholder text's background with the event colour. That background must be a
     * GradientDrawable for the cast to succeed.
     */
    public static void setImage(String firstName, String lastName, String profilePicName, TextView placeHolderText, SimpleDraweeView simpleDraweeView, boolean isOverrideDefaultImage) {

        String username = "";
        username = firstName != null && !firstName.trim().equals("") ? firstName.trim().substring(0, 1).toUpperCase() : "";
        username += lastName != null && !lastName.trim().equals("") ? lastName.trim().substring(0, 1).toUpperCase() : "";
        if (placeHolderText != null) ((GradientDrawable) placeHolderText.getBackground()).setColor(getThemeColor());
        if (placeHolderText != null) placeHolderText.setText(username);
        if (isOverrideDefaultImage || profilePicName == null || profilePicName.equals(""))
            simpleDraweeView.setImageURI("");
        else
            simpleDraweeView.setImageURI(Uri.parse("https://api.example/conf/v1/main" + profilePicName));

    }

    public static <T> String getListAsStringCommaSeparated(List<T> tList, Function<T, String> func) {
        // Maps each element with func and joins the results with a bare comma, no spaces; an empty
        // list gives "".
        return Stream.of(tList).map(func).collect(Collectors.joining(","));
    }

    /*Get the attendee name to display*/
    public static String getAttendeeName(Context context, AttendeeData attendeeData) {

        // The stored "name_order" setting chooses the layout. "firstname_lastname" gives "Ann
        // Lee"; any other value gives "Lee, Ann", or just "Lee" when the first name is blank.
        boolean isFirstNameLast = (EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname"));
        StringBuilder name = new StringBuilder();
        if (isFirstNameLast) {
            name.append(attendeeData.firstName).append(" ").append(attendeeData.lastName);
        } else {
            if (attendeeData.firstName.trim().equalsIgnoreCase("")) {
                name.append(attendeeData.lastName);
            } else {
                name.append(attendeeData.lastName).append(", ").append(attendeeData.firstName);
            }

        }

        // The trim removes the stray space left by a blank name in first-last mode; for example,
        // an empty first name gives " Lee" and then "Lee".
        return name.toString().trim();
    }

    /*Get the attendee name to display*/
    public static String getAttendeeName(Context context, String firstName, String lastName) {

        boolean isFirstNameLast = (EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname"));
        StringBuilder name = new StringBuilder();
        if (isFirstNameLast) {
            name.append(firstName).append(" ").append(lastName);
        } else {
            if (firstName.trim().equalsIgnoreCase("")) {
                name.append(lastName);
            } else {
                name.append(lastName).append(", ").append(firstName);
            }

        }

        return name.toString().trim();
    }

    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task, of at most ten fetched, and checks whether its top
        // activity belongs to this application ID.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(10);
        if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
            return (runningTaskInfo.get(0).topActivity.getPackageName().equals(BuildConfig.APPLICATION_ID));
        } else
            return false;
    }

    /**
     * Compares against the attendee ID stored in Preferences; attendeeId must be non-null because
     * it receives the equals call.
     */
    public static boolean isMe(Context context, String attendeeId) {
        String id = Preferences.getInstances(context).getAttendeeId();
        return (attendeeId.equals(id));
    }

    public static boolean isAttendeeHidden(Context context) {
        boolean hideAttendee = false;
        // Only a signed-in user, with a stored attendee ID, is checked. Their stored user info
        // JSON is parsed and hidden means hideAttendee equals "y" in any case.
        if (Preferences.getInstances(context).getAttendeeId() != null)
            hideAttendee = Utility.<AttendeeData>getObj(Preferences.getInstances(context).getUserInfo(),
                    AttendeeData.class).hideAttendee.equalsIgnoreCase("y");
        return hideAttendee;
    }

    /**
     * @return the brand colour of event
     */
    public static int getThemeColor() {
        // Parses the event colour string, for example "#FF5722", into an ARGB int;
        // Color.parseColor throws IllegalArgumentException for strings it cannot read.
        return Color.parseColor(Constants.EventResource.eventColor);
    }

    public static void setThemeColorForView(View view) {
        view.setBackgroundColor(getThemeColor());
    }

    /**
     * The toolbar falls back to the event colour, while the other overloads fall back to the
     * default background drawable. In all of them, a path that cannot be decoded makes
     * createFromPath return null and clears the background.
     */
    public static void setNavigationLayoutBackground(Toolbar toolbar, String imagePath) {
        if (imagePath == null)
            toolbar.setBackgroundColor(getThemeColor());
        else
            toolbar.setBackground(Drawable.createFromPath(imagePath));
    }

    public static void setNavigationLayoutBackground(RelativeLayout view, String imagePath) {
        if (imagePath == null)
            view.setBackgroundResource(R.drawable.default_dlbgimg);
        else
            view.setBackground(Drawable.createFromPath(imagePath));
    }

    public static void setNavigationLayoutBackground(LinearLayout view, String imagePath) {
        if (imagePath == null)
            view.setBackgroundResource(R.drawable.default_dlbgimg);
        else
            view.setBackground(Drawable.createFromPath(imagePath));
    }

    public static void setNavigationLayoutBackground(AppBarLayout view, String imagePath) {
        if (imagePath == null)
            view.setBackgroundResource(R.drawable.default_dlbgimg);
        else
            view.setBackground(Drawable.createFromPath(imagePath));
    }

    public static void setNavigationLayoutBackground(View view, String imagePath) {
        if (imagePath == null)
            view.setBackgroundResource(R.drawable.default_dlbgimg);
        else
            view.setBackground(Drawable.createFromPath(imagePath));
    }


    /**
     * Converts the three EXIF rotation constants to clockwise degrees; every other value,
     * including normal, flipped and undefined orientations, maps to 0.
     */
    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

}
