/*
 * Lists the device's images as check boxes labelled only by file name, unlike the library, which
 * shows a grid of thumbnails with a camera tile and a tap-to-preview option. Paths given as
 * preselected that the image query does not return are put at the top of the list and still
 * counted toward the limit.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the picker screen of the photo picker library (package me.iwf.photopicker),
 * written for this project. It lists the device's images (newest first) as check box rows,
 * pre-checks the paths passed with setSelected, keeps to the photo count limit and returns
 * the checked paths, in list order, under PhotoPicker.KEY_SELECTED_PHOTOS. Back cancels.
 * Views are built in code because the stand-ins have no resources.
 */
public class PhotoPickerActivity extends Activity {

    private final List<String> paths = new ArrayList<String>();
    private final Set<String> checked = new HashSet<String>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        ArrayList<String> selected;
        if (savedInstanceState != null) {
            selected = savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS);
        } else {
            selected = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        }

        List<String> images = queryImages();
        if (selected != null) {
            // Selected paths the query did not return stay at the top, so they can still be
            // seen and unchecked.
            for (String path : selected) {
                if (path != null && !images.contains(path) && !paths.contains(path)) {
                    paths.add(path);
                }
                if (path != null) {
                    checked.add(path);
                }
            }
        }
        paths.addAll(images);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosenPaths());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        list.setAdapter(new PathAdapter());
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS, chosenPaths());
    }

    private ArrayList<String> chosenPaths() {
        ArrayList<String> result = new ArrayList<String>();
        for (String path : paths) {
            if (checked.contains(path)) {
                result.add(path);
            }
        }
        return result;
    }

    private List<String> queryImages() {
        List<String> result = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (column >= 0 && cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null && path.length() > 0 && !result.contains(path)) {
                        result.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // No provider or no permission: show what we have (possibly nothing).
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private class PathAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox box;
            if (convertView instanceof CheckBox) {
                box = (CheckBox) convertView;
            } else {
                box = new CheckBox(PhotoPickerActivity.this);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox clicked = (CheckBox) v;
                        String path = (String) clicked.getTag();
                        if (clicked.isChecked()) {
                            if (checked.size() >= maxCount) {
                                clicked.setChecked(false);
                                Toast.makeText(PhotoPickerActivity.this,
                                        "You can select at most " + maxCount + " photos",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                checked.add(path);
                            }
                        } else {
                            checked.remove(path);
                        }
                    }
                });
            }
            String path = paths.get(position);
            box.setTag(path);
            box.setText(new File(path).getName());
            box.setChecked(checked.contains(path));
            return box;
        }
    }
}
