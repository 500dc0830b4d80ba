package com.zalravio.mahitisandeshadmin.MultiPhotosUtils;

import android.content.Context;
import android.view.View;

/**
 * Tap-only variant of the interfaceclass RecyclerItemClickListener: the list is the one it is
 * added to, and long presses are ignored.
 */
public class RecyclerItemClickListener extends com.zalravio.mahitisandeshadmin.interfaceclass.RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        super(context, null, new com.zalravio.mahitisandeshadmin.interfaceclass.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        });
    }
}
