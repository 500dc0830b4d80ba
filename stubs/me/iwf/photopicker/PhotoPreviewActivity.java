/*
 * Shows the given photos one at a time, moved through with Previous and Next buttons, unlike the
 * library, which pages through them by swiping. Delete removes the shown photo at once, and each
 * photo is decoded at a power-of-two downsample sized to the screen's longer side.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the preview screen of the photo picker library (package me.iwf.photopicker),
 * written for this project. It shows the given photos one at a time (Previous / Next),
 * starting at the current item. "Delete" removes the shown photo from the list and "Done"
 * returns the remaining photos under PhotoPicker.KEY_SELECTED_PHOTOS. Back cancels.
 * Views are built in code because the stand-ins have no resources.
 */
public class PhotoPreviewActivity extends Activity {

    private ArrayList<String> photos;
    private int current;
    private ImageView image;
    private TextView position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        if (savedInstanceState != null) {
            photos = savedInstanceState.getStringArrayList(PhotoPreview.EXTRA_PHOTOS);
            current = savedInstanceState.getInt(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        } else {
            photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
            current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        }
        if (photos == null) {
            photos = new ArrayList<String>();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button previous = addButton(buttons, "Previous");
        Button next = addButton(buttons, "Next");
        Button delete = addButton(buttons, "Delete");
        Button done = addButton(buttons, "Done");
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        position = new TextView(this);
        root.addView(position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current > 0) {
                    current--;
                    showCurrent();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < photos.size() - 1) {
                    current++;
                    showCurrent();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current >= 0 && current < photos.size()) {
                    photos.remove(current);
                    showCurrent();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        setContentView(root);
        showCurrent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(PhotoPreview.EXTRA_PHOTOS, photos);
        outState.putInt(PhotoPreview.EXTRA_CURRENT_ITEM, current);
    }

    private Button addButton(LinearLayout parent, String text) {
        Button button = new Button(this);
        button.setText(text);
        parent.addView(button, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void showCurrent() {
        if (photos.isEmpty()) {
            current = 0;
            image.setImageDrawable(null);
            position.setText("0 / 0");
            return;
        }
        if (current >= photos.size()) {
            current = photos.size() - 1;
        }
        if (current < 0) {
            current = 0;
        }
        position.setText((current + 1) + " / " + photos.size());
        image.setImageBitmap(decode(photos.get(current)));
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        if (maxSide <= 0) {
            maxSide = 1024;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxSide || bounds.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
