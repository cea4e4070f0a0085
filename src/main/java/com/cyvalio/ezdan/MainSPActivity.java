package com.cyvalio.ezdan;

import adapter.MainSPAdapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * The service provider's main screen: the signed-in name in the action bar and one page per
 * service icon.
 */
public class MainSPActivity extends BaseActivity {

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sp_activity);

        CustomActionBar(getLogInResult().name, null);

        // The pager gets one page per entry of this array, so the array must be read before the
        // adapter is built.
        serviceIcons = getResources().obtainTypedArray(R.array.service_icons);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MainSPAdapter(this, serviceIcons));
    }
}
