/*
 * Robolectric tests of the actions on each advert row: approve and reject, delete with
 * confirmation, the push-notification compose dialog with its key picker, and the edit, image,
 * audio, link and PDF taps. One backend is started for the whole class. Each test opens a list
 * through open, which launches it via AdvertiseListTest.launch, and then finds rows by their id
 * text with row, so no test depends on row positions. Server state is checked through
 * AdvertiseListTest.status and Backend.post, and alerts are read through nextAlert. The refusal
 * test forces the backend's reply with replyWith and restores it in a finally block.
 */
package com.zalravio.mahitisandeshadmin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravio.mahitisandeshadmin.adaptor.AdvertiseAdapter;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.view.AdvertiseDetails;
import com.zalravio.mahitisandeshadmin.view.AdvertiseList;
import com.zalravio.mahitisandeshadmin.view.AudioDetailsActivity;
import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zalravio.mahitisandeshadmin.AdvertiseListTest.assertFilled;
import static com.zalravio.mahitisandeshadmin.AdvertiseListTest.assertOutlined;
import static com.zalravio.mahitisandeshadmin.AdvertiseListTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp-high screen lets more rows be laid out at once; row still scrolls whenever a holder is
 * missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdvertiseAdapterTest {
    /**
     * The singleton session store; the edit and image tests read it back to check what a tap
     * saved.
     */
    private static final SessionManagerSharedPref PREF = SessionManagerSharedPref.getInstance();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class because every test sends requests to it; stopBackend shuts it
        // down after the last test.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Launches the list of a subcategory and waits until the list and its follow-up call are done. */
    private static RecyclerView open(String categoryId, String name) throws Exception {
        AdvertiseList activity = AdvertiseListTest.launch(categoryId, name);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.advtListView);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An attached adapter is not enough, so the wait also requires that the latest
                // dialog is no longer showing; the check expects that some dialog has already been
                // shown.
                return list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return list;
    }

    /** The row of the advert with this id, scrolled into view. */
    private static View row(RecyclerView list, String advId) throws Exception {
        // Walks the adapter positions because only rows that are laid out have holders; when a
        // holder is missing, the list scrolls to that position and the main looper idles so layout
        // runs, then the lookup is tried once more.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                holder = list.findViewHolderForAdapterPosition(i);
            }
            // Matches on the text of the advImgId view, so a row is found by its advert id
            // wherever a sort or a delete has moved it.
            if (holder != null && text(holder.itemView, R.id.advImgId).equals(advId)) {
                return holder.itemView;
            }
        }
        // Returns null when no row carries the id, which the delete test uses to prove that the
        // row is gone.
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for an alert that is not the given one and returns its message. */
    private static String nextAlert(final Dialog before) throws Exception {
        // Passing the dialog that was latest before the action makes sure a newly shown alert is
        // returned rather than one already on screen; passing null accepts any AlertDialog that is
        // showing.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != before && d instanceof AlertDialog && d.isShowing();
            }
        });
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // Dismissed after it is read, so the next wait, in a loop for example, cannot find this
        // same alert still showing.
        alert.dismiss();
        return message;
    }

    /** Taps the key button of the compose dialog and returns the picker filled from the reply. */
    private static Dialog openPicker(Dialog compose) throws Exception {
        // The picker is recognised by its key RecyclerView, because the compose dialog stays open
        // beneath it.
        compose.findViewById(R.id.addMicroKeyNotificationAdvertiseDescription).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d.isShowing() && d.findViewById(R.id.microKeyDisplayRecycleView) != null;
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Every open is checked to show three keys, the positions 0 to 2 that the notification
        // test taps.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.microKeyDisplayRecycleView)).getAdapter().getItemCount());
        return picker;
    }

    private static CheckBox keyBox(Dialog picker, int position) {
        RecyclerView keys = (RecyclerView) picker.findViewById(R.id.microKeyDisplayRecycleView);
        // Idles the main looper first so the key rows are bound before a holder is asked for; a
        // position with no holder would throw here.
        shadowOf(Looper.getMainLooper()).idle();
        return (CheckBox) keys.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.microKeyCheckBox);
    }

    @Test
    public void approveAndRejectAreRecordedAndShownOnTheRow() throws Exception {
        // Fertilizers, category 12, holds the two adverts 106 and 107.
        final RecyclerView list = open("12", "Fertilizers");
        View compost = row(list, "106");
        // Reject sets the advert's status to "1" on the server; the wait also requires the dialog
        // to close before the row is read again.
        compost.findViewById(R.id.addRejectBTN).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return status("106").equals("1") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Looked up again because the adapter may have rebound the advert to a different view.
        compost = row(list, "106");
        // Here outlined marks the inactive choice and filled the active one, using the shared
        // helpers in AdvertiseListTest.
        assertOutlined((Button) compost.findViewById(R.id.addApproveBTN));
        assertFilled((Button) compost.findViewById(R.id.addRejectBTN));
        // the other row keeps its own status
        assertFilled((Button) row(list, "107").findViewById(R.id.addRejectBTN));

        // Approve on the same row sets the status back to "0" and swaps the two button styles.
        compost.findViewById(R.id.addApproveBTN).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return status("106").equals("0") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        compost = row(list, "106");
        assertFilled((Button) compost.findViewById(R.id.addApproveBTN));
        assertOutlined((Button) compost.findViewById(R.id.addRejectBTN));
    }

    @Test
    public void deleteAsksFirstAndTheAdvertStaysGoneAfterASearch() throws Exception {
        // Mobile Phones, category 21, starts with the two adverts 108 and 109.
        final RecyclerView list = open("21", "Mobile Phones");
        row(list, "109").findViewById(R.id.addDeleteImg).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Delete?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Cancel closes the confirmation without sending anything: no new dialog appears, 109
        // keeps status "1" and both rows remain.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals("1", status("109"));
        assertEquals(2, list.getAdapter().getItemCount());

        // This time the delete is confirmed, and the wait ends when the adapter drops to one row.
        row(list, "109").findViewById(R.id.addDeleteImg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // Checks that the delete reached the server and not only the adapter: a direct lookup of
        // 109 now answers with code 201.
        assertEquals(201, Backend.post("getadvertiseadmin.php", "{\"advId\":\"109\"}").getInt("code"));
        assertNull(row(list, "109"));

        EditText search = (EditText) ((AdvertiseList) list.getContext()).findViewById(R.id.searchAdv);
        // The row must not come back after a search is typed and then cleared, so the deleted
        // advert has to be gone from whatever the search restores from.
        search.setText("phone");
        search.setText("");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(row(list, "109"));
    }

    @Test
    public void notificationDialogCountsRefusesBlankPicksKeysAndSends() throws Exception {
        // Seeds, category 11, includes advert 101, whose notification button opens the compose
        // dialog.
        RecyclerView list = open("11", "Seeds");
        row(list, "101").findViewById(R.id.sendPushNotificationImageView).performClick();
        final AlertDialog compose = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText message = (EditText) compose.findViewById(R.id.customNotificationAdvertiseDesc);
        TextView counter = (TextView) compose.findViewById(R.id.customNotificationAdvDescCount);
        // The counter shows how many characters are left: 216 for an empty message, and 216 − 11 =
        // 205 after the 11 characters of "New stock: " are typed.
        assertEquals("216", counter.getText().toString());

        // Sending a blank message only shows a toast; the compose dialog is still the latest
        // dialog, so nothing else was opened.
        compose.findViewById(R.id.customNotificationBtnSend).performClick();
        assertEquals("Notification matter can not be blank.", ShadowToast.getTextOfLatestToast());
        assertSame(compose, ShadowDialog.getLatestDialog());

        message.setText("New stock: ");
        assertEquals("205", counter.getText().toString());

        // a single key, then another key and the all-keys box: each picked key is appended once
        Dialog picker = openPicker(compose);
        // Position 1 holds "hybrid seeds"; OK closes the picker and appends that key to the
        // message, followed by a newline.
        keyBox(picker, 1).performClick();
        picker.findViewById(R.id.mkDataOkBTN).performClick();
        assertFalse(picker.isShowing());
        assertEquals("New stock: hybrid seeds\n", message.getText().toString());
        picker = openPicker(compose);
        CheckBox all = (CheckBox) picker.findViewById(R.id.allChecked);
        assertEquals("tomato", keyBox(picker, 0).getText().toString());
        keyBox(picker, 0).performClick();
        // Ticking one key leaves the all-keys box clear; ticking that box then checks every key,
        // including the one already ticked.
        assertFalse(all.isChecked());
        all.performClick();
        assertTrue(keyBox(picker, 2).isChecked());
        picker.findViewById(R.id.mkDataOkBTN).performClick();
        // The three keys are appended in list order after the text already there, so the "hybrid
        // seeds" from the first pick stays and is followed by all three again.
        assertEquals("New stock: hybrid seeds\ntomato\nhybrid seeds\nkharif offer\n", message.getText().toString());

        compose.findViewById(R.id.customNotificationBtnSend).performClick();
        // With text present, the compose dialog closes once the reply arrives and a success toast
        // is shown.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !compose.isShowing();
            }
        });
        assertEquals("Notification sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editButtonOpensTheEditScreenWithTheRowsDetails() throws Exception {
        RecyclerView list = open("11", "Seeds");
        row(list, "101").findViewById(R.id.addUpdateImg).performClick();
        // The edit screen is started for a result with request code 1, so the edited row can come
        // back to the list, as anEditsResultReplacesItsRow exercises.
        ShadowActivity.IntentForResult started = shadowOf((AdvertiseList) list.getContext()).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(UserAdvDataUpdate.class.getName(), started.intent.getComponent().getClassName());
        // Position carries the row's adapter index: 101 is the second Seeds row.
        assertEquals(1, started.intent.getIntExtra("Position", -1));
        assertEquals("101", started.intent.getStringExtra("adv_id"));
        assertEquals("Hybrid Tomato Seeds", started.intent.getStringExtra("adv_title"));
        // The intent carries the final price, while the session store keeps the list price: 10%
        // off 1500 gives 1350.
        assertEquals("1350", started.intent.getStringExtra("adv_final_price"));
        // The advert's two image paths travel as a string list extra.
        assertEquals(2, started.intent.getStringArrayListExtra("image_path_list").size());
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals("101", PREF.getAdvEditDetailsForId(app));
        assertEquals("11", PREF.getAdvEditDetailsForadvCatId(app));
        assertEquals("501", PREF.getAdvEditDetailsForadvRegiId(app));
        assertEquals("1500", PREF.getPrice(app));
        // the session store keeps a slider id apart from the PDF text
        PREF.setUpdateSliderId(app, "1002");
        PREF.setPdfText(app, "guide.pdf");
        assertEquals("1002", PREF.getUpdateSliderId(app));
        assertEquals("guide.pdf", PREF.getPdfText(app));
    }

    @Test
    public void imageOpensTheDetailsOfItsOwnAdvert() throws Exception {
        RecyclerView list = open("11", "Seeds");
        row(list, "101").findViewById(R.id.singleAdvertiseImage).performClick();
        Intent started = shadowOf((AdvertiseList) list.getContext()).getNextStartedActivity();
        assertEquals(AdvertiseDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("adv_id"));
        assertEquals("501", started.getStringExtra("userAdvId"));
        // adv_status "0" matches the approved state that this advert shows in the list, and
        // product_id is the row's display text with its "Id : " prefix.
        assertEquals("0", started.getStringExtra("adv_status"));
        assertEquals("Id : P-101", started.getStringExtra("product_id"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The same ids and the advert's name are also written to the session store by the tap.
        assertEquals("101", PREF.getAdvIdSpecific(app));
        assertEquals("501", PREF.getAdvRegistrationIdSpecific(app));
        assertEquals("11", PREF.getAdvCateIdSpecific(app));
        assertEquals("Hybrid Tomato Seeds", PREF.getAdvName(app));
    }

    @Test
    public void audioIconShowsOnlyWithAudioAndOpensTheClips() throws Exception {
        RecyclerView list = open("11", "Seeds");
        // 102 has no audio, so its icon is GONE, while 103 has clips and shows the icon.
        assertEquals(View.GONE, row(list, "102").findViewById(R.id.audioImg).getVisibility());
        View audio = row(list, "103").findViewById(R.id.audioImg);
        assertEquals(View.VISIBLE, audio.getVisibility());
        audio.performClick();
        Intent started = shadowOf((AdvertiseList) list.getContext()).getNextStartedActivity();
        assertEquals(AudioDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Chilli Seeds G4", started.getStringExtra("audio_title"));
        // The intent is checked only for the title; the two clips are read from the adapter's
        // static audioData, which the tap filled.
        assertEquals(2, AdvertiseAdapter.audioData.size());
        assertEquals("2002", AdvertiseAdapter.audioData.get(0).getId());
        assertEquals("Irrigation", AdvertiseAdapter.audioData.get(1).getTitle());
    }

    @Test
    public void linkAndPdfOpenTheirAddressesAndAnUnopenableLinkShowsAnError() throws Exception {
        RecyclerView list = open("11", "Seeds");
        AdvertiseList activity = (AdvertiseList) list.getContext();
        // 101 has an image, so its link is not shown; 104 has a link and no image
        assertEquals(View.GONE, row(list, "101").findViewById(R.id.adv_list_videoLYT).getVisibility());
        // 104 shows the link layout, and a tap on the link starts ACTION_VIEW with the advert's
        // address unchanged.
        View cotton = row(list, "104");
        assertEquals(View.VISIBLE, cotton.findViewById(R.id.adv_list_videoLYT).getVisibility());
        cotton.findViewById(R.id.advLink).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://video.example/watch?v=cotton104", started.getDataString());
        cotton.findViewById(R.id.pdftext).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The PDF tap builds its address from a fixed upload folder followed by the file name
        // stored for the advert.
        assertEquals("http://media.example/PdfUploadFolder/18$cotton_guide.pdf", started.getDataString());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the next link tap fails and the adapter shows the
        // exception text in an alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cotton.findViewById(R.id.advLink).performClick();
        assertTrue(nextAlert(null).contains("ActivityNotFoundException"));
    }

    @Test
    public void refusalsShowTheServersMessageAndUnreadableRepliesTheGenericOne() throws Exception {
        RecyclerView list = open("11", "Seeds");
        String generic = RuntimeEnvironment.getApplication().getString(R.string.unable_to_process_request);
        // Each pass forces every backend reply to one body, then runs reject, a confirmed delete
        // and a send on advert 105: a non-200 code shows its msg, and a body that is not JSON
        // shows the generic text.
        String[] bodies = {"{\"data\":{\"code\":201,\"msg\":\"Refused here\"}}",
                "{\"data\":{\"code\":500,\"msg\":\"Broke here\"}}", "<html>oops</html>"};
        String[] shown = {"Refused here", "Broke here", generic};
        try {
            for (int i = 0; i < bodies.length; i++) {
                Backend.replyWith(200, bodies[i]);
                row(list, "105").findViewById(R.id.addRejectBTN).performClick();
                assertEquals(shown[i], nextAlert(null));

                row(list, "105").findViewById(R.id.addDeleteImg).performClick();
                Dialog confirm = ShadowDialog.getLatestDialog();
                ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The confirmation is passed as the dialog to skip, because it is still the latest
                // dialog while the reply is awaited.
                assertEquals(shown[i], nextAlert(confirm));
                // A refused delete leaves all five Seeds rows in the adapter.
                assertEquals(5, list.getAdapter().getItemCount());

                row(list, "105").findViewById(R.id.sendPushNotificationImageView).performClick();
                Dialog compose = ShadowDialog.getLatestDialog();
                ((EditText) compose.findViewById(R.id.customNotificationAdvertiseDesc)).setText("Fresh okra");
                compose.findViewById(R.id.customNotificationBtnSend).performClick();
                assertEquals(shown[i], nextAlert(compose));
                // A refused send keeps the compose dialog open, so Cancel closes it before the
                // next pass.
                assertTrue(compose.isShowing());
                compose.findViewById(R.id.customNotificationBtnCancel).performClick();
            }
        } finally {
            // Restored in finally, so a failed assertion does not leave the forced reply in place
            // for later tests.
            Backend.restore();
        }
    }
}
