/*
 * Ticks on the notification dialog's micro keys go into AdvertiseAdapter's static header key list.
 * The checked count is reported to the listener that is passed in.
 */
package com.zalravio.mahitisandeshadmin.adaptor;

import android.content.Context;

import com.zalravio.mahitisandeshadmin.interfaceclass.CheckedListener;
import com.zalravio.mahitisandeshadmin.model.MicroKeyForNotification;

import java.util.List;

/**
 * Micro key picker of the custom notification dialog; fills AdvertiseAdapter.headerkeyList.
 */
public class MicroKeyNotificationAdapter extends MicroKeyCheckAdapter<MicroKeyForNotification> {

    /**
     * The listener comes in as an argument rather than from the context, as it does in the display
     * pickers.
     */
    public MicroKeyNotificationAdapter(Context context, List<MicroKeyForNotification> keys, CheckedListener listener) {
        super(keys, listener);
    }

    @Override
    List<String> getKeyList() {
        return AdvertiseAdapter.headerkeyList;
    }
}
