/*
 * Observable holder for the zero-invoiced filter fields; the filter sheet edits it and the shared
 * view model passes it to the parent. Getters return fields as stored. Each setter assigns and
 * calls notifyPropertyChanged only when the new value is a different reference. Re-setting the
 * same instance, even after mutating it, therefore notifies nobody, while clearing a set field to
 * null does notify.
 */
package app.viewmodel;

import com.dalveno.generic.dto.DistributorDTO;

import java.util.Calendar;

import entity.Area;
import entity.Brand;
import entity.CampaignData;
import entity.MarketItem;
import entity.OrderProduct;

import androidx.databinding.BaseObservable;

public class ZeroInvoicedFilterState extends BaseObservable {
  private MarketItem territory;
  private Area area;
  private DistributorDTO distributor;
  /**
   * Both ends of the date range as set by the sheet's date picker; no ordering between them is
   * enforced here.
   */
  private Calendar startDate, endDate;
  private OrderProduct channel;
  private CampaignData category;
  private Brand brand;

  public Area getArea() {
    return area;
  }

  public DistributorDTO getDistributor() {
    return distributor;
  }

  public Calendar getEndDate() {
    return endDate;
  }

  public MarketItem getTerritory() {
    return territory;
  }

  public OrderProduct getChannel() {
    return channel;
  }

  public CampaignData getCategory() {
    return category;
  }

  public Brand getBrand() {
    return brand;
  }

  public Calendar getStartDate() {
    return startDate;
  }

  public void setArea(Area area) {
    if (this.area != area) {
      this.area = area;
      // Each setter passes its own fixed id, distinct from the others, so observers can tell which
      // field changed.
      notifyPropertyChanged(20);
    }
  }

  public void setDistributor(DistributorDTO distributor) {
    if (this.distributor != distributor) {
      this.distributor = distributor;
      notifyPropertyChanged(35);
    }
  }

  public void setEndDate(Calendar endDate) {
    if (this.endDate != endDate) {
      this.endDate = endDate;
      notifyPropertyChanged(45);
    }
  }

  public void setTerritory(MarketItem territory) {
    if (this.territory != territory) {
      this.territory = territory;
      notifyPropertyChanged(98);
    }
  }

  public void setChannel(OrderProduct channel) {
    if (this.channel != channel) {
      this.channel = channel;
      notifyPropertyChanged(122);
    }
  }

  public void setCategory(CampaignData category) {
    if (this.category != category) {
      this.category = category;
      notifyPropertyChanged(123);
    }
  }

  public void setBrand(Brand brand) {
    if (this.brand != brand) {
      this.brand = brand;
      notifyPropertyChanged(126);
    }
  }

  public void setStartDate(Calendar startDate) {
    if (this.startDate != startDate) {
      this.startDate = startDate;
      notifyPropertyChanged(174);
    }
  }
}
