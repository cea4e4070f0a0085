/*
 * Asks the SOAP service's ResetPassword operation to reset the password for the mobile number
 * typed in. The request runs in an AsyncTask in the same pattern as the login screen: the
 * background step returns the response or null. onPostExecute then cancels the progress dialog,
 * parses a BoolResult and shows its message in Arabic or English. The toolbar image closes the
 * screen, and the create-account button swaps it for sign-up.
 */
package com.cyvalio.ezdan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import entities.BoolResult;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ResetPasswordActivity extends BaseActivity {

    EditText txtMobile;
    ImageView imgtoolbar;
    Button btnCreateAccount, btnResetPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reset_password_activity);

        InitializeUI();
    }

    void InitializeUI() {
        /// ToolBar
        imgtoolbar = (ImageView) findViewById(R.id.imgtoolbar);

        imgtoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackImageOnClick();
            }
        });
        /// ToolBar

        txtMobile = (EditText) findViewById(R.id.txtMobile);
        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        TextView txtmsg = (TextView) findViewById(R.id.txtmsg);
        TextView txt_didnt_recive_code = (TextView) findViewById(R.id.txt_didnt_recive_code);

        txttitle.setTypeface(font);
        txtmsg.setTypeface(font_light);
        txt_didnt_recive_code.setTypeface(font_light);
        btnCreateAccount.setTypeface(font);
        txtMobile.setTypeface(font_light);

        btnResetPassword = (Button) findViewById(R.id.btnResetPassword);

        btnResetPassword.setTypeface(font);

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPassword();
            }
        });


        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAccountOnClick();
            }
        });

    }


    void BackImageOnClick() {
        finish();
    }

    /**
     * Sends a request only when IsValid passes; the untrimmed number is read on the UI thread at
     * the moment execute is called and arrives as objects[0].
     */
    void ResetPassword() {
        if (IsValid()) {

            showProgress();

            new AsyncTask<Object, Object, SoapObject>() {

                @Override
                protected SoapObject doInBackground(Object... objects) {
                    SoapObject request = new SoapObject(NAMESPACE, "ResetPassword");
                    request.addProperty("mobile", objects[0]);

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.setOutputSoapObject(request);
                    envelope.dotNet = true;
                    envelope.setAddAdornments(false);
                    envelope.implicitTypes = true;

                    try {
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.debug = true;
                        // SOAPAction is NAMESPACE followed directly by "ResetPassword", and the
                        // envelope is set up the same way as in the login request.
                        androidHttpTransport.call(NAMESPACE + "ResetPassword", envelope);

                        if (envelope.bodyIn instanceof SoapObject) {
                            SoapObject response = (SoapObject) envelope.getResponse();
                            if (response != null) {
                                return response;
                            } else {
                                // A Toast needs the UI thread, so it is posted there.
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
                    // Exceptions, a non-SoapObject body and a null response all end here, and
                    // onPostExecute receives null.
                    return null;
                }


                @Override
                protected void onPostExecute(SoapObject soapObject) {
                    super.onPostExecute(soapObject);
                    if (pd != null)
                        pd.cancel();

                    // entity.result alone chooses between the Success and the Error dialog.
                    BoolResult entity = new BoolResult(soapObject);

                    if (entity.result) {

                        // The number is cleared only on success, so after an error the user can
                        // correct the same text and tap again.
                        txtMobile.setText("");

                        // Both the success and the error message follow the UI language.
                        showDialog("Success", IsArabic() ? entity.descAr : entity.desc);

                    } else {
                        showDialog("Error", IsArabic() ? entity.descAr : entity.desc);
                    }

                }
            }.execute(txtMobile.getText().toString());
        }
    }

    /**
     * Finishing after starting sign-up removes this screen, so Back from sign-up skips it.
     */
    void CreateAccountOnClick() {
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
    }

    /**
     * Only a field with no characters at all fails; unlike the login check, a field of spaces
     * passes.
     */
    private boolean IsValid() {

        txtMobile.setError(null);


        boolean cancel = false;


        if (txtMobile.getText().toString().isEmpty()) {
            txtMobile.setError(getString(R.string.required));
            txtMobile.requestFocus();
            cancel = true;
        }

        return !cancel;

    }


}
