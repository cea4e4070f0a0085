/*
 * Runs sign-up, sign-in and password reset end to end. Each screen is built with Robolectric, its
 * form is filled and its button clicked, then waitForAnswer runs the main looper until the
 * progress dialog closes. The outcome is read from the activity's state, the latest dialog and the
 * "user" preferences. Each test gets a new SOAP service replacement, so it starts with no accounts
 * and creates the ones it signs in with.
 */
package com.cyvalio.ezdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in, sign-up and password reset against the SOAP service replacement. */
@RunWith(RobolectricTestRunner.class)
public class SoapJobsTest {

    @Rule
    public final TestSupport.ServiceRule soap = new TestSupport.ServiceRule();

    /**
     * The preferences file where the app keeps the login and the chosen language.
     */
    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The email is derived from the name. The form is returned so a click can be chained onto it.
     */
    private static SignUpActivity fill(SignUpActivity form, String name, String mobile, String password) {
        form.txtname.setText(name);
        form.txtmobile.setText(mobile);
        form.txtemail.setText(name + "@example.org");
        form.txtpass.setText(password);
        return form;
    }

    /**
     * Waits for the answer before returning, so the caller can check the outcome right away.
     */
    private static void signIn(LoginActivity login, String mobile, String password) throws Exception {
        login.txtusername.setText(mobile);
        login.txtpassword.setText(password);
        login.btnSignIn.performClick();
        TestSupport.waitForAnswer(login);
    }

    @Test
    public void signUpFromTheLoginAndResetScreens() throws Exception {
        LoginActivity login = login();
        // Create account must start SignUpActivity, and openNext fails the test otherwise.
        login.btnCreateAccount.performClick();
        SignUpActivity form = TestSupport.openNext(login, SignUpActivity.class);

        // An empty form flags name, mobile and password but not the email. Nothing is sent, so pd
        // stays null.
        form.btnSignUp.performClick();
        assertEquals("Required", form.txtname.getError().toString());
        assertEquals("Required", form.txtmobile.getError().toString());
        assertEquals("Required", form.txtpass.getError().toString());
        assertNull(form.txtemail.getError());
        assertNull(form.pd);

        // A successful sign-up finishes the form, opens MainSPActivity and stores isLogedIn, name
        // and mobile.
        fill(form, "Mona", "5550001", "secret").btnSignUp.performClick();
        TestSupport.waitForAnswer(form);
        assertTrue(form.isFinishing());
        TestSupport.openNext(form, MainSPActivity.class);
        assertTrue(user().getBoolean("isLogedIn", false));
        assertEquals("Mona", user().getString("name", null));
        assertEquals("5550001", user().getString("mobile", null));

        // The reset screen's Create account link also closes that screen. Signing up again with an
        // already used mobile is refused: the form stays open and an Error dialog shows the
        // service's message.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset.btnCreateAccount.performClick();
        assertTrue(reset.isFinishing());
        SignUpActivity again = TestSupport.openNext(reset, SignUpActivity.class);
        fill(again, "Other", "5550001", "pw").btnSignUp.performClick();
        TestSupport.waitForAnswer(again);
        assertFalse(again.isFinishing());
        assertEquals("Error", TestSupport.dialogText(R.id.txttitle));
        assertEquals("This mobile is already registered", TestSupport.dialogText(R.id.txtmsg));
    }

    @Test
    public void signInAndTheLoginScreensLinks() throws Exception {
        // The account is created with Arabic saved, then the preferences are cleared, so the
        // sign-in below starts logged out and with no language set.
        user().edit().putString("lang", "ar").commit();
        LoginActivity first = login();
        first.btnCreateAccount.performClick();
        SignUpActivity form = fill(TestSupport.openNext(first, SignUpActivity.class), "Mona", "5550002", "secret");
        form.btnSignUp.performClick();
        TestSupport.waitForAnswer(form);
        user().edit().clear().commit();

        LoginActivity login = login();
        // Empty fields are flagged and no request is made.
        login.btnSignIn.performClick();
        assertEquals("Required", login.txtusername.getError().toString());
        assertEquals("Required", login.txtpassword.getError().toString());
        assertNull(login.pd);

        // A wrong password leaves the user logged out, with the service's error shown in a dialog.
        signIn(login, "5550002", "wrong");
        assertFalse(login.isFinishing());
        assertEquals("Error", TestSupport.dialogText(R.id.txttitle));
        assertEquals("Wrong mobile or password", TestSupport.dialogText(R.id.txtmsg));
        assertFalse(user().getBoolean("isLogedIn", false));

        // The right password finishes the login and stores userId 1 and the name. The next screen
        // is Arabic even though the preferences were cleared, so the language comes back with the
        // account.
        signIn(login, "5550002", "secret");
        assertTrue(login.isFinishing());
        assertTrue(TestSupport.openNext(login, MainSPActivity.class).IsArabic());
        assertTrue(user().getBoolean("isLogedIn", false));
        assertEquals("Mona", user().getString("name", null));
        assertEquals(1, user().getInt("userId", 0));

        // Forget password opens ResetPasswordActivity, and the terms link opens WebActivity with
        // the terms page in the "url" extra. The back image closes the login screen.
        LoginActivity links = login();
        links.btnforgetPassword.performClick();
        TestSupport.openNext(links, ResetPasswordActivity.class);
        links.btntermsandconditions.performClick();
        Intent terms = shadowOf(links).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://cyvalio.com/TermsAndConditions.aspx", terms.getStringExtra("url"));
        links.imgback.performClick();
        assertTrue(links.isFinishing());
    }

    @Test
    public void resetPasswordSendsANewPasswordThatSignsIn() throws Exception {
        LoginActivity first = login();
        first.btnCreateAccount.performClick();
        SignUpActivity form = fill(TestSupport.openNext(first, SignUpActivity.class), "Mona", "5550003", "secret");
        form.btnSignUp.performClick();
        TestSupport.waitForAnswer(form);

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // An empty mobile is flagged and nothing is sent.
        reset.btnResetPassword.performClick();
        assertEquals("Required", reset.txtMobile.getError().toString());
        assertNull(reset.pd);

        // A mobile with no account gets the not-registered error.
        reset.txtMobile.setText("5559999");
        reset.btnResetPassword.performClick();
        TestSupport.waitForAnswer(reset);
        assertEquals("Error", TestSupport.dialogText(R.id.txttitle));
        assertEquals("This mobile is not registered", TestSupport.dialogText(R.id.txtmsg));

        // The new password is read from what the service writes to standard output. The finally
        // restores the console even if waiting fails.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            reset.txtMobile.setText("5550003");
            reset.btnResetPassword.performClick();
            TestSupport.waitForAnswer(reset);
        } finally {
            System.setOut(console);
        }
        // On success the mobile field is cleared.
        assertEquals("Success", TestSupport.dialogText(R.id.txttitle));
        assertEquals("A new password has been sent to your mobile", TestSupport.dialogText(R.id.txtmsg));
        assertEquals("", reset.txtMobile.getText().toString());

        Matcher password = Pattern.compile("your new password is (\\d+)").matcher(sms.toString());
        assertTrue(sms.toString(), password.find());
        LoginActivity login = login();
        // After the reset, the old password no longer signs in and the one read from the output
        // does.
        signIn(login, "5550003", "secret");
        assertFalse(login.isFinishing());
        signIn(login, "5550003", password.group(1));
        assertTrue(login.isFinishing());

        // With the service stopped, the request fails. The Error dialog has an empty message, and
        // the mobile stays in the field so it can be sent again.
        soap.service.stop();
        reset.txtMobile.setText("5550003");
        reset.btnResetPassword.performClick();
        TestSupport.waitForAnswer(reset);
        assertEquals("Error", TestSupport.dialogText(R.id.txttitle));
        assertEquals("", TestSupport.dialogText(R.id.txtmsg));
        assertEquals("5550003", reset.txtMobile.getText().toString());
    }
}
