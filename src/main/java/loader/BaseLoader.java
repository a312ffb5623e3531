package loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import exception.AccessControlException;
import exception.DomainException;
import exception.MissingDataException;
import network.TokenRefresher;
import retrofit2.Call;
import utils.CollectionUtils;

/**
 * Base of the loaders that call the backend: shows progress while calls run, keeps the calls so
 * that they can be cancelled, checks each reply's status and keeps the paging position (pageNumber, from 0).
 * execute() runs loadData(), which runs load(): a loader overrides the one it needs.
 */
public abstract class BaseLoader {
    protected Context context;
    protected ResponseListener listener;
    /**
     * Names this loader in its error messages.
     */
    protected String errorContext = getClass().getSimpleName();
    protected int pageNumber = 0;
    protected int recordsPerPage = 50;
    /**
     * The most records to page through; -1 for all.
     */
    private int limit = -1;
    private boolean showProgress = true;
    private int progressCount = 0;
    private ProgressDialog progressDialog;
    private final List<Call<?>> calls = new ArrayList<>();

    public BaseLoader(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        loadData();
    }

    protected void loadData() {
        load();
    }

    public void load() {
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setPageSize(int pageSize) {
        this.recordsPerPage = pageSize;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Moves to the next page, unless the limit of records is reached.
     */
    public void nextPage() {
        if (limit < 0 || (pageNumber + 1) * recordsPerPage < limit) {
            pageNumber++;
        }
    }

    /**
     * Cancels the calls still running, so the task can be executed again for its current page.
     */
    public void reset() {
        cancel();
    }

    public void cancel() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
        progressCount = 0;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void addCall(Call<?> call) {
        calls.add(call);
    }

    /**
     * A dialog is shown only for an Activity context and while setShowProgress(false) was not called.
     */
    protected void showProgress() {
        if (!showProgress || !(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (progressCount++ == 0) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.progress_dialog_message), true, false);
        }
    }

    protected void hideProgress() {
        if (progressCount == 0) return;
        if (--progressCount == 0 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A normal return means success: a missing reply, an invalid token (which starts a token
     * refresh) and a status other than 200 each throw.
     */
    protected void checkResponse(BaseResponse response) throws AccessControlException, DomainException {
        if (response == null) {
            throw new MissingDataException(errorContext, "Response");
        } else if (CollectionUtils.isEqual(response.getError(), "invalid_token")) {
            TokenRefresher.refreshToken(context);
            throw new AccessControlException(context.getString(R.string.common_refresh_token_updated));
        } else if (response.getStatusCode() != 200) {
            String message = response.getStatusMessage();
            if (CollectionUtils.isEmpty(message)) {
                message = context.getString(R.string.common_internal_server_error);
            }
            throw new DomainException(message);
        }
    }

    /**
     * Sets the page the next request asks for (from 0); nextPage then moves on from it.
     */
    public void setPage(int page) {
        this.pageNumber = page;
    }

    /** A dialog with the title and message (the loaders' error and notice dialogs). */
    protected void showMessageDialog(int titleRes, String message) {
        util.UiUtils.showMessageDialog(context, titleRes, message);
    }

    protected void showAlertDialog(int titleRes, int messageRes) {
        util.UiUtils.showMessageDialog(context, titleRes, messageRes);
    }

    protected void showResourceDialog(int titleRes, int messageRes) {
        util.UiUtils.showMessageDialog(context, titleRes, messageRes);
    }

    protected void showSuccessDialog(int titleRes, int messageRes) {
        util.UiUtils.showMessageDialog(context, titleRes, messageRes);
    }
}
