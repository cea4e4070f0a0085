/*
 * Opens the app's screens through Robolectric and checks what each one shows. The launcher
 * resolves to LoginActivity with its controls visible, and every activity in the app's package
 * starts from a plain Intent without finishing. The main, web, service-added, contact and
 * notification screens each show or do what their extras and stored data ask. No service is
 * started in this class.
 */
package com.cyvalio.ezdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import entities.NotificationResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyActivityOpensFromItsIntentAndTheLauncherIsTheLoginScreen() throws Exception {
        // The app's package must declare exactly one MAIN/LAUNCHER activity, and it must be
        // LoginActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);

        // The screen is built from the launch Intent itself, as a launcher would start it. isShown
        // is true only when the view and all its parents are visible.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(launch).setClassName(context, launchers.get(0).activityInfo.name)).setup().get();
        for (View view : new View[]{login.txtusername, login.txtpassword, login.btnSignIn, login.btnCreateAccount,
                login.btnforgetPassword, login.btntermsandconditions, login.btngoogle, login.btnfacebook, login.btntwitter})
            assertTrue(view.isShown());

        // Every declared activity whose name is in the app's package gets a "url" extra, because
        // WebActivity loads that extra. Library activities are skipped by the name prefix, and the
        // assert message names any class that finished at once.
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith("com.cyvalio.ezdan."))
                continue;
            Class<? extends android.app.Activity> type = Class.forName(info.name).asSubclass(android.app.Activity.class);
            Intent intent = new Intent(context, type).putExtra("url", "https://example.org/");
            assertFalse(info.name, Robolectric.buildActivity(type, intent).setup().get().isFinishing());
        }
    }

    @Test
    public void mainScreenShowsTheStoredNameAndOnePagePerServiceIcon() {
        // The action bar title must come from the stored name.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("name", "Mona").commit();

        MainSPActivity main = Robolectric.buildActivity(MainSPActivity.class).setup().get();

        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        assertEquals("Mona", title.getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The adapter must give one page per entry of service_icons. The pager lays out only the
        // current page and its neighbour, so there are at most two child views.
        int icons = context.getResources().obtainTypedArray(R.array.service_icons).length();
        assertTrue(icons > 0);
        assertEquals(icons, pager.getAdapter().getCount());
        assertEquals(Math.min(icons, 2), pager.getChildCount());
    }

    @Test
    public void webScreenLoadsItsUrl() {
        // The WebView shadow records the last URL passed to loadUrl, and it must be the extra
        // unchanged.
        Intent intent = new Intent(context, WebActivity.class).putExtra("url", "https://cyvalio.com/TermsAndConditions.aspx");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("https://cyvalio.com/TermsAndConditions.aspx",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void serviceAddFinishShowsTheButtonOfItsTypeAndFinishOpensTheMainScreen() {
        // Types 1, 2 and 3 each show only their own button (services, offers, packages). Type 0
        // shows none of them, and every type shows the service-added message.
        for (int type = 0; type <= 3; type++) {
            ServiceAddFinish screen = Robolectric.buildActivity(ServiceAddFinish.class,
                    new Intent(context, ServiceAddFinish.class).putExtra("type", type)).setup().get();
            assertEquals(type == 1, screen.btnMyServices.getVisibility() == View.VISIBLE);
            assertEquals(type == 2, screen.btnMyOffers.getVisibility() == View.VISIBLE);
            assertEquals(type == 3, screen.btnMyPackages.getVisibility() == View.VISIBLE);
            assertEquals(context.getString(R.string.service_added_msg), screen.txtmsgtitle.getText().toString());
        }

        // With "issugg" set and no type, the title becomes the suggestion message. Finish then
        // closes the screen and must start MainSPActivity.
        ServiceAddFinish suggestion = Robolectric.buildActivity(ServiceAddFinish.class,
                new Intent(context, ServiceAddFinish.class).putExtra("issugg", true)).setup().get();
        assertEquals("Your suggestion has been submitted successfully", suggestion.txtmsgtitle.getText().toString());

        suggestion.btnFinish.performClick();
        assertTrue(suggestion.isFinishing());
        assertNotNull(TestSupport.openNext(suggestion, MainSPActivity.class));
    }

    @Test
    public void contactUsClosesOnHome() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertFalse(contact.isFinishing());

        // Selecting the home item must finish the screen.
        contact.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void notificationsShowTheNoDataViewAndEachRowShowsItsNotification() {
        // The no-data stub is visible and the list is gone, yet result already holds a row at
        // index 1 that the adapter can render.
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        assertEquals(View.VISIBLE, notifications.stub_nodata.getVisibility());
        assertEquals(View.GONE, notifications.lstItems.getVisibility());

        // The fields are changed on the item held in result, so the row view built by getView must
        // read them from that position.
        NotificationResult item = notifications.result.get(1);
        item.title = "Offer";
        item.desc = "A new offer is waiting";
        item.time = "10:30";
        View row = notifications.adapter.getView(1, null, notifications.lstItems);
        assertEquals("Offer", ((TextView) row.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("A new offer is waiting", ((TextView) row.findViewById(R.id.txtdesc)).getText().toString());
        assertEquals("10:30", ((TextView) row.findViewById(R.id.txttime)).getText().toString());
    }
}
