/*
 * Holds a market list for drilling down and a zero-sales list, both published with postValue. The
 * constructor reads the current user's rank once. loadSubMarkets asks MarketHierarchy for the
 * sub-markets of a chosen market at that rank. updateMarkets rebuilds selectedIds from the list it
 * publishes, so isMarketSelected answers for the shown markets.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.RoleChecker;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.microservice.ZeroSalesInfoByMarketDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import entity.MarketItem;

import app.hierarchy.MarketHierarchy;

import utils.CollectionUtils;

public class ZeroSalesViewModel extends AndroidViewModel {
    private MutableLiveData<List<ZeroSalesInfoByMarketDto>> zeroSalesByMarket = new MutableLiveData<>();
    private MutableLiveData<List<MarketItem>> markets = new MutableLiveData<>();
    private Set<Long> selectedIds = new HashSet<>();
    /**
     * Stays 0 when the user, the role, getSolnoTo or its rank is null.
     */
    int userRank;

    public ZeroSalesViewModel(Application application) {
        super(application);
        UserDTO user = RoleChecker.getCurrentUser(application.getApplicationContext());
        if (user != null && user.getUserRole() != null) {
            if (user.getUserRole().getSolnoTo() != null && user.getUserRole().getSolnoTo().getRank() != null) {
                userRank = user.getUserRole().getSolnoTo().getRank();
            }
        }
    }

    public boolean isMarketSelected(MarketItem marketItem) {
        if (marketItem == null) {
            return false;
        } else {
            // A null item gives false. Otherwise the answer is membership of its id in the last
            // published list.
            return selectedIds.contains(marketItem.getId());
        }
    }

    public void loadSubMarkets(MarketItem marketItem) {
        if (marketItem == null) {
            return;
        }

        // The list starts with a null entry, followed by the sub-markets.
        List<MarketItem> originalMarkets = new ArrayList<>();
        // This leading null never enters selectedIds because collectIds skips nulls. Example:
        // sub-markets with ids 3 and 5 give [null, m3, m5] and selectedIds {3, 5}.
        originalMarkets.add(null);

        List<MarketItem> subMarkets = MarketHierarchy.getSubMarkets(marketItem.getHierarchyCode(), userRank);
        // With no sub-markets, the list [null] is still published.
        if (CollectionUtils.isNotEmpty(subMarkets)) {
            originalMarkets.addAll(subMarkets);
        }
        updateMarkets(originalMarkets);
    }

    public LiveData<List<MarketItem>> getMarkets() {
        return markets;
    }

    public LiveData<List<ZeroSalesInfoByMarketDto>> getZeroSalesByMarket() {
        return zeroSalesByMarket;
    }


    /**
     * Adds to the existing set without clearing it, and the set collapses duplicate ids.
     */
    public void collectIds(List<MarketItem> marketItems1) {
        if (marketItems1 == null) {
            return;
        }
        for (MarketItem m : marketItems1) {
            if (m != null) {
                selectedIds.add(m.getId());
            }
        }
    }

    public void updateMarkets(List<MarketItem> marketItems0) {
        // Cleared first so that ids from the previous list do not stay selected.
        selectedIds.clear();
        collectIds(marketItems0);
        // selectedIds is already updated when this post is queued, so observers that receive the
        // list can query isMarketSelected.
        markets.postValue(marketItems0);
    }

    public void setZeroSalesByMarket(List<ZeroSalesInfoByMarketDto> zeroSalesInfoByMarketDtos){
        // postValue allows this to be called from a background thread.
        zeroSalesByMarket.postValue(zeroSalesInfoByMarketDtos);
    }
}
