package com.dalveno.generic.response;

/**
 * A reply whose data is of the given type.
 */
public class GenericMicroserviceResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
