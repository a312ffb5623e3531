package loader;

import android.content.Context;

import exception.DomainException;
import network.TokenRefresher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on a 2xx reply to onSuccess and anything else to onFailure. An
 * HTTP 401 also starts a token refresh.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    protected final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailure(Throwable throwable);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
            return;
        }
        if (response.code() == 401 && context != null) {
            TokenRefresher.refreshToken(context);
        }
        onFailure(new DomainException("HTTP " + response.code() + " " + response.message()));
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        if (!call.isCanceled()) {
            onFailure(throwable);
        }
    }
}
