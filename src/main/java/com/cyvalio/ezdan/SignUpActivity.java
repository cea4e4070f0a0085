package com.cyvalio.ezdan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Sign-up form. It shows its own layout over LoginActivity and sends the form through
 * LoginActivity's SignUp, which stores the login and opens MainSPActivity on success.
 */
public class SignUpActivity extends LoginActivity {

    EditText txtname, txtmobile, txtemail, txtpass;

    Button btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the layout that LoginActivity set. The fonts applied below come from
        // super.onCreate, which chooses them by the saved language.
        setContentView(R.layout.sign_up_activity);

        txtname = (EditText) findViewById(R.id.txtname);
        txtmobile = (EditText) findViewById(R.id.txtmobile);
        txtemail = (EditText) findViewById(R.id.txtemail);
        txtpass = (EditText) findViewById(R.id.txtpassword);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);

        txtname.setTypeface(font_light);
        txtmobile.setTypeface(font_light);
        txtemail.setTypeface(font_light);
        txtpass.setTypeface(font_light);
        btnSignUp.setTypeface(font);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpOnClick();
            }
        });
    }

    /**
     * What the form has no field for is sent as the Google path sends it.
     */
    void SignUpOnClick() {
        if (IsFormValid()) {
            // The saved "lang" goes with the request, and "en" is sent when none is saved. Email
            // is sent even when empty because it is not required.
            SignUp("", txtname.getText().toString(), "", txtmobile.getText().toString(), txtemail.getText().toString(), txtpass.getText().toString(), 3, true, GetDebugInfo(), "", 3, "", getSharedPreferences("user", Context.MODE_PRIVATE).getString("lang", "en"), "");
        }
    }

    /**
     * Name, mobile and password are required; the first empty one in the form takes the focus.
     */
    private boolean IsFormValid() {
        boolean cancel = false;

        // Fields are checked from the bottom up, so the last requestFocus lands on the topmost
        // empty one. Every empty field still gets its error.
        for (EditText field : new EditText[]{txtpass, txtmobile, txtname}) {
            // Clears an error left by an earlier tap.
            field.setError(null);
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.required));
                field.requestFocus();
                cancel = true;
            }
        }

        return !cancel;
    }
}
