package models;

import com.dalveno.generic.response.BaseResponse;

/**
 * A gateway reply that says whether the request was taken (success) and carries its data.
 */
public class SuccessfulResponse<T> extends BaseResponse {
    private Boolean success;
    private T data;

    public Boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
