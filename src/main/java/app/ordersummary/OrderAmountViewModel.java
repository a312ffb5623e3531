/*
 * Holds the per-retailer order amounts and a completion flag for a screen to observe, plus a
 * selected id kept as a plain field that is not observed. The list and the flag are published with
 * postValue, so their setters may run on a background thread, and observers get the value later on
 * the main thread.
 */
package app.ordersummary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.microservice.OrderAmountOfProductByRetailerDto;

import java.util.List;

public class OrderAmountViewModel extends ViewModel {
    private MutableLiveData<List<OrderAmountOfProductByRetailerDto>> amountList = new MutableLiveData<>();
    private MutableLiveData<Boolean> completed = new MutableLiveData<>();
    private Long selectedId;


    public LiveData<List<OrderAmountOfProductByRetailerDto>> getAmountList() {
        return amountList;
    }

    public Long getSelectedId() {
        return selectedId;
    }

    public LiveData<Boolean> getCompleted() {
        return completed;
    }

    public void setAmountList(List<OrderAmountOfProductByRetailerDto> amountList) {
        this.amountList.postValue(amountList);
    }

    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

    public void setCompleted(Boolean completed) {
        this.completed.postValue(completed);
    }
}
