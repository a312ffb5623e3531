package filter;

import com.dalveno.generic.dto.MarketDTO;

import java.util.Calendar;

/** Which orders a day's total or count covers: a market (or all) and a day (or today). */
public class OrderCriteria {
    private MarketDTO market;
    private Calendar date;

    public OrderCriteria(MarketDTO market, Calendar date) {
        this.market = market;
        this.date = date;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public Calendar getDate() {
        return date;
    }
}
