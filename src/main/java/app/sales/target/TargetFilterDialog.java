/*
 * Bottom-sheet dialog for choosing a target month and year. When the activity is created, it
 * copies the activity-scoped filter into a dialog-scoped model, presets the spinners from it and
 * wires up the buttons. Apply writes the chosen month and year into the filter, hands it to the
 * activity-scoped model, requests a reload and dismisses the dialog.
 */
package app.sales.target;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

import ui.model.MarketFilter;

import databinding.TargetFilterDialogFragmentBinding;

public class TargetFilterDialog extends BottomSheetDialogFragment {

  /**
   * Captured in onAttach, which runs before onActivityCreated, where the spinner setup uses it.
   */
  private Context context;
  private TargetFilterDialogFragmentBinding binding;

  private PeriodViewModel yearModel;
  private TargetPermissionViewModel dateModel;

  private void bindListeners() {
    binding.buttonLayout.btnCancel.setOnClickListener(this::onCancelClick);
    binding.buttonLayout.btnApply.setOnClickListener(this::onApplyClick);
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  private void onApplyClick(View view) {
    MarketFilter report = yearModel.getReports().getValue();
    if (report == null) {
      report = new MarketFilter();
    }
    Calendar reportDate = report.getDate();
    if (reportDate == null) {
      reportDate = Calendar.getInstance();
    }
    // Day 1 is set before the month so that a lenient Calendar does not roll over, for example
    // from the 31st into a month with only 30 days.
    reportDate.set(Calendar.DAY_OF_MONTH, 1);
    // The spinner position is used directly as the Calendar month, which counts from 0.
    reportDate.set(Calendar.MONTH, binding.filterLayout.monthLayout.spinner.getSelectedItemPosition());
    // the year list starts one year before the current year
    reportDate.set(
        Calendar.YEAR, yearModel.getYear() - 1 + binding.filterLayout.yearLayout.spinner.getSelectedItemPosition());
    report.setDate(reportDate);
    // Cancel does none of these writes, so the activity-scoped model is only updated through
    // Apply.
    dateModel.setReport(report);
    dateModel.setReloadRequested(true);
    dismiss();
  }

  public static TargetFilterDialog newInstance() {
    return new TargetFilterDialog();
  }

  private void setupMonthSpinner() {
    final ArrayAdapter<String> adapter =
        new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, yearModel.getMonths3());
    binding.filterLayout.monthLayout.spinner.setAdapter(adapter);
    MarketFilter report = yearModel.getReports().getValue();
    int monthIdx = 0;
    if (report != null) {
      Calendar date = report.getDate();
      if (date != null) {
        monthIdx = date.get(Calendar.MONTH);
      }
    }
    binding.filterLayout.monthLayout.spinner.setSelection(monthIdx);
  }

  private void setupYearSpinner() {
    final ArrayAdapter<String> adapter =
        new ArrayAdapter<>(
            context, android.R.layout.simple_spinner_dropdown_item, yearModel.getYearOptions());
    binding.filterLayout.yearLayout.spinner.setAdapter(adapter);
    MarketFilter report = yearModel.getReports().getValue();
    int yearIdx = 0;
    if (report != null) {
      Calendar date = report.getDate();
      if (date != null) {
        // The inverse of the Apply formula: a filter year one before getYear() selects position 0,
        // and the same year selects position 1.
        yearIdx = 1 + date.get(Calendar.YEAR) - yearModel.getYear();
      }
    }
    binding.filterLayout.yearLayout.spinner.setSelection(yearIdx);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    yearModel = new ViewModelProvider(this).get(PeriodViewModel.class);
    // Scoped to the activity, so the result of Apply outlives the dialog and is shared with other
    // components of that activity.
    dateModel = new ViewModelProvider(requireActivity()).get(TargetPermissionViewModel.class);
    MarketFilter filter = dateModel.getReport().getValue();
    // The copy goes into the dialog's own model before the spinner setup, which reads the
    // preselected month and year back through getReports.
    yearModel.setReport(MarketFilter.copyOf(filter));
    setupMonthSpinner();
    setupYearSpinner();
    bindListeners();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(
            inflater, R.layout.target_filter_dialog_fragment, container, false);
    binding.setLifecycleOwner(this);
    return binding.getRoot();
  }
}
