/*
 * Robolectric tests that open each admin screen the way a user reaches it, against one backend
 * process shared by the whole class. tapInList opens the advert list, taps a view in a row and
 * captures the Intent that tap started. start then checks that Intent's target and builds the
 * screen from it. The row and waitFor helpers idle the main looper until the asynchronous replies
 * have reached the views. The server is started once per class, so writes made by one test, such
 * as the new price of advert 109 or the image of advert 108, stay visible to the tests that run
 * after it.
 */
package com.zalravio.mahitisandeshadmin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.view.AddAudioActivity;
import com.zalravio.mahitisandeshadmin.view.AdvertiseDetails;
import com.zalravio.mahitisandeshadmin.view.AdvertiseList;
import com.zalravio.mahitisandeshadmin.view.AudioDetailsActivity;
import com.zalravio.mahitisandeshadmin.view.AudioPlayActivity;
import com.zalravio.mahitisandeshadmin.view.UpdateProductPriceActivity;
import com.zalravio.mahitisandeshadmin.view.UploadSingleUserProfileImage;
import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;
import com.zalravio.mahitisandeshadmin.view.UserAdvMultipleImagesListWithDetails;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zalravio.mahitisandeshadmin.Backend.advert;
import static com.zalravio.mahitisandeshadmin.Backend.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Runs once before all tests: one server process and one api.base.url setting serve every test
     * in the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Runs once after all tests; Backend.stop also resets api.base.url, so the setting left by a
     * replyWith call does not outlive the class.
     */
    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Fails fast when a tap started a different screen than the test expects, rather than building
     * that screen from the wrong extras; setup() takes the activity through create, start and
     * resume, so its first requests are already sent when this returns.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at this position once the list has it, scrolled into view. */
    static View row(final RecyclerView list, final int position) throws Exception {
        // Polls until the list has a view holder for the position; an empty adapter or a reply
        // still in flight both keep it null, and the poll gives up after Backend's ten seconds.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scroll is requested before the layout so that layout places the wanted
                // position inside the viewport; for example, position 2 needs no scroll in an
                // 800-pixel-high list, but a far position does.
                list.scrollToPosition(position);
                // The list is not attached to a real window here, so it is measured and laid out
                // by hand on each poll at a fixed 480 by 800 pixels; without this pass
                // RecyclerView binds no rows and the lookup stays null.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // Not null here, because waitFor only returns once the same lookup has succeeded and
        // throws otherwise.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view of the list row at this position and returns the activity it started. */
    static Intent tapInList(String categoryId, String name, int position, int viewId) throws Exception {
        // Each call opens a new list screen for the given category and title, so positions count
        // rows in that category's list as the server orders it.
        AdvertiseList list = AdvertiseListTest.launch(categoryId, name);
        row((RecyclerView) list.findViewById(R.id.advtListView), position).findViewById(viewId).performClick();
        // Returns null if the tap started nothing, so callers that pass the result on to start
        // fail there on the getComponent call.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens the edit screen from the row's edit button and waits for its four-call load chain. */
    static UserAdvDataUpdate openEdit(String categoryId, String name, int position) throws Exception {
        // The edit screen is opened from the row's edit icon rather than built directly, so it
        // gets exactly the extras the list puts in the Intent.
        final UserAdvDataUpdate edit = start(UserAdvDataUpdate.class, tapInList(categoryId, name, position, R.id.addUpdateImg));
        // A non-empty sub-category label is taken as the sign that the last load call has landed;
        // the 20-second limit doubles the default because the calls run one after another.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) edit.findViewById(R.id.subcetegorySpin1)).getText().length() > 0;
            }
        }, 20000);
        return edit;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Row 2 of category 1 is the chilli advert; tapping its audio icon starts the clip list.
     */
    static AudioDetailsActivity openAudioDetailsOfChilli() throws Exception {
        return start(AudioDetailsActivity.class, tapInList("1", "Agriculture", 2, R.id.audioImg));
    }

    @Test
    public void advertiseDetailsShowsTheTappedAdvert() throws Exception {
        // Row 1 of category 1 is advert 101. The test waits on the description because the details
        // arrive after setup.
        final AdvertiseDetails details = start(AdvertiseDetails.class, tapInList("1", "Agriculture", 1, R.id.singleAdvertiseImage));
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(details, R.id.tvAdvertiseDetailsDescription).length() > 0;
            }
        });
        assertEquals("Hybrid Tomato Seeds", text(details, R.id.tvTitleAdvertiseDetails));
        assertEquals("Id : P-101", text(details, R.id.tvAdvertiseDetailsProductId));
        assertEquals("Approved", text(details, R.id.tvAdvertiseDetailsStatus));
        // Compared with what the server returns for advert 101 rather than with a literal, so the
        // check follows the server's seeded text.
        assertEquals(advert("101").getString("adv_description"), text(details, R.id.tvAdvertiseDetailsDescription));
        assertEquals("https://video.example/watch?v=tomato101", text(details, R.id.tvAdvertiseDetailsLink));
    }

    @Test
    public void audioDetailsListsTheClipsAndATapPlaysOne() throws Exception {
        AudioDetailsActivity audio = openAudioDetailsOfChilli();
        RecyclerView clips = (RecyclerView) audio.findViewById(R.id.rvAudioDetails);
        assertEquals("Chilli Seeds G4", text(audio, R.id.tvTitleAudioDetails));
        assertEquals(2, clips.getAdapter().getItemCount());
        View first = row(clips, 0);
        assertEquals("Chilli pests", text(first, R.id.tvAudioDetailsTitle));
        assertEquals("Place : Pune", text(first, R.id.tvAudioDetailsPlace));
        assertEquals("Language : Hindi", text(first, R.id.tvAudioDetailsLanguage));
        assertEquals("Duration : 01:40", text(first, R.id.tvAudioDetailsDuration));

        // Tapping the second clip must start the player with that clip's own code, AUD-CHI-02, not
        // the first row's code.
        row(clips, 1).performClick();
        Intent play = shadowOf(audio).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("AUD-CHI-02", play.getStringExtra("code"));
    }

    @Test
    public void audioPlayLoadsTheClipsEmbedCode() throws Exception {
        AudioDetailsActivity audio = openAudioDetailsOfChilli();
        row((RecyclerView) audio.findViewById(R.id.rvAudioDetails), 0).performClick();
        AudioPlayActivity play = start(AudioPlayActivity.class, shadowOf(audio).getNextStartedActivity());
        WebView web = (WebView) play.findViewById(R.id.webViewAudioPlay);
        // The player gets the embed code as HTML data for its WebView, not as a URL.
        assertEquals("AUD-CHI-01", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void addAudioRefusesAnEmptyTitleOrCodeAndReturnsTheEditedClip() throws Exception {
        UserAdvDataUpdate edit = openEdit("1", "Agriculture", 1);
        // The edit icon of the first clip in the tomato advert's audio list opens the clip form
        // for a result.
        row((RecyclerView) edit.findViewById(R.id.rv_audio_list), 0).findViewById(R.id.iv_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // Request code 101 marks the reply that the edit screen later reads in its result handler.
        assertEquals(101, started.requestCode);
        AddAudioActivity form = start(AddAudioActivity.class, started.intent);
        EditText title = (EditText) form.findViewById(R.id.etAudioTitle);
        EditText code = (EditText) form.findViewById(R.id.etAudioEmbedCode);
        assertEquals("Sowing tips", title.getText().toString());
        assertEquals("AUD-TOM-01", code.getText().toString());

        // A title of only a space is refused like an empty one, which shows that the check trims
        // the text before testing it.
        title.setText(" ");
        form.findViewById(R.id.btnSaveAudio).performClick();
        assertEquals("Please enter audio title", ShadowToast.getTextOfLatestToast());
        title.setText("Sowing in rows");
        code.setText("");
        form.findViewById(R.id.btnSaveAudio).performClick();
        assertEquals("Please enter embed code", ShadowToast.getTextOfLatestToast());
        // Neither refused save may close the form; only the valid save below ends it with
        // RESULT_OK.
        assertFalse(form.isFinishing());

        code.setText("AUD-TOM-09");
        form.findViewById(R.id.btnSaveAudio).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent clip = shadowOf(form).getResultIntent();
        // The id and place come back unchanged from the original clip (2001, Nashik), while the
        // title and code carry the edits, so the edit screen can replace the entry in place.
        assertEquals("2001", clip.getStringExtra("id"));
        assertEquals("Sowing in rows", clip.getStringExtra("title"));
        assertEquals("AUD-TOM-09", clip.getStringExtra("code"));
        assertEquals("Nashik", clip.getStringExtra("place"));
    }

    @Test
    public void moreImagesListShowsTitlesAndSaysWhenThereAreNone() throws Exception {
        UserAdvDataUpdate edit = openEdit("1", "Agriculture", 1);
        edit.findViewById(R.id.tvViewMoreImagesUserProfile).performClick();
        final UserAdvMultipleImagesListWithDetails images = start(UserAdvMultipleImagesListWithDetails.class, shadowOf(edit).getNextStartedActivity());
        final RecyclerView list = (RecyclerView) images.findViewById(R.id.rvUserAdvImages);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly the two seeded images of advert 101, since the adapter starts
                // empty and fills only when the reply arrives.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("Seed packet", text(row(list, 0), R.id.tvUserAdvImageTitle));
        assertEquals("Front of the 100 g packet", text(row(list, 0), R.id.tvUserAdvImageDesc));
        assertEquals("Harvest", text(row(list, 1), R.id.tvUserAdvImageTitle));
        assertEquals(View.GONE, images.findViewById(R.id.tvUserAdvImagesEmpty).getVisibility());

        // Chilli has no extra images: the server answers 202
        UserAdvDataUpdate chilli = openEdit("1", "Agriculture", 2);
        // Same path as above, but row 2 opens the chilli advert.
        chilli.findViewById(R.id.tvViewMoreImagesUserProfile).performClick();
        final UserAdvMultipleImagesListWithDetails none = start(UserAdvMultipleImagesListWithDetails.class, shadowOf(chilli).getNextStartedActivity());
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the empty-state view, not on the item count, because a count of 0 holds
                // before the reply arrives as well as after it.
                return none.findViewById(R.id.tvUserAdvImagesEmpty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rvUserAdvImages)).getAdapter().getItemCount());
    }

    @Test
    public void singleImageScreenShowsTheStoredLinkAndUploadsAPickedImage() throws Exception {
        // Registers a documents provider under the "test.documents" authority and grants storage
        // permission before the screen starts, so the picked content URI can be opened during the
        // upload.
        Robolectric.setupContentProvider(UserAdvDataUpdateTest.Documents.class, "test.documents");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Row 0 of category 2 is advert 108, which the Intent extra below confirms.
        UserAdvDataUpdate edit = openEdit("2", "Electronics", 0);
        edit.findViewById(R.id.textViewForSingleImage).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals("108", intent.getStringExtra("advIdUserProfile"));
        final UploadSingleUserProfileImage upload = start(UploadSingleUserProfileImage.class, intent);
        EditText link = (EditText) upload.findViewById(R.id.etSingleImageLink);
        assertEquals("https://shop.example/phone", link.getText().toString());

        upload.findViewById(R.id.btnChooseSingleImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // Feeds the picker's result back as though the user had chosen the test image URI.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(UpdatePhotoActivityTest.PICKED));
        link.setText("https://shop.example/phone-offer");
        upload.findViewById(R.id.btnUploadSingleImage).performClick();
        // The screen finishes itself once the upload reply is handled; waiting for that makes the
        // server reads below see the stored result.
        waitForFinish(upload);

        assertEquals("Image uploaded", ShadowToast.getTextOfLatestToast());
        JSONObject adv = advert("108");
        // Checks only that the stored file name has changed from the seeded one, so the test does
        // not depend on the name given to the new upload.
        assertNotEquals("phone_banner.jpg", adv.getString("adv_scndimg"));
        assertEquals("https://shop.example/phone-offer", adv.getString("img_url_link"));
        // The new link is also kept in shared preferences, beside the server copy.
        assertEquals("https://shop.example/phone-offer",
                SessionManagerSharedPref.getInstance().getImageForUrlEditText(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void priceScreenShowsTheStoredPricesAndTheEditScreenSavesTheEditedOnes() throws Exception {
        // Chilli's unit and dealer value are stored as the server's "null": shown empty
        UserAdvDataUpdate chilli = openEdit("1", "Agriculture", 2);
        chilli.findViewById(R.id.setProductPrice).performClick();
        UpdateProductPriceActivity chilliPrices = start(UpdateProductPriceActivity.class, shadowOf(chilli).getNextStartedActivity());
        assertEquals("500", text(chilliPrices, R.id.etDealerPriceFrom));
        assertEquals("", text(chilliPrices, R.id.etPriceUnit));
        assertEquals("", text(chilliPrices, R.id.etDealerPriceValue));

        UserAdvDataUpdate edit = openEdit("2", "Electronics", 1);
        edit.findViewById(R.id.setProductPrice).performClick();
        UpdateProductPriceActivity prices = start(UpdateProductPriceActivity.class, shadowOf(edit).getNextStartedActivity());
        EditText price = (EditText) prices.findViewById(R.id.etPrice);
        EditText dealerFrom = (EditText) prices.findViewById(R.id.etDealerPriceFrom);
        assertEquals("1200", price.getText().toString());
        assertEquals("per piece", text(prices, R.id.etPriceUnit));
        // Final price equals price, matching the stored values for this advert.
        assertEquals("1200", text(prices, R.id.etFinalPrice));
        assertEquals("0", dealerFrom.getText().toString());

        // The price screen only hands the values back and closes; nothing reaches the server until
        // the edit screen's save button is pressed below.
        price.setText("1100");
        dealerFrom.setText("1000");
        prices.findViewById(R.id.btnSavePrice).performClick();
        assertTrue(prices.isFinishing());

        edit.findViewById(R.id.adv_save).performClick();
        // The save is asynchronous, so the test polls the server's copy of advert 109 until the
        // new price appears.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return advert("109").getString("price").equals("1100");
            }
        });
        assertEquals("1000", advert("109").getString("dealer_price_from"));
        // Fields the test did not touch must be sent back unchanged, not blanked, when the edit
        // screen saves.
        assertEquals("per piece", advert("109").getString("adv_unit"));
    }

    @Test
    public void screensShowTheServersReasonOrAGenericMessage() throws Exception {
        // All Intents are captured first while the real server answers, because the list and edit
        // screens need its data; each one is then replayed against fixed replies.
        Intent details = tapInList("1", "Agriculture", 1, R.id.singleAdvertiseImage);
        UserAdvDataUpdate edit = openEdit("2", "Electronics", 0);
        edit.findViewById(R.id.tvViewMoreImagesUserProfile).performClick();
        Intent images = shadowOf(edit).getNextStartedActivity();
        edit.findViewById(R.id.textViewForSingleImage).performClick();
        Intent upload = shadowOf(edit).getNextStartedActivity();

        // Upload with no image picked: the stand-in refuses it (201)
        UploadSingleUserProfileImage noImage = start(UploadSingleUserProfileImage.class, upload);
        noImage.findViewById(R.id.btnUploadSingleImage).performClick();
        // A refusal shows the server's message in an alert and leaves the screen open.
        assertEquals("Missing field: image", UpdatePhotoActivityTest.alertMessage());
        assertFalse(noImage.isFinishing());

        // The generic text from resources is shown whenever a reply cannot be read.
        String generic = RuntimeEnvironment.getApplication().getString(R.string.unable_to_process_request);
        try {
            // HTTP status 200 with code 201 in the body: screens show the body's msg.
            Backend.replyWith(200, "{\"data\":{\"code\":201,\"msg\":\"Advertise is blocked\"}}");
            start(AdvertiseDetails.class, details);
            assertEquals("Advertise is blocked", UpdatePhotoActivityTest.alertMessage());
            start(UserAdvMultipleImagesListWithDetails.class, images);
            assertEquals("Advertise is blocked", UpdatePhotoActivityTest.alertMessage());

            // A body that is not JSON must give the generic message, not a crash.
            Backend.replyWith(200, "<html>Service Unavailable</html>");
            start(AdvertiseDetails.class, details);
            assertEquals(generic, UpdatePhotoActivityTest.alertMessage());
            start(UserAdvMultipleImagesListWithDetails.class, images);
            assertEquals(generic, UpdatePhotoActivityTest.alertMessage());
            start(UploadSingleUserProfileImage.class, upload).findViewById(R.id.btnUploadSingleImage).performClick();
            assertEquals(generic, UpdatePhotoActivityTest.alertMessage());
        } finally {
            // Runs even when an assertion fails, so later tests in this class are not left pointed
            // at the fixed-reply server.
            Backend.restore();
        }
    }
}
