/*
 * Robolectric tests for the screen that replaces or adds one slider image of an advert. open()
 * stores the advert id in the session and starts the screen with the image id and slider position.
 * choose() picks an item in the photo-source dialog, and takePhoto() or a delivered gallery result
 * hands the screen an image. The tests then check the result intent, the toast or alert, and the
 * advert's "single_image" array as read from Backend. Backend is started once for the class, so
 * each test works on its own advert (101, 102, 103). Tests that override replies undo the override
 * in a finally block.
 */
package com.zalravio.mahitisandeshadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.view.UpdatePhotoActivity;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static com.zalravio.mahitisandeshadmin.Backend.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatePhotoActivityTest {
    /** A real small image, served by the test's stand-in for the device gallery. */
    static final Uri PICKED = UserAdvDataUpdateTest.Documents.uriOf(new File("src/main/res/drawable/no_immage.png"));

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class and shared by every test in it, so a change made by one
        // test stays visible to later ones.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Opens the screen as a tap on slider page `position` (image imgId) of the edited advert does. */
    static UpdatePhotoActivity open(String advId, String imgId, int position) {
        Application app = RuntimeEnvironment.getApplication();
        // stored by the list row's edit button, as AdvertiseAdapter does
        SessionManagerSharedPref.getInstance().setEditAdvImageId(app, advId);
        Intent intent = new Intent(app, UpdatePhotoActivity.class).putExtra("imgId", imgId).putExtra("Position", position);
        // setup() runs create, start and resume, so the photo-source dialog is already showing
        // when this returns and choose() can act on it at once.
        return Robolectric.buildActivity(UpdatePhotoActivity.class, intent).setup().get();
    }

    static void choose(int item) {
        // Item 0 is Take Photo, 1 is Choose from Library and 2 is Cancel, as the tests use them.
        // The list dialog is a framework AlertDialog, which alertMessage() tells apart from the
        // app's support-library alerts.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** The next activity started for a result, past the permission requests. */
    static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Permission requests are recorded as started activities with this action, so they are
        // skipped. Returns null when nothing else was started.
        while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    /** "Take Photo" with the camera allowed, and the camera answers with a thumbnail. */
    static void takePhoto(Activity activity) {
        // With CAMERA already granted, item 0 goes straight to the camera with request code 2 and
        // no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choose(0);
        ShadowActivity.IntentForResult camera = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2, camera.requestCode);
        // The camera result carries an 8x6 bitmap under "data", which the screen uploads in place
        // of a file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
    }

    /** Waits for the app's alert (Utils.displayAlertDialog), closes it and returns its message. */
    static String alertMessage() throws Exception {
        // Polls until a support-library AlertDialog is showing. The framework list dialog from
        // choose() never matches, so only the app's alert ends the wait.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Dismissing the alert makes isShowing() false, so a later call waits for a new alert
        // instead of reading this one again.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    static JSONArray sliderImages(String advId) throws Exception {
        return Backend.advert(advId).getJSONArray("single_image");
    }

    @Test
    public void takePhotoReplacesTheTappedSliderImage() throws Exception {
        // Advert 101 has two slider images, and image 1002 sits at page 1. Only that entry may
        // change: entry 0 keeps "tomato_field.jpg", while entry 1 becomes the NEW_IMAGE name,
        // which must differ from the old "tomato_pack.jpg".
        UpdatePhotoActivity activity = open("101", "1002", 1);
        takePhoto(activity);
        waitForFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("Position", -1));
        assertEquals("1002", result.getStringExtra("image_id"));
        assertEquals("101", result.getStringExtra("image_adv_id"));
        JSONArray images = sliderImages("101");
        assertEquals(2, images.length());
        assertEquals("tomato_field.jpg", images.getJSONObject(0).getString("image"));
        assertEquals(result.getStringExtra("NEW_IMAGE"), images.getJSONObject(1).getString("image"));
        assertNotEquals("tomato_pack.jpg", result.getStringExtra("NEW_IMAGE"));
    }

    @Test
    public void chooseFromLibraryAsksForStorageThenAddsANewImage() throws Exception {
        Robolectric.setupContentProvider(UserAdvDataUpdateTest.Documents.class, "test.documents");
        // The image id "id" makes the screen add an image instead of replacing one, as the toast
        // and the single stored entry show.
        UpdatePhotoActivity activity = open("102", "id", 0);
        choose(1);
        // storage not yet allowed: it is asked for, and nothing is opened
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // After a denied result nothing may be started; nextStarted() returns null.
        activity.onRequestPermissionsResult(123, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The storage permission is granted before the result is delivered, so any check the
        // screen makes again finds it allowed and opens the chooser with request code 234.
        activity.onRequestPermissionsResult(123, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = nextStarted(activity);
        assertEquals(234, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(PICKED));
        waitForFinish(activity);

        assertEquals("Advertise Image Added", ShadowToast.getTextOfLatestToast());
        JSONArray images = sliderImages("102");
        assertEquals(1, images.length());
        assertFalse(images.getJSONObject(0).getString("image").isEmpty());
    }

    @Test
    public void cancelClosesAndFailedUploadsShowTheReason() throws Exception {
        UpdatePhotoActivity cancelled = open("103", "1003", 0);
        // Item 2 closes the screen without uploading anything.
        choose(2);
        assertEquals(true, cancelled.isFinishing());

        // leaving the gallery without a pick keeps the screen and uploads nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdatePhotoActivity noPick = open("103", "id", 0);
        choose(1);
        // A cancelled pick arrives with no data intent. The screen stays open, and advert 103
        // keeps its one image.
        shadowOf(noPick).receiveResult(nextStarted(noPick).intent, Activity.RESULT_CANCELED, null);
        assertFalse(noPick.isFinishing());
        assertEquals(1, sliderImages("103").length());

        // the stand-in refuses an image id the advert does not have (201)
        UpdatePhotoActivity unknown = open("103", "9999", 0);
        // Image 9999 does not belong to advert 103. The upload reply carries code 201, and its
        // message is shown in the alert while the screen stays open.
        takePhoto(unknown);
        assertEquals("Image not found", alertMessage());
        assertFalse(unknown.isFinishing());

        try {
            // Later requests get this 200 reply until restore(). Its code 201 message is shown
            // exactly as sent.
            Backend.replyWith(200, "{\"data\":{\"code\":201,\"msg\":\"Image limit reached\"}}");
            UpdatePhotoActivity add = open("103", "id", 0);
            takePhoto(add);
            assertEquals("Image limit reached", alertMessage());
            assertFalse(add.isFinishing());

            // A body that is not JSON falls back to the app's undefined_error string.
            Backend.replyWith(200, "<html>Service Unavailable</html>");
            UpdatePhotoActivity unreadable = open("103", "1003", 0);
            takePhoto(unreadable);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.undefined_error), alertMessage());
            assertFalse(unreadable.isFinishing());
        } finally {
            // Runs even when an assertion fails, so later tests get the normal replies back.
            Backend.restore();
        }
    }
}
