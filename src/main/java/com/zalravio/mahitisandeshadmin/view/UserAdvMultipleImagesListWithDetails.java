/*
 * Shows the extra images of one advertisement, each with its title and description. onCreate wires
 * the back button and a RecyclerView, then posts the "id", "category_id" and "reg_id" extras of
 * the launching intent to the image-list endpoint. The reply comes back through responseListener,
 * and imageListResponse parses it. A 200 code refills imageList and notifies the adapter, a 202
 * shows the empty view, and any other code or a parse failure shows an alert. The inner adapter
 * holds no data of its own and reads imageList directly, so each change to the list has to be
 * followed by a notify call.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.model.AdvUserOwnImage;
import com.zalravio.mahitisandeshadmin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Lists the extra images (with title and description) uploaded for one advertisement. Started
 * by UserAdvDataUpdate with the extras "id", "category_id" and "reg_id".
 */
public class UserAdvMultipleImagesListWithDetails extends AppCompatActivity {
    private ImageView backUserAdvImages;
    private TextView tvEmpty;
    private RecyclerView rvUserAdvImages;
    /**
     * Filled by imageListResponse and read by ImageListAdapter for its count and binding; it
     * starts empty, so the adapter can be attached before any reply arrives.
     */
    private ArrayList<AdvUserOwnImage> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_adv_multiple_images);
        backUserAdvImages = (ImageView) findViewById(R.id.ivBackUserAdvImages);
        tvEmpty = (TextView) findViewById(R.id.tvUserAdvImagesEmpty);
        rvUserAdvImages = (RecyclerView) findViewById(R.id.rvUserAdvImages);

        // The adapter is attached before the request is made, so the list exists with zero rows
        // and the reply only has to notify it.
        rvUserAdvImages.setLayoutManager(new LinearLayoutManager(this));
        rvUserAdvImages.setAdapter(new ImageListAdapter());

        backUserAdvImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestForImageList(getIntent().getStringExtra("id"), getIntent().getStringExtra("category_id"),
                getIntent().getStringExtra("reg_id"));
    }

    private void requestForImageList(String id, String categoryId, String regId) {
        try {
            JSONObject params = new JSONObject();
            // org.json's put removes a key whose value is null, so an extra missing from the
            // intent is left out of the request body rather than sent as null.
            params.put("id", id);
            params.put("category_id", categoryId);
            params.put("reg_id", regId);
            // The result does not come back from this call; BaseAPIService reports it later
            // through responseListener.
            new BaseAPIService(this, "", "advimagelistview.php", params.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Declared as a field initializer, so it already exists when onCreate hands it to
     * BaseAPIService; success goes on to imageListResponse, and a Retrofit failure shows the
     * generic alert.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            imageListResponse(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UserAdvMultipleImagesListWithDetails.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void imageListResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null when "data" is missing, so the chained optInt throws a
            // NullPointerException, and the catch below turns it into the generic alert.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // Unlike the opt calls, getJSONArray throws when "advertise" is absent or is
                    // not an array, which also ends in the generic alert.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("advertise");
                    // The list is cleared only after the array has been found, so a reply without
                    // the array leaves the earlier rows in place.
                    imageList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        AdvUserOwnImage image = new AdvUserOwnImage();
                        // Every key is read with getString, so one missing field in any entry
                        // aborts the whole parse; a JSON null comes back as the text "null", which
                        // onBindViewHolder checks for on the image.
                        image.setId(obj.getString("id"));
                        image.setCat_id(obj.getString("category_id"));
                        image.setReg_id(obj.getString("reg_id"));
                        image.setTitle(obj.getString("adv_title"));
                        image.setImage(obj.getString("image"));
                        image.setDesc(obj.getString("adv_description"));
                        image.setPdf_link(obj.getString("adv_pdf"));
                        image.setAdv_id(obj.getString("adv_id"));
                        imageList.add(image);
                    }
                    // A 200 reply with an empty array still hides the empty view and leaves zero
                    // rows.
                    tvEmpty.setVisibility(View.GONE);
                    rvUserAdvImages.getAdapter().notifyDataSetChanged();
                    break;

                // No images uploaded for this advertisement.
                case 202:
                    tvEmpty.setVisibility(View.VISIBLE);
                    break;

                // Any other code, including 0 when "data" has no "code", shows the server's msg
                // under an "Error" title and leaves the list as it was.
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Keeps no data of its own: getItemCount and onBindViewHolder both read the activity's
     * imageList, so the rows follow its current size.
     */
    private class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_adv_image, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            AdvUserOwnImage image = imageList.get(position);
            holder.tvTitle.setText(image.getTitle());
            holder.tvDesc.setText(image.getDesc());

            // Picasso rejects an empty path, so a missing image shows the placeholder directly.
            String imageName = image.getImage();
            // The equalsIgnoreCase check also catches a JSON null that arrived as the text "null".
            if (imageName == null || imageName.isEmpty() || imageName.equalsIgnoreCase("null")) {
                holder.ivImage.setImageResource(R.drawable.no_immage);
            } else {
                // The same drawable is used while loading and after a failed load; fit and
                // centerCrop scale the bitmap to the ImageView and crop whatever overflows.
                Picasso.with(UserAdvMultipleImagesListWithDetails.this)
                        .load("https://adsportal.example/uploads/" + imageName)
                        .placeholder(R.drawable.no_immage)
                        .error(R.drawable.no_immage)
                        .fit()
                        .centerCrop()
                        .into(holder.ivImage);
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        /**
         * Looks up the three views once per inflated row, so binding does not have to search the
         * view tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivImage;
            private TextView tvTitle, tvDesc;

            MyViewHolder(View itemView) {
                super(itemView);
                ivImage = (ImageView) itemView.findViewById(R.id.ivUserAdvImage);
                tvTitle = (TextView) itemView.findViewById(R.id.tvUserAdvImageTitle);
                tvDesc = (TextView) itemView.findViewById(R.id.tvUserAdvImageDesc);
            }
        }
    }
}
