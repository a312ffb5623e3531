/*
 * Checks that the user name and password are filled, then sends a login request through AuthApi
 * and reacts in its callback. On success it saves the tokens and sets the logged-in and
 * sync-in-progress flags. It also schedules token refresh work, then the home screen replaces this
 * one. A rejected or bodiless reply and a transport failure each show their own error text. The
 * progress indicator is shown before the request and hidden first in both callbacks.
 */
package com.dalveno.generic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import api.AuthApi;
import app.helpers.ApiServiceFactory;
import app.helpers.AppPrefs;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.TokenResponse;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.HomeActivity;

import network.TokenRefresher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with user name and password. The issued tokens are stored and the home screen opens.
 */
public class LoginActivity extends DalveNoBaseActivity {
    private EditText userNameInput;
    private EditText passwordInput;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Called after setContentView, so any view lookups it leads to find the layout's views.
        setupActivity();
    }

    @Override
    protected void onInitViews() {
        userNameInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_password);
        errorText = findViewById(R.id.tv_login_error);
    }

    @Override
    protected void onInitListeners() {
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The user name is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (userName.isEmpty()) {
            errorText.setText(R.string.login_error_user_name_empty);
            return;
        }
        if (password.isEmpty()) {
            errorText.setText(R.string.login_error_password_empty);
            return;
        }
        // Clears an earlier error before a new attempt.
        errorText.setText("");
        showProgress();
        ApiServiceFactory.createBaseService(this).create(AuthApi.class)
                .login("password", userName, password).enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        hideProgress();
                        // Success needs a 2xx status and a body; a 2xx reply without a body shows
                        // the invalid-credentials message.
                        if (response.isSuccessful() && response.body() != null) {
                            TokenRefresher.saveTokens(LoginActivity.this, response.body());
                            AppPrefs.setLoggedIn(LoginActivity.this, true);
                            com.dalveno.generic.workmanager.WorkScheduler.scheduleTokenRefresh(LoginActivity.this);
                            // The home dashboard runs the sync that a new login leaves pending.
                            AppPrefs.setSyncInProgress(LoginActivity.this, true);
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            // Finishing removes the login screen, so going back from home does not
                            // return here.
                            finish();
                        } else {
                            errorText.setText(R.string.login_error_invalid_credentials);
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        hideProgress();
                        // Network errors and other transport failures all show the generic server
                        // error text.
                        errorText.setText(R.string.common_internal_server_error);
                    }
                });
    }
}
