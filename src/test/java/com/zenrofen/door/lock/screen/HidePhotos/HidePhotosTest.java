/*
 * Robolectric tests of the hidden-photos section. They cover splash routing by stored preferences,
 * first-run password and security question, login, resetting a forgotten password through the
 * answer, hiding and unhiding picked files, the extension helper, and the exit prompt. Each
 * preference lives in its own SharedPreferences file, under a key with the same name as the file.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import static com.zenrofen.door.lock.screen.HomeTest.next;
import static com.zenrofen.door.lock.screen.ScreenLockTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.zenrofen.door.lock.screen.HomeTest;
import com.zenrofen.door.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HidePhotosTest {
    /**
     * Sets the text directly, so no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Writes value into the file named file under the key file, the layout the activities read.
     */
    static void save(String file, String value) {
        app().getSharedPreferences(file, 0).edit().putString(file, value).commit();
    }

    static String routeAfterSplash() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The greedy regex strips everything up to the last dot, so a name ending in
        // .HidePhotos.LoginActivity becomes LoginActivity.
        return next(splash).replaceAll(".*\\.", "");
    }

    @Test
    public void splashRoutesByWhatIsStored() {
        // With nothing stored, the splash asks for a new password. spCount false sends it to the
        // question, and a saved answer sends it to login.
        assertEquals("ForgotPasswordActivity", routeAfterSplash());
        app().getSharedPreferences("spCount", 0).edit().putBoolean("spCount", false).commit();
        assertEquals("SecurityQuestionActivity", routeAfterSplash());
        save("spAnswer", "Rex");
        assertEquals("LoginActivity", routeAfterSplash());
    }

    @Test
    public void firstRunSetsPasswordThenQuestionThenLogsIn() {
        ForgotPasswordActivity password = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(password, R.id.etCreate, "secret");
        // Passwords are compared case-sensitively, so secreT is refused.
        type(password, R.id.etConfirm, "secreT");
        password.findViewById(R.id.ivOk).performClick();
        assertEquals("Password not matching", ShadowToast.getTextOfLatestToast());
        type(password, R.id.etConfirm, "secret");
        password.findViewById(R.id.ivOk).performClick();
        assertEquals("secret", app().getSharedPreferences("spPassword", 0).getString("spPassword", null));
        assertEquals(SecurityQuestionActivity.class.getName(), next(password));

        SecurityQuestionActivity question = Robolectric.setupActivity(SecurityQuestionActivity.class);
        // The spinner offers four questions, and OK with an empty answer is refused before
        // anything is stored.
        assertEquals(4, ((Spinner) question.findViewById(R.id.spinner)).getCount());
        question.findViewById(R.id.ivOk).performClick();
        assertEquals("Security Answer is null", ShadowToast.getTextOfLatestToast());
        ((Spinner) question.findViewById(R.id.spinner)).setSelection(2);
        // Idling lets the spinner's selection callback run before the answer is typed, so index 2
        // is saved as answerId.
        shadowOf(Looper.getMainLooper()).idle();
        type(question, R.id.etAnswer, "Rex");
        question.findViewById(R.id.ivOk).performClick();
        assertEquals(2, app().getSharedPreferences("spAnswer", 0).getInt("answerId", 0));
        assertEquals(LoginActivity.class.getName(), next(question));

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Login needs the exact text, so a longer string is refused.
        type(login, R.id.etPassword, "secrets");
        login.findViewById(R.id.ivOk).performClick();
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.ivOk).performClick();
        assertEquals(HiddenFilesActivity.class.getName(), next(login));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSecurityAnswer() {
        // spCount false together with a saved answer puts the app in the returning-user state.
        app().getSharedPreferences("spCount", 0).edit().putBoolean("spCount", false).commit();
        save("spAnswer", "Rex");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvForgot).performClick();
        assertEquals(SecurityQuestionActivity.class.getName(), next(login));
        SecurityQuestionActivity question = Robolectric.setupActivity(SecurityQuestionActivity.class);
        // The answer check is case-sensitive, so rex fails against Rex.
        type(question, R.id.etAnswer, "rex");
        question.findViewById(R.id.ivOk).performClick();
        assertEquals("Security Answer did not match!", ShadowToast.getTextOfLatestToast());
        type(question, R.id.etAnswer, "Rex");
        question.findViewById(R.id.ivOk).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), next(question));
        ForgotPasswordActivity password = Robolectric.setupActivity(ForgotPasswordActivity.class);
        // After a reset, saving a password returns to login, where first run went on to the
        // question.
        type(password, R.id.etCreate, "new");
        type(password, R.id.etConfirm, "new");
        password.findViewById(R.id.ivOk).performClick();
        assertEquals("new", app().getSharedPreferences("spPassword", 0).getString("spPassword", null));
        assertEquals(LoginActivity.class.getName(), next(password));
    }

    @Test
    public void pickedFilesAreHiddenKeptAndUnhidden() throws Exception {
        // Two files are made under external storage in DCIM, each holding its own name as content.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        for (File file : new File[]{photo, video}) {
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(file.getName());
            }
        }
        HiddenFilesActivity hidden = Robolectric.setupActivity(HiddenFilesActivity.class);
        for (File file : new File[]{photo, video}) {
            hidden.findViewById(R.id.ivAdd).performClick();
            Intent pick = shadowOf(hidden).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Returns the picked file's file Uri as the chooser result. Hiding moves the original
            // away, so it no longer exists.
            shadowOf(hidden).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertFalse(file.exists());
        }
        // Hidden copies go to .IVL with the extension reversed: photo.jpg becomes photo.gpj and
        // clip.mp4 becomes clip.4pm.
        File hiddenPhoto = new File(Environment.getExternalStorageDirectory(), ".IVL/photo.gpj");
        assertTrue(hiddenPhoto.isFile());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".IVL/clip.4pm").isFile());

        // A new activity loads both rows from the database. ivHide is gone on row 0, the photo,
        // and visible on row 1, the video.
        hidden = Robolectric.setupActivity(HiddenFilesActivity.class);
        GridView grid = hidden.findViewById(R.id.gridView);
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivHide).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.ivHide).getVisibility());
        // Clicking row 0 restores photo.jpg to its path, deletes the hidden copy and removes the
        // row from the grid.
        grid.performItemClick(null, 0, 0);
        assertTrue(photo.isFile());
        assertFalse(hiddenPhoto.exists());
        assertEquals(1, grid.getCount());
        // One row is left, yet the next insert gets id 3, because two rows were inserted earlier
        // and a deleted id is not handed out again.
        assertEquals(1, new Database(app()).getHiddenFiles().size());
        // insertNewVideo answers the new row's id, not a count.
        assertEquals(3, new Database(app()).insertNewVideo("uri", "hidden", "original"));

        // Back opens the exit prompt instead of closing the list.
        hidden.onBackPressed();
        assertEquals(DialogActivity.class.getName(), next(hidden));
    }

    @Test
    public void reverseFileExtensionReversesTheExtensionBothWays() {
        // The extension is reversed and the path before it is kept, so applying the helper twice
        // gives back the original name.
        assertEquals("a/b.gpj", Utils.reverseFileExtension("a/b.jpg"));
        assertEquals("a/b.jpg", Utils.reverseFileExtension("a/b.gpj"));
        assertEquals("clip.4pm", Utils.reverseFileExtension("clip.mp4"));
    }

    @Test
    public void hidePhotosExitPromptQuitsCancelsAndOpensMoreApps() {
        // Runs HomeTest's shared prompt checks against this package's own DialogActivity.
        HomeTest.exitPromptQuitsCancelsAndOpensMoreApps(DialogActivity.class);
    }
}
