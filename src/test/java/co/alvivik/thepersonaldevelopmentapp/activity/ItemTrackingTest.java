/*
 * Drives the item-tracking screen reached from Home's track button under Robolectric against the
 * shared test server, checking both what the screens show and which records the server ends up
 * holding. Each test gets its ItemTrackingActivity from trackScreen, then types a number, clicks
 * through the steps and waits with idleUntil, because loading and saving finish later on the main
 * looper. The tracking helper searches the server's Item_Trackings records, so a test can wait
 * until a submitted note has really been stored. Every test starts with an authkey in preferences;
 * the login test removes it first.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.EditText;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingConfirmationFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemTrackingListFragment;

import app.scanner.BarcodeScannerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Item tracking from Home's track button. */
@RunWith(RobolectricTestRunner.class)
public class ItemTrackingTest extends ServerTest {

    /**
     * Runs before each test, so every screen opens as if a member were logged in.
     */
    @Before
    public void logIn() {
        preferences().edit().putString("authkey", "100").apply();
    }

    /**
     * Home must show its welcome text before the track button is clicked; the activity returned is
     * built from the intent Home started next.
     */
    private static ItemTrackingActivity trackScreen() throws Exception {
        MainActivity main = open(MainActivity.class, "Grow a little every day");
        main.findViewById(R.id.track_btn).performClick();
        return started(ItemTrackingActivity.class, next(main), "");
    }

    /**
     * Returns the first Item_Trackings record whose Item_ID equals itemId and whose given field
     * equals value, both compared as strings, or null when none matches. The idleUntil polls
     * depend on that null, and so does the check that an unknown number leaves no record.
     */
    private static JsonObject tracking(String itemId, String field, String value) {
        for (JsonElement record : server.records("Item_Trackings")) {
            JsonObject object = record.getAsJsonObject();
            if (object.get("Item_ID").getAsString().equals(itemId) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    @Test
    public void aNewNumberStartsATracking() throws Exception {
        ItemTrackingActivity tracking = trackScreen();
        type(tracking, R.id.item_id, "250000");
        tracking.findViewById(R.id.track_now_btn).performClick();
        // The next step only appears after the typed number has been looked up, so the name and
        // location fields are filled after this wait.
        idleUntil(() -> tracking.findViewById(R.id.next_step).isShown());
        type(tracking, R.id.name, "Jo");
        type(tracking, R.id.location, "Reno");
        tracking.findViewById(R.id.continue_btn).performClick();
        // The message and submit views may not exist until continue has done its work, so both are
        // checked for null before the test types into them.
        idleUntil(() -> tracking.findViewById(R.id.message) != null && tracking.findViewById(R.id.submit) != null);
        type(tracking, R.id.message, "Have a great day");
        tracking.findViewById(R.id.submit).performClick();
        // Polls the server's records rather than the screen, because the save is asynchronous; the
        // record is then fetched again so its other fields can be read.
        idleUntil(() -> tracking("250000", "Message", "Have a great day") != null);
        JsonObject saved = tracking("250000", "Message", "Have a great day");
        assertEquals("Jo", saved.get("Started_By").getAsString());
        // The saved record holds the starter's name from the form and an item type that the app
        // filled in for this number.
        assertEquals("Card", saved.get("Item_Type").getAsString());
        // The confirmation fragment is found by its tag only after the save, so the test waits for
        // it before checking its class.
        idleUntil(() -> tracking.getSupportFragmentManager().findFragmentByTag("ItemTrackingConfirmationFragment") != null);
        fragment(tracking, ItemTrackingConfirmationFragment.class);
    }

    @Test
    public void aScannedBarcodeIsDecodedAndTracked() throws Exception {
        ItemTrackingActivity tracking = trackScreen();
        tracking.findViewById(R.id.scan_tv).performClick();
        Intent scan = next(tracking);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // The camera shadow holds no cameras until one is registered, so a back-facing camera at
        // index 0 and the granted CAMERA permission let the scanner open a camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        BarcodeScannerView view = find(scanner, BarcodeScannerView.class);
        // The view adds its preview child only once the camera is running, so frames can be fed
        // after this wait.
        idleUntil(() -> view.getChildCount() > 0);
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect frame = view.getFramingRectInPreview(size.height, size.width);
        // Sizes the code to 90% of the shorter side of the framing rectangle so it lies inside the
        // scan area; a 400×300 frame gives 300 * 9 / 10 = 270.
        int side = Math.min(frame.width(), frame.height()) * 9 / 10;
        BitMatrix code = new QRCodeWriter().encode("260000", BarcodeFormat.QR_CODE, side, side);
        // NV21 preview layout: width*height luminance bytes, then half as many chroma bytes, so a
        // 640×480 preview needs 460800 bytes. Only the luminance part is set to white, and the
        // chroma bytes stay 0.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(data, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Each dark module sets one luminance byte to black, offset so the code is
                    // centred. For a 640×480 preview and side 270, module (0,0) lands at column
                    // 185 and row 105, which is index 185 + 105 * 640 = 67385.
                    data[(size.width - side) / 2 + x + ((size.height - side) / 2 + y) * size.width] = 0;
                }
            }
        }
        // Passes the frame straight to the view's preview callback, so decoding happens without a
        // real camera delivering frames.
        view.onPreviewFrame(data, camera);
        idleUntil(scanner::isFinishing);
        assertEquals("260000", shadowOf(scanner).getResultIntent().getStringExtra("intent_barcode"));

        // Returns the scanner's result intent to the tracking activity as an activity result, so
        // the decoded number fills the item field.
        shadowOf(tracking).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idleUntil(() -> tracking.findViewById(R.id.next_step).isShown());
        assertEquals("260000", ((EditText) tracking.findViewById(R.id.item_id)).getText().toString());
    }

    @Test
    public void aStartedNumberShowsItsNotesAndANoteIsAdded() throws Exception {
        ItemTrackingActivity tracking = trackScreen();
        type(tracking, R.id.item_id, "123456");
        tracking.findViewById(R.id.track_now_btn).performClick();
        // A number that has already been started shows its starter line and its notes instead of
        // the new-tracking form.
        idleUntil(() -> shows(tracking, "Started by Pat in Austin"));
        tap(tracking, "Denver");
        tap(tracking, "Boston");
        // Two notes are tapped open. One shows its message; the other's message stays hidden and
        // the unapproved text is shown in its place.
        assertTrue(shows(tracking, "Got it in Denver."));
        assertFalse(shows(tracking, "Waiting for approval."));
        assertTrue(shows(tracking, tracking.getString(R.string.item_tracking_unapproved_text)));
        tracking.findViewById(R.id.callActionBar).performClick();
        // For this number the call-to-action bar opens an expert page.
        started(ExpertActivity.class, next(tracking), "Leadership Coach");

        // The add menu item opens a dialog fragment with the same field ids as the form, so the
        // test types into the dialog's view and not the activity.
        menu(tracking, R.id.add);
        android.view.View dialog = fragment(tracking, co.alvivik.thepersonaldevelopmentapp.fragment.ItemAddDialogFragment.class).getView();
        type(dialog, R.id.name, "Max");
        type(dialog, R.id.location, "Tulsa");
        type(dialog, R.id.message, "Found it on a bench");
        dialog.findViewById(R.id.submit).performClick();
        idleUntil(() -> tracking("123456", "Message", "Found it on a bench") != null);
        assertEquals("Tulsa", tracking("123456", "Message", "Found it on a bench").get("Location").getAsString());
    }

    @Test
    public void aBooksCallToActionListsItsAuthors() throws Exception {
        ItemTrackingActivity tracking = trackScreen();
        type(tracking, R.id.item_id, "345678");
        tracking.findViewById(R.id.track_now_btn).performClick();
        idleUntil(() -> shows(tracking, "Started by Sam in Tulsa"));
        // For a book-type number, the call-to-action bar opens an author list, which includes one
        // expert and leaves out another.
        tracking.findViewById(R.id.callActionBar).performClick();
        ItemTrackingAuthorListActivity authors = started(ItemTrackingAuthorListActivity.class, next(tracking), "Dora Evans");
        assertTrue(shows(authors, "Ann Baker"));
        assertFalse(shows(authors, "Carl Diaz"));
    }

    @Test
    public void withoutLoginThePromptLeadsToLoginAndBackToTheItem() throws Exception {
        // Undoes logIn, so tracking a number should ask the user to log in first.
        preferences().edit().remove("authkey").apply();
        ItemTrackingActivity tracking = trackScreen();
        type(tracking, R.id.item_id, "270000");
        tracking.findViewById(R.id.track_now_btn).performClick();
        confirm(tracking, tracking.getString(R.string.item_tracking_login_message));
        LoginActivity login = started(LoginActivity.class, next(tracking), "Visit Membership");
        type(login, R.id.email, "pat@members.example");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.login).performClick();
        confirm(login, login.getString(R.string.login_successfull_msg2));
        // After a successful login the app comes back to the tracking screen with the number still
        // typed and the next step already shown, with no second click.
        ItemTrackingActivity back = started(ItemTrackingActivity.class, next(login), "");
        assertTrue(back.findViewById(R.id.next_step).isShown());
        assertEquals("270000", ((EditText) back.findViewById(R.id.item_id)).getText().toString());
    }

    @Test
    public void theMenuOpensTheInstructions() throws Exception {
        ItemTrackingActivity tracking = trackScreen();
        menu(tracking, R.id.track_instructions);
        started(ItemTrackingInstructionsActivity.class, next(tracking), "Type the 6-digit number on your card or book, or scan it.");
    }

    @Test
    public void aNumberOutsideEveryItemIsRefused() throws Exception {
        ItemTrackingActivity tracking = trackScreen();
        type(tracking, R.id.item_id, "900000");
        tracking.findViewById(R.id.track_now_btn).performClick();
        String message = tracking.getString(R.string.item_tracking_not_found_text);
        // Refusal comes as a dialog. The last check confirms that no tracking record with this
        // Item_ID was created.
        idleUntil(() -> dialogs(tracking).contains(message));
        assertTrue(dialogs(tracking).contains(message));
        assertEquals(null, tracking("900000", "Item_ID", "900000"));
    }
}
