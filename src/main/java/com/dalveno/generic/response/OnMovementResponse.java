package com.dalveno.generic.response;

/**
 * Reply of the movement check: true while the signed-in user is on a movement today.
 */
public class OnMovementResponse extends BaseResponse {
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
