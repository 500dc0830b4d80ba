package com.zalravio.mahitisandeshadmin.adaptor;

import android.content.Context;

import com.zalravio.mahitisandeshadmin.interfaceclass.CheckedListener;
import com.zalravio.mahitisandeshadmin.model.MicroKeyDisplayData;
import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;

import java.util.List;

/**
 * Micro key picker for the title in UserAdvDataUpdate; fills UserAdvDataUpdate.headerkeyList.
 * The context is the activity, which is also the CheckedListener.
 */
public class MicroKeyDisplayEditAdapter extends MicroKeyCheckAdapter<MicroKeyDisplayData> {

    public MicroKeyDisplayEditAdapter(Context context, List<MicroKeyDisplayData> keys) {
        super(keys, (CheckedListener) context);
    }

    @Override
    List<String> getKeyList() {
        return UserAdvDataUpdate.headerkeyList;
    }
}
