/*
 * Signs a user in either with a mobile number and password sent to the SOAP service's LogIn
 * operation, or through Google sign-in, whose account details are passed to the SignUp operation.
 * Each network call runs in an AsyncTask. doInBackground builds and sends the envelope and returns
 * the response object or null. onPostExecute then cancels the progress dialog opened by
 * showProgress and parses a LogInResult. On success it stores the user's profile in the private
 * "user" SharedPreferences, closes this screen and opens MainSPActivity. The other controls open
 * sign-up, password reset or the terms page, or close the screen.
 */
package com.cyvalio.ezdan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import entities.LogInResult;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends BaseActivity {

    TextView txtsignin, txtdonthaveaccount;

    EditText txtusername, txtpassword;

    Button btnSignIn, btnCreateAccount, btntermsandconditions, btnforgetPassword, btnfacebook, btntwitter, btngoogle;

    /**
     * Request code of the Google sign-in started by btngoogle; onActivityResult hands its result to
     * handleSignInResult.
     */
    final int RC_SIGN_IN = 101;

    /**
     * Built in onCreate with the default sign-in plus email, and read by the Google button
     * listener only when it is tapped.
     */
    GoogleSignInOptions gso;

    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        // InitializeUI runs before gso is assigned below; that order is fine because the Google
        // button's listener reads gso at click time, not when it is registered.
        InitializeUI();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
    }


    void InitializeUI() {

        txtsignin = (TextView) findViewById(R.id.txtsignin);

        txtusername = (EditText) findViewById(R.id.txtusername);
        txtpassword = (EditText) findViewById(R.id.txtpassword);

        btnSignIn = (Button) findViewById(R.id.btnSignIn);

        txtdonthaveaccount = (TextView) findViewById(R.id.txtdonthaveaccount);

        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);

        btntermsandconditions = (Button) findViewById(R.id.btntermsandconditions);

        btnforgetPassword = (Button) findViewById(R.id.btnforgetPassword);

        btnfacebook = (Button) findViewById(R.id.btnfacebook);
        btntwitter = (Button) findViewById(R.id.btntwitter);
        btngoogle = (Button) findViewById(R.id.btngoogle);

        imgback = (ImageView) findViewById(R.id.imgback);


        // The views must all be found above before these calls, since setTypeface on a view that
        // findViewById did not find would throw a NullPointerException.
        txtsignin.setTypeface(font);
        txtusername.setTypeface(font_light);
        txtpassword.setTypeface(font_light);
        btnSignIn.setTypeface(font);
        txtdonthaveaccount.setTypeface(font);
        btnCreateAccount.setTypeface(font);
        btntwitter.setTypeface(font);
        btngoogle.setTypeface(font);
        btnfacebook.setTypeface(font);
        btnforgetPassword.setTypeface(font);
        btntermsandconditions.setTypeface(font);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInOnClick();
            }
        });

        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAccountOnClick();
            }
        });

        btntermsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsAndConditionsOnClick();
            }
        });

        btnforgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordOnClick();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackOnClick();
            }
        });

        // Google sign-in runs as a separate activity whose result comes back through
        // onActivityResult.
        btngoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh client is built from gso on every tap, and its sign-in intent is started
                // with RC_SIGN_IN so onActivityResult can recognise the reply.
                startActivityForResult(GoogleSignIn.getClient(LoginActivity.this, gso).getSignInIntent(), RC_SIGN_IN);
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Sends a request only when IsValid passes. The field text is taken untrimmed on the UI
     * thread, so leading or trailing spaces reach the server as typed.
     */
    void SignInOnClick() {
        if (IsValid()) {

            showProgress();

            final String mobile = txtusername.getText().toString();
            final String password = txtpassword.getText().toString();

            // execute(mobile, password) delivers the two strings to doInBackground as objects[0]
            // and objects[1].
            new AsyncTask<Object, Object, SoapObject>() {

                @Override
                protected SoapObject doInBackground(Object... objects) {
                    SoapObject request = new SoapObject(NAMESPACE, "LogIn");
                    request.addProperty("mobile", objects[0]);
                    request.addProperty("password", objects[1]);

                    // SOAP 1.1 envelope; dotNet, no adornments and implicitTypes make ksoap2 write
                    // plain parameter elements without extra id or type attributes.
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.setOutputSoapObject(request);
                    envelope.dotNet = true;
                    envelope.setAddAdornments(false);
                    envelope.implicitTypes = true;

                    try {
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.debug = true;
                        // The SOAPAction is NAMESPACE followed directly by the operation name,
                        // with no separator added between them.
                        androidHttpTransport.call(NAMESPACE + "LogIn", envelope);

                        // When bodyIn is not a SoapObject, or getResponse yields null, no object
                        // is returned and execution falls through to return null.
                        if (envelope.bodyIn instanceof SoapObject) {
                            SoapObject response = (SoapObject) envelope.getResponse();
                            if (response != null) {
                                return response;
                            } else {
                                // A Toast needs the UI thread, so it is posted there from the
                                // background thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), getString(R.string.no_response), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        }

                    } catch (Exception ex) {
                        // Network and parsing failures are only printed, so the UI learns of them
                        // only through the null result below.
                        ex.printStackTrace();
                    }
                    // A null result still goes to onPostExecute, where a LogInResult with a null
                    // boolResult selects the generic server error dialog.
                    return null;
                }


                @Override
                protected void onPostExecute(SoapObject soapObject) {
                    super.onPostExecute(soapObject);
                    // The progress dialog is cancelled before the result is examined, on both the
                    // success and the error path.
                    if (pd != null)
                        pd.cancel();

                    LogInResult entity = new LogInResult(soapObject);

                    // Success needs a non-null boolResult whose result flag is true; any other
                    // outcome, including a null response, goes to the else branch.
                    if (entity.boolResult != null && entity.boolResult.result) {

                        // Private "user" preferences file; handleSignInResult reads the "lang"
                        // value from this same file.
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isLogedIn", true);
                        editor.putInt("userId", entity.userId);
                        editor.putString("name", entity.name);
                        editor.putString("email", entity.email);
                        editor.putString("mobile", entity.mobile);
                        editor.putInt("userTypeId", entity.userTypeId);
                        // Nullable boxed values are replaced with 0 or false before being stored,
                        // because the put methods take primitives and unboxing a null would throw.
                        editor.putFloat("lat", entity.lat != null ? entity.lat.floatValue() : 0);
                        editor.putFloat("lng", entity.lng != null ? entity.lng.floatValue() : 0);
                        editor.putString("address", entity.address);
                        editor.putString("addressdesc", entity.addressdesc);
                        editor.putInt("spWorkerCount", entity.spWorkerCount);
                        editor.putInt("cityId", entity.cityId != null ? entity.cityId : 0);
                        editor.putString("cityNameAr", entity.cityNameAr);
                        editor.putString("cityNameEn", entity.cityNameEn);
                        // Every "~/" in the photo path is replaced with URLSWCASTLE, so
                        // "~/img/a.png" becomes URLSWCASTLE followed by "img/a.png"; a null photo
                        // is stored as an empty string.
                        editor.putString("photo", entity.photo != null ? entity.photo.replace("~/", URLSWCASTLE) : "");
                        editor.putInt("countryId", entity.countryId != null ? entity.countryId : 0);
                        editor.putString("countryNameAr", entity.countryNameAr);
                        editor.putString("countryNameEn", entity.countryNameEn);
                        editor.putString("lang", entity.lang);
                        editor.putBoolean("IsVerified", entity.IsVerified != null ? entity.IsVerified : false);
                        editor.putBoolean("IsConfirmed", entity.IsConfirmed != null ? entity.IsConfirmed : false);
                        editor.putInt("rating", entity.rating != null ? entity.rating : 0);

                        // commit writes synchronously, so the values are on disk before
                        // MainSPActivity starts and reads them.
                        editor.commit();

                        // Finishing first removes the login screen from the back stack, so Back
                        // from MainSPActivity does not return here.
                        finish();
                        startActivity(new Intent(LoginActivity.this, MainSPActivity.class));

                    } else {
                        // Shows the server's desc text when a boolResult exists; otherwise a fixed
                        // English message.
                        showDialog("Error", entity.boolResult != null ? entity.boolResult.desc : "Server error , please try again");
                    }

                }
            }.execute(mobile, password);

        }
    }


    /**
     * Sends a Google account to the SignUp operation and treats the reply exactly as SignInOnClick
     * does. Arguments go to execute in a different order from the parameter list: Name first, Uid
     * and photo last.
     */
    void SignUp(final String Uid, final String Name, final String MobileCode, final String Mobile, final String Email, final String Password, final int UserTypeId, final boolean IsAcceptTermsAndCondition, final String DeviceType, final String DeviceId, final int RegisterationTypeId, final String RegisterationTypeNotes, final String Lang, final String photo) {


        showProgress();

        new AsyncTask<Object, Object, SoapObject>() {

            @Override
            protected SoapObject doInBackground(Object... objects) {
                // Indexes follow the execute order, not the parameter order: objects[0] is Name,
                // objects[12] is Uid and objects[13] is photo.
                SoapObject request = new SoapObject(NAMESPACE, "SignUp");
                request.addProperty("Name", objects[0]);
                request.addProperty("MobileCode", objects[1]);
                request.addProperty("Mobile", objects[2]);
                request.addProperty("Email", objects[3]);
                request.addProperty("Password", objects[4]);
                request.addProperty("UserTypeId", objects[5]);
                request.addProperty("IsAcceptTermsAndCondition", objects[6]);
                request.addProperty("DeviceType", objects[7]);
                request.addProperty("DeviceId", "");
                request.addProperty("RegisterationTypeId", objects[9]);
                request.addProperty("RegisterationTypeNotes", objects[10]);
                request.addProperty("Lang", objects[11]);
                request.addProperty("Uid", objects[12]);
                request.addProperty("Photo", objects[13]);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                envelope.setAddAdornments(false);
                envelope.implicitTypes = true;

                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(NAMESPACE + "SignUp", envelope);

                    if (envelope.bodyIn instanceof SoapObject) {
                        SoapObject response = (SoapObject) envelope.getResponse();
                        if (response != null) {
                            return response;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getString(R.string.no_response), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }


            @Override
            protected void onPostExecute(SoapObject soapObject) {
                super.onPostExecute(soapObject);
                if (pd != null)
                    pd.cancel();

                // Same parsing and preference write as the login path, so a Google sign-in
                // produces the same stored profile and the same move to MainSPActivity.
                LogInResult entity = new LogInResult(soapObject);

                if (entity.boolResult != null && entity.boolResult.result) {

                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isLogedIn", true);
                    editor.putInt("userId", entity.userId);
                    editor.putString("name", entity.name);
                    editor.putString("email", entity.email);
                    editor.putString("mobile", entity.mobile);
                    editor.putInt("userTypeId", entity.userTypeId);
                    editor.putFloat("lat", entity.lat != null ? entity.lat.floatValue() : 0);
                    editor.putFloat("lng", entity.lng != null ? entity.lng.floatValue() : 0);
                    editor.putString("address", entity.address);
                    editor.putString("addressdesc", entity.addressdesc);
                    editor.putInt("spWorkerCount", entity.spWorkerCount);
                    editor.putInt("cityId", entity.cityId != null ? entity.cityId : 0);
                    editor.putString("cityNameAr", entity.cityNameAr);
                    editor.putString("cityNameEn", entity.cityNameEn);
                    editor.putString("photo", entity.photo != null ? entity.photo.replace("~/", URLSWCASTLE) : "");
                    editor.putInt("countryId", entity.countryId != null ? entity.countryId : 0);
                    editor.putString("countryNameAr", entity.countryNameAr);
                    editor.putString("countryNameEn", entity.countryNameEn);
                    editor.putString("lang", entity.lang);
                    editor.putBoolean("IsVerified", entity.IsVerified != null ? entity.IsVerified : false);
                    editor.putBoolean("IsConfirmed", entity.IsConfirmed != null ? entity.IsConfirmed : false);
                    editor.putInt("rating", entity.rating != null ? entity.rating : 0);

                    editor.commit();

                    finish();
                    startActivity(new Intent(LoginActivity.this, MainSPActivity.class));

                } else {
                    showDialog("Error", entity.boolResult != null ? entity.boolResult.desc : "Server error , please try again");
                }

            }
        }.execute(Name, MobileCode, Mobile, Email, Password, UserTypeId, IsAcceptTermsAndCondition, DeviceType, DeviceId, RegisterationTypeId, RegisterationTypeNotes, Lang, Uid, photo);
    }


    /**
     * Opens sign-up with the extras iscustomer false and isSP true; this screen is not finished,
     * so Back from sign-up returns here.
     */
    void CreateAccountOnClick() {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("iscustomer", false);
        intent.putExtra("isSP", true);
        startActivity(intent);
    }

    void ForgetPasswordOnClick() {
        startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
    }

    /**
     * Opens WebActivity on the terms page, passing its address in "url" and the type code "T".
     */
    void TermsAndConditionsOnClick() {

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://cyvalio.com/TermsAndConditions.aspx");
        intent.putExtra("type", "T");
        startActivity(intent);
    }

    /**
     * Closes this screen and returns to the activity below it.
     */
    void BackOnClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes get only the super call.
        if (requestCode == RC_SIGN_IN)
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled; the status code is only
     * logged, and no message reaches the user.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String Uid = account.getId();
            String Email = account.getEmail();
            String Name = account.getDisplayName();
            // getPhotoUrl returns null for accounts without a photo, which are sent with photo "".
            String photo = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";

            // Calls SignUp with empty mobile code, mobile and password, user type 3, terms
            // accepted, registration type 3 and empty notes. GetDebugInfo fills DeviceType, the ID
            // token fills DeviceId, and Lang is the stored "lang" value, "en" when none is saved.
            SignUp(Uid, Name, "", "", Email, "", 3, true, GetDebugInfo(), account.getIdToken(), 3, "", getSharedPreferences("user", Context.MODE_PRIVATE).getString("lang", "en"), photo);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("google", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Joins the kernel version property, build incremental, API level, device, model and product
     * into one multi-line string starting with "Debug-infos:"; handleSignInResult sends it as the
     * DeviceType.
     */
    public String GetDebugInfo() {
        String debugInfo = "Debug-infos:";
        debugInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
        debugInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
        debugInfo += "\n Device: " + android.os.Build.DEVICE;
        debugInfo += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
        return debugInfo;
    }


    /**
     * Clears earlier errors, then marks each blank field, where whitespace alone counts as blank.
     * Password is checked before username, so when both are empty the username field ends up with
     * focus.
     */
    private boolean IsValid() {

        txtusername.setError(null);
        txtpassword.setError(null);

        boolean cancel = false;

        String password = txtpassword.getText().toString();
        if (password.trim().isEmpty()) {
            txtpassword.setError(getString(R.string.required));
            txtpassword.requestFocus();
            cancel = true;
        }

        String username = txtusername.getText().toString();

        if (username.trim().isEmpty()) {
            txtusername.setError(getString(R.string.required));
            txtusername.requestFocus();
            cancel = true;
        }

        return !cancel;

    }

}
