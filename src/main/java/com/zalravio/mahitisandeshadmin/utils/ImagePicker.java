package com.zalravio.mahitisandeshadmin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts a gallery pick of one image and reads the picked image back.
 */
public class ImagePicker {

    /** A chooser between the gallery (ACTION_PICK) and any app that offers an image. */
    public static Intent getPickImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.setType("image/*");

        Intent chooser = Intent.createChooser(pickIntent, "Select Picture");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{contentIntent});
        return chooser;
    }

    /** The picked image, or null when the pick was cancelled or the file is not an image. */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(data.getData());
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }
}
