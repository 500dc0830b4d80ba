/*
 * Replaces the advert's single image and/or its link by posting both, with the advert and category
 * ids, to uploadadvsingleimage.php. onActivityResult turns a picked image into JPEG, then Base64,
 * and keeps it in base64String. requestForSingleImageUpload sends whatever that field holds at the
 * time of the tap. On code 200 the new link is stored in shared preferences and the screen closes.
 * Any other code, a failed call or an unreadable reply shows an alert and leaves the screen open,
 * so the upload can be tried again.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.utils.ImagePicker;
import com.zalravio.mahitisandeshadmin.utils.Utils;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Replaces the single advertisement image of the advert being edited and/or its click-through
 * link. Started by UserAdvDataUpdate with the extras "advIdUserProfile" and "catIdUserProfile";
 * the current image name and link come from shared preferences.
 */
public class UploadSingleUserProfileImage extends AppCompatActivity {
    /**
     * Used to match the picker's result in onActivityResult.
     */
    private static final int PICK_IMAGE_ID = 71;
    private ImageView backUploadSingleImage, ivSingleImage;
    private EditText etImageLink;
    private Button btnChooseImage, btnUpload;
    /**
     * Read from the intent once in onCreate and sent unchanged with the upload.
     */
    private String advId, catId;
    // Sent as "" when no image was picked.
    private String base64String = "";
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_single_image);
        init();
        advId = getIntent().getStringExtra("advIdUserProfile");
        catId = getIntent().getStringExtra("catIdUserProfile");

        // The server sends an empty value or the text "null" when nothing is stored.
        String image = sharedPref.getSingleImageForUserProfile(this);
        // Either value shows the placeholder instead of trying to load a file with no name.
        if (image.isEmpty() || image.equalsIgnoreCase("null")) {
            ivSingleImage.setImageResource(R.drawable.no_immage);
        } else {
            Picasso.with(this)
                    .load("https://adsportal.example/uploads/" + image)
                    .placeholder(R.drawable.no_immage)
                    .error(R.drawable.no_immage)
                    .fit()
                    .centerInside()
                    .into(ivSingleImage);
        }
        String link = sharedPref.getImageForUrlEditText(this);
        // Same "null" rule as the image: the field starts empty instead of showing the word.
        etImageLink.setText(link.equalsIgnoreCase("null") ? "" : link);

        backUploadSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission this only asks for it; a second tap opens the picker.
                if (Utils.checkPermission(UploadSingleUserProfileImage.this)) {
                    startActivityForResult(ImagePicker.getPickImageIntent(UploadSingleUserProfileImage.this), PICK_IMAGE_ID);
                }
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // May run before any image is picked. The request then carries an empty image and
                // only the link changes.
                requestForSingleImageUpload();
            }
        });
    }

    private void init() {
        backUploadSingleImage = (ImageView) findViewById(R.id.ivBackUploadSingleImage);
        ivSingleImage = (ImageView) findViewById(R.id.ivUploadSingleImage);
        etImageLink = (EditText) findViewById(R.id.etSingleImageLink);
        btnChooseImage = (Button) findViewById(R.id.btnChooseSingleImage);
        btnUpload = (Button) findViewById(R.id.btnUploadSingleImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to super, so only the picker's result is handled here.
        if (requestCode != PICK_IMAGE_ID) {
            return;
        }
        // null when the picker was cancelled: keep the previous choice.
        Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
        if (bitmap == null) {
            return;
        }
        // Only the preview changes at this point; nothing is sent until Upload is tapped.
        ivSingleImage.setImageBitmap(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole decoded bitmap is compressed at quality 90 without scaling. Base64.DEFAULT
        // wraps its output with line breaks, and these travel as escaped newlines inside the JSON
        // string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // Each pick replaces the previous encoding, so only the last picked image is uploaded.
        base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private void requestForSingleImageUpload() {
        try {
            JSONObject params = new JSONObject();
            params.put("advId", advId);
            params.put("catId", catId);
            params.put("image", base64String);
            params.put("img_url_link", etImageLink.getText().toString().trim());
            new BaseAPIService(this, "", "uploadadvsingleimage.php", params.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * onSuccess hands the raw reply to singleImageUploadResponse. onFailure shows the generic
     * alert and keeps the screen open.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            singleImageUploadResponse(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UploadSingleUserProfileImage.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void singleImageUploadResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without "data" makes optJSONObject return null. The chained call then
            // throws, which ends in the generic alert.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            if (code == 200) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                // Only the link is written back. The stored image name stays as it was, so it no
                // longer matches an image changed by this upload.
                sharedPref.setImageForUrlEditText(this, etImageLink.getText().toString().trim());
                // Closes only on success. With an error code the screen and the picked image stay,
                // ready for another try.
                finish();
            } else {
                Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
}
