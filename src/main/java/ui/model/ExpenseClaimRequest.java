package ui.model;

import java.util.Calendar;

/**
 * What an expense claim list asks for: whose claims (userId, or everyone's but notUserId), which
 * approval state, and the date whose period the claims fall in.
 */
public class ExpenseClaimRequest {
    private Long userId;
    private Long notUserId;
    private String approveFilter;
    private Calendar date;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getNotUserId() {
        return notUserId;
    }

    public void setNotUserId(Long notUserId) {
        this.notUserId = notUserId;
    }

    public String getApproveFilter() {
        return approveFilter;
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
