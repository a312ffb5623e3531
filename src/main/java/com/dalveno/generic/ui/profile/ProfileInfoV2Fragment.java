/*
 * Shows the current profile image URL and three forms, each of whose buttons sends one request
 * through its own helper with this fragment as listener. onResponse matches the reply's request
 * code to the helper that sent it. A password change clears both fields, a picture update shows
 * the returned URL, and a location update stores the place that was sent as the current point.
 * pendingLocation carries that place from the click to the reply.
 */
package com.dalveno.generic.ui.profile;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.helpers.RoleChecker;
import app.user.AttendanceLocationUpdater;
import app.user.PasswordChanger;
import app.user.ProfilePictureUpdater;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.dto.ChangePasswordDTO;

import databinding.ProfileInfoV2FragmentBinding;
import loader.ApiResponse;
import loader.ResponseListener;
import util.UiUtils;
import utils.CollectionUtils;

/**
 * The profile screen (dest_profile_info_v2): change of password, of profile picture and of the
 * place attendance is given from.
 */
public class ProfileInfoV2Fragment extends Fragment implements ResponseListener {

    /**
     * Set in onCreateView; every handler reads and writes the form fields through it.
     */
    private ProfileInfoV2FragmentBinding binding;
    /**
     * Kept from the click so the reply, which carries only a Boolean or a String, can store the
     * same coordinates. A second click before the first reply replaces it.
     */
    private AttendanceLocationUpdateReqDTO pendingLocation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_info_v2_fragment, container, false);
        binding.tvProfileImageUrl.setText(RoleChecker.getProfileImageUrl(requireContext()));
        binding.btnChangePassword.setOnClickListener(this::onChangePasswordClick);
        binding.btnUpdatePicture.setOnClickListener(this::onUpdatePictureClick);
        binding.btnUpdateAttendanceLocation.setOnClickListener(this::onUpdateLocationClick);
        return binding.getRoot();
    }

    /**
     * Both passwords are needed; without either nothing is sent.
     */
    private void onChangePasswordClick(View view) {
        String oldPassword = binding.etOldPassword.getText().toString();
        String newPassword = binding.etNewPassword.getText().toString();
        if (CollectionUtils.isEmpty(oldPassword) || CollectionUtils.isEmpty(newPassword)) {
            UiUtils.showToast(requireContext(), R.string.password_required);
            return;
        }
        ChangePasswordDTO changePassword = new ChangePasswordDTO();
        changePassword.setOldPassword(oldPassword);
        changePassword.setNewPassword(newPassword);
        new PasswordChanger(requireContext(), this).changePassword(changePassword);
    }

    private void onUpdatePictureClick(View view) {
        String imageId = binding.etImageId.getText().toString();
        // An empty field sends nothing; otherwise the text must be a whole number, since
        // Long.valueOf parses it.
        if (CollectionUtils.isEmpty(imageId)) return;
        new ProfilePictureUpdater(requireContext(), this).updateProfilePicture(Long.valueOf(imageId));
    }

    /**
     * Sends the device's last known place; without one nothing is sent.
     */
    private void onUpdateLocationClick(View view) {
        LocationManager manager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Only the cached fix of the GPS provider is read and no new fix is requested, so a
            // device with no earlier GPS fix gets the unknown-place toast.
            location = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            UiUtils.showToast(requireContext(), R.string.attendance_location_unknown);
            return;
        }
        pendingLocation = new AttendanceLocationUpdateReqDTO();
        pendingLocation.setLatitude(location.getLatitude());
        pendingLocation.setLongitude(location.getLongitude());
        new AttendanceLocationUpdater(requireContext(), this).updateAttendanceLocation(pendingLocation);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only Boolean or String data goes on; a reply with any other data is dropped without a
        // message.
        if (!(response.getData() instanceof Boolean || response.getData() instanceof String)) return;
        if (CollectionUtils.isEqual(response.getRequestCode(), PasswordChanger.requestId)) {
            binding.etOldPassword.setText("");
            binding.etNewPassword.setText("");
            UiUtils.showToast(requireContext(), R.string.password_changed);
        } else if (CollectionUtils.isEqual(response.getRequestCode(), ProfilePictureUpdater.requestId)) {
            // The picture reply is expected to carry the new URL as its String data.
            binding.tvProfileImageUrl.setText((String) response.getData());
        } else if (CollectionUtils.isEqual(response.getRequestCode(), AttendanceLocationUpdater.requestId)) {
            // Stores the coordinates that were sent, not anything taken from the reply.
            RoleChecker.setCurrentPoi(requireContext(), pendingLocation);
            UiUtils.showToast(requireContext(), R.string.attendance_location_updated);
        }
    }
}
