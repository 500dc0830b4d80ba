/*
 * Lists chosen photo files and ends with an extra "add" tile. The tile is always at the position
 * equal to the list size, so a list of 3 paths gives 4 items, and position 3 is the tile.
 */
package com.zalravio.mahitisandeshadmin.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalravio.mahitisandeshadmin.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the chosen photos (file paths), followed by one "add" tile of view type 1.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /**
     * View type numbers that getItemViewType returns and onCreateViewHolder uses to pick a layout.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    private Context context;
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        PhotoViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.photoImage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile always comes last.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // The +1 keeps the add tile present even when no photo has been chosen yet (0 paths give 1
        // item).
        return photoPaths.size() + 1;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share PhotoViewHolder, so the add tile's layout is looked up for the same
        // photoImage id.
        int layout = viewType == TYPE_ADD ? R.layout.item_photo_add : R.layout.item_photo;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The add tile is bound with nothing. Photos are read by Glide from the local path and
        // center-cropped to fill the cell.
        if (getItemViewType(position) == TYPE_PHOTO) {
            Glide.with(context)
                    .load(new File(photoPaths.get(position)))
                    .centerCrop()
                    .into(holder.photo);
        }
    }
}
