/*
 * Puts the picker options on an intent as extras and starts the picker screen for a result under
 * REQUEST_CODE; the picker screen in this stub reads only the maximum count and the preselected
 * paths, so the camera, grid-column and preview settings change nothing, unlike the library, where
 * they add a camera tile, set the grid columns and allow preview.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the photo picker library (package me.iwf.photopicker), written for this
 * project. It has only the members the app calls: REQUEST_CODE, KEY_SELECTED_PHOTOS and
 * builder() with its Builder. The options travel as extras to PhotoPickerActivity.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final int DEFAULT_MAX_COUNT = 9;

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_GRID_COLUMN = "GRID_COLUMN";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private int photoCount = DEFAULT_MAX_COUNT;
        private boolean showCamera = true;
        private int gridColumnCount = 4;
        private boolean previewEnabled = true;
        private ArrayList<String> selected;

        public Builder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setGridColumnCount(int gridColumnCount) {
            this.gridColumnCount = gridColumnCount;
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_GRID_COLUMN, gridColumnCount);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            if (selected != null) {
                intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, new ArrayList<String>(selected));
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
