/*
 * Serves as the shared base for the app's screens, applying a saved language and choosing fonts
 * when a screen is created. Subclasses then use its helpers for a custom action bar, modal
 * dialogs, reading the stored login profile from the "user" preferences, building SOAP envelopes,
 * converting day/month/year dates, and loading addresses and images off the main thread. The
 * language must be applied in onCreate before anything reads the font or locale, so subclasses
 * call super.onCreate first.
 */
package com.cyvalio.ezdan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import entities.LogInResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class BaseActivity extends AppCompatActivity {
    public static String NAMESPACE = "http://service.example/";
    public static String URLSWCASTLE = "http://service.example/";
    ProgressDialog pd;
    Typeface font;
    Typeface font_light;
    public Typeface custom_font;
    public Typeface custom_font_E;
    public Typeface custom_font_light;
    public Typeface custom_font_light_E;
    public String URL = "http://service.example/Services/uiwservice.asmx?WSDL";

    public String[] servicetitles;
    public TypedArray serviceIcons;
    public int[] serviceIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored "lang" preference overrides the resource locale and falls back to the current
        // configuration language when no language is saved; this runs before any subclass inflates
        // its layout, so strings load in the chosen language.
        Resources res = getBaseContext().getResources();
        Configuration conf = res.getConfiguration();
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        String lang = prefs.getString("lang", conf.locale.getLanguage());
        Locale myLocale = new Locale(lang);
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());

        custom_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTArabic-Bold_0.ttf");
        custom_font_light = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTArabic-Light.ttf");
        custom_font_E = Typeface.createFromAsset(this.getAssets(), "fonts/Bahij_TheSansArabic-SemiBold.ttf");
        custom_font_light_E = Typeface.createFromAsset(this.getAssets(), "fonts/Bahij_TheSansArabic-Light.ttf");

        // The fonts are chosen after the locale update so IsArabic sees the stored language; with
        // "ar" the first two typefaces are used, otherwise the "_E" pair.
        font = IsArabic() ? custom_font : custom_font_E;
        font_light = IsArabic() ? custom_font_light : custom_font_light_E;
    }

    /**
     * Replaces the title with a centered custom view using the language font, so it needs a
     * support action bar and must run after onCreate has set font. A null img limits the icon's
     * maximum width to 0 instead of setting an image.
     */
    public void CustomActionBar(String title, Integer img) {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.actionbar_custom, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView tvTitle = (TextView) mCustomView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        tvTitle.setTypeface(font);

        if (img != null)
            ((ImageView) mCustomView.findViewById(R.id.imgTitle)).setImageResource(img);
        else
            ((ImageView) mCustomView.findViewById(R.id.imgTitle)).setMaxWidth(0);

        actionBar.setCustomView(mCustomView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }


    /**
     * Reads the live resource configuration, so it reflects the locale set in onCreate.
     */
    public boolean IsArabic() {
        Resources res = getBaseContext().getResources();
        Configuration conf = res.getConfiguration();
        return conf.locale.getLanguage().equals("ar");
    }

    /**
     * Looks up at most one address and joins whichever of its fields are non-null with "-", in
     * this order: first line, admin area, postal code, sub-admin area, locality and
     * sub-thoroughfare. For example, a line "5 Main St", admin area "North" and locality "Town"
     * give "5 Main St-North-Town". No result or an IOException yields "".
     */
    public String getAddress(double lat, double lng) {
        String address = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                Address fetchedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder();
                if (fetchedAddress.getAddressLine(0) != null)
                    strAddress.append(fetchedAddress.getAddressLine(0));
                if (fetchedAddress.getAdminArea() != null)
                    strAddress.append("-" + fetchedAddress.getAdminArea());
                if (fetchedAddress.getPostalCode() != null)
                    strAddress.append("-" + fetchedAddress.getPostalCode());
                if (fetchedAddress.getSubAdminArea() != null)
                    strAddress.append("-" + fetchedAddress.getSubAdminArea());
                if (fetchedAddress.getLocality() != null)
                    strAddress.append("-" + fetchedAddress.getLocality());
                if (fetchedAddress.getSubThoroughfare() != null)
                    strAddress.append("-" + fetchedAddress.getSubThoroughfare());

                address = strAddress.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A toast can only be shown from the UI thread; getAddressAsync calls this in the background
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return address;
    }

    /**
     * The geocoder lookup runs on a background thread, and the result, possibly "", is written to
     * the TextView in onPostExecute on the UI thread.
     */
    public void getAddressAsync(final double lat, final double lng, final TextView txtView) {

        AsyncTask<Void, Void, String> addressTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return getAddress(lat, lng);
            }

            @Override
            public void onPostExecute(String result) {
                txtView.setText(result);
            }
        };
        addressTask.execute();
    }

    /**
     * A missing "isLogedIn" key counts as logged out.
     */
    public boolean IsLogedIn() {
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        return prefs.getBoolean("isLogedIn", false);
    }

    /**
     * Creates a new non-cancelable dialog on each call and keeps only the latest in pd.
     */
    public void showProgress() {
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getResources().getText(R.string.loading));
        pd.show();
    }

    /**
     * Holds only the most recently shown confirmation, so hideConfrimation can close it from
     * outside the OK listener.
     */
    Dialog confirmationDialog;

    /**
     * Both the close icon and the OK button only dismiss the dialog, and the dialog cannot be
     * cancelled with back or outside taps. A transparent window background lets the layout's own
     * background show.
     */
    public void showDialog(String title, String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);

        TextView txtView = (TextView) dialog.findViewById(R.id.txttitle);
        txtView.setTypeface(font);
        txtView.setText(title);

        txtView = (TextView) dialog.findViewById(R.id.txtmsg);
        txtView.setTypeface(font);
        txtView.setText(msg);

        ImageView img = (ImageView) dialog.findViewById(R.id.img_close);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn = (Button) dialog.findViewById(R.id.btn_SP_OK);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The OK button runs only the caller's listener and does not dismiss, so the caller closes it
     * with hideConfrimation. Title and message must be non-null; an empty one keeps the layout's
     * default text.
     */
    public void showConfirmation(String title, String msg, OnClickListener okListener) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirmation_dialog);

        TextView txtView = (TextView) dialog.findViewById(R.id.txttitle);
        txtView.setTypeface(font);
        if (!title.isEmpty())
            txtView.setText(title);

        txtView = (TextView) dialog.findViewById(R.id.txtmsg);
        txtView.setTypeface(font);
        if (!msg.isEmpty())
            txtView.setText(msg);

        ImageView img = (ImageView) dialog.findViewById(R.id.img_close);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn = (Button) dialog.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn = (Button) dialog.findViewById(R.id.btn_ok);
        btn.setOnClickListener(okListener);

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog = dialog;
    }

    /**
     * Does nothing if no confirmation has been shown yet.
     */
    public void hideConfrimation() {
        if (confirmationDialog != null) {
            confirmationDialog.dismiss();
        }
    }

    /**
     * Rebuilds the profile from the "user" preferences, with 0, "" or false for missing keys,
     * except rating, which defaults to 1. Coordinates are stored as floats, so lat and lng keep
     * only float precision after widening.
     */
    public LogInResult getLogInResult() {
        LogInResult logInResult = new LogInResult();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
        logInResult.userId = prefs.getInt("userId", 0);
        logInResult.name = prefs.getString("name", "");

        logInResult.email = prefs.getString("email", "");
        logInResult.mobile = prefs.getString("mobile", "");

        logInResult.userTypeId = prefs.getInt("userTypeId", 0);
        logInResult.lat = (double) prefs.getFloat("lat", 0);
        logInResult.lng = (double) prefs.getFloat("lng", 0);
        logInResult.address = prefs.getString("address", "");
        logInResult.addressdesc = prefs.getString("addressdesc", "");
        logInResult.spWorkerCount = prefs.getInt("spWorkerCount", 0);

        logInResult.cityId = prefs.getInt("cityId", 0);
        logInResult.cityNameAr = prefs.getString("cityNameAr", "");
        logInResult.cityNameEn = prefs.getString("cityNameEn", "");

        logInResult.photo = prefs.getString("photo", "");

        logInResult.countryId = prefs.getInt("countryId", 0);
        logInResult.countryNameAr = prefs.getString("countryNameAr", "");
        logInResult.countryNameEn = prefs.getString("countryNameEn", "");

        logInResult.lang = prefs.getString("lang", "");

        logInResult.IsVerified = prefs.getBoolean("IsVerified", false);
        logInResult.IsConfirmed = prefs.getBoolean("IsConfirmed", false);

        logInResult.rating = prefs.getInt("rating", 1);

        return logInResult;
    }

    /**
     * Wraps the request in a SOAP 1.1 envelope with dotNet set, adornments off and implicit types
     * on, so the XML is written without extra type attributes.
     */
    public SoapSerializationEnvelope getEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;
        return envelope;
    }

    /**
     * Parses day/month/year text with US digits and returns null on a ParseException;
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing.
     */
    public Date GetDate(String dateTime) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date convertedDateTime = null;

        try {
            convertedDateTime = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
        return convertedDateTime;
    }

    /**
     * A null date makes format throw, which is caught and returned as null.
     */
    public String GetDateString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String strDate = null;

        try {
            strDate = dateFormat.format(date);
        } catch (Exception e) {
            return null;
        }
        return strDate;
    }

    /**
     * As an inner class, it needs an enclosing BaseActivity instance to be created. Only the first
     * URL is read, and any failure gives a null bitmap, which onPostExecute still sets, leaving
     * the ImageView empty.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


}
