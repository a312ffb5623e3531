package com.dalveno.generic.response;

/**
 * Reply of an order reset: data.orderId names the order set back to pending.
 */
public class FenroBexResetResponse extends BaseResponse {
    private Data data;

    public Long getOrderId() {
        return data == null ? null : data.orderId;
    }

    private static class Data {
        private Long orderId;
    }
}
