package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the photo preview part of the photo picker library (package
 * me.iwf.photopicker), written for this project. It has only the members the app calls:
 * REQUEST_CODE and builder() with its Builder. The result comes back under
 * PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;

    static final String EXTRA_PHOTOS = "PHOTOS";
    static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private ArrayList<String> photos;
        private int currentItem;

        public Builder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            ArrayList<String> copy = new ArrayList<String>();
            if (photos != null) {
                copy.addAll(photos);
            }
            intent.putStringArrayListExtra(EXTRA_PHOTOS, copy);
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
