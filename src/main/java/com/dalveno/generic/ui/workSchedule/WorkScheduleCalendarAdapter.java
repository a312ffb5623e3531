/*
 * Renders CalendarDay cells for the work schedule screen. Each cell shows the day through data
 * binding, up to two schedule labels and a count of the remaining ones. onCreateViewHolder
 * inflates the item layout into a DayViewHolder. onBindViewHolder styles the cell, using white
 * text on a separate background when the day is today. setItems replaces the whole list and
 * redraws every cell, and taps on a cell go to the OnDayClickListener the caller set, if any.
 */
package com.dalveno.generic.ui.workSchedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import java.util.ArrayList;
import java.util.List;

import model.CalendarDay;

import databinding.WorkScheduleCalendarDayItemBinding;

public class WorkScheduleCalendarAdapter
    extends RecyclerView.Adapter<WorkScheduleCalendarAdapter.DayViewHolder> {

  private final Context context;
  /**
   * Starts empty, so getItemCount is 0 before setItems is called. setItems stores the caller's
   * list itself, so later edits to that list show only after another notify.
   */
  private List<CalendarDay> items = new ArrayList<>();
  private OnDayClickListener listener;

  public WorkScheduleCalendarAdapter(Context context) {
    this.context = context;
  }

  /**
   * Both branches set visibility because holders are recycled: a view hidden for an empty day must
   * be made visible again when the holder is reused for a day with schedules. A null entry or a
   * null label hides the view.
   */
  private void bindDisplayLabel(TextView textView, WorkScheduleDto workSchedule) {
    if (workSchedule == null || workSchedule.getDisplayLabel() == null) {
      textView.setVisibility(View.GONE);
      return;
    }
    textView.setVisibility(View.VISIBLE);
    textView.setText(workSchedule.getDisplayLabel());
  }

  /**
   * The listener field is read at click time, so a listener set after binding still receives
   * clicks. With none set, taps do nothing, and the view argument is not used.
   */
  private void notifyDayClicked(CalendarDay calendarDay, View view) {
    if (listener != null) {
      listener.onDayClick(calendarDay);
    }
  }

  @Override
  public void onBindViewHolder(DayViewHolder holder, int position) {
    CalendarDay day = items.get(position);
    holder.binding.setDay(day);
    holder.binding.layoutDay.setBackgroundResource(
        day.isToday() ? R.drawable.bg_work_schedule_today : R.drawable.rounded_grey_background);
    int primaryTextColor = context.getResources().getColor(day.isToday() ? R.color.colorWhite : R.color.colorTextBlackNew);
    int secondaryTextColor = context.getResources().getColor(day.isToday() ? R.color.colorWhite : R.color.colorTextGray);
    holder.binding.tvTitle.setTextColor(primaryTextColor);
    holder.binding.tvSubtitle.setTextColor(secondaryTextColor);
    // getSchedules must not return null here, since size() is called on it. Example: five entries
    // show labels for entries 0 and 1 and a more text formatted with 5 - 2 = 3. One entry shows
    // the first label and hides both the second label and the more text.
    List<WorkScheduleDto> entries = day.getSchedules();
    WorkScheduleDto firstEntry = entries.size() > 0 ? entries.get(0) : null;
    bindDisplayLabel(holder.binding.tvFirstSchedule, firstEntry);
    WorkScheduleDto secondEntry = entries.size() > 1 ? entries.get(1) : null;
    bindDisplayLabel(holder.binding.tvSecondSchedule, secondEntry);
    if (entries.size() > 2) {
      holder.binding.tvMoreEntries.setVisibility(View.VISIBLE);
      holder.binding.tvMoreEntries.setText(
          context.getString(R.string.work_schedule_more_entries, entries.size() - 2));
      holder.binding.tvMoreEntries.setTextColor(
          day.isToday() ? context.getResources().getColor(R.color.colorWhite) : context.getResources().getColor(R.color.colorTextGray));
    } else {
      // Hidden explicitly so that a recycled holder which showed a count for an earlier day does
      // not keep it.
      holder.binding.tvMoreEntries.setVisibility(View.GONE);
    }
    holder.binding.getRoot().setOnClickListener(view -> notifyDayClicked(day, view));
    // Applies the setDay binding immediately rather than on the next frame, so the cell is
    // complete before it is drawn.
    holder.binding.executePendingBindings();
  }

  @Override
  public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    WorkScheduleCalendarDayItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.work_schedule_calendar_day_item,
            parent,
            false);
    return new DayViewHolder(binding);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setItems(List<CalendarDay> days) {
    this.items = days == null ? new ArrayList<>() : days;
    notifyDataSetChanged();
  }

  public void setOnDayClickListener(OnDayClickListener listener) {
    this.listener = listener;
  }

  public interface OnDayClickListener {
    void onDayClick(CalendarDay day);
  }

  public static class DayViewHolder extends RecyclerView.ViewHolder {
    WorkScheduleCalendarDayItemBinding binding;

    public DayViewHolder(WorkScheduleCalendarDayItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
