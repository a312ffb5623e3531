package ui.model;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;

import java.util.Calendar;

/**
 * The month (date), market level and market a market report or target list is asked for. A new
 * filter is for the current month, at no particular level or market.
 */
public class MarketFilter {
    private Calendar date = Calendar.getInstance();
    private SolnoToDTO solnoTo;
    private MarketDTO market;

    /**
     * A copy with its own date, or null for null.
     */
    public static MarketFilter copyOf(MarketFilter filter) {
        if (filter == null) return null;
        MarketFilter copy = new MarketFilter();
        copy.date = filter.date == null ? null : (Calendar) filter.date.clone();
        copy.solnoTo = filter.solnoTo;
        copy.market = filter.market;
        return copy;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        this.solnoTo = solnoTo;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
