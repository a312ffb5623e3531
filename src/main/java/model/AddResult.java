package model;

import com.dalveno.generic.response.BaseAddResponse;

/** The reply to an add, as a loader hands it on. */
public class AddResult {
    private BaseAddResponse response;

    public BaseAddResponse getResponse() {
        return response;
    }

    public void setResponse(BaseAddResponse response) {
        this.response = response;
    }
}
