/*
 * Shows one advertisement read-only in two steps: onCreate first fills what is already on the
 * device, then posts the advert, category and registration ids to getadvertiseadmin.php and lets
 * advertiseDetailsResponse fill in the rest. The request is made last in onCreate, after init, so
 * the views the reply handler writes to are already bound. A failed call, a reply that cannot be
 * read and a code other than 200 each end in an alert. The screen then keeps whatever onCreate had
 * shown.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Read-only view of one advertisement, opened from the image of a row in AdvertiseList. The ids
 * of the advert come from shared preferences (set by AdvertiseAdapter just before starting this
 * screen); status and product id come from the intent.
 */
public class AdvertiseDetails extends AppCompatActivity {
    private ImageView backAdvertiseDetails, advertiseImage;
    private TextView tvTitle, tvProductId, tvStatus, tvDescription, tvLink;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_details);
        init();

        // Replaced by the advert's own title once the reply arrives.
        tvTitle.setText(sharedPref.getAdvName(this));

        // Already formatted by the adapter as "Id : ..." or empty when the advert has none.
        String productId = getIntent().getStringExtra("product_id");
        if (productId == null || productId.isEmpty()) {
            tvProductId.setVisibility(View.GONE);
        } else {
            tvProductId.setText(productId);
        }

        String status = getIntent().getStringExtra("adv_status");
        // Calling equals on the literal keeps a missing extra from throwing. "0" shows Approved
        // and "1" shows Rejected; any other value, null included, leaves the layout's own status
        // text.
        if ("0".equals(status)) {
            tvStatus.setText("Approved");
        } else if ("1".equals(status)) {
            tvStatus.setText("Rejected");
        }

        backAdvertiseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after the listeners are set, so the back button works while the reply is pending.
        requestForAdvertiseDetails();
    }

    private void init() {
        backAdvertiseDetails = (ImageView) findViewById(R.id.ivBackAdvertiseDetails);
        advertiseImage = (ImageView) findViewById(R.id.ivAdvertiseDetailsImage);
        tvTitle = (TextView) findViewById(R.id.tvTitleAdvertiseDetails);
        tvProductId = (TextView) findViewById(R.id.tvAdvertiseDetailsProductId);
        tvStatus = (TextView) findViewById(R.id.tvAdvertiseDetailsStatus);
        tvDescription = (TextView) findViewById(R.id.tvAdvertiseDetailsDescription);
        tvLink = (TextView) findViewById(R.id.tvAdvertiseDetailsLink);
    }

    /**
     * The three ids are read at request time, so they must have been stored before this screen
     * starts. An exception while building the params or creating the call shows the generic alert
     * instead of crashing.
     */
    private void requestForAdvertiseDetails() {
        try {
            JSONObject params = new JSONObject();
            params.put("advId", sharedPref.getAdvIdSpecific(getApplicationContext()));
            params.put("category_id", sharedPref.getAdvCateIdSpecific(getApplicationContext()));
            params.put("regId", sharedPref.getAdvRegistrationIdSpecific(getApplicationContext()));
            new BaseAPIService(AdvertiseDetails.this, "", "getadvertiseadmin.php", params.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * onSuccess passes the raw reply body on unparsed. onFailure shows the same generic alert used
     * for a bad reply.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            advertiseDetailsResponse(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void advertiseDetailsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null when "data" is missing, and the chained optInt then
            // throws. The catch at the end turns that into the generic alert. A reply without
            // "code" reads as 0 and takes the error branch.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            if (code != 200) {
                Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                return;
            }

            // Only the first advert of the array is shown.
            JSONObject adv = jsonObject.optJSONObject("data").getJSONArray("advertise").getJSONObject(0);
            // Reaching here means "advertise" held at least one entry. getJSONArray and
            // getJSONObject(0) throw on a missing or empty array, which ends in the generic alert.
            String title = adv.optString("adv_title");
            // An empty title keeps the name from shared preferences instead of blanking the
            // header.
            if (!title.isEmpty()) {
                tvTitle.setText(title);
            }
            // optString gives "" for a missing key, so a field without a value shows empty, not
            // stale text.
            tvDescription.setText(adv.optString("adv_description"));
            tvLink.setText(adv.optString("link"));

            // The first single_image entry is the picture; without one the placeholder is shown.
            String image = "";
            JSONArray images = adv.optJSONArray("single_image");
            if (images != null && images.length() > 0) {
                image = images.getJSONObject(0).optString("image");
            }
            if (image.isEmpty() || image.equalsIgnoreCase("null")) {
                advertiseImage.setImageResource(R.drawable.no_immage);
            } else {
                // The placeholder shows while loading and the error drawable if the download
                // fails. fit with centerInside scales the image to the view's size without
                // cropping.
                Picasso.with(this)
                        .load("https://adsportal.example/uploads/" + image)
                        .placeholder(R.drawable.no_immage)
                        .error(R.drawable.no_immage)
                        .fit()
                        .centerInside()
                        .into(advertiseImage);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
}
