/*
 * Sets the user's profile picture to a previously uploaded image, given by its id.
 * updateProfilePicture puts the id into a SearchCriteriaDTO and sends it to the service from
 * createFmcgwsService. handleProfilePictureResponse reads the new image URL from the reply and
 * passes it to RoleChecker.setProfileImageUrl. It then sends the URL to the listener as the
 * payload.
 */
package app.user;

import android.content.Context;

import app.helpers.ApiServiceFactory;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserUpdateProfilePictureResponse;
import com.dalveno.generic.response.UserUpdateProfilePictureResponseData;

import api.UserApi;

import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ApiResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import utils.CollectionUtils;
import util.UiUtils;

import exception.MissingDataException;

/**
 * Updates profile picture
 */
public class ProfilePictureUpdater extends BaseLoader {

    /**
     * Sent with every ApiResponse so a shared listener can tell which loader answered.
     */
    public static Integer requestId = ProfilePictureUpdater.class.getName().hashCode();

    public ProfilePictureUpdater(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A reply counts as valid only when checkResponse passes, data is present and
     * CollectionUtils.isEmpty does not reject the URL. Any exception here produces the error
     * dialog and an ErrorResponse.
     */
    private void handleProfilePictureResponse(UserUpdateProfilePictureResponse response) {
        try {
            checkResponse(response);
            UserUpdateProfilePictureResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(this.errorContext, "Data");
            }
            String profileImageUrl = data.getProfileImageUrl();
            if (CollectionUtils.isEmpty(profileImageUrl)) {
                throw new MissingDataException(this.errorContext, "Details");
            }
            // This runs before the listener is notified, so the listener only hears of success
            // after this call has returned. If it throws, the listener gets an ErrorResponse
            // instead.
            RoleChecker.setProfileImageUrl(context, profileImageUrl);
            if (listener != null) {
                listener.onResponse(new ApiResponse(profileImageUrl, requestId));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    /**
     * Only the id field of the criteria object is set. The server gets the rest of a fresh
     * SearchCriteriaDTO.
     */
    public void updateProfilePicture(Long imageId) {
        UserApi service = ApiServiceFactory.createFmcgwsService(context).create(UserApi.class);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setId(imageId);
        Call<UserUpdateProfilePictureResponse> caller = service.updateProfilePicture(searchCriteriaDTO);

        showProgress();
        // Registered with addCall before enqueue, as in the other loaders.
        addCall(caller);
        caller.enqueue(new ApiCallback<UserUpdateProfilePictureResponse>(context) {

            @Override
            public void onSuccess(Response<UserUpdateProfilePictureResponse> response) {
                hideProgress();
                UserUpdateProfilePictureResponse response1 = response.body();
                handleProfilePictureResponse(response1);
            }

            @Override
            public void onFailure(Throwable t) {
                // The failure reaches the listener as an ErrorResponse with no dialog, unlike
                // failures found while reading the reply.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }
        });
    }
}
