/*
 * Robolectric tests of the advert list screen as a whole. They cover loading a category and then
 * its subcategories, search filtering, subcategory picks, ordering by drag-and-drop and by the
 * sort button, bulk approve, reject and delete, the scroll buttons, returned edit results, and
 * replies other than 200. launch stores the category in the session store before it builds the
 * activity. rows waits until the adapter holds an expected count, and row scrolls a position into
 * view before reading its holder. Several actions end with the screen restarting itself: relaunch
 * detects this and start replays the intent. launch, status, assertFilled and assertOutlined are
 * also used by AdvertiseAdapterTest.
 */
package com.zalravio.mahitisandeshadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.view.AdvertiseList;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseListTest {
    /**
     * The background of a filled button and the text colour of an outlined one.
     */
    private static final int GREEN = Color.parseColor("#48d29f");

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
        // setup() drives the activity through create, start and resume, so both values must be
        // stored before it is called.
        SessionManagerSharedPref.getInstance().setCategoryId(RuntimeEnvironment.getApplication(), categoryId);
        SessionManagerSharedPref.getInstance().setSubCategoryName(RuntimeEnvironment.getApplication(), name);
        return Robolectric.buildActivity(AdvertiseList.class).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.advtListView);
    }

    /** Waits until the list shows this many rows. */
    private static RecyclerView rows(Activity activity, final int count) throws Exception {
        final RecyclerView list = list(activity);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null-checked before its count is read, so the wait also covers
                // the time before an adapter is attached.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls, then idles for 20 ms so layout binds the row; a position that still has no
        // holder throws a NullPointerException here.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    private static String title(RecyclerView list, int position) {
        return text(row(list, position), R.id.advTitle);
    }

    /** The intent of the screen relaunching itself (some replies do it after 100 ms). */
    private static Intent relaunch(final Activity activity) throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each check moves the main looper forward by 100 ms, so the screen's delayed
                // restart gets to run before the next peek.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity consumes the intent, so a later call sees only newer starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertiseList.class.getName(), intent.getComponent().getClassName());
        // The old screen must be finishing, so the restart replaces it instead of stacking a
        // second copy.
        assertTrue(activity.isFinishing());
        return intent;
    }

    /**
     * Builds a fresh activity from the relaunch intent, as the system would after the restart.
     */
    private static AdvertiseList start(Intent intent) {
        return Robolectric.buildActivity(AdvertiseList.class, intent).setup().get();
    }

    /** The ids of the category's adverts in the server's order. */
    private static String serverOrder(String categoryId) throws Exception {
        // Reads the order straight from the backend, so the result does not depend on what any
        // screen shows.
        JSONArray adverts = Backend.post("getalladvertise.php", "{\"catId\":\"" + categoryId + "\"}").getJSONArray("advertise");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adverts.length(); i++) {
            // For adverts 107 then 106 this builds "107,106", the form the drag test compares
            // against.
            ids.append(i == 0 ? "" : ",").append(adverts.getJSONObject(i).getString("id"));
        }
        return ids.toString();
    }

    static String status(String advId) throws Exception {
        // The tests read "0" as approved and "1" as rejected, going by the buttons they check.
        return Backend.advert(advId).getString("adv_status");
    }

    private static void touch(RecyclerView list, int action, long downTime, float x, float y) {
        // All events of one gesture share downTime; the event is recycled after dispatch, and the
        // looper then idles 20 ms so the list can react.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Long-presses the row at this position and drags it below the next one; returns the down time. */
    private static long dragBelowNext(RecyclerView list, int position) {
        // The next row is fetched first because row scrolls; the current row's holder is then read
        // without scrolling again.
        View second = row(list, position + 1);
        View first = list.findViewHolderForAdapterPosition(position).itemView;
        float x = first.getWidth() / 2f;
        // The press lands in the horizontal middle of the row, 10 px below its top.
        float y = first.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, x, y);
        // Idling for one second turns the press into a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Four equal moves add up to the second row's height plus 10 px: for a 100 px row each
        // step is 27.5 px, ending 110 px below the press.
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, down, x, y + step * (second.getHeight() + 10) / 4f);
        }
        // No ACTION_UP is sent; the caller releases the drag or leaves it open to inspect it.
        return down;
    }

    static void assertFilled(Button button) {
        // Filled means a plain green ColorDrawable background with white text; outlined means the
        // btn_shape drawable with green text.
        assertEquals(GREEN, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
    }

    static void assertOutlined(Button button) {
        assertEquals(R.drawable.btn_shape, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(GREEN, button.getCurrentTextColor());
    }

    private static void pickSubcategory(BetterSpinner spinner, int position) {
        // The click opens the spinner's popup; after idling, the list view of the latest
        // ListPopupWindow gives the item views to click.
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // The position also serves as the item id.
        items.performItemClick(items.getChildAt(position), position, position);
    }

    @Test
    public void launchShowsTheCategoryAdvertsThenItsSubcategories() throws Exception {
        AdvertiseList activity = launch("1", "Agriculture");
        final BetterSpinner spinner = (BetterSpinner) activity.findViewById(R.id.subcetegorySpin1);
        // Waiting for the spinner first makes sure the advert reply and the subcategory reply have
        // both been handled before anything is read.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getVisibility() == View.VISIBLE;
            }
        });
        RecyclerView list = rows(activity, 7);
        assertEquals("Agriculture", ((TextView) activity.findViewById(R.id.tvTitleAdvertiseList)).getText().toString());

        View onion = row(list, 0);
        assertEquals("Onion Seeds Nashik Red", text(onion, R.id.advTitle));
        assertEquals("\u20b9 800", text(onion, R.id.advPrice));
        assertEquals(View.GONE, visibility(onion, R.id.advFinalPrice));
        assertEquals(View.GONE, visibility(onion, R.id.advDealerPriceFrom));
        assertEquals(View.GONE, visibility(onion, R.id.txtDealerPrice));
        assertEquals(View.GONE, visibility(onion, R.id.linkCountDisplay));
        assertEquals(View.GONE, visibility(onion, R.id.advProductId));
        assertEquals(View.GONE, visibility(onion, R.id.pdftext));
        assertEquals(View.GONE, visibility(onion, R.id.audioImg));
        assertOutlined((Button) onion.findViewById(R.id.addApproveBTN));
        assertFilled((Button) onion.findViewById(R.id.addRejectBTN));

        View tomato = row(list, 1);
        assertEquals("Hybrid Tomato Seeds", text(tomato, R.id.advTitle));
        // With a 10% discount, the 1500 list price is shown beside a final price of 1350 and a
        // dealer range from 1200 to 1300.
        assertEquals("\u20b9 1500", text(tomato, R.id.advPrice));
        assertEquals("10%", text(tomato, R.id.advDiscount));
        assertEquals("\u20b9 1350", text(tomato, R.id.advFinalPrice));
        assertEquals("\u20b9 1200", text(tomato, R.id.advDealerPriceFrom));
        assertEquals("\u20b9 1300", text(tomato, R.id.advDealerPriceTo));
        assertEquals("Contact Details Count : 12", text(tomato, R.id.linkCountDisplay));
        assertEquals("Id : P-101", text(tomato, R.id.advProductId));
        assertEquals(View.VISIBLE, visibility(tomato, R.id.pdftext));
        // "View PDF" is set as the hint of the view, not as its text.
        assertEquals("View PDF", ((TextView) tomato.findViewById(R.id.pdftext)).getHint().toString());
        assertEquals(View.VISIBLE, visibility(tomato, R.id.audioImg));
        assertFilled((Button) tomato.findViewById(R.id.addApproveBTN));
        assertOutlined((Button) tomato.findViewById(R.id.addRejectBTN));
        // a reused row strikes a price through only where a discount shows
        for (int i = 2; i < 7; i++) {
            View other = row(list, i);
            int flags = ((TextView) other.findViewById(R.id.advPrice)).getPaintFlags();
            assertEquals(visibility(other, R.id.advFinalPrice) == View.VISIBLE, (flags & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }

        ListAdapter subcategories = spinner.getAdapter();
        assertEquals(2, subcategories.getCount());
        assertEquals("Fertilizers", subcategories.getItem(0));
        assertEquals("Seeds", subcategories.getItem(1));
    }

    @Test
    public void searchFiltersByTitlePricesAndProductIdAndClearingRestores() throws Exception {
        AdvertiseList activity = launch("1", "Agriculture");
        RecyclerView list = rows(activity, 7);
        EditText search = (EditText) activity.findViewById(R.id.searchAdv);
        // Each query must match exactly one advert through a different field: the title in any
        // case, the final price 1350, the prices 850 and 380, and the product id typed in lower
        // case.
        String[][] cases = {{"TOMATO", "Hybrid Tomato Seeds"}, {"1350", "Hybrid Tomato Seeds"},
                {"850", "Cotton Seeds BT"}, {"380", "Organic Vermicompost"}, {"p-105", "Okra Seeds Arka Anamika"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            // The query is used as the assertion message, so a failure names its case.
            assertEquals(c[0], 1, list.getAdapter().getItemCount());
            assertEquals(c[0], c[1], title(list, 0));
            assertEquals(View.GONE, activity.findViewById(R.id.advListEmpty).getVisibility());
        }
        // A query with no match empties the adapter and shows the empty view; clearing it brings
        // back all seven rows in their original order.
        search.setText("no such advert");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advListEmpty).getVisibility());
        search.setText("");
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Onion Seeds Nashik Red", title(list, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.advListEmpty).getVisibility());
    }

    @Test
    public void pickingASubcategoryReloadsTheListForIt() throws Exception {
        // Electronics, category 2, has two subcategories: Accessories, which holds no adverts, and
        // Mobile Phones.
        AdvertiseList activity = launch("2", "Electronics");
        final BetterSpinner spinner = (BetterSpinner) activity.findViewById(R.id.subcetegorySpin1);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getVisibility() == View.VISIBLE;
            }
        });
        final RecyclerView list = list(activity);
        final View empty = activity.findViewById(R.id.advListEmpty);
        pickSubcategory(spinner, 0);
        assertEquals("Accessories", spinner.getText().toString());
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // Once the empty view shows, idling lets layout drop the old rows, so the list has no
        // child views left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, list.getChildCount());
        pickSubcategory(spinner, 1);
        assertEquals("Mobile Phones", spinner.getText().toString());
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("Refurbished Smartphone 4G", title(list, 0));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * The taller screen gives the seven-row list room for the drags done in it.
     */
    @Test
    @Config(qualifiers = "h6000dp")
    public void dragAndReleaseSavesTheMoveAndTheSortButtonSavesTheWholeOrder() throws Exception {
        AdvertiseList activity = launch("12", "Fertilizers");
        RecyclerView list = rows(activity, 2);
        Button sort = (Button) activity.findViewById(R.id.sortedArray);
        // The sort button starts disabled, and the first move of a drag enables it.
        assertFalse(sort.isEnabled());
        long down = dragBelowNext(list, 0);
        assertTrue(sort.isEnabled());
        assertEquals("Urea 45 kg Bag", title(list, 0));
        // Releasing after a move saves it straight away: the screen restarts, and the server order
        // becomes 107,106.
        touch(list, MotionEvent.ACTION_UP, down, 10, list.getHeight() / 2f);
        AdvertiseList reloaded = start(relaunch(activity));
        assertEquals("107,106", serverOrder("12"));
        list = rows(reloaded, 2);
        assertEquals("Urea 45 kg Bag", title(list, 0));

        sort = (Button) reloaded.findViewById(R.id.sortedArray);
        assertFalse(sort.isEnabled());
        // a long press released without a move sends nothing
        Dialog before = ShadowDialog.getLatestDialog();
        long press = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, press, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(list, MotionEvent.ACTION_UP, press, 10, 10);
        // The latest dialog is unchanged, so the release without a move started nothing that shows
        // a dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
        // This drag is never released; pressing Sort sends the whole order as shown, which swaps
        // the server back to 106,107.
        dragBelowNext(list, 0);
        sort.performClick();
        relaunch(reloaded);
        assertEquals("106,107", serverOrder("12"));

        // in a category's list a row is dragged past a row of another subcategory
        activity = launch("1", "Agriculture");
        list = rows(activity, 7);
        down = dragBelowNext(list, 4);
        touch(list, MotionEvent.ACTION_UP, down, 10, list.getHeight() / 2f);
        relaunch(activity);
        // The rows at positions 4 and 5 (104 and 106) swap, and the category's saved order covers
        // adverts of both of its subcategories.
        assertEquals("102,101,103,105,106,104,107", serverOrder("1"));

        // after a subcategory is picked, the dragged row is drawn under the finger, 10 px below
        // its new place
        activity = launch("1", "Agriculture");
        rows(activity, 7);
        pickSubcategory((BetterSpinner) activity.findViewById(R.id.subcetegorySpin1), 0);
        list = rows(activity, 2);
        dragBelowNext(list, 0);
        // Drawing the list once onto a bitmap makes it apply the drag offset to the row before its
        // translation is read.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // The row now at position 1 is the dragged one; the 0.5 px tolerance absorbs float
        // rounding.
        assertEquals(10f, list.findViewHolderForAdapterPosition(1).itemView.getTranslationY(), 0.5f);
    }

    @Test
    public void approveRejectAndDeleteAllChangeTheServerAndTheRelaunchedList() throws Exception {
        AdvertiseList activity = launch("21", "Mobile Phones");
        rows(activity, 2);
        // Deleting all rejected adverts removes 109, so only 108 is left on the server and in the
        // relaunched list.
        activity.findViewById(R.id.radioBtnDeleteAllRejectProducts).performClick();
        activity.findViewById(R.id.apply).performClick();
        activity = start(relaunch(activity));
        assertEquals("108", serverOrder("21"));
        RecyclerView list = rows(activity, 1);
        assertEquals("Refurbished Smartphone 4G", title(list, 0));

        // Reject all and then approve all each change 108's status, and every relaunched row shows
        // the matching filled button.
        activity.findViewById(R.id.radioBtnRejectAll).performClick();
        activity.findViewById(R.id.apply).performClick();
        activity = start(relaunch(activity));
        assertEquals("1", status("108"));
        list = rows(activity, 1);
        assertFilled((Button) row(list, 0).findViewById(R.id.addRejectBTN));

        activity.findViewById(R.id.radioBtnApproveAll).performClick();
        activity.findViewById(R.id.apply).performClick();
        activity = start(relaunch(activity));
        assertEquals("0", status("108"));
        list = rows(activity, 1);
        assertFilled((Button) row(list, 0).findViewById(R.id.addApproveBTN));
    }

    @Test
    public void approveAllAfterASearchApprovesOnlyTheFoundAdverts() throws Exception {
        AdvertiseList activity = launch("1", "Agriculture");
        rows(activity, 7);
        ((EditText) activity.findViewById(R.id.searchAdv)).setText("urea");
        activity.findViewById(R.id.radioBtnApproveAll).performClick();
        activity.findViewById(R.id.apply).performClick();
        relaunch(activity);
        assertEquals("0", status("107"));
        assertEquals("1", status("102"));
        assertEquals("1", status("104"));

        // a row unchecked before its holder shows another row stays out
        activity = launch("1", "Agriculture");
        RecyclerView list = rows(activity, 7);
        // Approve all ticks every row; row 0 (102) is then unticked, and scrolling every other row
        // into view must not tick it again, so 102 stays "1" while 104 is approved.
        activity.findViewById(R.id.radioBtnApproveAll).performClick();
        ((CheckBox) row(list, 0).findViewById(R.id.checklist)).performClick();
        for (int i = 1; i < 7; i++) {
            row(list, i);
        }
        activity.findViewById(R.id.apply).performClick();
        relaunch(activity);
        assertEquals("1", status("102"));
        assertEquals("0", status("104"));
    }

    @Test
    public void scrollButtonsShowFromThreeAdvertsAndScrollAndBackFinishes() throws Exception {
        // With two adverts both scroll buttons stay hidden; with seven they are shown.
        AdvertiseList small = launch("12", "Fertilizers");
        rows(small, 2);
        assertEquals(View.GONE, small.findViewById(R.id.goupbtn).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.godownbtn).getVisibility());

        AdvertiseList activity = launch("1", "Agriculture");
        RecyclerView list = rows(activity, 7);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goupbtn).getVisibility());
        activity.findViewById(R.id.godownbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Go-down reaches the last position, 6, and go-up returns to position 0; the back button
        // then finishes the screen.
        assertEquals(6, layout.findLastVisibleItemPosition());
        activity.findViewById(R.id.goupbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, layout.findFirstVisibleItemPosition());
        activity.findViewById(R.id.backToHomePage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEditsResultReplacesItsRow() throws Exception {
        AdvertiseList activity = launch("1", "Agriculture");
        RecyclerView list = rows(activity, 7);
        row(list, 1).findViewById(R.id.addUpdateImg).performClick();
        // Captures the edit intent so that its extras, including Position, can be sent back as the
        // result.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // As UserAdvDataUpdate.postAdvMessageDisplay returns them: the extras it got, edited
        Bundle result = new Bundle(edit.getExtras());
        // The title is returned with a lower-case first letter, and the row is expected to show it
        // capitalised.
        result.putString("adv_title", "hybrid Tomato Seeds F1");
        result.putString("product_id", "P-101B");
        result.putString("adv_price", "1600");
        result.putString("adv_final_price", "1440");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtras(result));
        shadowOf(Looper.getMainLooper()).idle();
        // The row count stays at 7 and only position 1 changes, shown with the "Id : " prefix and
        // the rupee sign added.
        assertEquals(7, list.getAdapter().getItemCount());
        View tomato = row(list, 1);
        assertEquals("Hybrid Tomato Seeds F1", text(tomato, R.id.advTitle));
        assertEquals("Id : P-101B", text(tomato, R.id.advProductId));
        assertEquals("\u20b9 1600", text(tomato, R.id.advPrice));
        assertEquals("\u20b9 1440", text(tomato, R.id.advFinalPrice));
        assertEquals("Onion Seeds Nashik Red", title(list, 0));
    }

    /**
     * Waits for a showing support AlertDialog and then compares its message with the expected
     * text.
     */
    private static void assertDialog(final String message) throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing();
            }
        });
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void listRepliesOtherThan200ShowTheServersOrTheGenericMessageOrTheEmptyView() throws Exception {
        try {
            // A 201 reply and a 500 reply both show the server's msg and the empty view; JSON
            // without "data" shows the generic message instead.
            Backend.replyWith(200, "{\"data\":{\"code\":201,\"msg\":\"Category closed\"}}");
            AdvertiseList activity = launch("1", "Agriculture");
            assertDialog("Category closed");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.advListEmpty).getVisibility());

            Backend.replyWith(200, "{\"data\":{\"code\":500,\"msg\":\"Database down\"}}");
            activity = launch("1", "Agriculture");
            assertDialog("Database down");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.advListEmpty).getVisibility());

            Backend.replyWith(200, "{\"result\":\"ok\"}");
            launch("1", "Agriculture");
            assertDialog(RuntimeEnvironment.getApplication().getString(R.string.unable_to_process_request));
        } finally {
            // Restored before the last case, which needs the backend's real reply.
            Backend.restore();
        }
        // Accessories holds no adverts, so the real reply shows the empty view.
        AdvertiseList activity = launch("22", "Accessories");
        final View empty = activity.findViewById(R.id.advListEmpty);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // No dialog may be left showing, so an empty subcategory is not reported as an error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
