/*
 * Fills a horizontal RecyclerView with one thumbnail per image file name. Picasso loads each
 * thumbnail from the shared uploads folder.
 */
package com.zalravio.mahitisandeshadmin.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalravio.mahitisandeshadmin.R;

import java.util.ArrayList;

/**
 * Row of small thumbnails of the advert images. items and flags are accepted but not used.
 */
public class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.ThumbViewHolder> {
    private Context context;
    private ArrayList<String> images;

    /**
     * Only images is kept. The list is held by reference, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    public HorizontalListViewAdapter(Context context, ArrayList<String> images, ArrayList<String> items, ArrayList<Boolean> flags) {
        this.context = context;
        this.images = images;
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        ThumbViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumbImage);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_thumb, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        // Unlike the slider, no name gets special handling. Every entry is requested from the
        // server, and no_immage shows while loading and on error.
        Picasso.with(context)
                .load(AdvUpdateImageSliderAdapter.UPLOADS_URL + images.get(position))
                .placeholder(R.drawable.no_immage)
                .error(R.drawable.no_immage)
                .into(holder.thumb);
    }
}
