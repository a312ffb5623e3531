/*
 * Screen state for a single notice: the loaded notice and the id used to load it, each exposed as
 * read-only LiveData.
 */
package app.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.MyNoticeDTO;

public class NoticeDetailViewModel extends ViewModel {

    private MutableLiveData<MyNoticeDTO> notice = new MutableLiveData<>();
    private MutableLiveData<Long> noticeId = new MutableLiveData<>();

    public LiveData<MyNoticeDTO> getNotice() { return notice; }

    public void setNotice(MyNoticeDTO notice) {
        // setValue must be called on the main thread, and observers see the new value right away.
        this.notice.setValue(notice);
    }

    public LiveData<Long> getNoticeId() { return noticeId; }

    /**
     * The notice the screen shows; its details are loaded by this id.
     */
    public void setNoticeId(Long noticeId) {
        this.noticeId.setValue(noticeId);
    }
}
