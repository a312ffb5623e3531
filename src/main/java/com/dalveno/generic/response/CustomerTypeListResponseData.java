/*
 * Unlike the paged list data, holds only a content list of customer types, with no page
 * information.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerTypeDTO;

import java.util.List;

/**
 * The customer types.
 */
public class CustomerTypeListResponseData {
    private List<CustomerTypeDTO> content;

    public List<CustomerTypeDTO> getContent() {
        return content;
    }
}
