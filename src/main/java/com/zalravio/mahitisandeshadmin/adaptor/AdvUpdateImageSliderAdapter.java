/*
 * Shows the advert's images as swipeable pages and lets each one be replaced. The pager asks
 * getCount for the number of pages, and instantiateItem builds each page from the name list. A tap
 * launches the photo update screen with the page's image id and index. Because getItemPosition
 * always reports POSITION_NONE, every page is rebuilt after a data change.
 */
package com.zalravio.mahitisandeshadmin.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.view.UpdatePhotoActivity;

import java.util.ArrayList;

/**
 * One page per advert image. A tap opens UpdatePhotoActivity (request code 1) to replace it; the
 * activity reads the advert id from shared preferences, so advId is only kept here.
 */
public class AdvUpdateImageSliderAdapter extends PagerAdapter {
    /**
     * The server folder for uploaded images. Each image name is appended as is.
     * HorizontalListViewAdapter reads this constant too, so both views load from the same place.
     */
    static final String UPLOADS_URL = "https://adsportal.example/uploads/";

    private Context context;
    private ArrayList<String> imageIds;
    private ArrayList<String> imageNames;
    private String advId;

    /**
     * imageIds must run parallel to imageNames and be at least as long, because the page count
     * comes from imageNames while a tap reads imageIds at the same index. The context must be an
     * Activity, or the tap's cast fails.
     */
    public AdvUpdateImageSliderAdapter(Context context, ArrayList<String> imageIds, String advId, ArrayList<String> imageNames) {
        this.context = context;
        this.imageIds = imageIds;
        this.advId = advId;
        this.imageNames = imageNames;
    }

    @Override
    public int getCount() {
        return imageNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Every page counts as changed, so notifyDataSetChanged redraws a replaced image.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider_image, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.sliderImage);
        String name = imageNames.get(position);
        // The "NoImage" marker shows the bundled drawable without any network request.
        if (name.equals("NoImage")) {
            image.setImageResource(R.drawable.no_immage);
        } else {
            // no_immage appears both while loading and if the load fails, so a page never stays
            // blank.
            Picasso.with(context)
                    .load(UPLOADS_URL + name)
                    .placeholder(R.drawable.no_immage)
                    .error(R.drawable.no_immage)
                    .into(image);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder page carries the id "id".
                Intent intent = new Intent(context, UpdatePhotoActivity.class);
                // Sends the image id and the page index. With request code 1, the activity's
                // onActivityResult can tell which page to refresh.
                intent.putExtra("imgId", imageIds.get(position));
                intent.putExtra("Position", position);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        // The page view itself is returned as the page key, which matches the identity test in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
