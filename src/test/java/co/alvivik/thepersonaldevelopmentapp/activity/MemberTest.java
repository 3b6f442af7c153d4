/*
 * Robolectric tests of the member flows: logging in, failed logins, registering, updating the
 * account, taking a profile photo and logging out. loginScreen reaches the login form through the
 * main drawer, and member looks up a Members record on the server by email. After each flow the
 * tests check the stored preferences: authkey holds the member ID, and password_key is never
 * stored. Each test also checks which screen is started next. The account test seeds the
 * preferences itself, so it needs no login step.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.TextView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;

import com.google.gson.JsonElement;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and the account. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends ServerTest {

    /**
     * Goes through the drawer's nav_login item instead of opening LoginActivity directly, so the
     * drawer entry is covered as well.
     */
    private static LoginActivity loginScreen() throws Exception {
        MainActivity main = open(MainActivity.class, "");
        drawer(main, R.id.nav_login);
        return started(LoginActivity.class, next(main), "Visit Membership");
    }

    /**
     * Scans the server's Members records in order and compares Email exactly. It returns the first
     * match, or null when none matches; the update test polls on that null.
     */
    private static JsonElement member(String email) {
        for (JsonElement record : server.records("Members")) {
            if (record.getAsJsonObject().get("Email").getAsString().equals(email)) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void aMemberLogsInAndTheDrawerShowsThem() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.email, "pat@members.example");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.login).performClick();
        // A successful login stores the member ID "100" as authkey and does not keep the password.
        confirm(login, login.getString(R.string.login_successfull_msg));
        assertEquals("100", preferences().getString("authkey", ""));
        assertFalse(preferences().contains("password_key"));
        assertEquals(MemberDealsActivity.class.getName(), next(login).getComponent().getClassName());

        // A freshly opened main screen reads the stored login: the drawer header shows the
        // member's name and the member-deals item is visible.
        MainActivity main = open(MainActivity.class, "");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals("Pat Reader", ((TextView) drawer.getHeaderView(0).findViewById(R.id.profile_name)).getText().toString());
        assertTrue(drawer.getMenu().findItem(R.id.nav_member_deals).isVisible());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysLoggedOut() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.email, "pat@members.example");
        // With the password left empty, the click only produces the login_email_error toast.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.login_email_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The wrong-password reply shows its dialog asynchronously, so the test waits for it.
        // Afterwards authkey must still read as the "" default.
        idleUntil(() -> dialogs(login).contains(login.getString(R.string.login_unsuccessfull_msg)));
        assertTrue(dialogs(login).contains(login.getString(R.string.login_unsuccessfull_msg)));
        assertEquals("", preferences().getString("authkey", ""));
    }

    @Test
    public void aNewMemberRegistersAndARegisteredEmailIsRefused() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.register).performClick();
        Intent intent = next(login);
        // The account text travels from login to register in About_Account and is shown in
        // descrtxt.
        assertEquals("Members get deals, tips and item tracking.", intent.getStringExtra("About_Account"));
        RegisterActivity register = started(RegisterActivity.class, intent, "Members get deals");
        assertEquals(intent.getStringExtra("About_Account"), ((TextView) register.findViewById(R.id.descrtxt)).getText().toString());
        type(register, R.id.first_name, "Robin");
        type(register, R.id.last_name, "Lane");
        type(register, R.id.email, "robin@members.example");
        type(register, R.id.password, "secret3");
        register.findViewById(R.id.register).performClick();
        confirm(register, register.getString(R.string.registration_successfull_msg));
        // The stored authkey must equal the ID the server gave the new record, looked up by its
        // email.
        String id = member("robin@members.example").getAsJsonObject().get("ID").getAsString();
        assertEquals(id, preferences().getString("authkey", ""));
        assertFalse(preferences().contains("password_key"));
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());

        // The same intent reopens registration. An email that already exists must get a dialog
        // containing "Email already exists"; contains is used so the message may carry more text.
        RegisterActivity again = started(RegisterActivity.class, intent, "Members get deals");
        type(again, R.id.first_name, "Pat");
        type(again, R.id.last_name, "Other");
        type(again, R.id.email, "pat@members.example");
        type(again, R.id.password, "secret4");
        again.findViewById(R.id.register).performClick();
        idleUntil(() -> dialogs(again).stream().anyMatch(m -> m.contains("Email already exists")));
        assertTrue(dialogs(again).stream().anyMatch(m -> m.contains("Email already exists")));
    }

    @Test
    public void theAccountIsUpdatedAndLogoutClearsIt() throws Exception {
        // Seeds a logged-in member 101 with name and email, so tapping the drawer header opens
        // their account.
        preferences().edit().putString("authkey", "101").putString("firstname_key", "Sam")
                .putString("lastname_key", "Writer").putString("username_key", "sam@members.example").apply();
        MainActivity main = open(MainActivity.class, "");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getHeaderView(0).performClick();
        AccountActivity account = started(AccountActivity.class, next(main), "Sam Writer");
        type(account, R.id.email, "not-an-email");
        type(account, R.id.password, "secret2");
        account.findViewById(R.id.update).performClick();
        // An invalid email is refused with a toast.
        assertEquals(account.getString(R.string.login_bad_email_error), ShadowToast.getTextOfLatestToast());

        type(account, R.id.first_name, "Samuel");
        type(account, R.id.email, "samuel@members.example");
        account.findViewById(R.id.update).performClick();
        // Waits until the server record has the new email, then checks that the first name changed
        // with it.
        idleUntil(() -> member("samuel@members.example") != null);
        assertEquals("Samuel", member("samuel@members.example").getAsJsonObject().get("First_Name").getAsString());
        confirm(account, account.getString(R.string.update_account_successfull_msg));
        assertFalse(preferences().contains("password_key"));
        // A newly opened account screen shows the updated name and email.
        assertTrue(shows(open(AccountActivity.class, "Samuel Writer"), "samuel@members.example"));

        // Camera and storage permissions are granted, so choosing the dialog's first item starts
        // the image-capture intent.
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.findViewById(R.id.account_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = next(account);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Acts as the camera app: it writes a 40x30 JPEG to the output URI named in the capture
        // intent before returning RESULT_OK.
        try (OutputStream photo = account.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
        // Waits for profile_image_key to be set. The image view's bitmap width of 40 then shows
        // that the captured photo is displayed.
        idleUntil(() -> !preferences().getString("profile_image_key", "").isEmpty());
        assertEquals(40, ((BitmapDrawable) ((ImageView) account.findViewById(R.id.account_image)).getDrawable()).getBitmap().getWidth());

        account.findViewById(R.id.logout).performClick();
        // Confirming logout clears authkey and returns to the main screen.
        confirm(account, account.getString(R.string.login_logout_message));
        assertEquals("", preferences().getString("authkey", ""));
        assertEquals(MainActivity.class.getName(), next(account).getComponent().getClassName());
    }
}
