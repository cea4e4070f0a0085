package com.cyvalio.ezdan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import soapservice.SoapService;

/** Starts the SOAP service replacement for the app's URL and waits for the app's requests. */
final class TestSupport {

    static SoapService startService() throws IOException {
        // start returns the port in use. Setting it as the HTTP proxy sends the app's plain-http
        // requests for its real URL to this service.
        SoapService service = new SoapService(0);
        int port = service.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return service;
    }

    /** The service replacement for each test of a class, with no accounts at its start. */
    static final class ServiceRule extends ExternalResource {
        SoapService service;

        @Override
        protected void before() throws IOException {
            service = startService();
        }

        @Override
        protected void after() {
            service.stop();
        }
    }

    /** Runs the main looper until the request started by the screen has been answered. */
    static void waitForAnswer(BaseActivity activity) throws InterruptedException {
        // Gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        // pd stays null until the screen shows its first progress dialog, so a request that has
        // not started yet keeps the loop waiting.
        while (activity.pd == null || activity.pd.isShowing()) {
            if (System.currentTimeMillis() > end)
                fail("no answer");
            Thread.sleep(20);
            // Runs what has been posted to the main thread, which includes handling the answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads from the latest dialog only, and gives null when no dialog has been shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the activity that the given one started last, from its Intent, as Android does. */
    static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when a different activity was started.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
