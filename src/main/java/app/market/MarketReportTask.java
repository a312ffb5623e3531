/*
 * Builds the search filter for a market report from an optional MarketFilter and the current user.
 * setCriteria stores the filter, and buildCriteria copies its date, as year and month, and its
 * optional ids into a new SearchCriteriaDTO.
 */
package app.market;

import android.content.Context;

import app.helpers.RoleChecker;

import com.dalveno.generic.dto.SearchCriteriaDTO;

import java.util.Calendar;
import java.util.Collections;

import loader.BaseLoader;
import loader.ResponseListener;

import ui.model.MarketFilter;

public class MarketReportTask extends BaseLoader {

    public static Integer requestCode = MarketReportTask.class.getName().hashCode();
    private MarketFilter criteria;

    public MarketReportTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Build criteria
     */
    protected SearchCriteriaDTO buildCriteria() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (this.criteria != null) {
            criteria.setYear(this.criteria.getDate().get(Calendar.YEAR));
            // Calendar months count from zero, so adding one sends January as 1 and December as
            // 12.
            criteria.setMonth(this.criteria.getDate().get(Calendar.MONTH) + 1);
            // The solnoTo and market ids are set only when those parts of the filter are present.
            if (this.criteria.getSolnoTo() != null) {
                criteria.setSolnoToId(this.criteria.getSolnoTo().getId());
            }
            if (this.criteria.getMarket() != null) {
                // A single market is sent as a list with one id.
                criteria.setMarketIdList(Collections.singletonList(this.criteria.getMarket().getId()));
            }
        }
        // The user id is set whether or not a filter was given.
        criteria.setUserId(RoleChecker.getUserId(context));
        return criteria;
    }

    /**
     * Setter for criteria
     */
    public void setCriteria(MarketFilter criteria) {
        this.criteria = criteria;
    }
}
