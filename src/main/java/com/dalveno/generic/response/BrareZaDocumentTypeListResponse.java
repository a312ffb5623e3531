package com.dalveno.generic.response;

/**
 * Reply to the demand document type list request.
 */
public class BrareZaDocumentTypeListResponse extends BaseResponse {
    private BrareZaDocumentTypeListResponseData data;

    public BrareZaDocumentTypeListResponseData getData() {
        return data;
    }
}
