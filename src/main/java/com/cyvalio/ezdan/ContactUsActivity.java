/*
 * Shows the contact page with a titled custom action bar and picks Arabic or other fonts by the
 * current language. The action bar's home button closes the screen.
 */
package com.cyvalio.ezdan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;

public class ContactUsActivity extends BaseActivity {

    Typeface font;
    Typeface font_light;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_activity);
        CustomActionBar(getString(R.string.contact_us_1), R.drawable.menu_contactus);
        InitializeUI();
    }

    /**
     * Picks the fonts into this class's own font fields; the choice depends on the locale applied
     * in BaseActivity.onCreate.
     */
    void InitializeUI() {
        font = IsArabic() ? custom_font : custom_font_E;
        font_light = IsArabic() ? custom_font_light : custom_font_light_E;
    }


    /**
     * Only the home item finishes the activity, but every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
