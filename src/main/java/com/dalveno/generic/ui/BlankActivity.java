/*
 * Shows a warning dialog on top of an otherwise empty screen, with the app name substituted into
 * the GPS-off message. Cancelling the dialog and pressing OK both finish the activity.
 */
package com.dalveno.generic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.bizFmcg.R;

/**
 * Activity used to show the GPS turned off warning dialog.
 * It finishes itself when the user clicks ok.
 */

public class BlankActivity extends AppCompatActivity {

    private void finishOnClick(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BlankActivity", "Activity onCreate()");
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // String.format fills the placeholder in the resource text with the app name, so the
            // resource must contain exactly one matching format specifier.
            builder.setTitle(R.string.dialog_title_warning)
                    .setMessage(String.format(getResources().getString(R.string.location_gps_turned_off), getResources().getString(R.string.app_name)))
                    .setCancelable(true)
                    .setOnCancelListener(dialog -> finish())
                    .setPositiveButton(R.string.action_dialog_ok, (dialog, which) -> finishOnClick(dialog, which));
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            // A failure while building or showing the dialog is only printed, leaving the activity
            // open with no dialog.
            e.printStackTrace();
        }

    }
}
