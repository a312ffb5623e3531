package app.helpers;

import android.content.Context;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class having common market utilities
 */
public class MarketUtils {
    /**
     * method to get market level and name
     * @param market market details
     * @return formatted market level and name
     */
    public static String getMarketLabel(MarketDTO market) {
        String levelName = null;
        String name = null;
        if (market != null) {
            SolnoToDTO level = market.getSolnoTo();
            levelName = level != null ? level.getSolnoToName() : null;
            name = market.getMarketName();
        }
        // Strings are resolved through the application context, so no caller context is needed. A
        // null market still yields a label, with getDisplayText given null for both parts.
        Context context = DalveNoApplication.getInstance().getApplicationContext();
        return String.format(
                Locale.US, context.getString(R.string.market_level_and_name_tv),
                util.UiUtils.getDisplayText(context, levelName),
                util.UiUtils.getDisplayText(context, name));
    }


    /**
     * method to copy the content of source market object to a new market object
     * @param source market object from where content is to be copied
     * @return new market object containing the content from source market
     */
    public static MarketDTO copyMarket(MarketDTO source) {
        // The copy keeps only the id and name, the level's id and name, and each parent's id and
        // name. The market code and any other source fields are not carried over.
        if (source == null) {
            return null;
        }
        MarketDTO res = new MarketDTO();
        // market details
        res.setId(source.getId());
        res.setMarketName(source.getMarketName());
        // market level
        SolnoToDTO srcLevel = source.getSolnoTo();
        if (srcLevel != null) {
            SolnoToDTO descLevel = new SolnoToDTO();
            descLevel.setId(srcLevel.getId());
            descLevel.setSolnoToName(srcLevel.getSolnoToName());
            res.setSolnoTo(descLevel);
        }
        // parent market details
        List<MarketDTO> srcParentMarketList = source.getParentMarketList();
        // Null parents are skipped. A null or empty source list leaves the copy's parent list as a
        // new MarketDTO has it.
        if (utils.CollectionUtils.isNotEmpty(srcParentMarketList)) {
            List<MarketDTO> descParentMarketList = new ArrayList<MarketDTO>();
            for (MarketDTO srcParentMarket : srcParentMarketList) {
                if (srcParentMarket == null) {
                    continue;
                }
                MarketDTO descParentMarket = new MarketDTO();
                descParentMarket.setId(srcParentMarket.getId());
                descParentMarket.setMarketName(srcParentMarket.getMarketName());
                descParentMarketList.add(descParentMarket);
            }
            res.setParentMarketList(descParentMarketList);
        }
        return res;
    }

    /**
     * method to copy a list of markets into a new list
     * @param source source list of markets
     * @return new list of items copied into a new list from the source list
     */
    public static List<MarketDTO> copyMarketList(List<MarketDTO> source) {
        // Null input gives null, not an empty list. Null elements stay null in the result because
        // copyMarket returns null for them.
        List<MarketDTO> res = null;
        if (source != null) {
            res = new ArrayList<MarketDTO>();
            for (MarketDTO element : source) {
                res.add(copyMarket(element));
            }
        }
        return res;
    }

    /**
     * method to get market name and code
     * @param market market details
     * @return formatted market name and code
     */
    public static String getMarketNameAndCode(MarketDTO market) {
        String name = null;
        String code = null;
        if (market != null) {
            name = market.getMarketName();
            code = market.getMarketCode();
        }
        // A null market still formats, with getDisplayText given null for both name and code.
        Context context = DalveNoApplication.getInstance().getApplicationContext();
        return String.format(Locale.US, context.getString(R.string.name_and_code_tv),
                util.UiUtils.getDisplayText(context, name),
                util.UiUtils.getDisplayText(context, code));
    }
}
