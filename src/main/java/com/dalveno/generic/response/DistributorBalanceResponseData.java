package com.dalveno.generic.response;

/**
 * A distributor's balance and credit limit; checkCredit tells whether the limit applies.
 */
public class DistributorBalanceResponseData {
    private Double balance;
    private Double creditLimit;
    private Boolean checkCredit;

    public Double getBalance() {
        return balance;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public Boolean getCheckCredit() {
        return checkCredit;
    }
}
