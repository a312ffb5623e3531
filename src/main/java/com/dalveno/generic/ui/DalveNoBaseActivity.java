package com.dalveno.generic.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.helpers.PermissionUtils;

import network.TokenRefresher;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.BaseResponse;

import enums.ViewPermission;

import utils.CollectionUtils;

import exception.AccessControlException;
import exception.DomainException;
import exception.MissingDataException;

/**
 * Base class of activities.
 * Common parts like progress dialog and dialogs are implemented here
 */

public class DalveNoBaseActivity extends AppCompatActivity {


    /**
     * The Context.
     */
    protected Context context;
    /**
     * Reference count of showProgress calls. The single dialog stays up until every caller has
     * called hideProgress.
     */
    private int progressCount = 0;
    private ProgressDialog progressDialog;

    /**
     * The two-argument signature lets these methods be passed as DialogInterface.OnClickListener
     * references. Their arguments are ignored.
     */
    private void finishActivityOnClick(DialogInterface d, int id) {
        finish();
    }

    private void finishActivityOnCancel(DialogInterface d, int id) {
        finish();
    }

    /**
     * The caller's onActivityResult in this base class sees COMMAND=REFRESH and calls
     * onRefreshData.
     */
    private void setRefreshResultAndFinish(DialogInterface d, int id) {
        Intent intent = new Intent();
        intent.putExtra("COMMAND", "REFRESH");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setRefreshResultAndFinishOnCancel(DialogInterface d, int id) {
        Intent intent = new Intent();
        intent.putExtra("COMMAND", "REFRESH");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Show a Ok dialog
     *
     * @param message  message
     * @param listener onClick listener
     */
    protected void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_dialog_ok, listener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show dialog.
     *
     * @param title   - title of the dialog
     * @param message - message content
     */
    protected void showTitledDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show a dialog with title and message that close the activity when user click ok
     *
     * @param title   title id
     * @param message message id
     */
    protected void showFinishDialog(int title, int message) {
        // Not cancelable, so the user cannot dismiss it without finishing the activity.
        showCancelableTextDialog(title, getResources().getString(message), false, this::finishActivityOnClick);
    }

    /**
     * Show a dialog with title and message that close the activity when user click ok
     *
     * @param title   title id
     * @param message message
     */
    protected void showFinishDialogWithMessage(int title, String message) {
        showCancelableTextDialog(title, message, false, this::finishActivityOnCancel);
    }

    /**
     * Show a dialog with title and message that set RefreshResult when user click ok. This will help parent caller to understand a refresh is needed to get updated data
     *
     * @param title   title id
     * @param message message id
     */
    protected void showRefreshDialog(int title, int message) {
        // Not cancelable, so the refresh result is always set before the activity finishes.
        showCancelableResourceDialog(title, message, false, this::setRefreshResultAndFinish);
    }

    /**
     * Show a dialog with title and message that set RefreshResult when user click ok. This will help parent caller to understand a refresh is needed to get updated data
     *
     * @param title   title id
     * @param message message
     */
    protected void showRefreshDialogWithMessage(int title, String message) {
        // This dialog is cancelable. Dismissing it without OK neither sets the refresh result nor
        // finishes the activity.
        showTextDialogWithListener(title, message, this::setRefreshResultAndFinishOnCancel);
    }

    /**
     * Show a toast message
     *
     * @param message - message
     */
    protected void showToastResource(int message) {
        String msg = getResources().getString(message);
        showToast(msg);
    }

    /**
     * Show a toast message
     *
     * @param message - message
     */
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a dialog to indicate some process is running
     */
    protected void showProgress() {
        // Only the first caller creates the dialog: indeterminate, with no title, and not
        // cancelable. Nested calls just increase the count.
        if (progressCount == 0) {
            progressDialog = ProgressDialog.show(
                    this,
                    "",
                    getResources().getString(R.string.progress_dialog_message),
                    true, false);
        }
        progressCount++;
    }

    /**
     * Remove the process in dialog
     */
    protected void hideProgress() {
        // Each call must pair with one showProgress. The dialog is dismissed only when the count
        // returns to zero.
        if (--progressCount == 0) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    // Navigate up by going back
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Checks whether status is success or not
     *
     * @param response the response
     * @throws DomainException        the domain exception
     * @throws AccessControlException the access control exception
     */
    protected void checkResponse(BaseResponse response) throws AccessControlException, DomainException {
        // Checks run in order: a null response, then an invalid token, then any status code other
        // than 200. Each case throws, so a normal return means success.
        if (response == null) {
            throw new MissingDataException();
        } else if (CollectionUtils.isEqual(response.getError(), "invalid_token")) {
            // The refresh starts before the throw, so the user can retry once the new token is in
            // place.
            TokenRefresher.refreshToken(this);
            throw new AccessControlException(getResources().getString(R.string.common_refresh_token_updated));
        } else if (response.getStatusCode() != 200) {
            String message = response.getStatusMessage();
            if (CollectionUtils.isEmpty(message)) {
                message = getResources().getString(R.string.common_internal_server_error);
            }
            // An empty server message is replaced by the generic internal-error text.
            throw new DomainException(message);
        }
    }

    /**
     * Initializes and setup the activitiy
     */
    protected void setupActivity() {
        // Hooks run in this fixed order. Views and listeners exist before data is set, and
        // onRefreshData always runs last, even after loadData.
        initBaseComponents();
        onInitViews();
        onInitListeners();
        onInitData();
        onViewsReady();
        loadData();
        onRefreshData();
    }

    /**
     * Called after views are ready. It is a trigger to start the work set before view initialization.
     */
    protected void onViewsReady() {
    }

    /**
     * Initializes base components which will be used by the activity components.
     */
    protected void initBaseComponents() {
        // context is assigned only after these three hooks, so they cannot rely on it.
        onInitialize();
        onBeforeInit();
        onPostInit();
        context = this;
    }

    /**
     * Last chance to initiate other components that is not part of android framework.
     */
    protected void onPostInit() {
        // to be overriden
    }

    /**
     * Initiate other components that is not part of android framework.
     */
    protected void onBeforeInit() {
        // to be overriden
    }

    /**
     * Triggered from initBaseComponents. This can be used to load some android basic components from
     * activity or application.
     */
    protected void onInitialize() {
        // to be overriden
    }

    /**
     * Triggered from SetupActivity to set data from cache or memory if data availability is guaranteed.
     */
    protected void onInitData() {
        // to be overriden
    }

    /**
     * Triggered from SetupActivity to initialize views.
     */
    protected void onInitViews() {
        // to be overriden
    }

    /**
     * Triggered from SetupActivity to initialize listeners.
     */
    protected void onInitListeners() {
        // to be overriden
    }

    /**
     * Triggered from SetupActivity to load data from server if there is no data available INSIDE the application.
     */
    protected void loadData() {
        // By default no loading is done and the data is treated as ready. An override that does
        // not call super skips onDataLoaded.
        onDataLoaded();
    }

    /**
     * Triggered from SetupActivity to load data received to ui.
     */
    protected void onDataLoaded() {
        // to be overriden
    }

    /**
     * Triggered from SetupActivity to load data from server this activity and load data to ui regardless
     * <p>
     * This function can be useful when data needed to show in the activity is a off shoot of another
     * activity and data OUTSIDE the application. In the case when user refresh the data in main
     * activity a common load data for the activity seems more efficient to refresh the data here.
     */
    protected void onRefreshData() {
        // to be overriden
    }

    /**
     * Set the view visibility
     *
     * @param view       View group which needs to be changed
     * @param visibility visibility flag: View.VISIBLE, View.GONE
     */
    protected void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Set visibility VISIBLE depending on permission ALLOWED etc
     *
     * @param view       the view
     * @param permission the permission
     */
    protected void setVisibilityByPermission(View view, ViewPermission permission) {
        // The view is set to GONE rather than INVISIBLE when denied, so it takes no layout space.
        boolean allow = PermissionUtils.hasPermission(this, permission);
        setViewVisible(view, allow);
    }

    /**
     * Conditional: Set visibility VISIBLE depending on permission ALLOWED etc and a third condition
     *
     * @param view       the view
     * @param permission the permission
     */
    protected void setVisibilityByPermissionAnd(View view, ViewPermission permission, boolean condition3) {
        boolean allow = PermissionUtils.hasPermission(this, permission) && condition3;
        setViewVisible(view, allow);
    }

    protected void setViewVisible(View view, boolean allow) {
        setViewVisibility(view, allow ? View.VISIBLE : View.GONE);
    }

    /**
     * Set visibility VISIBLE depending on permissions ALLOWED etc
     *
     * @param view        the view
     * @param permission1 the permission 1
     * @param permission2 the permission 2
     */
    protected void setVisibilityByAnyPermission(View view, ViewPermission permission1, ViewPermission permission2) {
        boolean allow = PermissionUtils.hasPermission(this, permission1) || PermissionUtils.hasPermission(this, permission2);
        setViewVisible(view, allow);
    }


    /**
     * Conditional: Set visibility VISIBLE depending on permissions ALLOWED etc and a third condition
     *
     * @param view        the view
     * @param permission1 the permission 1
     * @param permission2 the permission 2
     * @param condition3 the condition 3
     */
    protected void setVisibilityByAnyPermissionAnd(View view, ViewPermission permission1, ViewPermission permission2, boolean condition3) {
        boolean allow = (PermissionUtils.hasPermission(this, permission1) || PermissionUtils.hasPermission(this, permission2))
                && condition3;
        setViewVisible(view, allow);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carrying COMMAND=REFRESH triggers a refresh. requestCode is not checked,
        // so any child activity can request it.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    String command = b.getString("COMMAND");
                    if (CollectionUtils.isEqual(command, "REFRESH")) {
                        onRefreshData();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses calling super.onCreate get this base layout first and may replace it with
        // their own.
        setContentView(R.layout.activity_biz_motion_base);
    }

    private static int startedActivityCount = 0;

    /**
     * Whether one of the app's screens is shown, as device events report it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startedActivityCount++;
        app.helpers.AppPrefs.setAppInForeground(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedActivityCount == 0) {
            app.helpers.AppPrefs.setAppInForeground(this, false);
        }
    }

    /**
     * Show a ok popup dialog and wait for click
     *
     * @param title   - title of the dialog which gets the string from resource tagged by this title
     * @param message - message text that gets from resource tagged with this ID
     */
    protected void showResourceDialog(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show a ok popup dialog and wait for click
     *
     * @param title   - title of the dialog which gets the string from resource tagged by this title
     * @param message - message text that gets from resource tagged with this ID
     */
    protected void showResourceDialogWithListener(int title, int message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, listener);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Show a ok popup dialog and wait for click.
     *
     * @param title      - title of the dialog which gets the string from resource tagged by this title
     * @param message    - message text that gets from resource tagged with this ID
     * @param okHandler  the ok handler. If null then just dismiss the popup
     * @param nokHandler the nok handler. If null then just dismiss the popup
     */
    protected void showResourceYesNoDialog(int title, int message, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener nokHandler) {
        // A null handler for either button just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_yes, okHandler)
                .setNegativeButton(R.string.action_dialog_no, nokHandler);
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Show a ok popup dialog and wait for click
     *
     * @param title   - title of the dialog which gets the string from resource tagged by this title
     * @param message - message text that gets from resource tagged with this ID
     */
    protected void showCancelableResourceDialog(int title, int message, boolean isCancellable, DialogInterface.OnClickListener listener) {
        // With isCancellable false, back and outside taps cannot dismiss it, so the listener is
        // the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(isCancellable)
                .setPositiveButton(R.string.action_dialog_ok, listener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show a ok popup dialog and wait for click
     *
     * @param title   - title of the dialog which gets the string from resource tagged by this title
     * @param message - message text
     */
    protected void showTextDialog(int title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show a ok popup dialog and wait for click
     *
     * @param title   - title of the dialog which gets the string from resource tagged by this title
     * @param message - message text
     */
    protected void showTextDialogWithListener(int title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, listener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show a ok popup dialog and wait for click.
     *
     * @param title      - title of the dialog which gets the string from resource tagged by this title
     * @param message    - message text
     * @param okHandler  the ok handler. If null then just dismiss the popup
     * @param nokHandler the nok handler. If null then just dismiss the popup
     */
    protected void showTextYesNoDialog(int title, String message, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener nokHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_yes, okHandler)
                .setNegativeButton(R.string.action_dialog_no, nokHandler);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Show a ok popup dialog and wait for click
     *
     * @param title   - title of the dialog which gets the string from resource tagged by this title
     * @param message - message text
     */
    protected void showCancelableTextDialog(int title, String message, boolean isCancellable, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(isCancellable)
                .setPositiveButton(R.string.action_dialog_ok, listener);
        AlertDialog alert = builder.create();
        alert.show();
    }


}
