/*
 * Confirmation screen. onCreate reads the int extra "type" and makes one follow-up button visible,
 * and when the boolean extra "issugg" is true it replaces the message with a suggestion-submitted
 * text. The Finish button opens MainSPActivity, while the services, offers and packages buttons
 * only close this screen and return to the activity below it.
 */
package com.cyvalio.ezdan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ServiceAddFinish extends BaseActivity {

    TextView txttitle, txtmsgtitle;
    ImageView imgphoto;

    Button btnFinish, btnMyServices, btnMyOffers, btnMyPackages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_add_finish_activity);

        InitializeUI();

        // 1 shows btnMyServices, 2 btnMyOffers and 3 btnMyPackages; a missing extra reads as 0,
        // which, like any other value, matches no case and changes no visibility.
        int type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case 1:
                btnMyServices.setVisibility(View.VISIBLE);
                break;
            case 2:
                btnMyOffers.setVisibility(View.VISIBLE);
                break;
            case 3:
                btnMyPackages.setVisibility(View.VISIBLE);
                break;
        }

        // Without the extra the default false keeps the message text from the layout.
        boolean issugg = getIntent().getBooleanExtra("issugg",false);

        if(issugg)
        {
            // The text follows the UI language: Arabic when IsArabic is true, English otherwise.
            txtmsgtitle.setText(IsArabic() ? "تم ارسال اقتراحك بنجاح." : "Your suggestion has been submitted successfully");
        }

    }

    /**
     * Must run before the switch in onCreate, since that switch uses the buttons found here.
     */
    void InitializeUI() {
        txttitle = (TextView) findViewById(R.id.txttitle);
        imgphoto = (ImageView) findViewById(R.id.imgphoto);
        txtmsgtitle = (TextView) findViewById(R.id.txtmsgtitle);
        btnFinish = (Button) findViewById(R.id.btnFinish);

        btnMyServices = (Button) findViewById(R.id.btnMyServices);
        btnMyOffers = (Button) findViewById(R.id.btnMyOffers);
        btnMyPackages = (Button) findViewById(R.id.btnMyPackages);


        txttitle.setTypeface(font);
        txtmsgtitle.setTypeface(font);
        btnFinish.setTypeface(font);

        btnMyServices.setTypeface(font);
        btnMyOffers.setTypeface(font);
        btnMyPackages.setTypeface(font);


        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnClick();
            }
        });

        btnMyServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyServicesOnClick();
            }
        });

        btnMyOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOffersOnClick();
            }
        });

        btnMyPackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPackageOnClick();
            }
        });
    }


    /**
     * Finishes and opens MainSPActivity, unlike the other three buttons, which only finish.
     */
    void finishOnClick() {
        finish();
        startActivity(new Intent(ServiceAddFinish.this, MainSPActivity.class));
    }

    void MyServicesOnClick() {
        finish();
    }


    void MyOffersOnClick() {
        finish();
    }

    void MyPackageOnClick() {
        finish();
    }


}
