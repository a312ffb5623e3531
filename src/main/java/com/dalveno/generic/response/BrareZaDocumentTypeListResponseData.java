package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.BrareZaDocumentTypeDto;

/**
 * The demand document types of a list reply.
 */
public class BrareZaDocumentTypeListResponseData extends BaseMicroServiceListResponseData<BrareZaDocumentTypeDto> {
}
