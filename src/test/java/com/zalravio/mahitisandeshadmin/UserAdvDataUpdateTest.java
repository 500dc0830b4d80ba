/*
 * Robolectric tests for the advert edit screen, reached as in the app: a list row's edit button on
 * AdvertiseList starts it for a result. openEdit() and build() record the list, the start intent
 * and the activity controller in fields. Later steps need these to hand the edit screen's result
 * back to the list, or to cycle the screen's lifecycle. Helpers fill fields, pick from spinners
 * and dialogs, and deliver camera, gallery, PDF, audio and price results. Documents serves picked
 * files from the local disk. Each test then checks the form and the advert stored by Backend.
 * Failure cases swap in replies with Backend.replyWith() and undo them with restore() in a finally
 * block.
 */
package com.zalravio.mahitisandeshadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.mahitisandeshadmin.view.AddAudioActivity;
import com.zalravio.mahitisandeshadmin.view.AdvertiseList;
import com.zalravio.mahitisandeshadmin.view.AudioPlayActivity;
import com.zalravio.mahitisandeshadmin.view.UpdatePhotoActivity;
import com.zalravio.mahitisandeshadmin.view.UpdateProductPriceActivity;
import com.zalravio.mahitisandeshadmin.view.UploadSingleUserProfileImage;
import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;
import com.zalravio.mahitisandeshadmin.view.UserAdvMultipleImagesListWithDetails;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;

import static com.zalravio.mahitisandeshadmin.Backend.advert;
import static com.zalravio.mahitisandeshadmin.Backend.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit screen, opened as the program opens it: the edit button of a list row. */
@RunWith(RobolectricTestRunner.class)
public class UserAdvDataUpdateTest {
    /**
     * The three bodies are a refusal with code 201, a failure with code 500, and a reply with no
     * "data" object at all; expected() maps each to the message the screen should show.
     */
    private static final String[] OTHER_REPLIES = {"{\"data\":{\"code\":201,\"msg\":\"Request refused\"}}",
            "{\"data\":{\"code\":500,\"msg\":\"Server failed\"}}", "{\"result\":\"no data\"}"};
    /**
     * The list activity launched by the latest openEdit(); results from the edit screen are
     * delivered back to it.
     */
    private AdvertiseList list;
    /**
     * The intent the list row started for a result. It is reused to hand the result back to the
     * list and to build a second edit screen under failing replies.
     */
    private Intent editIntent;
    /**
     * Kept from build() so a test can drive the edit screen through stop, restart and resume.
     */
    private ActivityController<UserAdvDataUpdate> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Stands in for the system's document and image pickers: serves the file at the uri's path. */
    public static class Documents extends ContentProvider {
        /**
         * The whole absolute path becomes the uri path, so query() and openFile() get the file
         * back from uri.getPath().
         */
        static Uri uriOf(File file) {
            return new Uri.Builder().scheme("content").authority("test.documents").path(file.getAbsolutePath()).build();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection is ignored. The cursor always has exactly one row, holding the path
            // and the file's own name, e.g. "okra price list.pdf".
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getPath(), new File(uri.getPath()).getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only a ".pdf" ending is reported as a PDF; every other path, including the png
            // PICKED, is reported as "image/jpeg".
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only, and a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing here: insert returns null, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Launches the list of a subcategory, taps the edit button of a row and waits for the load chain. */
    private UserAdvDataUpdate openEdit(String subId, String subName, final int row) throws Exception {
        list = AdvertiseListTest.launch(subId, subName);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.advtListView);
        // RecyclerView binds only rows that are laid out, so the wait scrolls to the row once the
        // adapter holds it. It keeps polling until a view holder exists for that position.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (rows.getAdapter() != null && rows.getAdapter().getItemCount() > row) {
                    rows.scrollToPosition(row);
                }
                return rows.findViewHolderForAdapterPosition(row) != null;
            }
        });
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.addUpdateImg).performClick();
        // The intent is kept in editIntent before the screen is built, because results and rebuilt
        // screens need it later.
        editIntent = started(list);
        return build(editIntent);
    }

    private UserAdvDataUpdate build(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(UserAdvDataUpdate.class, intent).setup();
        final UserAdvDataUpdate edit = controller.get();
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The load chain counts as done when the subcategory spinner is visible and the
                // more-images text has its count, e.g. "... (2)".
                return shown(edit, R.id.subcetegorySpin1)
                        && text(edit, R.id.tvViewMoreImagesUserProfile).contains("(");
            }
        });
        return edit;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int slides(Activity edit) {
        return ((ViewPager) edit.findViewById(R.id.advUpdateViewPager)).getAdapter().getCount();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static Intent started(Activity activity) {
        // The started activity is consumed from the queue. If nothing was started, this throws
        // NullPointerException on the missing result.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void deliver(Activity activity, Intent request, Intent data) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // Idling the main looper runs any work posted from onActivityResult before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    private static void deliver(Activity activity, Intent request, Activity finished) {
        // The code and intent the finished screen set are passed on unchanged, so a finished
        // screen that set no result hands back its defaults.
        shadowOf(activity).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null when none is showing. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none. A dialog without a message view, such as a list
        // dialog, yields "".
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : text(message);
    }

    /** Waits for an alert other than the one before; checks its message unless expected is null. */
    private static void assertAlert(String expected, final Dialog before) throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Requiring a different dialog than before stops an alert that is still showing
                // from matching again. A null before accepts any showing support AlertDialog.
                return dialog != before && dialog instanceof AlertDialog && dialog.isShowing();
            }
        });
        if (expected != null) {
            assertEquals(expected, shownMessage());
        }
    }

    /**
     * Presses the positive button of the latest alert; the delete and remove confirmations need
     * this before they send anything.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Saves, waits for the success message and then for the screen to close after it. */
    private static void save(final Activity edit) throws Exception {
        // The success alert comes first, and the screen then finishes, so both are awaited before
        // the caller reads the stored advert.
        click(edit, R.id.adv_save);
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.getString(R.string.adv_updated).equals(shownMessage());
            }
        });
        waitForFinish(edit);
    }

    private static void waitHidden(final Activity activity, final int id) throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(activity, id);
            }
        });
    }

    /**
     * Returns the condition rather than checking once, so Backend.waitFor can poll until the
     * adapter reaches the count.
     */
    private static Callable<Boolean> count(final RecyclerView view, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getAdapter().getItemCount() == count;
            }
        };
    }

    private static void pick(BetterSpinner spinner, String item) {
        // The click opens the dropdown, and the idle lets it show before an item is selected.
        // performCompletion then applies the selection as a user tap would. If the item is absent,
        // nothing is selected.
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                spinner.setListSelection(i);
                spinner.performCompletion();
            }
        }
    }

    private static File tempFile(String name, byte[] bytes) throws Exception {
        // Each file gets its own temporary directory, so names with spaces stay exactly as given.
        // deleteOnExit removes entries in reverse order of registration, so the file goes before
        // its directory.
        File file = new File(Files.createTempDirectory("advedit").toFile(), name);
        Files.write(file.toPath(), bytes);
        file.getParentFile().deleteOnExit();
        file.deleteOnExit();
        return file;
    }

    private static File jpeg(String name, int rgb) throws Exception {
        // An 8x8 image with only pixel (0,0) set, so different colours give different JPEG bytes.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return tempFile(name, out.toByteArray());
    }

    private static void grant() {
        // Must run before any picker result: the permissions let the screen act without asking,
        // and the provider lets Documents uris resolve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Documents.class, "test.documents");
    }

    private static void pickPdf(UserAdvDataUpdate edit, String name) throws Exception {
        click(edit, R.id.advpdf);
        Intent picker = started(edit);
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // A minimal PDF body. The name may contain spaces; the save test expects them stored as
        // underscores.
        deliver(edit, picker, new Intent().setData(Documents.uriOf(tempFile(name, "%PDF-1.4\n%%EOF\n".getBytes("UTF-8")))));
    }

    /** Taps "Add Photo!" and Take Photo (item 0) or Choose from Library (item 1), and returns what was started. */
    private static Intent addPhoto(UserAdvDataUpdate edit, int item) {
        click(edit, R.id.cemeraImageForSingleAdvertise);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return started(edit);
    }

    private static void takePhoto(UserAdvDataUpdate edit, Bitmap photo) {
        Intent camera = addPhoto(edit, 0);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        deliver(edit, camera, new Intent().putExtra("data", photo));
    }

    private static void pickPhoto(UserAdvDataUpdate edit, File photo) throws Exception {
        Intent gallery = addPhoto(edit, 1);
        deliver(edit, gallery, new Intent().setData(Documents.uriOf(photo)));
    }

    private static Intent tapSlide(UserAdvDataUpdate edit, int page) {
        ((ViewPager) edit.findViewById(R.id.advUpdateViewPager)).getChildAt(page).performClick();
        return started(edit);
    }

    private static void replaceSlide(UserAdvDataUpdate edit, Intent request, int position, String imageId) {
        // The extras match what UpdatePhotoActivity sets on success: Position, NEW_IMAGE, image_id
        // and image_adv_id.
        deliver(edit, request, new Intent().putExtra("Position", position).putExtra("NEW_IMAGE", "new.jpg")
                .putExtra("image_id", imageId).putExtra("image_adv_id", "101"));
    }

    @Test
    public void loadChainFillsTheForm() throws Exception {
        // Row 1 of Seeds opens advert 101, whose stored fields, one audio, one single image and
        // two slider images fill the form.
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        assertEquals("Hybrid Tomato Seeds", text(edit, R.id.advTitleUpdate));
        assertEquals("High yield hybrid tomato seeds, disease resistant, suitable for kharif and rabi.", text(edit, R.id.advDiscriptionUpdate));
        assertEquals("https://video.example/watch?v=tomato101", text(edit, R.id.advLinkUpdate));
        assertEquals("P-101", text(edit, R.id.adv_product_id));
        assertEquals("Agriculture", text(edit, R.id.cetegorySpinUpdate));
        assertEquals("Seeds", text(edit, R.id.subcetegorySpin1));
        assertTrue(((CheckBox) edit.findViewById(R.id.chksite)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.chkprice)).isChecked());
        assertEquals("tomato_catalogue.pdf", text(edit, R.id.advpdfshow));
        assertTrue(shown(edit, R.id.advpdfshow));
        RecyclerView audio = (RecyclerView) edit.findViewById(R.id.rv_audio_list);
        assertEquals(1, audio.getAdapter().getItemCount());
        assertEquals("Sowing tips", text(audio.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_audio_name)));
        assertEquals(2, slides(edit));
        // The labels carry the counts: one single advertisement image, and two more images (the
        // slider pages).
        assertEquals("Add Advertisement (1)", text(edit, R.id.textViewForSingleImage));
        assertEquals("Add / Edit more images for this product. (2)", text(edit, R.id.tvViewMoreImagesUserProfile));
    }

    @Test
    public void saveSendsTheEditWithoutAndWithAPdfAndReturnsItToTheList() throws Exception {
        // Row 0 of Seeds opens advert 102. After saving, the result goes back to the list, whose
        // first row must show the new title.
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 0);
        type(edit, R.id.advTitleUpdate, "Onion Seeds Premium");
        type(edit, R.id.adv_product_id, "P-102");
        save(edit);
        assertEquals("Onion Seeds Premium", advert("102").getString("adv_title"));
        assertEquals("P-102", advert("102").getString("product_id"));
        deliver(list, editIntent, edit);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.advtListView);
        assertEquals("Onion Seeds Premium", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.advTitle)));

        // Row 3 of Seeds is advert 105. The picked name "okra price list.pdf" is stored after a
        // prefix ending in "$", with its spaces turned into underscores.
        UserAdvDataUpdate withPdf = openEdit("11", "Seeds", 3);
        grant();
        pickPdf(withPdf, "okra price list.pdf");
        save(withPdf);
        assertTrue(advert("105").getString("advertise_pdf").endsWith("$okra_price_list.pdf"));

        // the row keeps its old subcategory; a later untouched save keeps the one the form shows
        UserAdvDataUpdate moved = openEdit("21", "Mobile Phones", 1);
        // Row 1 of Mobile Phones is advert 109, moved here to the Accessories subcategory.
        pick((BetterSpinner) moved.findViewById(R.id.subcetegorySpin1), "Accessories");
        save(moved);
        deliver(list, editIntent, moved);
        rows = (RecyclerView) list.findViewById(R.id.advtListView);
        // The same list is reused without relaunching; its row 1 starts a fresh edit screen for
        // advert 109.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addUpdateImg).performClick();
        UserAdvDataUpdate again = build(started(list));
        assertEquals("Accessories", text(again, R.id.subcetegorySpin1));
        save(again);
        // Saving without changes must send the subcategory the form shows, which is stored as
        // category_id "22".
        assertEquals("22", advert("109").getString("category_id"));
    }

    @Test
    public void saveWithoutASubcategoryIsRefusedAndSendsNothing() throws Exception {
        final UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        type(edit, R.id.advTitleUpdate, "Not sent");
        // another category: its subcategories are listed and none is chosen
        pick((BetterSpinner) edit.findViewById(R.id.cetegorySpinUpdate), "Electronics");
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Choosing Electronics loads its subcategories; the wait ends when "Mobile Phones"
                // heads the spinner list.
                return "Mobile Phones".equals(((BetterSpinner) edit.findViewById(R.id.subcetegorySpin1)).getAdapter().getItem(0));
            }
        });
        assertEquals("", text(edit, R.id.subcetegorySpin1));
        click(edit, R.id.adv_save);
        // The check runs without a request, so the message is showing right after the click.
        assertEquals("Please select sub category", shownMessage());
        // a category without subcategories (reply 202): the spinner is emptied and hidden
        Backend.replyWith(200, "{\"data\":{\"code\":202,\"msg\":\"No subcategory found\"}}");
        try {
            pick((BetterSpinner) edit.findViewById(R.id.cetegorySpinUpdate), "Agriculture");
            waitHidden(edit, R.id.subcetegorySpin1);
        } finally {
            Backend.restore();
        }
        assertEquals("", text(edit, R.id.subcetegorySpin1));
        click(edit, R.id.adv_save);
        assertEquals("Please select sub category", shownMessage());
        // Flushes any pending work so a request sent by the refused save would have reached the
        // server; the title must still be the old one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hybrid Tomato Seeds", advert("101").getString("adv_title"));
    }

    /** Opens a key dialog with its button, ticks rows (or all) and presses OK. */
    private static void addKeys(UserAdvDataUpdate edit, int button, boolean all, int... rows) throws Exception {
        // The dialog showing before the click is kept, so assertAlert waits for the new key dialog
        // instead of matching an old alert.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(button).performClick();
        assertAlert(null, before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView keys = (RecyclerView) dialog.findViewById(R.id.microKeyDisplayRecycleView);
        // Rows are ticked only after all three keys have loaded; ticking earlier would find no
        // view holders.
        Backend.waitFor(count(keys, 3));
        for (int row : rows) {
            keys.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.microKeyCheckBox).performClick();
        }
        if (all) {
            dialog.findViewById(R.id.allChecked).performClick();
        }
        dialog.findViewById(R.id.mkDataOkBTN).performClick();
    }

    @Test
    public void microKeysAreAppendedToTitleAndDescription() throws Exception {
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        addKeys(edit, R.id.addMicroKeyOneUpdate, false, 0, 2);
        // Rows 0 and 2 are "tomato" and "kharif offer". Each key is added after a newline and
        // followed by one, e.g. "Hybrid Tomato Seeds\ntomato\nkharif offer\n".
        assertEquals("Hybrid Tomato Seeds\ntomato\nkharif offer\n", text(edit, R.id.advTitleUpdate));
        // a key ticked before select-all is put in once
        addKeys(edit, R.id.addMicroKeytwoUpdate, true, 0);
        assertEquals("High yield hybrid tomato seeds, disease resistant, suitable for kharif and rabi.\n"
                + "tomato\nhybrid seeds\nkharif offer\n", text(edit, R.id.advDiscriptionUpdate));
    }

    @Test
    public void pickedPdfShowsItsNameAndRemoveDeletesItOnTheServer() throws Exception {
        // Row 4 of Seeds opens advert 104. The picked name is shown as is, and removing it clears
        // "advertise_pdf" on the server.
        final UserAdvDataUpdate edit = openEdit("11", "Seeds", 4);
        grant();
        pickPdf(edit, "cotton rates.pdf");
        assertEquals("cotton rates.pdf", text(edit, R.id.advpdfshow));
        assertTrue(shown(edit, R.id.advpdfshow));
        click(edit, R.id.userAdvOwnImageRemovePdfLink);
        confirm();
        waitHidden(edit, R.id.advpdfshow);
        assertFalse(shown(edit, R.id.userAdvOwnImageRemovePdfLink));
        assertEquals("", advert("104").getString("advertise_pdf"));
    }

    /** Runs AddAudioActivity from the intent the edit screen started, fills and saves it, and delivers its result. */
    private static void addAudio(UserAdvDataUpdate edit, String title, String code) {
        // The same intent the edit screen started builds AddAudioActivity, so its extras decide
        // whether it adds or edits. Saving finishes it at once, and its result goes back to the
        // edit screen.
        Intent request = started(edit);
        AddAudioActivity add = Robolectric.buildActivity(AddAudioActivity.class, request).setup().get();
        type(add, R.id.etAudioTitle, title);
        type(add, R.id.etAudioEmbedCode, code);
        type(add, R.id.etAudioPlace, "Nagpur");
        click(add, R.id.btnSaveAudio);
        assertTrue(add.isFinishing());
        deliver(edit, request, add);
    }

    private static View audioRow(UserAdvDataUpdate edit, int row, int id) {
        return ((RecyclerView) edit.findViewById(R.id.rv_audio_list)).findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void audioIsAddedEditedDeletedPlayedAndSaved() throws Exception {
        // Row 2 of Seeds opens advert 103, which has two audio rows. A new audio lands at index 2,
        // while editing row 1 changes it in place and keeps the count at 3.
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 2);
        RecyclerView audio = (RecyclerView) edit.findViewById(R.id.rv_audio_list);
        click(edit, R.id.addaudioBtn);
        addAudio(edit, "Market rates", "AUD-NEW-01");
        assertEquals("Market rates", text(audioRow(edit, 2, R.id.tv_audio_name)));
        audioRow(edit, 1, R.id.iv_edit).performClick();
        addAudio(edit, "Drip irrigation", "AUD-CHI-02");
        assertEquals(3, audio.getAdapter().getItemCount());
        assertEquals("Drip irrigation", text(audioRow(edit, 1, R.id.tv_audio_name)));
        // Row 0 is played through AudioPlayActivity with its embed code, then deleted. The delete
        // reaches the server at once, so audio 2002 is gone before saving.
        audioRow(edit, 0, R.id.audioImg).performClick();
        Intent play = shadowOf(edit).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("AUD-CHI-01", play.getStringExtra("code"));
        audioRow(edit, 0, R.id.iv_delete).performClick();
        confirm();
        Backend.waitFor(count(audio, 2));
        assertEquals("Drip irrigation", text(audioRow(edit, 0, R.id.tv_audio_name)));
        assertFalse(advert("103").getJSONArray("audio").toString().contains("\"2002\""));
        save(edit);
        // After saving, the stored list holds the edited row, id 2003 with the new title, followed
        // by the added row with its embed code.
        JSONArray saved = advert("103").getJSONArray("audio");
        assertEquals(2, saved.length());
        assertEquals("2003", saved.getJSONObject(0).getString("id"));
        assertEquals("Drip irrigation", saved.getJSONObject(0).getString("title"));
        assertEquals("AUD-NEW-01", saved.getJSONObject(1).getString("embadCode"));
        // the contact count is the portal's, not the form's
        assertEquals("null", advert("103").getString("link_count"));
    }

    @Test
    public void morePhotosShowInTheGridAndAreUploadedOneRequestEach() throws Exception {
        // Row 0 of Fertilizers opens advert 106. The picker start is cleared so the later
        // getNextStartedActivity() returns the image list screen.
        final UserAdvDataUpdate edit = openEdit("12", "Fertilizers", 0);
        click(edit, R.id.tvUploadMoreImagesUserProfile);
        Intent picker = started(edit);
        shadowOf(edit).clearNextStartedActivities();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(jpeg("bag1.jpg", 0xff0000).getAbsolutePath());
        photos.add(jpeg("bag2.jpg", 0x00ff00).getAbsolutePath());
        deliver(edit, picker, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        assertTrue(shown(edit, R.id.onlySelectWhenImagesAreSelected));
        // Two photos were picked, but the grid holds three items.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recyclerViewForImageSelection)).getAdapter().getItemCount());
        click(edit, R.id.sendSelectedImagesToServerUserProfile);
        waitForFinish(edit);
        Intent images = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserAdvMultipleImagesListWithDetails.class.getName(), images.getComponent().getClassName());
        assertEquals("106", images.getStringExtra("id"));
        // After upload the screen finishes and opens the image list for 106, whose stored list now
        // holds two images.
        assertEquals(2, Backend.post("advimagelistview.php", "{\"id\":\"106\"}").getJSONArray("advertise").length());
    }

    @Test
    public void moreImagesTextOpensTheImageListOfThisAdvert() throws Exception {
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        click(edit, R.id.tvViewMoreImagesUserProfile);
        // The image list gets the advert id, its category id and its reg_id.
        Intent images = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserAdvMultipleImagesListWithDetails.class.getName(), images.getComponent().getClassName());
        assertEquals("101", images.getStringExtra("id"));
        assertEquals("11", images.getStringExtra("category_id"));
        assertEquals("501", images.getStringExtra("reg_id"));
    }

    @Test
    public void singlePhotoGoesWithSaveAndDeleteReopensTheScreen() throws Exception {
        // Row 1 of Fertilizers opens advert 107. A taken photo replaces the picked one in the
        // preview with the very same bitmap, and saving stores a non-empty adv_scndimg.
        UserAdvDataUpdate edit = openEdit("12", "Fertilizers", 1);
        grant();
        ImageView shown = (ImageView) edit.findViewById(R.id.cemeraImagesDisplayForSingleAdvertise);
        pickPhoto(edit, jpeg("urea.jpg", 0x0000ff));
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        Bitmap photo = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        takePhoto(edit, photo);
        assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // a cancelled capture keeps the photo taken
        shadowOf(edit).receiveResult(addPhoto(edit, 0), Activity.RESULT_CANCELED, null);
        assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        save(edit);
        assertNotEquals("", advert("107").getString("adv_scndimg"));

        // Row 0 of Mobile Phones opens advert 108. Its delete button clears adv_scndimg, finishes,
        // and starts this screen again with adv_id 108.
        UserAdvDataUpdate other = openEdit("21", "Mobile Phones", 0);
        click(other, R.id.deleteSingleImageAdvImageButton);
        waitForFinish(other);
        assertEquals("", advert("108").getString("adv_scndimg"));
        Intent again = shadowOf(other).getNextStartedActivity();
        assertEquals("108", again.getStringExtra("adv_id"));
        UserAdvDataUpdate reopened = build(again);
        assertEquals("Add Advertisement (0)", text(reopened, R.id.textViewForSingleImage));
        // With no single image left, the label opens UploadSingleUserProfileImage with the advert
        // id and category id "2".
        click(reopened, R.id.textViewForSingleImage);
        Intent upload = shadowOf(reopened).getNextStartedActivity();
        assertEquals(UploadSingleUserProfileImage.class.getName(), upload.getComponent().getClassName());
        assertEquals("108", upload.getStringExtra("advIdUserProfile"));
        assertEquals("2", upload.getStringExtra("catIdUserProfile"));
    }

    @Test
    public void priceRowOpensThePriceScreenAndTheIconFollowsTheStoredPrices() throws Exception {
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        View icon = edit.findViewById(R.id.imgSetProductPrice);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // All ten price fields are emptied, so the price screen saves no price at all.
        int[] fields = {R.id.etPrice, R.id.etPriceUnit, R.id.etDiscount, R.id.etFinalPrice, R.id.etDisplayTo, R.id.etDealerPriceFrom,
                R.id.etDealerPriceTo, R.id.etDealerPriceUnit, R.id.etDealerPriceValue, R.id.etDealerDisplayTo};
        click(edit, R.id.setProductPrice);
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(UpdateProductPriceActivity.class.getName(), started.getComponent().getClassName());
        UpdateProductPriceActivity prices = Robolectric.buildActivity(UpdateProductPriceActivity.class, started).setup().get();
        for (int field : fields) {
            type(prices, field, "");
        }
        click(prices, R.id.btnSavePrice);
        assertTrue(prices.isFinishing());
        // back on the edit screen: no price is stored any more
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void sliderImageTapOpensUpdatePhotoAndItsResultReplacesTheImage() throws Exception {
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        // Tapping page 1 starts UpdatePhotoActivity with that page's image id 1002 and its
        // position.
        Intent update = tapSlide(edit, 1);
        assertEquals(UpdatePhotoActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1002", update.getStringExtra("imgId"));
        assertEquals(1, update.getIntExtra("Position", -1));
        // The result replaces page 1 in place: the count stays 2, page 1 now opens image 1010, and
        // page 0 still opens 1001.
        replaceSlide(edit, update, 1, "1010");
        assertEquals(2, slides(edit));
        assertEquals("1010", tapSlide(edit, 1).getStringExtra("imgId"));
        assertEquals("1001", tapSlide(edit, 0).getStringExtra("imgId"));
    }

    @Test
    public void singlePhotoTakenOrPickedLeavesTheSliderImages() throws Exception {
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        grant();
        // A single photo taken and then one picked must not add slider pages; the pager keeps its
        // two, and page replacement still works afterwards.
        takePhoto(edit, Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888));
        pickPhoto(edit, jpeg("tomato.jpg", 0xff0000));
        assertEquals(2, slides(edit));
        replaceSlide(edit, tapSlide(edit, 1), 1, "1010");
        assertEquals("1010", tapSlide(edit, 1).getStringExtra("imgId"));
    }

    /** The message shown for one of OTHER_REPLIES; noData for the reply without "data". */
    private static String expected(String reply, String noData) {
        // "201" is checked before "500". The reply with neither, the one lacking "data", gets
        // noData, e.g. the unable_to_process_request string.
        return reply.contains("201") ? "Request refused" : reply.contains("500") ? "Server failed" : noData;
    }

    @Test
    public void loadChainShowsTheMessageOfOtherReplies() throws Exception {
        for (String reply : OTHER_REPLIES) {
            // Each round opens the list normally to get a fresh editIntent, and only then switches
            // replies. A second edit screen built from that intent fails its load chain and leaves
            // the title empty.
            openEdit("11", "Seeds", 1);
            Backend.replyWith(200, reply);
            try {
                UserAdvDataUpdate edit = Robolectric.buildActivity(UserAdvDataUpdate.class, editIntent).setup().get();
                assertAlert(expected(reply, edit.getString(R.string.unable_to_process_request)), null);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("", text(edit, R.id.advTitleUpdate));
            } finally {
                Backend.restore();
            }
        }
    }

    @Test
    public void actionRepliesOtherThan200ShowTheirMessageAndChangeNothing() throws Exception {
        UserAdvDataUpdate edit = openEdit("11", "Seeds", 1);
        // One screen meets every reply in turn. Each action must show the reply's message and
        // leave its state: the PDF stays shown, audio keeps one row, and the screen stays open.
        String unable = edit.getString(R.string.unable_to_process_request);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(jpeg("more.jpg", 0x123456).getAbsolutePath());
        for (String reply : OTHER_REPLIES) {
            Backend.replyWith(200, reply);
            try {
                Dialog before = ShadowDialog.getLatestDialog();
                click(edit, R.id.addMicroKeyOneUpdate);
                assertAlert(expected(reply, unable), before);
                click(edit, R.id.userAdvOwnImageRemovePdfLink);
                confirm();
                // The confirm dialog just pressed is passed as before, so only the alert that
                // follows it matches.
                assertAlert(expected(reply, unable), ShadowDialog.getLatestDialog());
                assertTrue(shown(edit, R.id.advpdfshow));
                audioRow(edit, 0, R.id.iv_delete).performClick();
                confirm();
                assertAlert(expected(reply, unable), ShadowDialog.getLatestDialog());
                assertEquals(1, ((RecyclerView) edit.findViewById(R.id.rv_audio_list)).getAdapter().getItemCount());
                before = ShadowDialog.getLatestDialog();
                click(edit, R.id.adv_save);
                assertAlert(expected(reply, unable), before);
                before = ShadowDialog.getLatestDialog();
                click(edit, R.id.deleteSingleImageAdvImageButton);
                // No message is checked for the reply without "data" here, because noData is null.
                assertAlert(expected(reply, null), before);
                click(edit, R.id.tvUploadMoreImagesUserProfile);
                // The picked photo is delivered first, so the send button has something to upload.
                deliver(edit, started(edit), new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
                before = ShadowDialog.getLatestDialog();
                click(edit, R.id.sendSelectedImagesToServerUserProfile);
                assertAlert(expected(reply, null), before);
                assertFalse(edit.isFinishing());
            } finally {
                Backend.restore();
            }
        }
    }
}
