/*
 * Holds a loading flag as LiveData; showLoading uses postValue, so any thread can update it and
 * observers receive it on the main thread.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {
    private MutableLiveData<Boolean> loading;

    public LoadingViewModel() {
        loading = new MutableLiveData<Boolean>();
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void showLoading(Boolean value) {
        loading.postValue(value);
    }
}
