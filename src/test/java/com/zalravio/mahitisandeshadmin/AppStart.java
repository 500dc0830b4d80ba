package com.zalravio.mahitisandeshadmin;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The start (README "Start"), not part of the normal test run: starts the stand-in backend,
 * stores the category to show as the full program's home screen would, launches the manifest's
 * launcher activity as a phone would and prints each row of the list as the screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            SessionManagerSharedPref.getInstance().setCategoryId(RuntimeEnvironment.getApplication(), "1");
            SessionManagerSharedPref.getInstance().setSubCategoryName(RuntimeEnvironment.getApplication(), "Agriculture");
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            final android.app.Activity activity = Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.advtListView);
            Backend.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter() != null;
                }
            });
            RecyclerView.Adapter adapter = list.getAdapter();
            System.out.println("== " + ((TextView) activity.findViewById(R.id.tvTitleAdvertiseList)).getText()
                    + ": " + adapter.getItemCount() + " adverts ==");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                View row = holder.itemView;
                System.out.println(shown(row, R.id.advTitle) + " | status " + (((TextView) row.findViewById(R.id.addAdvStatus)).getText().toString().equals("1") ? "rejected" : "approved")
                        + " | MRP " + shown(row, R.id.advPrice) + " " + shown(row, R.id.advDiscount) + " " + shown(row, R.id.advFinalPrice)
                        + " " + shown(row, R.id.advUnit)
                        + " | dealer " + shown(row, R.id.advDealerPriceFrom) + " " + shown(row, R.id.advDealerPriceTo)
                        + " " + shown(row, R.id.advDealerPriceUnit) + " " + shown(row, R.id.advDealerPriceValue));
            }
        } finally {
            Backend.stop();
        }
    }

    /** The text of a view that is shown, or "" when it is hidden. */
    private static String shown(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString().trim() : "";
    }
}
