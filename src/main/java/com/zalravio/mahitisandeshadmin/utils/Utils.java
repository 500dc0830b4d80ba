package com.zalravio.mahitisandeshadmin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers shared by the screens: alerts, text formatting, permissions and the keyboard.
 */
public class Utils {

    /**
     * Shows an alert. The listener (may be null) handles the positive button and, when
     * negativeText is not empty, the negative button too.
     */
    public static void displayAlertDialog(Context context, String title, String message, String positiveText,
                                          boolean cancelable, String negativeText,
                                          DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener);
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, listener);
        }
        builder.show();
    }

    /** Upper-cases the first letter and leaves the rest as it is. */
    public static String firstLatterCapital(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Shows a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") as "dd-MM-yyyy". Anything else
     * is returned unchanged.
     */
    public static String changeDateFormat(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
            return date;
        }
        SimpleDateFormat in = new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // UTC on both sides: no local time is skipped by a daylight-saving change
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        in.setLenient(false);
        try {
            return out.format(in.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * True when the camera may be used. Otherwise asks for it (request code 123, answered in the
     * activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkCameraPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 123);
        return false;
    }

    /** True when storage may be used; see UserAdvDataUpdate.checkMediaPermission. */
    public static boolean checkPermission(Context context) {
        return UserAdvDataUpdate.checkMediaPermission(context);
    }

    /** Hides the soft keyboard shown for view; does nothing when view is null. */
    public static void hideSoftKeyboard(View view, Context context) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
