/*
 * Exposes a loading flag as read-only LiveData; setLoading uses postValue, so background threads
 * may call it and observers receive it on the main thread.
 */
package app.alviro;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public LiveData<Boolean> getLoading() {
        return loading;
    }
    public void setLoading(Boolean value) {
        loading.postValue(value);
    }
}
