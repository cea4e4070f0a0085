/*
 * Drives the Google button on LoginActivity through Robolectric and answers the started sign-in
 * Intent by hand, either with an account or with a cancel. The SOAP service replacement from
 * ServiceRule receives the sign-up or sign-in that follows. After each account is answered, the
 * test waits for the request, expects LoginActivity to finish, and reads the stored login from the
 * "user" preferences.
 */
package com.cyvalio.ezdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /**
     * Each test gets a new service, so the first Google account created here is expected to get
     * userId 1.
     */
    @Rule
    public final TestSupport.ServiceRule soap = new TestSupport.ServiceRule();

    /** Taps the Google button and answers the started sign-in as the account chooser would. */
    private static LoginActivity signInWithGoogle(GoogleSignInAccount account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.btngoogle.performClick();
        // The button must start an activity for result with the screen's RC_SIGN_IN code. That
        // request is taken back so a result can be delivered to it.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(login.RC_SIGN_IN, started.requestCode);

        // A cancel arrives as RESULT_CANCELED with no data. An account arrives with a success
        // status in the two extras from which the Google Sign-In library reads its result.
        Intent answer = null;
        if (account != null)
            answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(started.intent, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        return login;
    }

    private static GoogleSignInAccount account(String id, String name, Uri photo) {
        // The email is made from the name, and the empty scope set and zero expiry are all the
        // sign-in path needs here.
        return GoogleSignInAccount.create(id, null, name + "@gmail.com", name, photo, 0L, "obfuscated-" + id, new HashSet<Scope>());
    }

    @Test
    public void googleAccountsSignUpOrSignInAgainAndACancelSendsNothing() throws Exception {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);

        // A cancelled chooser must send nothing: no progress dialog is created and the screen
        // stays open.
        LoginActivity cancelled = signInWithGoogle(null);
        assertNull(cancelled.pd);
        assertFalse(cancelled.isFinishing());

        // The first account signs up, moves on to MainSPActivity and stores its name, photo URL
        // and userId 1.
        LoginActivity first = signInWithGoogle(account("g-1", "Ann", Uri.parse("https://example.org/ann.png")));
        TestSupport.waitForAnswer(first);
        assertTrue(first.isFinishing());
        TestSupport.openNext(first, MainSPActivity.class);
        assertEquals("Ann", user.getString("name", null));
        assertEquals("https://example.org/ann.png", user.getString("photo", null));
        assertEquals(1, user.getInt("userId", 0));

        // A second id with no photo becomes a new account with userId 2. The stored photo is the
        // empty string, not null.
        LoginActivity noPhoto = signInWithGoogle(account("g-2", "Ben", null));
        TestSupport.waitForAnswer(noPhoto);
        assertTrue(noPhoto.isFinishing());
        assertEquals("", user.getString("photo", null));
        assertEquals(2, user.getInt("userId", 0));

        // Clearing the preferences logs out locally. Signing in again as g-1 must find the
        // existing account, userId 1 with its name, instead of making a third one.
        user.edit().clear().commit();
        LoginActivity again = signInWithGoogle(account("g-1", "Ann", null));
        TestSupport.waitForAnswer(again);
        assertTrue(again.isFinishing());
        assertEquals(1, user.getInt("userId", 0));
        assertEquals("Ann", user.getString("name", null));
    }
}
