/*
 * Walks the registration flow page by page. The login screen's sign-up starts
 * RegistrationActivity, which moves through password, role and country fragments to a student or
 * tutor page; its done button creates the account and starts the splash screen. toCountryPage and
 * toStudentPage replay the shared early pages so each test starts where it differs. Tests check
 * the account fields api recorded, the toast or field error a failed check shows, and that nothing
 * further starts when sign-up stops.
 */
package com.brivania.crepe.miao.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.TokenObject;
import com.brivania.crepe.miao.onboarding.LoginActivity;
import com.brivania.crepe.miao.onboarding.SplashActivity;
import com.brivania.crepe.miao.standin.ApiStandIn;
import com.brivania.crepe.miao.widgets.GenderPicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegistrationActivityTest extends MiaoTestCase {

    /**
     * From the login screen's sign up through the password and role pages to the country page.
     */
    private ActivityController<RegistrationActivity> toCountryPage(String username, String role) {
        // The username typed here is the key the tests later use to look the account up in api.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etEmail)).setText(username + "@example.com");
        login.findViewById(R.id.btnSignUp).performClick();
        Intent intent = awaitStarted(RegistrationActivity.class);

        // The controller is returned rather than just the activity, so callers can pause, stop and
        // restart the screen.
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
        RegistrationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etPassword)).setText("whiskers8");
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText("whiskers8");
        // The two passwords match and have at least 8 characters, so they pass both checks that
        // the last test sets off.
        activity.findViewById(R.id.btnContinue).performClick();
        await(() -> activity.getCurrentFragment() instanceof RegistrationRoleFragment);
        // Only "tutor" takes the tutor button; any other role string takes the student path.
        activity.findViewById(role.equals("tutor") ? R.id.btnTutor : R.id.btnStudent).performClick();
        // The wait also covers the country adapter, so pickCountry can select a position straight
        // away.
        await(() -> activity.getCurrentFragment() instanceof RegistrationCountryFragment
                && ((Spinner) activity.findViewById(R.id.svCountry)).getAdapter() != null);
        return controller;
    }

    /**
     * Selects the position and clicks continue; the caller must then wait for whichever page that
     * role leads to.
     */
    private static void pickCountry(RegistrationActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.svCountry)).setSelection(position);
        activity.findViewById(R.id.btnCountryContinue).performClick();
    }

    /**
     * A student's sign-up on its last page, for the first country, with that country's grades loaded.
     */
    private RegistrationActivity toStudentPage(String username) {
        RegistrationActivity activity = toCountryPage(username, "student").get();
        pickCountry(activity, 0);
        // A grade spinner with 2 entries shows that the first country's grades have loaded, so
        // done can be clicked safely.
        await(() -> activity.getCurrentFragment() instanceof RegistrationStudentFragment
                && ((Spinner) activity.findViewById(R.id.svGrade)).getCount() == 2);
        return activity;
    }

    /**
     * Adds the adapter item at position as a token, so the view's adapter must already be set. The
     * idle lets the change settle before the next click.
     */
    private static void addToken(RegistrationActivity activity, int viewId, int position) {
        CompletionView view = activity.findViewById(viewId);
        view.addObject((TokenObject) view.getAdapter().getItem(position));
        idleFor(100);
    }

    @Test
    public void studentSignsUpThenGetsSnapping() {
        RegistrationActivity activity = toStudentPage("newkid");
        // The school field is shown on the student page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.svSchool).getVisibility());
        activity.findViewById(R.id.btnDone).performClick();
        // The splash intent is kept so the splash screen can be built from it below.
        Intent splash = awaitStarted(SplashActivity.class);

        JsonObject account = api.account("newkid");
        assertEquals("student", account.get("role").getAsString());
        assertEquals("whiskers8", account.get("password").getAsString());
        assertEquals(1, account.get("country_id").getAsInt());
        assertEquals(2, account.get("educational_level_id").getAsInt());
        assertEquals(4, account.get("grade_id").getAsInt());
        assertEquals(4, account.get("school_id").getAsInt());
        // Registering the device follows sign-up, so the single token is awaited rather than read
        // at once.
        await(() -> api.deviceTokens("newkid").size() == 1);

        // The splash is built from the intent sign-up started, and its button leads on to the main
        // screen.
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        splashActivity.findViewById(R.id.btnGetSnapping).performClick();
        awaitStarted(MainActivity.class);
    }

    @Test
    public void tutorPicksCountrySubjectsAndLevels() {
        RegistrationActivity activity = toCountryPage("newtutor", "tutor").get();
        pickCountry(activity, 1);
        await(() -> activity.getCurrentFragment() instanceof RegistrationTutorFragment
                && ((CompletionView) activity.findViewById(R.id.svSubject)).getAdapter() != null
                && ((CompletionView) activity.findViewById(R.id.svLevel)).getAdapter() != null);

        activity.findViewById(R.id.btnDone).performClick();
        // Done with no subject tokens stops at the subject check. The toast is read straight after
        // the click.
        assertEquals("Please enter your subject", ShadowToast.getTextOfLatestToast());
        addToken(activity, R.id.svSubject, 0);
        // Adapter positions 0 and 2 for country 2 are saved below as ids [1,3].
        addToken(activity, R.id.svSubject, 2);
        activity.findViewById(R.id.btnDone).performClick();
        // Once subjects are filled, the level check is the next to stop the sign-up.
        assertEquals("Please enter your level", ShadowToast.getTextOfLatestToast());
        addToken(activity, R.id.svLevel, 0);
        activity.findViewById(R.id.btnDone).performClick();
        awaitStarted(SplashActivity.class);

        JsonObject account = api.account("newtutor");
        assertEquals("tutor", account.get("role").getAsString());
        assertEquals(2, account.get("country_id").getAsInt());
        assertEquals("[1,3]", account.get("subject_ids").toString());
        // Level position 0 for this country is saved as id 3.
        assertEquals("[3]", account.get("educational_level_ids").toString());
    }

    @Test
    public void studentDoneOnCountryPageTakesTheDefaults() {
        RegistrationActivity activity = toCountryPage("quickkid", "student").get();
        // The toolbar's right button finishes sign-up from the country page, with no level, grade
        // or school picked on screen.
        activity.findViewById(R.id.btnToolbarRight).performClick();
        awaitStarted(SplashActivity.class);

        // The country shown first, then that country's last level with its first grade and school.
        JsonObject account = api.account("quickkid");
        assertEquals(1, account.get("country_id").getAsInt());
        assertEquals(2, account.get("educational_level_id").getAsInt());
        assertEquals(3, account.get("grade_id").getAsInt());
        assertEquals(3, account.get("school_id").getAsInt());
    }

    @Test
    public void levelWithoutOthersTakesItsOwnLastSchool() {
        JsonObject seed = ApiStandIn.defaultSeed();
        // Reaches the schools of the first entry under key "1" of educational_levels in the seed.
        JsonArray primarySchools = seed.getAsJsonObject("educational_levels").getAsJsonArray("1")
                .get(0).getAsJsonObject().getAsJsonArray("schools");
        // Removing the second school leaves that level a single school.
        primarySchools.remove(1);
        api.reset(seed);
        RegistrationActivity activity = toStudentPage("primarykid");
        ((Spinner) activity.findViewById(R.id.svEducationalLevel)).setSelection(0);
        idleFor(200);
        activity.findViewById(R.id.btnDone).performClick();
        awaitStarted(SplashActivity.class);

        JsonObject account = api.account("primarykid");
        assertEquals(1, account.get("educational_level_id").getAsInt());
        // With its other school removed, level 1 saves school 1.
        assertEquals(1, account.get("school_id").getAsInt());
    }

    @Test
    public void tutorLeavingWhileListsLoadGetsThemOnReturn() {
        ActivityController<RegistrationActivity> controller = toCountryPage("awaytutor", "tutor");
        RegistrationActivity activity = controller.get();
        // The stand-in holds its answers until the screen has stopped.
        synchronized (api) {
            // The country is picked while the lock is held, so the tutor page appears but its
            // subject and level lists cannot load yet.
            pickCountry(activity, 1);
            idleFor(100);
            // The page switch does not wait on api, so it can be checked while answers are held.
            assertTrue(activity.getCurrentFragment() instanceof RegistrationTutorFragment);
            controller.pause().stop();
        }
        idleFor(300);
        // Both adapters can only appear after the resume, so coming back to the page must request
        // the lists again.
        controller.start().resume();
        await(() -> ((CompletionView) activity.findViewById(R.id.svSubject)).getAdapter() != null
                && ((CompletionView) activity.findViewById(R.id.svLevel)).getAdapter() != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void personalInfoIsKeptBeforeTheRolePage() {
        // A fresh Profile is placed in the shared CentralDataManager; the personal info page
        // writes into it.
        CentralDataManager.getInstance().setUserProfile(new Profile());
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        PersonalInfoFragment fragment = PersonalInfoFragment.newInstance();
        // The page is switched in directly rather than reached through the earlier pages.
        activity.switchFragment(fragment, true);
        idleFor(100);
        View page = fragment.getView();
        ((EditText) page.findViewById(R.id.etFirstName)).setText("Kit");
        ((EditText) page.findViewById(R.id.etLastName)).setText("Tabby");
        ((GenderPicker) page.findViewById(R.id.genderPicker)).getChildAt(1).performClick();
        ((Button) page.findViewById(R.id.btnBirthday)).setText("2011-03-04");
        page.findViewById(R.id.btnContinue).performClick();
        await(() -> activity.getCurrentFragment() instanceof RegistrationRoleFragment);

        // The shared profile is read once the role page appears, which shows the fields were
        // stored on continue.
        Profile profile = CentralDataManager.getInstance().getUserProfile();
        assertEquals("Kit", profile.getFirst_name());
        assertEquals("Tabby", profile.getLast_name());
        assertEquals("female", profile.getGender());
        assertEquals("2011-03-04", profile.getBirthday());
    }

    @Test
    public void tutorMustPickACountry() {
        RegistrationActivity activity = toCountryPage("nocountry", "tutor").get();
        ((Spinner) activity.findViewById(R.id.svCountry)).setAdapter(null);
        activity.findViewById(R.id.btnCountryContinue).performClick();
        assertEquals("Please select a country before continue", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCurrentFragment() instanceof RegistrationCountryFragment);
    }

    @Test
    public void profileWithoutCountryOrPasswordIsNotSignedUp() {
        Profile profile = new Profile();
        profile.setRole("student");
        CentralDataManager.getInstance().setUserProfile(profile);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Calls onDoneClicked directly, with a profile that has a role but no country, username or
        // password.
        activity.onDoneClicked();
        idleFor(300);
        // The country is checked first, and the empty result from nextStarted shows that nothing
        // was started.
        assertEquals("Country is not selected.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        profile.setUsername("nopassword");
        profile.setEmail("nopassword@example.com");
        // With a username, email, country and level now set, the missing password is what stops
        // sign-up.
        profile.setCountry_id(1);
        profile.setEducationalLevelId(2);
        activity.onDoneClicked();
        // This message is awaited rather than read at once.
        await(() -> "password is required".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void takenNameAndBadPasswordsStayOnTheirPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("alice");
        ((EditText) login.findViewById(R.id.etEmail)).setText("other@example.com");
        login.findViewById(R.id.btnSignUp).performClick();
        // The taken username is refused from the login screen before the registration screen is
        // started.
        await(() -> "Username has already been taken".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.etPassword);
        EditText confirm = activity.findViewById(R.id.etConfirmPassword);
        password.setText("short");
        activity.findViewById(R.id.btnContinue).performClick();
        // A 5-character password fails the 8-character minimum, and the error is set on the
        // password field.
        assertEquals("Minimum 8 characters required for password", password.getError().toString());
        password.setText("whiskers8");
        confirm.setText("whiskers9");
        activity.findViewById(R.id.btnContinue).performClick();
        // Matching length but different text puts the error on the confirm field instead.
        assertEquals("Passwords do not match", confirm.getError().toString());
        idleFor(100);
        // After both failures the screen is still on the password page.
        assertTrue(activity.getCurrentFragment() instanceof RegistrationPasswordFragment);
    }

    @Test
    public void failingServerAtSignUpShowsItsMessage() {
        RegistrationActivity activity = toStudentPage("offline");
        // Stopping api before done makes the sign-up request fail.
        api.stop();
        activity.findViewById(R.id.btnDone).performClick();
        await(() -> "Internet is not available.".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and no splash is started after the failure.
        assertFalse(activity.isFinishing());
        assertNull(nextStarted());
    }
}
