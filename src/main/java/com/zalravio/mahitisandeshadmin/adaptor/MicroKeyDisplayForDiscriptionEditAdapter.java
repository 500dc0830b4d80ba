package com.zalravio.mahitisandeshadmin.adaptor;

import android.content.Context;

import com.zalravio.mahitisandeshadmin.model.MicroKeyDisplayData;
import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;

import java.util.List;

/**
 * Micro key picker for the description in UserAdvDataUpdate; same rows as the title picker but
 * fills UserAdvDataUpdate.discriptionKeyList.
 */
public class MicroKeyDisplayForDiscriptionEditAdapter extends MicroKeyDisplayEditAdapter {

    public MicroKeyDisplayForDiscriptionEditAdapter(Context context, List<MicroKeyDisplayData> keys) {
        super(context, keys);
    }

    @Override
    List<String> getKeyList() {
        return UserAdvDataUpdate.discriptionKeyList;
    }
}
