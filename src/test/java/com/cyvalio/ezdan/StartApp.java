/*
 * Resolves the launcher activity through the package manager and builds it under Robolectric while
 * the SOAP service replacement runs. It then walks the window's decor view, printing one line for
 * each visible view that has an app resource id. The service is stopped in a finally even if the
 * screen fails to start.
 */
package com.cyvalio.ezdan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soapservice.SoapService;

/**
 * Starts the app in its host, as the README says: the SOAP service replacement beside it, then
 * the launcher activity from its MAIN/LAUNCHER Intent, and prints what the screen shows. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SoapService service = TestSupport.startService();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            // Takes the first launcher match, and ScreensTest requires that there is exactly one.
            ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

            Activity activity = Robolectric.buildActivity(type, launch.setClassName(context, launcher.activityInfo.name)).setup().get();
            System.out.println("Started " + type.getSimpleName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
        } finally {
            service.stop();
        }
    }

    /**
     * A view that is not visible is skipped together with all its children. Only ids whose top
     * byte is 0x7f, the app's own resources, are printed, so framework containers add no line but
     * are still walked. Each line gives the class, the id's entry name, the quoted text and the
     * hint in brackets.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " (" + ((TextView) view).getHint() + ")" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text + hint);
        }
        // Children get the same indent as their parent, so the printout is a flat list rather than
        // a nested tree.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
