/*
 * Drives the registration screen opened from the login screen's sign-up link. One test picks a
 * photo through the storage-permission prompt and the chooser, selects a country, fills the form,
 * and checks the profile, credential and uploaded image the backend stored. The other walks a
 * table of inputs, each with one invalid field, through the validation toasts and ends on a login
 * that is already taken. The fill helper sets every field at once, so each submit is judged on the
 * whole form.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import some.one.model.Country;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.prelogin.registration.RegisterActivity;
import some.one.tools.Encrypt;

/** Registration with its photo upload, country flags, validation toasts and taken login. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registrationUploadsPhotoAndCreatesTheProfile() throws Exception {
        RegisterActivity register = registerScreen();
        uploadPhoto(register, true);
        Spinner countries = register.findViewById(R.id.countries);
        countries.setSelection(countryPosition(countries, "Germany"));
        idle();
        // The country spinner's rows carry flags, and the selected row must show Germany's
        // drawable.
        ImageView flag = countries.getSelectedView().findViewById(R.id.flag);
        assertEquals(R.drawable.germany, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Gender spinner position 1 is stored as FEMALE.
        fill(register, "Lena", 1, "28", "lena", "secret1");
        register.findViewById(R.id.next).performClick();
        next(MainActivity.class);
        // The toast is checked after the switch to the main screen.
        assertEquals("Well Done! Account created!", toast());
        JsonObject stored = backend.profile(Someone.me.getId());
        assertEquals("Lena", stored.get("nickname").getAsString());
        assertEquals("FEMALE", stored.get("gender").getAsString());
        assertEquals(28, stored.get("age").getAsInt());
        assertEquals("Germany", stored.get("country").getAsString());
        assertEquals(deviceToken(), stored.get("tokenId").getAsString());
        assertNotNull(backend.image(stored.get("thumb").getAsString()));
        JsonObject credential = stored.getAsJsonArray("credentials").get(0).getAsJsonObject();
        assertEquals("lena", credential.get("login").getAsString());
        // The password is stored as its MD5 hash.
        assertEquals(Encrypt.md5("secret1"), credential.get("password").getAsString());
    }

    @Test
    public void everyValidationToastThenTakenLogin() throws Exception {
        addProfile("Anna", "Portugal", "other-device");
        RegisterActivity register = registerScreen();
        Spinner countries = register.findViewById(R.id.countries);
        // Columns are name, gender spinner position, age, login, password and expected toast. Each
        // row leaves one check failing: no photo yet, a two-letter name, a hyphen, gender 0, no
        // country chosen, an empty age, 15 and 101 outside 16 to 100, a four-character password, a
        // two-character login, and a 17-character name.
        String[][] steps = {
                {"Lena", "1", "28", "lena", "secret1", "Please upload your photo"},
                {"Le", "1", "28", "lena", "secret1", "Name is too short (at least 3 chars)"},
                {"Le-na", "1", "28", "lena", "secret1", "Name can contains only letters, numbers, underscores, space and dot"},
                {"Le na_1.", "0", "28", "lena", "secret1", "Please select your gender"},
                {"Lena", "2", "28", "lena", "secret1", "Please select your country"},
                {"Lena", "2", "", "lena", "secret1", "Age must be number"},
                {"Lena", "2", "15", "lena", "secret1", "Age must be between 16 and 100"},
                {"Lena", "2", "101", "lena", "secret1", "Age must be between 16 and 100"},
                {"Lena", "2", "100", "lena", "1234", "Password is too short (at least 5 chars)"},
                {"Lena", "2", "16", "le", "12345", "Email is too short (at least 3 chars)"},
                {"Abcdefghijklmnopq", "2", "16", "len", "12345", "Nickname is too long (not more than 16 chars)"},
        };
        for (int i = 0; i < steps.length; i++) {
            String[] step = steps[i];
            // The photo is uploaded after the first row and France is chosen before the sixth, so
            // those checks pass from then on. The permission is already granted, so no prompt
            // appears.
            if (i == 1) uploadPhoto(register, false);
            if (i == 5) countries.setSelection(countryPosition(countries, "France"));
            fill(register, step[0], Integer.parseInt(step[1]), step[2], step[3], step[4]);
            register.findViewById(R.id.next).performClick();
            // The assertion message names the row by its name, age and login.
            assertEquals(step[0] + "/" + step[2] + "/" + step[3], step[5], toast());
        }
        // A 16-character name is at the limit and passes. The login anna is refused as already
        // taken by the profile added first.
        fill(register, "Abcdefghijklmnop", 2, "16", "anna", "12345");
        register.findViewById(R.id.next).performClick();
        // Next stays disabled while the login check is under way and is enabled again after the
        // refusal.
        assertFalse(register.findViewById(R.id.next).isEnabled());
        waitFor("the refusal", () -> "Username is taken. Try another one".equals(toast()));
        assertTrue(register.findViewById(R.id.next).isEnabled());
        // No profile with id 2 was stored, and the screen stays open.
        assertNull(backend.profile(2));
        assertFalse(register.isFinishing());
    }

    /**
     * Opens registration through the login screen's sign-up link and returns the started activity.
     */
    private RegisterActivity registerScreen() {
        loginScreen().findViewById(R.id.signup).performClick();
        return next(RegisterActivity.class);
    }

    /** Picks a 500x500 image through the picker; the first time storage permission is asked for. */
    private static void uploadPhoto(RegisterActivity register, boolean askPermission) throws Exception {
        // On the first call, a click requests storage permission under request code 28474 and
        // starts no chooser. The test grants the permission and replies with that same code, and
        // the screen answers with a prompt to click again.
        ImageView photo = register.findViewById(R.id.mainPhoto);
        ShadowActivity screen = shadowOf(register);
        if (askPermission) {
            photo.performClick();
            assertEquals(28474, screen.getLastRequestedPermission().requestCode);
            assertFalse(Intent.ACTION_CHOOSER.equals(screen.getNextStartedActivity().getAction()));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (askPermission) {
            register.onRequestPermissionsResult(28474, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("Good :-) Click again to upload photo", toast());
        }
        photo.performClick();
        Intent picker = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // The chooser's result is a 500-pixel PNG. The photo view is disabled while it uploads and
        // enabled again when the upload ends.
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(png(500)));
        assertFalse(photo.isEnabled());
        waitFor("the photo upload", photo::isEnabled);
    }

    /**
     * Searches the spinner by country name. A missing name fails the test with that name.
     */
    private static int countryPosition(Spinner countries, String name) {
        for (int i = 0; i < countries.getCount(); i++)
            if (((Country) countries.getItemAtPosition(i)).getName().equals(name)) return i;
        throw new AssertionError(name);
    }

    /**
     * Sets each field as given, the gender as a spinner position and the age as text, so an empty
     * or out-of-range age reaches the screen's own check.
     */
    private static void fill(RegisterActivity register, String name, int gender, String age, String login, String password) {
        ((EditText) register.findViewById(R.id.name)).setText(name);
        ((Spinner) register.findViewById(R.id.gender)).setSelection(gender);
        ((TextView) register.findViewById(R.id.age)).setText(age);
        ((EditText) register.findViewById(R.id.login)).setText(login);
        ((EditText) register.findViewById(R.id.password)).setText(password);
    }
}
