package com.zalravio.mahitisandeshadmin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.view.AdvertiseList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseListTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Stores the category as the home screen does and launches the list screen. */
    static AdvertiseList launch(String categoryId, String name) {
        SessionManagerSharedPref.getInstance().setCategoryId(RuntimeEnvironment.getApplication(), categoryId);
        SessionManagerSharedPref.getInstance().setSubCategoryName(RuntimeEnvironment.getApplication(), name);
        return Robolectric.buildActivity(AdvertiseList.class).setup().get();
    }

    @Test
    public void launchShowsTheCategoryAdvertsThenItsSubcategories() throws Exception {
        AdvertiseList activity = launch("1", "Agriculture");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.advtListView);
        final BetterSpinner spinner = (BetterSpinner) activity.findViewById(R.id.subcetegorySpin1);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(7, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Onion Seeds Nashik Red", ((TextView) first.itemView.findViewById(R.id.advTitle)).getText().toString());
        assertEquals("Agriculture", ((TextView) activity.findViewById(R.id.tvTitleAdvertiseList)).getText().toString());
        ListAdapter subcategories = spinner.getAdapter();
        assertEquals(2, subcategories.getCount());
        assertEquals("Fertilizers", subcategories.getItem(0));
        assertEquals("Seeds", subcategories.getItem(1));
    }
}
