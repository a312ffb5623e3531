package com.dalveno.generic.response;

/**
 * Reply of the field operative count.
 */
public class CountFieldOperativesResponse extends BaseResponse {
    private CountData data;

    public CountData getData() {
        return data;
    }

    /**
     * The number of field operatives.
     */
    public static class CountData {
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
