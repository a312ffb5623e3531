/*
 * A reply whose data carries per-project last-visit entries, reached through
 * getData().getContent().
 */
package com.dalveno.generic.response;

public class ProjectLastVisitOrderResponse extends BaseResponse {
    private ProjectLastVisitOrderResponseData data;

    public ProjectLastVisitOrderResponseData getData() {
        return data;
    }
}
