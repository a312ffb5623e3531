package com.dalveno.generic.response;

/**
 * Reply of the team's order summary of a day, with or without visits.
 */
public class RetailerOrderReportAppSummaryOfTeamResponse extends BaseResponse {
    private RetailerOrderReportAppSummaryOfTeamResponseData data;

    public RetailerOrderReportAppSummaryOfTeamResponseData getData() {
        return data;
    }
}
