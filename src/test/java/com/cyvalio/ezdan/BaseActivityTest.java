/*
 * Checks the behaviour BaseActivity gives every screen, using a ContactUsActivity built by
 * Robolectric: the font pair chosen from the "lang" value in the "user" preferences, the message,
 * confirmation and progress dialogs, the login read back from those preferences, and
 * day/month/year date conversion. Each test writes the preferences it needs before building the
 * screen, because the language is applied while the activity is created.
 */
package com.cyvalio.ezdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import entities.LogInResult;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A null language writes nothing, so the screen sees whatever the preferences already hold.
     * ContactUsActivity is the concrete BaseActivity that gets built and returned.
     */
    private static BaseActivity open(String lang) {
        if (lang != null)
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("lang", lang).commit();
        return Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    @Test
    public void savedLanguagePicksTheFonts() {
        // Arabic makes custom_font and custom_font_light the active pair, and any other language,
        // here "en", takes the _E pair. assertSame requires the very same Typeface instance, not
        // just an equal one.
        BaseActivity arabic = open("ar");
        assertTrue(arabic.IsArabic());
        assertSame(arabic.custom_font, arabic.font);
        assertSame(arabic.custom_font_light, arabic.font_light);

        BaseActivity english = open("en");
        assertFalse(english.IsArabic());
        assertSame(english.custom_font_E, english.font);
        assertSame(english.custom_font_light_E, english.font_light);
    }

    @Test
    public void withNoSavedLanguageTheSystemLanguageStays() {
        // With no saved language, the configured locale must still match the JVM default, and the
        // fonts fall back to the _E pair, as for English.
        BaseActivity screen = open(null);
        assertEquals(Locale.getDefault().getLanguage(), screen.getResources().getConfiguration().locale.getLanguage());
        assertSame(screen.custom_font_E, screen.font);
    }

    @Test
    public void dialogsShowTheirTextAndCloseFromTheirButtons() {
        BaseActivity screen = open("en");

        // The latest dialog is fetched again after each show call, so the text checks and clicks
        // go to the one just shown. Either OK or the close image must dismiss a message dialog.
        screen.showDialog("Error", "Something failed");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Error", TestSupport.dialogText(R.id.txttitle));
        assertEquals("Something failed", TestSupport.dialogText(R.id.txtmsg));
        dialog.findViewById(R.id.btn_SP_OK).performClick();
        assertFalse(dialog.isShowing());
        screen.showDialog("t", "m");
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        final AtomicInteger confirmed = new AtomicInteger();
        View.OnClickListener ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed.incrementAndGet();
            }
        };
        // An empty title and message make the confirmation fall back to the confirm and
        // are_you_sure strings.
        screen.showConfirmation("", "", ok);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.confirm), TestSupport.dialogText(R.id.txttitle));
        assertEquals(screen.getString(R.string.are_you_sure), TestSupport.dialogText(R.id.txtmsg));
        // OK runs the caller's listener once but leaves the dialog open. The caller has to close
        // it with hideConfrimation.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, confirmed.get());
        assertTrue(dialog.isShowing());
        screen.hideConfrimation();
        assertFalse(dialog.isShowing());

        screen.showConfirmation("Delete", "Delete it?", ok);
        assertEquals("Delete", TestSupport.dialogText(R.id.txttitle));
        assertEquals("Delete it?", TestSupport.dialogText(R.id.txtmsg));
        // Cancel and the close image both dismiss without calling the listener, so the count is
        // still 1 after both.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.showConfirmation("a", "b", ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, confirmed.get());

        // showProgress fills pd with a dialog showing the loading string.
        // TestSupport.waitForAnswer polls this same pd to tell when a request has ended.
        screen.showProgress();
        assertTrue(screen.pd.isShowing());
        assertEquals(screen.getString(R.string.loading), shadowOf(screen.pd).getMessage().toString());
    }

    @Test
    public void storedLoginIsReadBackWithItsDefaults() {
        // With nothing stored, the login is expected to read back as logged out with userId 0, an
        // empty name, rating 1 and IsVerified false.
        BaseActivity screen = open(null);
        LogInResult empty = screen.getLogInResult();
        assertFalse(screen.IsLogedIn());
        assertEquals(0, empty.userId);
        assertEquals("", empty.name);
        assertEquals(Integer.valueOf(1), empty.rating);
        assertEquals(Boolean.FALSE, empty.IsVerified);

        // Each value is written with its stored type, and lat goes in as a float. The double field
        // is therefore compared with a small tolerance.
        screen.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("isLogedIn", true).putInt("userId", 7)
                .putString("name", "Mona").putFloat("lat", 25.5f).putInt("rating", 4).putString("lang", "ar").commit();
        LogInResult stored = screen.getLogInResult();
        assertTrue(screen.IsLogedIn());
        assertEquals(7, stored.userId);
        assertEquals("Mona", stored.name);
        assertEquals(25.5, stored.lat, 0.0001);
        assertEquals(Integer.valueOf(4), stored.rating);
        assertEquals("ar", stored.lang);
    }

    @Test
    public void datesUseDayMonthYear() {
        // "05/03/2020" parses as 5 March, so the day comes first. An ISO string does not fit the
        // pattern and gives null rather than an exception.
        BaseActivity screen = open(null);
        Calendar day = Calendar.getInstance();
        day.setTime(screen.GetDate("05/03/2020"));
        assertEquals(5, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, day.get(Calendar.MONTH));
        assertEquals(2020, day.get(Calendar.YEAR));
        assertNull(screen.GetDate("2020-03-05"));

        // Formatting the parsed date gives the same text back, and a null date gives null.
        assertEquals("05/03/2020", screen.GetDateString(day.getTime()));
        assertNull(screen.GetDateString(null));
    }
}
