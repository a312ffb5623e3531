/*
 * Loads the list of subordinates for the current user and passes it to the listener. load asks the
 * service from createDefaultService for subordinates using an empty SearchCriteriaDTO, shows
 * progress, registers the call and enqueues it. handleSubordinateListResponse checks the reply and
 * forwards the content list. Any problem becomes an error dialog plus an ErrorResponse tagged with
 * requestId.
 */
package app.user;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.SubordinateListDto;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserListResponseData;

import api.UserApi;

import java.util.List;

import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ApiResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

import exception.MissingDataException;

/**
 * Loads subordinates list
 */
public class SubordinateListLoader extends BaseLoader {
    /**
     * Sent with every ApiResponse so a shared listener can tell which loader answered.
     */
    public static Integer requestId = SubordinateListLoader.class.getName().hashCode();

    public SubordinateListLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Only a null data or null content is rejected. An empty list passes and reaches the listener
     * as a normal result.
     */
    private void handleSubordinateListResponse(UserListResponse response) {
        try {
            checkResponse(response);
            UserListResponseData data = response.getData();
            if(data == null) {
                throw  new MissingDataException(this.errorContext, "Data");
            }
            List<SubordinateListDto> content = data.getContent();
            if (content == null) {
                throw new MissingDataException(this.errorContext, "List");
            }
            if (listener != null) {
                // The payload is the List<SubordinateListDto> from the reply.
                listener.onResponse(new ApiResponse(content, requestId));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    @Override
    public void load() {
        UserApi service = ApiServiceFactory.createDefaultService(context).create(UserApi.class);
        // The criteria object is newly built with no fields set, so the request carries only the
        // defaults of a fresh SearchCriteriaDTO.
        Call<UserListResponse> caller = service.getSubordinates(new SearchCriteriaDTO());

        showProgress();
        addCall(caller);
        caller.enqueue(new ApiCallback<UserListResponse>(context) {

            @Override
            public void onSuccess(Response<UserListResponse> response) {
                hideProgress();
                UserListResponse response1 = response.body();
                handleSubordinateListResponse(response1);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures send an ErrorResponse without a dialog. Only failures found
                // while reading the reply show one.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }
        });
    }
}
