/*
 * Captures a camera photo or picks an image, compresses it to JPEG at quality 90, Base64-encodes
 * it and posts it as JSON either to add a new advertisement image or to replace an existing one.
 * onCreate reads the image id and list position from the intent and the advertisement id from
 * shared preferences, then opens the source dialog at once. The chosen source reports back through
 * onActivityResult, which picks add or update by whether imgId equals "id" ignoring case. Each
 * request sets ACTION before the call so the shared responseListener runs the matching reply
 * parser, and a successful update returns the new image fields to the caller through setResult.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.utils.ImagePicker;
import com.zalravio.mahitisandeshadmin.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class UpdatePhotoActivity extends AppCompatActivity {
    /**
     * Holds the most recent encoded image and is overwritten on every capture or pick.
     */
    private String base64String = "";
    private static final int SELECT_FILE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int PICK_IMAGE_ID = 234;
    /**
     * Remembers the dialog choice so onRequestPermissionsResult can resume the same action once a
     * permission is granted.
     */
    private String userChoosenTask = "";
    /**
     * The value "id" in any letter case means a new image is added; any other value is the id of
     * the image to replace.
     */
    private String imgId, advId;
    /**
     * Position of the image in the caller's list, returned unchanged on a successful update; 0
     * when the extra is absent.
     */
    private int position;
    /**
     * The two values ACTION takes, used by responseListener to route a reply to the right parser.
     */
    private final int USER_AVD_IMAGE_ADD_REQUEST = 3;
    private final int USER_AVD_IMAGE_UPDATE_REQUEST = 4;
    /**
     * Static, so it is shared by every instance of this activity; it holds whichever request was
     * started last.
     */
    private static int ACTION;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_photo);
        imgId = getIntent().getStringExtra("imgId");
        position = getIntent().getIntExtra("Position", 0);
        advId = sharedPref.getEditAdvImageId(this);
        // The dialog opens before the permission check below, whose return value is not used here;
        // each dialog branch checks again before launching.
        selectImage();
        Utils.checkCameraPermission(this);
    }
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photos!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so these strings must stay identical to
                // the entries in items.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    // When the check returns false nothing starts here; the remembered task is
                    // launched from onRequestPermissionsResult if a request with code 123 is
                    // granted.
                    if (Utils.checkCameraPermission(UpdatePhotoActivity.this))
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(UpdatePhotoActivity.this))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    // Cancel closes the activity without setting a result.
                    dialog.dismiss();
                    finish();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 123 must match the request code used when the permission is asked; only the first
            // grant result is examined.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        onPickImage();
                }
                break;
        }
    }
    private void cameraIntent() {
        try {
            // Without an output URI the camera app returns just a small thumbnail bitmap in the
            // "data" extra, which onCaptureImageResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void onPickImage() {
        // ImagePicker builds the chooser intent, and its result is decoded by
        // ImagePicker.getImageFromResult in onActivityResult.
        startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID);
    }
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 90 on the 0 to 100 scale trades some detail for a smaller upload body.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] b = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, and that text is sent as is.
                base64String = Base64.encodeToString(b, Base64.DEFAULT);

                if (imgId.toString().equalsIgnoreCase("id")) {
                    requestForImageAdd(advId, base64String);
                } else {
                    requestForAdvertiseImageUpdate(imgId, base64String);
                }

            } catch (IOException e) {
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // onActivityResult has already checked that the extras are non-null before calling this.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        byte[] b = bytes.toByteArray();
        // The copy is named by the current time in milliseconds and placed at the root of external
        // storage.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        // A failed file write is only printed; the upload still goes ahead because the encoding
        // below uses the bytes held in memory.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        base64String = Base64.encodeToString(b, Base64.DEFAULT);
        if (imgId.toString().equalsIgnoreCase("id")) {
            requestForImageAdd(advId, base64String);
        } else {
            requestForAdvertiseImageUpdate(imgId, base64String);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // a cancelled capture returns no data
                if (data != null && data.getExtras() != null)
                    onCaptureImageResult(data);
                break;
            case PICK_IMAGE_ID:
                // ImagePicker receives resultCode and data and is expected to return null when
                // there is no image.
                Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                // a cancelled pick returns no image
                if (bitmap == null)
                    break;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] b = baos.toByteArray();
                base64String = Base64.encodeToString(b, Base64.DEFAULT);
                base64String = Base64.encodeToString(b, Base64.DEFAULT);

                // Same add-or-update choice as in the camera path.
                if (imgId.toString().equalsIgnoreCase("id")) {
                    requestForImageAdd(advId, base64String);
                } else {
                    requestForAdvertiseImageUpdate(imgId, base64String);
                }
                break;
            default:
                // Request codes other than the two handled above go to the superclass again.
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * Sends {"advId": ..., "advImage": ...} to addadvimage.php through BaseAPIService with
     * responseListener; ACTION is set first so the reply reaches advertiseAddImageResponse. A JSON
     * error shows the generic unable-to-process alert.
     */
    private void requestForImageAdd(String advId, String advImage) {
        try {
            ACTION = USER_AVD_IMAGE_ADD_REQUEST;
            JSONObject obj = new JSONObject();
            obj.put("advId", advId);
            obj.put("advImage", advImage);
            new BaseAPIService(this, "", "addadvimage.php", obj.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request),
                    getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * onSuccess dispatches on the static ACTION, and an unmatched value does nothing; onFailure
     * shows the same generic alert whichever request failed.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case USER_AVD_IMAGE_ADD_REQUEST:
                    advertiseAddImageResponse(response);
                    break;
                case USER_AVD_IMAGE_UPDATE_REQUEST:
                    advertiseImageUpdateResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    /**
     * Expects {"data": {"code": n, "msg": s}}. A missing "data" object makes the chained call
     * throw, which the catch turns into the undefined-error alert; a missing code reads as 0 and
     * matches no case, so nothing is shown.
     */
    private void advertiseAddImageResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int code = obj.optJSONObject("data").optInt("code");
            String msg = obj.optJSONObject("data").optString("msg");

            switch (code) {
                // On success the activity closes without calling setResult, so the caller gets no
                // image data from an add.
                case 200:
                    // success
                    Toast.makeText(this, "Advertise Image Added", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 201:
                    //failed
                    Utils.displayAlertDialog(this, getString(R.string.error), msg,
                            getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    //failed
                    Utils.displayAlertDialog(this, getString(R.string.error), msg,
                            getString(R.string.ok), false, "", null);
                    break;
                // 203 uses the app name as the dialog title, while 201, 202 and 500 use the error
                // title; every case shows the server's msg.
                case 203:
                    Utils.displayAlertDialog(this, getString(R.string.app_name), msg,
                            getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    //error
                    Utils.displayAlertDialog(this, getString(R.string.error), msg,
                            getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error),
                    getString(R.string.undefined_error),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends imgId, advImage and advId to updateadvimage.php; advId here is the field read from
     * shared preferences in onCreate, since this method has no advId parameter.
     */
    private void requestForAdvertiseImageUpdate(String imgId, String advImage) {
        try {
            ACTION = USER_AVD_IMAGE_UPDATE_REQUEST;
            JSONObject obj = new JSONObject();
            obj.put("imgId", imgId);
            obj.put("advImage", advImage);
            obj.put("advId", advId);
            new BaseAPIService(this, "", "updateadvimage.php", obj.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request),
                    getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * Parses the same data code and msg envelope as the add reply, plus an optional "image" array
     * that describes the stored image.
     */
    private void advertiseImageUpdateResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int code = obj.optJSONObject("data").optInt("code");
            String msg = obj.optJSONObject("data").optString("msg");
            // A failure reply (201 to 500) carries no "image" array; its msg is shown below.
            JSONArray mJsonArray = obj.optJSONObject("data").optJSONArray("image");
            String imageName = "";
            String imageId = "";
            String imageAdvId = "";

            // Each pass overwrites the fields, so only the last element is kept. An empty or
            // missing array leaves all three as empty strings.
            for (int i = 0; mJsonArray != null && i < mJsonArray.length(); i++) {
                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                // getString throws if any of these keys is missing, and the catch then shows the
                // undefined-error alert even when code is 200.
                imageName = mJsonObject.getString("image_name");
                imageId = mJsonObject.getString("image_id");
                imageAdvId = mJsonObject.getString("image_adv_id");
            }

            switch (code) {
                case 200:
                    // success
                    Toast.makeText(this, "Advertise Image Updated", Toast.LENGTH_LONG).show();
                    // Returns Position, NEW_IMAGE, image_id and image_adv_id so the caller can
                    // update the matching list entry; with an empty array the three strings are
                    // "".
                    Intent passIntent = new Intent();
                    Log.e("CALL", "position pass::" + position);
                    Log.e("CALL", "imageName pass::" + imageName);

                    Bundle data = new Bundle();
                    data.putInt("Position", position);
                    data.putString("NEW_IMAGE", imageName);
                    data.putString("image_id", imageId);
                    data.putString("image_adv_id", imageAdvId);
                    passIntent.putExtras(data);
                    setResult(RESULT_OK, passIntent);
                    finish();
                    break;
                case 201:
                    //failed
                    Utils.displayAlertDialog(this, getString(R.string.error), msg,
                            getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    //failed
                    Utils.displayAlertDialog(this, getString(R.string.error), msg,
                            getString(R.string.ok), false, "", null);
                    break;
                // As in the add reply, 203 is titled with the app name and the other failures with
                // the error title.
                case 203:
                    Utils.displayAlertDialog(this, getString(R.string.app_name), msg,
                            getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    //error
                    Utils.displayAlertDialog(this, getString(R.string.error), msg,
                            getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error),
                    getString(R.string.undefined_error),
                    getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling; no result is set here, so the caller receives
        // RESULT_CANCELED.
        super.onBackPressed();

    }
}
