/*
 * Shows the notifications screen. onCreate sets the custom action bar, InitializeUI finds the list
 * and the error views, and LoadData binds a NotificationAdapter over two new NotificationResult
 * objects. It then shows the no-data view and hides the list.
 */
package com.cyvalio.ezdan;

import adapter.NotificationAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import entities.NotificationResult;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {


    ListView lstItems;
    ArrayList<NotificationResult> result;
    NotificationAdapter adapter;


    ViewStub stub_noconnection;
    LinearLayout stub_nodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_activity);

        CustomActionBar(getString(R.string.notifications), R.drawable.notification);

        InitializeUI();

        LoadData();
    }

    void InitializeUI() {


        lstItems = (ListView) findViewById(R.id.lstItems);

        stub_nodata = (LinearLayout) findViewById(R.id.view_error1);
        stub_noconnection = (ViewStub) findViewById(R.id.stub_noconnection);
        TextView txt_oops1 = (TextView) findViewById(R.id.txt_oops1);

        txt_oops1.setTypeface(font);
    }

    /**
     * Must run after InitializeUI, because it uses lstItems and stub_nodata found there.
     */
    void LoadData() {


        result = new ArrayList<>();

        result.add(new NotificationResult());
        result.add(new NotificationResult());

        adapter = new NotificationAdapter(NotificationActivity.this, result, font, font_light);


        lstItems.setAdapter(adapter);
        lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The list is hidden right after its adapter is set, so after loading only the no-data
        // view is visible.
        stub_nodata.setVisibility(View.VISIBLE);
        lstItems.setVisibility(View.GONE);

    }

}
