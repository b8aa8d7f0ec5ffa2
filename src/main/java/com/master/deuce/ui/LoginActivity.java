/*
 * Collects a name, email and gender, rejects empty input with a toast, and runs a login task whose
 * callback, loginStatus, ends the activity with a result. A successful login sends the logged-in
 * intent and returns the user's name under "user_full_name" to the caller; a failed one returns
 * RESULT_CANCELED.
 */
package com.master.deuce.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.master.deuce.R;
import com.master.deuce.tasks.UserLoginTask;
import com.master.deuce.user.User;
import com.master.deuce.user.UserFactory;

/**
 * Login form with name, email and gender. It stands in for the sign-in service, which is not
 * rebuilt here: the email serves as the user id.
 */
public class LoginActivity extends AppCompatActivity implements UserLoginTask.LoginListener {

    EditText mName;
    EditText mEmail;
    RadioButton mMale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mName = (EditText) findViewById(R.id.login_name);
        mEmail = (EditText) findViewById(R.id.login_email);
        mMale = (RadioButton) findViewById(R.id.login_gender_m);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String name = mName.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty, and the task never
        // starts.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(), "Please enter your name and email", Toast.LENGTH_LONG).show();
            return;
        }
        // The gender is 'f' whenever the male button is not checked, including when neither button
        // is.
        char gender = mMale.isChecked() ? 'm' : 'f';
        // This activity is the listener, so the outcome comes back through loginStatus.
        new UserLoginTask(getApplicationContext(), email, email, name, gender, null, this).execute();
    }

    @Override
    public void loginStatus(boolean success, User user) {
        if (success) {
            UserFactory.SendUserLoggedInIntent(getApplicationContext());
            Intent data = new Intent();
            // The caller reads the name from this extra after a RESULT_OK.
            data.putExtra("user_full_name", user.getName());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishing in both branches returns control to the caller with the result just set.
        finish();
    }
}
