/*
 * Reply whose data is a nested Data object holding a content list of last-visit orders; unlike the
 * paged list data, it carries no page information.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorLastVisitOrderDto;

import java.util.List;

public class DistributorLastVisitOrderResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DistributorLastVisitOrderDto> content;

        public List<DistributorLastVisitOrderDto> getContent() {
            return content;
        }
    }
}
