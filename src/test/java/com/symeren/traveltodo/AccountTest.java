/*
 * Drives the login, registration and terms-of-sale screens under Robolectric against a local
 * backend process. Most tests build an activity, fill its fields and click a button, then use
 * MainTest.waitFor to block until the activity finishes. After that they check the result code,
 * the result Intent's loggedin extra, the latest toast and the Login shared preferences.
 * Registration is reached as the app reaches it: the Intent LoginActivity starts is replayed into
 * a new RegisterActivity. Its result is then handed back to the login screen with receiveResult.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.MainTest.waitFor;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.symeren.traveltodo.definitions.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
    /**
     * Runs before every test; Backend.start returns at once when the server already answers, so
     * only the first test waits for it to come up.
     */
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /** LoginActivity as MainActivity starts it (startActivityForResult, request 600). */
    private static LoginActivity login()
    {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any field is set.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /**
     * Used for both the accepted and the refused password, since the activity finishes in either
     * case; the waiting happens here so each test only checks the outcome.
     */
    private static LoginActivity connect(String email, String password) throws InterruptedException
    {
        LoginActivity activity = login();
        activity.edtEmail.setText(email);
        activity.edtPassword.setText(password);
        activity.btnConnect.performClick();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void memberLogsInWithEmailAndPassword() throws Exception
    {
        LoginActivity activity = connect("sami.bensalah@example.com", "azerty123");

        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("loggedin", false));
        assertEquals("Bienvenue Sami Ben Salah", ShadowToast.getTextOfLatestToast());
        // The preference file name and private mode 0 must match what LoginActivity writes, or
        // every lookup below falls back to its empty default and fails.
        SharedPreferences login = activity.getSharedPreferences("Login", 0);
        assertEquals("CL", login.getString("LoginType", ""));
        assertEquals("5001", login.getString("Id", ""));
        assertEquals("sami.bensalah@example.com", login.getString("Email", ""));
        assertFalse(login.getAll().containsValue("azerty123")); // the password isn't kept
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        LoginActivity activity = connect("sami.bensalah@example.com", "wrong");

        assertEquals("Email ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        // A default of true makes the assertion fail if the extra is missing, so this checks the
        // extra is present and false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("loggedin", true));
        assertEquals("", activity.getSharedPreferences("Login", 0).getString("Id", ""));
    }

    @Test
    public void loginFieldsAreCheckedBeforeSending()
    {
        // Each click stops at the first invalid field, email before password, so filling one more
        // field per click walks through the checks in order.
        LoginActivity activity = login();
        activity.btnConnect.performClick();
        assertEquals("Veuillez saisir une adresse email valide", String.valueOf(activity.tylEmail.getError()));

        activity.edtEmail.setText("sami.bensalah@");
        activity.btnConnect.performClick();
        assertEquals("Veuillez saisir une adresse email valide", String.valueOf(activity.tylEmail.getError()));

        activity.edtEmail.setText("sami.bensalah@example.com");
        activity.btnConnect.performClick();
        // The valid email clears the error set by the previous click, so errors are reset on each
        // attempt.
        assertNull(activity.tylEmail.getError());
        assertEquals("Veuillez saisir votre mot de passe", String.valueOf(activity.tylPass.getError()));

        // Failed validation opens no dialog and leaves the screen open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookButtonOpensFacebookSignIn()
    {
        // Facebook's sign-in service can't be reached here: the path is followed up to the SDK's own activity
        LoginActivity activity = login();
        activity.loginButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only the target class of the started Intent is checked; the SDK activity is never built.
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordShowsTheServersAnswer() throws Exception
    {
        LoginActivity activity = login();
        activity.edtEmail.setText("sami.bensalah@example.com");
        activity.btnRememberPass.performClick();
        waitFor(activity::isFinishing);
        // The toast text doubles as the assertion message, so a failure shows the server's actual
        // answer; only its opening words are compared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Votre mot de passe a été envoyé"));
        // The activity finishes here too, but the default of true proves the extra is set and
        // false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("loggedin", true));
    }

    /** RegisterActivity as LoginActivity starts it (request 120), the form filled. */
    private static RegisterActivity register(LoginActivity login, String email)
    {
        // The click starts RegisterActivity for a result; its Intent is taken from the shadow and
        // replayed, so RegisterActivity sees the extras LoginActivity put on it.
        login.btnCreateAccount.performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        activity.rdMme.setChecked(true);
        activity.edtLastName.setText("Trabelsi");
        activity.edtFirst.setText("Leila");
        activity.edtEmail.setText(email);
        activity.edtPhone.setText("22333444");
        activity.edtCity.setText("Sousse");
        return activity;
    }

    @Test
    public void newAccountIsCreatedAndLoggedIn() throws Exception
    {
        LoginActivity login = login();
        // nanoTime makes the address differ on every run, so repeated runs don't get the
        // already-used refusal that usedEmailIsRefused checks.
        String email = "leila" + System.nanoTime() + "@example.com";
        RegisterActivity activity = register(login, email);
        activity.btnValidate.performClick();
        waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("loggedin", false));
        assertEquals("CL", activity.getSharedPreferences("Login", 0).getString("LoginType", ""));

        // receiveResult delivers RegisterActivity's result to LoginActivity's onActivityResult
        // with RESULT_OK, after which the login screen finishes and greets the new member.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), RESULT_OK, result);
        assertTrue(login.isFinishing());
        assertEquals("Bienvenue Leila Trabelsi", ShadowToast.getTextOfLatestToast());
        LoginInfo member = (LoginInfo) shadowOf(login).getResultIntent().getSerializableExtra("loginInfo");
        assertEquals(email, member.getEmail());
        // The member id comes from the server's reply, so it is only checked for being non-empty.
        assertFalse(member.getId().isEmpty());
    }

    @Test
    public void usedEmailIsRefused() throws Exception
    {
        RegisterActivity activity = register(login(), "sami.bensalah@example.com");
        activity.btnValidate.performClick();
        // A refused email keeps the screen open, so the wait is on the isLoading flag dropping
        // rather than on finishing.
        waitFor(() -> !activity.isLoading);
        assertEquals("Email déjà utilisé !", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registrationChecksRequiredFieldsAndBackAsksFirst()
    {
        // The email is left invalid so that, once the first name is filled, the second click gets
        // as far as the email check.
        RegisterActivity activity = register(login(), "not-an-email");
        activity.edtFirst.setText("");
        activity.btnValidate.performClick();
        assertEquals("Champ obligatoire", String.valueOf(activity.tylFn.getError()));

        activity.edtFirst.setText("Leila");
        activity.btnValidate.performClick();
        assertEquals("Veuillez saisir une adresse email valide", String.valueOf(activity.tylEmail.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        // Back on a partly filled form asks for confirmation first; the screen only finishes after
        // the positive button.
        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertFalse(activity.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click, so the finish and the
        // RESULT_CANCELED result are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void termsOfSaleShowTheGivenHtml()
    {
        // The extra carries raw HTML, which the activity must hand to the WebView unchanged for
        // the equality check below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CgvActivity.class).putExtra("CGV", "<h1>Conditions</h1><p>Annulation gratuite</p>");
        CgvActivity activity = Robolectric.buildActivity(CgvActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wvCgv);
        assertEquals("<h1>Conditions</h1><p>Annulation gratuite</p>", shadowOf(web).getLastLoadData().data);
        assertEquals("Conditions Générales de Vente", activity.getSupportActionBar().getSubtitle());
    }
}
