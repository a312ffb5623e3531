/*
 * Binds the AttendanceViewModel's user name and status text to the layout and shows the shift
 * spinner only when the model allows it. A tap on In or Out reads the GPS provider's last known
 * location into the model, builds a UserAttendanceDTO from the model's shift and coordinates and
 * hands it to AttendanceSubmitter, which reports back through onResponse. There the saved entry is
 * stored with AttendanceText, the model is updated and the status line shows the latest attendance
 * label. The view model holds the state shared between the taps and the reply.
 */
package com.dalveno.generic.ui.attendance;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AttendanceText;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import attendance.AttendanceSubmitter;
import attendance.AttendanceViewModel;
import constants.RequestType;
import databinding.AttendanceAddFragmentBinding;
import enums.AttendanceType;
import loader.ApiResponse;
import loader.ResponseListener;
import util.UiUtils;
import utils.CollectionUtils;
import utils.DateUtils;

/**
 * The attendance screen (dest_attendance_add): the user's attendance texts, the daily shifts with
 * VIEW_DAILY_SHIFT, and the In and Out buttons, which submit an entry with the device's last known
 * place and the chosen shift.
 */
public class AttendanceAddFragment extends Fragment implements ResponseListener {

    private AttendanceViewModel viewModel;
    private AttendanceAddFragmentBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.attendance_add_fragment, container, false);
        viewModel = new ViewModelProvider(this).get(AttendanceViewModel.class);
        viewModel.getUserName().observe(getViewLifecycleOwner(), binding.tvUserName::setText);
        viewModel.getStatusMessage().observe(getViewLifecycleOwner(), binding.tvStatusMessage::setText);
        // Both buttons are enabled only when the model allows submitting and attendance is
        // enabled; this state is set once, when the view is made.
        binding.btnAttendanceIn.setEnabled(viewModel.isSubmitAttendance() && viewModel.isAttendanceEnabled());
        binding.btnAttendanceOut.setEnabled(viewModel.isSubmitAttendance() && viewModel.isAttendanceEnabled());
        binding.btnAttendanceIn.setOnClickListener(v -> submit(RequestType.ATTENDANCE_IN));
        binding.btnAttendanceOut.setOnClickListener(v -> submit(RequestType.ATTENDANCE_OUT));
        List<DailyShiftDTO> shifts = viewModel.getDailyShifts();
        // The spinner keeps its layout visibility unless the shift view is on and at least one
        // shift exists; only then does showDailyShifts make it visible.
        if (viewModel.isDailyShiftView() && CollectionUtils.isNotEmpty(shifts)) showDailyShifts(shifts);
        return binding.getRoot();
    }

    /** The shifts to choose from; the one chosen goes with the attendance. */
    private void showDailyShifts(List<DailyShiftDTO> shifts) {
        List<String> names = new ArrayList<>();
        // Names are added in the same order as the shifts, so a spinner position indexes straight
        // into the shifts list.
        for (DailyShiftDTO shift : shifts) names.add(shift.getName());
        binding.spDailyShift.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
        binding.spDailyShift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewModel.setDailyShift(shifts.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing chosen the shift is cleared, and submit then sends a null shift.
                viewModel.setDailyShift(null);
            }
        });
        binding.spDailyShift.setVisibility(View.VISIBLE);
    }

    private void readLocation() {
        LocationManager manager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the GPS provider's cached fix is read and no new fix is requested, so with none
            // cached the model keeps its earlier coordinates.
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                viewModel.setCurrentLat(location.getLatitude());
                viewModel.setCurrentLng(location.getLongitude());
                viewModel.setAccuracy(location.getAccuracy());
            }
        } catch (SecurityException e) {
            // Without location permission the call throws SecurityException; it is printed and the
            // coordinates stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Without a known place (the coordinates still 0.0) nothing is sent.
     */
    private void submit(RequestType request) {
        readLocation();
        // Only both coordinates at exactly 0.0 count as no place; a point where just one of them
        // is zero still goes through.
        if (viewModel.getCurrentLat() == 0.0 && viewModel.getCurrentLng() == 0.0) {
            UiUtils.showToast(requireContext(), R.string.attendance_location_unknown);
            return;
        }
        viewModel.setPendingRequest(request);
        UserAttendanceDTO attendance = new UserAttendanceDTO();
        // ATTENDANCE_IN maps to the IN type name; any other request, which from the buttons can
        // only be ATTENDANCE_OUT, maps to OUT.
        attendance.setAttendanceType(request == RequestType.ATTENDANCE_IN ? AttendanceType.IN.getName() : AttendanceType.OUT.getName());
        attendance.setShift(viewModel.getDailyShift());
        attendance.setLatitude(viewModel.getCurrentLat());
        attendance.setLongitude(viewModel.getCurrentLng());
        viewModel.setAttendance(attendance);
        viewModel.setSubmitting(true);
        new AttendanceSubmitter(requireContext(), this).submit(attendance);
    }

    @Override
    public void onResponse(ApiResponse response) {
        viewModel.setSubmitting(false);
        // Any reply whose data is not a UserAttendanceDTO, including null data, is recorded as a
        // failed submit.
        if (!(response.getData() instanceof UserAttendanceDTO)) {
            viewModel.setSubmitResult(false);
            return;
        }
        UserAttendanceDTO saved = (UserAttendanceDTO) response.getData();
        Context context = requireContext();
        AttendanceText.saveLatestAttendances(context, Collections.singletonList(saved));
        // The entry's createdAt text is parsed, turned into milliseconds and stored together with
        // its type as the last attendance time.
        AttendanceText.saveLastAttendanceTime(context, DateUtils.toMillis(DateUtils.parseDate(saved.getCreatedAt())), saved.getAttendanceType());
        viewModel.setAttendance(saved);
        // Only an OUT entry marks attendance as submitted; an IN entry sets it to false.
        viewModel.setAttendanceSubmitted(AttendanceType.OUT.getName().equals(saved.getAttendanceType()));
        viewModel.setSubmitResult(true);
        // Runs after the AttendanceText saves above, so the header and the last-attendance label
        // read the entry just stored.
        viewModel.loadHeaderText();
        viewModel.getStatusMessage().setValue(AttendanceText.getAttendanceLastLabel(context));
        UiUtils.showToast(context, R.string.attendance_submitted);
    }
}
