package com.dalveno.generic.response;

/**
 * Reply to deleting one route plan entry.
 */
public class DeleteSingleZaltaRoResponse extends BaseResponse {
    private DeleteSingleZaltaRoResponseData data;

    public DeleteSingleZaltaRoResponseData getData() {
        return data;
    }
}
