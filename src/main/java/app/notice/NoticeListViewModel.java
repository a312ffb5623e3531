/*
 * Holds the notice list for the notice screen as LiveData, so the list survives configuration
 * changes.
 */
package app.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.MyNoticeListDTO;

import java.util.List;

public class NoticeListViewModel extends ViewModel {

    private MutableLiveData<List<MyNoticeListDTO>> notices = new MutableLiveData<>();

    public LiveData<List<MyNoticeListDTO>> getNotices() { return notices; }

    /**
     * Uses postValue, so loaders may set the list from a background thread.
     */
    public void setNotices(List<MyNoticeListDTO> notices) { this.notices.postValue(notices);}
}
