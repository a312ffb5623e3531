package base;

import android.content.DialogInterface;
import android.os.Bundle;

import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import exception.AccessControlException;
import exception.DomainException;

/**
 * Base of the list and detail screens: onCreate runs the hooks below in one fixed order, so a
 * screen reads its extras and settings, makes its view model, sets its layout and finds its views
 * before it loads data, and sets listeners and observers last. Each hook is empty here; a screen
 * overrides the ones it needs (each name pair is one step under two names).
 */
public class BaseActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        readExtras();
        readIntent();
        readSettings();
        loadSettings();
        initViewModel();
        setLayout();
        setContentLayout();
        initViews();
        findViews();
        initAppearance();
        initVisibility();
        applyFeatureAccess();
        initState();
        loadData();
        bindData();
        setListeners();
        observeData();
    }

    protected void readExtras() {
    }

    protected void readIntent() {
    }

    protected void readSettings() {
    }

    protected void loadSettings() {
    }

    protected void initViewModel() {
    }

    protected void setLayout() {
    }

    protected void setContentLayout() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void initAppearance() {
    }

    protected void initVisibility() {
    }

    protected void applyFeatureAccess() {
    }

    protected void initState() {
    }

    protected void bindData() {
    }

    protected void setListeners() {
    }

    protected void observeData() {
    }

    /**
     * A toast with the text of the resource.
     */
    protected void showMessage(int message) {
        showToastResource(message);
    }

    protected void showSuccessDialog(int title, int message) {
        showResourceDialog(title, message);
    }

    protected void showErrorDialog(int title, int message) {
        showResourceDialog(title, message);
    }

    protected void showMessageDialog(int title, String message) {
        showTextDialog(title, message);
    }

    /**
     * Yes/No dialog; a null handler just closes it.
     */
    protected void showConfirmDialog(int title, String message, DialogInterface.OnClickListener okHandler,
                                     DialogInterface.OnClickListener cancelHandler) {
        showTextYesNoDialog(title, message, okHandler, cancelHandler);
    }

    /**
     * Throws unless the reply is a success (see checkResponse).
     */
    protected void validateResponse(BaseResponse response) throws AccessControlException, DomainException {
        checkResponse(response);
    }

    /**
     * Shows the view when visible holds, else hides it (GONE); a null view is ignored.
     */
    protected void setViewVisibility(android.view.View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
