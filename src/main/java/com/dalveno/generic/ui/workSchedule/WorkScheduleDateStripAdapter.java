/*
 * Lists CalendarDay items as selectable date cells. It highlights the cell whose formatted date
 * equals selectedDate and shows an indicator on days that have schedules. Dates cross this adapter
 * as strings produced by DateUtils.formatDate, so setSelectedDate, getDateAt, indexOfDate and the
 * click callback all share that one format. A click only reports the date to the listener. The
 * highlight moves only when the caller passes that date back through setSelectedDate, which
 * redraws every cell.
 */
package com.dalveno.generic.ui.workSchedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.DateUtils;

import model.CalendarDay;

import databinding.WorkScheduleDateStripItemBinding;

public class WorkScheduleDateStripAdapter
    extends RecyclerView.Adapter<WorkScheduleDateStripAdapter.DateViewHolder> {

  private final Context context;
  private List<CalendarDay> items = new ArrayList<>();
  private OnDateClickListener listener;
  /**
   * Compared with Objects.equals, so it may be null before setSelectedDate is first called.
   */
  private String selectedDate;

  public WorkScheduleDateStripAdapter(Context context) {
    this.context = context;
  }

  private void notifyDateClicked(String date, View view) {
    if (listener != null) {
      listener.onDateClick(date);
    }
  }

  /**
   * Returns null instead of throwing for a position outside 0 to size - 1, for example -1 or size.
   */
  public String getDateAt(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return DateUtils.formatDate(items.get(position).getDate());
  }

  /**
   * Linear scan that returns the first matching index. With no match it returns
   * RecyclerView.NO_POSITION, which callers must check before scrolling or indexing.
   */
  public int indexOfDate(String date) {
    for (int i = 0; i < items.size(); i++) {
      if (Objects.equals(date, DateUtils.formatDate(items.get(i).getDate()))) {
        return i;
      }
    }
    return RecyclerView.NO_POSITION;
  }

  @Override
  public void onBindViewHolder(DateViewHolder holder, int position) {
    CalendarDay day = items.get(position);
    holder.binding.setDay(day);
    String date = DateUtils.formatDate(day.getDate());
    boolean isSelected = Objects.equals(date, selectedDate);
    holder.binding.tvDate.setBackgroundResource(
        isSelected ? R.drawable.bg_work_schedule_date_selected : R.drawable.bg_work_schedule_date_unselected);
    holder.binding.tvDate.setTextColor(
        context.getResources().getColor(isSelected ? R.color.colorWhite : R.color.colorTextTitle));
    // INVISIBLE rather than GONE keeps the indicator's space, so cells with and without schedules
    // keep the same layout.
    holder.binding.viewIndicator.setVisibility(day.hasSchedules() ? View.VISIBLE : View.INVISIBLE);
    // The date string is captured at bind time, so the callback receives the date this holder was
    // last bound to.
    holder.binding.getRoot().setOnClickListener(view -> notifyDateClicked(date, view));
    holder.binding.executePendingBindings();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    WorkScheduleDateStripItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.work_schedule_date_strip_item,
            parent,
            false);
    return new DateViewHolder(binding);
  }

  public void setItems(List<CalendarDay> days) {
    this.items = days == null ? new ArrayList<>() : days;
    notifyDataSetChanged();
  }

  public void setOnDateClickListener(OnDateClickListener listener) {
    this.listener = listener;
  }

  public void setSelectedDate(String selectedDate) {
    this.selectedDate = selectedDate;
    // Rebinds every cell because both the previously selected cell and the newly selected one must
    // redraw, and their positions are not tracked.
    notifyDataSetChanged();
  }

  public interface OnDateClickListener {
    void onDateClick(String date);
  }

  public static class DateViewHolder extends RecyclerView.ViewHolder {
    WorkScheduleDateStripItemBinding binding;

    public DateViewHolder(WorkScheduleDateStripItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
