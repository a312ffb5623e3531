package com.dalveno.generic.response;

/**
 * Reply of the team presence summary of a day.
 */
public class TeamPresenceSummaryResponse extends BaseResponse {
    private TeamPresenceSummaryResponseData data;

    public TeamPresenceSummaryResponseData getData() {
        return data;
    }
}
