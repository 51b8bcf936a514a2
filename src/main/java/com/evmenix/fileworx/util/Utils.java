package com.evmenix.fileworx.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.DownloadFileModel;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared by the screens and web services: dialogs, fragment navigation, keyboard,
 * device and language facts, text and JSON checks, form validation and local files.
 * <p>
 * Fragment navigation works on the framework (android.app) fragment manager of the given
 * activity. A screen opened with one of the addNextFragment helpers is added on top of the
 * current one, which is hidden (not removed), so it gets onHiddenChanged when it comes back. Its
 * back-stack entry is named after the class of the fragment it covers (FileFragment,
 * DetailFilePagerFragment, ...), which lets screens unwind with
 * popBackStack(X.class.getSimpleName(), POP_BACK_STACK_INCLUSIVE) down to screen X.
 */
public class Utils {

    /**
     * Authority of the FileProvider declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "bh.bna.editor.provider";
    /**
     * Folder under getBasePath that holds downloaded files.
     */
    private static final String FOLDER_FILES = "/files/";
    /**
     * Extensions (with the dot, lower case) of images, audio and video.
     */
    private static final Set<String> MEDIA_EXTENSIONS = new HashSet<>(Arrays.asList(
            ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".tif", ".tiff", ".heic",
            ".mp3", ".wav", ".aac", ".m4a", ".ogg", ".oga", ".wma", ".amr", ".flac", ".mid", ".midi",
            ".mp4", ".m4v", ".3gp", ".3g2", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".mpg", ".mpeg",
            ".webm", ".ts", ".m3u8"));

    /**
     * Form screens implement this. onValidate checks the fields in order, and ends in either
     * onValidationSuccess or onValidationFailure with the message of the first failed check.
     */
    public interface FormValidator {
        void onValidate();

        void onValidationSuccess();

        void onValidationFailure(String message);
    }

    private Utils() {
    }

    // ---------------------------------------------------------------- Dialogs / progress

    /**
     * Shows a modal, non-cancelable spinner and returns it, for dismissProgressDialog.
     */
    public static ProgressDialog displayProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Dismisses the dialog if it is showing. Does nothing for null, and tolerates a dialog whose
     * activity window is already gone.
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached (activity finished).
            e.printStackTrace();
        }
    }

    /**
     * Alert with message and an OK button. A null title shows no title. Nothing is shown when the
     * context is an Activity that is finishing.
     */
    public static void displayDialog(Context context, String title, String message) {
        if (isFinishing(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Same alert as displayDialog, but it cannot be cancelled, and OK also pops the activity's
     * fragment back stack, leaving the screen that showed it.
     */
    public static void displayDialogWithPopBackStack(final Activity activity, String title, String message) {
        if (isFinishing(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.getFragmentManager().popBackStack();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    private static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    // ---------------------------------------------------------------- Fragment navigation

    /**
     * Adds next into containerId on top of current and hides current. The transaction goes on the
     * back stack under current's class name, and next is tagged with its own class name. isLeft
     * picks the slide direction, as in BaseActivity.showHideFragment.
     */
    public static void addNextFragment(int containerId, Activity activity, Fragment next, Fragment current, boolean isLeft) {
        FragmentTransaction transaction = beginAdd(containerId, activity, next, current, isLeft, next.getClass().getSimpleName());
        transaction.addToBackStack(current != null ? current.getClass().getSimpleName() : null);
        transaction.commit();
    }

    /**
     * As addNextFragment, but next is tagged with tag and the back-stack entry is named tag, so the
     * screen can be found with findFragmentByTag(tag) and unwound with popBackStack(tag, ...).
     */
    public static void addNextFragmentTag(int containerId, Activity activity, Fragment next, Fragment current, boolean isLeft, String tag) {
        FragmentTransaction transaction = beginAdd(containerId, activity, next, current, isLeft, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * As addNextFragmentTag, but nothing is added to the back stack: current stays hidden until
     * someone shows it again.
     */
    public static void addNextFragmentTagWithoutBackStack(int containerId, Activity activity, Fragment next, Fragment current, boolean isLeft, String tag) {
        beginAdd(containerId, activity, next, current, isLeft, tag).commit();
    }

    private static FragmentTransaction beginAdd(int containerId, Activity activity, Fragment next, Fragment current, boolean isLeft, String tag) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        setSlideAnimations(transaction, isLeft);
        transaction.add(containerId, next, tag);
        if (current != null) {
            transaction.hide(current);
        }
        return transaction;
    }

    /**
     * Replaces the container's content with fragment, tagged with its class name, without a back
     * stack entry (module root screens).
     */
    public static void replaceNextFragment(int containerId, Activity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces the container's content with fragment and puts the change on the back stack under
     * the fragment's class name, so Back brings the previous screen back.
     */
    public static void replaceNextFragmentBackStack(int containerId, Activity activity, Fragment fragment, boolean isLeft) {
        String name = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        setSlideAnimations(transaction, isLeft);
        transaction.replace(containerId, fragment, name);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Enter and exit animations only; pops are not animated.
     */
    private static void setSlideAnimations(FragmentTransaction transaction, boolean isLeft) {
        if (isLeft) {
            transaction.setCustomAnimations(R.animator.slide_fragment_vertical_right_in,
                    R.animator.slide_fragment_vertical_left_out, 0, 0);
        } else {
            transaction.setCustomAnimations(R.animator.slide_fragment_vertical_left_in,
                    R.animator.slide_fragment_vertical_right_out, 0, 0);
        }
    }

    /**
     * Removes the fragment the user currently sees (the last visible one the manager holds). Used
     * before unwinding the back stack, because a screen added without a back-stack entry would
     * otherwise stay on top.
     */
    public static void checkAndRemoveVisibleFragment(FragmentManager fragmentManager) {
        Fragment visibleFragment = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    visibleFragment = fragment;
                }
            }
        } else {
            visibleFragment = fragmentManager.findFragmentById(R.id.activity_main_container);
        }
        if (visibleFragment != null) {
            fragmentManager.beginTransaction().remove(visibleFragment).commit();
        }
    }

    /**
     * Shows or hides a control that shows only an image together with its word: the layouts put
     * the two alone in one column (style ControlColumn).
     */
    public static void setVisibilityWithWord(View control, int visibility) {
        control.setVisibility(visibility);
        ((View) control.getParent()).setVisibility(visibility);
    }

    // ---------------------------------------------------------------- Keyboard / device / locale

    /**
     * Hides the soft keyboard of the activity's focused view (or its window when nothing has
     * focus).
     */
    public static void hideSoftKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyBoard(activity, view);
    }

    /**
     * Hides the soft keyboard shown for view's window.
     */
    public static void hideSoftKeyBoard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True for large and extra-large screens.
     */
    public static boolean isTabletDevice(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the stored app language is written right to left.
     */
    public static boolean isRTL() {
        String languageCode = Fileworx.getInstance().getSharedPreferences().getString(PREF.PREF_LANGUAGE_CODE, Constants.LANGUAGE_EN_CODE);
        Locale locale = new Locale(getLanguage(languageCode));
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Maps the stored language code to a language tag: "2" is Arabic, "3" French, and "1" or any
     * other value (also "0", empty or null) English.
     */
    public static String getLanguage(String languageCode) {
        if (Constants.LANGUAGE_AR_CODE.equals(languageCode)) {
            return Constants.LANGUAGE_AR;
        } else if (Constants.LANGUAGE_FR_CODE.equals(languageCode)) {
            return Constants.LANGUAGE_FR;
        }
        return Constants.LANGUAGE_EN;
    }

    /**
     * The name the user gave the device, or else "manufacturer model".
     */
    public static String getDeviceName(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (TextUtils.isEmpty(name)) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            name = model != null && manufacturer != null && !model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))
                    ? manufacturer + " " + model : model;
        }
        return name;
    }

    /**
     * Row of the font-size popup for a font size: sizes start at 1 (small), rows at 0. Out-of-range
     * sizes give the nearest row.
     */
    public static int getFontSizeIndex(int fontSize) {
        return Math.max(Constants.FONT_SMALL, Math.min(Constants.FONT_LARGE, fontSize)) - 1;
    }

    /**
     * True when most letters of text are Arabic script (counting only letters, so digits and
     * punctuation do not decide it).
     */
    public static boolean isProbablyArabic(String text) {
        if (text == null) {
            return false;
        }
        int arabic = 0;
        int other = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isLetter(codePoint)) {
                if (isArabicCodePoint(codePoint)) {
                    arabic++;
                } else {
                    other++;
                }
            }
            i += Character.charCount(codePoint);
        }
        return arabic > 0 && arabic >= other;
    }

    /**
     * Arabic, Arabic Supplement, Arabic Extended-A and the two presentation-form blocks.
     */
    private static boolean isArabicCodePoint(int codePoint) {
        return (codePoint >= 0x0600 && codePoint <= 0x06FF)
                || (codePoint >= 0x0750 && codePoint <= 0x077F)
                || (codePoint >= 0x08A0 && codePoint <= 0x08FF)
                || (codePoint >= 0xFB50 && codePoint <= 0xFDFF)
                || (codePoint >= 0xFE70 && codePoint <= 0xFEFF);
    }

    /**
     * Sets text on textView with every occurrence of keyword (ignoring case) highlighted. A null
     * or blank keyword sets the plain text.
     */
    public static void setKeywordHighlighted(Context context, TextView textView, String text, String keyword) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        if (keyword != null) {
            String word = keyword.trim();
            int length = word.length();
            if (length > 0) {
                int index = 0;
                while (index + length <= text.length()) {
                    if (text.regionMatches(true, index, word, 0, length)) {
                        spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index += length;
                    } else {
                        index++;
                    }
                }
            }
        }
        textView.setText(spannable);
    }

    // ---------------------------------------------------------------- Strings / JSON / validation

    /**
     * True when text has content. The text "null" (what optString gives for a JSON null) counts as
     * empty.
     */
    public static boolean isNotNullOrEmpty(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    /**
     * The key's value as text, or "" when the object is null, the key is missing or its value is
     * JSON null.
     */
    public static String isCheckNullOrEmpty(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key);
    }

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmptyField(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * True when field is empty; then error is set on textInputLayout and focusField gets focus.
     * Otherwise a previous error is cleared.
     */
    public static boolean isEmptyFieldAndShowError(EditText field, EditText focusField, TextInputLayout textInputLayout, String error) {
        if (isEmptyField(field)) {
            textInputLayout.setError(error);
            focusField.requestFocus();
            return true;
        }
        textInputLayout.setError(null);
        return false;
    }

    /**
     * True when field does NOT hold a valid e-mail address; then error is set on textInputLayout
     * and focusField gets focus. Otherwise a previous error is cleared.
     */
    public static boolean isValidEmailAndShowError(EditText field, EditText focusField, TextInputLayout textInputLayout, String error) {
        if (!Patterns.EMAIL_ADDRESS.matcher(field.getText().toString().trim()).matches()) {
            textInputLayout.setError(error);
            focusField.requestFocus();
            return true;
        }
        textInputLayout.setError(null);
        return false;
    }

    // ---------------------------------------------------------------- Files / intents

    /**
     * The app's own folder on external storage (internal storage when none is mounted), without a
     * trailing slash. Downloads go to its "files" subfolder, PDF exports into it directly.
     */
    public static String getBasePath(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Deletes everything inside folder (recursively). The folder itself is kept.
     */
    public static void deleteFiles(File folder) {
        File[] children = folder != null ? folder.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFiles(child);
            }
            child.delete();
        }
    }

    /**
     * Offers file to the apps that can view its type (taken from the extension) in a chooser. A
     * missing file does nothing, and so does a file no installed app can open.
     */
    public static void openFile(Activity activity, File file) {
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(activity, file), getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String getMimeType(String fileName) {
        String mimeType = null;
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return mimeType != null ? mimeType : "*/*";
    }

    /**
     * Uri other apps may use for file: a FileProvider content Uri from Android N, a file Uri
     * before.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Picker for openable content of mimeType ("*&#47;*", "image/*", "video/*").
     */
    public static Intent getFileChooserIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * True when extension (with its dot, any case, e.g. ".MP4") is an image, audio or video
     * extension.
     */
    public static boolean containsMediaExtensions(Context context, String extension) {
        return extension != null && MEDIA_EXTENSIONS.contains(extension.toLowerCase(Locale.ROOT));
    }

    /**
     * Shows url in webView, zoomable and fitted to the width, with links kept inside the view.
     */
    public static void loadFileInWebView(Activity activity, WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /**
     * Decodes the Base64 file content and writes it to getBasePath + "/files/" under file name
     * plus extension (a dot is put between them when the extension has none). Errors are logged.
     */
    public static void writeToSDFile(DownloadFileModel downloadFileModel, Context context) {
        File folder = new File(getBasePath(context) + FOLDER_FILES);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String extension = downloadFileModel.getFileExtension() != null ? downloadFileModel.getFileExtension() : "";
        if (!extension.isEmpty() && !extension.startsWith(".")) {
            extension = "." + extension;
        }
        File file = new File(folder, downloadFileModel.getFileName() + extension);
        OutputStream output = null;
        try {
            byte[] bytes = Base64.decode(downloadFileModel.getFileBytes(), Base64.DEFAULT);
            output = new FileOutputStream(file);
            output.write(bytes);
            output.flush();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
