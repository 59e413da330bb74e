/*
 * Covers the sign-in paths under Robolectric: the intro giving way to the login fragment, local
 * nickname and password sign-in with its validation toasts, Facebook sign-in for a known and a new
 * account, the cancel path, and the icon that opens a web page. Facebook accounts are faked by
 * writing a JSON file and pointing the facebook.account system property at it. signIn fills the
 * two fields and taps proceed. A successful sign-in stores this device's token on the backend
 * profile, which is what lets a later start sign in by itself.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import some.one.model.Country;
import some.one.model.Credential;
import some.one.model.Profile;
import some.one.model.enums.CredentialType;
import some.one.model.enums.Gender;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.prelogin.logging.IntroFragment;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.prelogin.logging.LoginFragment;
import some.one.screens.prelogin.registration.RegisterActivity;

/** The intro, local sign-in and its toasts, the Facebook sign-in and the Facebook page. */
public class LoginTest extends AppTestBase {

    @Test
    public void introTapShowsLogin() {
        startApp();
        LoginActivity login = next(LoginActivity.class);
        Fragment shown = login.getFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof IntroFragment);
        // Tapping the intro's background swaps in the login fragment, and idle lets that
        // transaction run.
        login.findViewById(R.id.bg).performClick();
        idle();
        assertTrue(login.getFragmentManager().findFragmentById(R.id.frame_container) instanceof LoginFragment);
    }

    @Test
    public void localSignInStoresTokenSoNextStartSignsIn() throws Exception {
        // The profile starts with another device's token, so the later check proves the sign-in
        // replaced it.
        long id = addProfile("Anna", "Portugal", "other-device").getId();
        LoginActivity login = loginScreen();
        // The local sign-in frame stays hidden until this button is tapped.
        login.findViewById(R.id.someone).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.someone_login_frame).getVisibility());
        signIn(login, "anna", "secret");
        MainActivity main = next(MainActivity.class);
        assertEquals("Welcome back!", toast());
        assertEquals(id, (long) Someone.me.getId());
        assertTrue(login.isFinishing());
        assertEquals(deviceToken(), backend.profile(id).get("tokenId").getAsString());
        // The next start is a new process: Home has ended its photo's loads before the profile goes.
        waitFor("Home's photo", () -> main.findViewById(R.id.progress).getVisibility() == View.GONE
                && main.findViewById(R.id.progressFull).getVisibility() == View.GONE);
        // Clearing Someone.me mimics a fresh process, so only the stored token can sign in on the
        // next start.
        Someone.me = null;
        startApp();
        next(MainActivity.class);
        assertEquals(id, (long) Someone.me.getId());
    }

    @Test
    public void signInToastsForEmptyFieldsAndWrongCredentials() throws Exception {
        long id = addProfile("Anna", "Portugal", "other-device").getId();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.someone).performClick();
        // Each empty field is refused with its own toast.
        signIn(login, "", "secret");
        assertEquals("Nickname cannot be empty", toast());
        signIn(login, "anna", "");
        assertEquals("Password cannot be empty", toast());
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // Wrong credentials give a refusal toast once the backend answers.
        waitFor("the refusal", () -> "Incorrect credentials. Please try again".equals(toast()));
        // After the refusal the button is enabled again, the stored token is untouched and no
        // activity was started.
        assertTrue(login.findViewById(R.id.proceed).isEnabled());
        assertEquals("other-device", backend.profile(id).get("tokenId").getAsString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void facebookSignInOfKnownAccountOpensMain() throws Exception {
        Profile known = new Profile("Anna", "Portugal", "photo.jpg", Gender.FEMALE, "", 25, "other-device");
        // The account counts as known because its credentials hold the same Facebook id that the
        // fake account reports.
        known.addCredential(new Credential(CredentialType.FACEBOOK, "fb-1"));
        long id = rest.addProfile(known).execute().body().getProfile().getId();
        facebookAccount("fb-1", "Anna", "01/02/1990", "female", "Lisbon, Portugal");
        loginScreen().findViewById(R.id.facebook).performClick();
        next(MainActivity.class);
        assertEquals("Welcome back!", toast());
        assertEquals(id, (long) Someone.me.getId());
    }

    @Test
    public void facebookSignInOfNewAccountRegistersPrefilled() throws Exception {
        // The birthday is 30 years and 100 days back from today, so the full years are 30 on any
        // date and the form must show 30.
        String birthday = LocalDate.now().minusYears(30).minusDays(100).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        facebookAccount("fb-2", "Maria", birthday, "female", "Lisbon, Portugal");
        loginScreen().findViewById(R.id.facebook).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals("Maria", ((TextView) register.findViewById(R.id.name)).getText().toString());
        assertEquals("30", ((TextView) register.findViewById(R.id.age)).getText().toString());
        assertEquals("Female", ((Spinner) register.findViewById(R.id.gender)).getSelectedItem());
        assertEquals("Portugal", ((Country) ((Spinner) register.findViewById(R.id.countries)).getSelectedItem()).getName());
        // The credentials section stays hidden because Facebook supplies the login.
        assertEquals(View.GONE, register.findViewById(R.id.credentials).getVisibility());
        register.findViewById(R.id.next).performClick();
        next(MainActivity.class);
        JsonObject stored = backend.profile(Someone.me.getId());
        assertEquals("Maria", stored.get("nickname").getAsString());
        assertEquals("FEMALE", stored.get("gender").getAsString());
        assertEquals(30, stored.get("age").getAsInt());
        assertEquals("Portugal", stored.get("country").getAsString());
        // The thumb is taken from the fake account's picture field.
        assertEquals("http://localhost:1/fb-2.jpg", stored.get("thumb").getAsString());
        JsonObject credential = stored.getAsJsonArray("credentials").get(0).getAsJsonObject();
        assertEquals("FACEBOOK", credential.get("type").getAsString());
        assertEquals("fb-2", credential.get("login").getAsString());
    }

    @Test
    public void facebookCancelGivesItsToastAndNoHometownStillRegisters() throws Exception {
        LoginActivity login = loginScreen();
        // This tap comes before this test writes any fake account, and it ends in the cancel toast
        // with the processing view hidden.
        login.findViewById(R.id.facebook).performClick();
        idle();
        assertEquals("Request cancelled.", toast());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.processing).getVisibility());
        facebookAccount("fb-3", "Ola", "01/02/1990", "female", null);
        login.findViewById(R.id.facebook).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals("Ola", ((TextView) register.findViewById(R.id.name)).getText().toString());
        // With no hometown, the countries spinner stays at its first entry.
        assertEquals(0, ((Spinner) register.findViewById(R.id.countries)).getSelectedItemPosition());
    }

    @Test
    public void facebookIconOpensTheAppsPage() {
        loginScreen().findViewById(R.id.fb).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/someone.app", page.getDataString());
    }

    private static void signIn(LoginActivity login, String nickname, String password) {
        ((EditText) login.findViewById(R.id.login)).setText(nickname);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // idle runs posted work so the toast, or the next activity, is ready when the caller
        // checks.
        login.findViewById(R.id.proceed).performClick();
        idle();
    }

    /**
     * Builds a fake profile reply with an id, first name, a birthday in MM/dd/yyyy, gender, a
     * picture address made from the id, and an optional hometown name.
     */
    private static void facebookAccount(String id, String name, String birthday, String gender, String hometown) throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("first_name", name);
        account.addProperty("birthday", birthday);
        account.addProperty("gender", gender);
        account.addProperty("picture", "http://localhost:1/" + id + ".jpg");
        // The hometown object is left out entirely when null, which the no-hometown test relies
        // on.
        if (hometown != null) {
            JsonObject town = new JsonObject();
            town.addProperty("name", hometown);
            account.add("hometown", town);
        }
        // The file is named after the id and written to the app's cache directory. The property is
        // then repointed, so each call replaces the previous account.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".json");
        Files.write(file.toPath(), account.toString().getBytes("UTF-8"));
        System.setProperty("facebook.account", file.getPath());
    }
}
