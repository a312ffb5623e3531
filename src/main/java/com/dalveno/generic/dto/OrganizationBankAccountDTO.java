/*
 * Describes an organisation bank account as a base entity: the account name and number, the branch
 * name and the bank as a BankDTO. Every field is mutable with no checks.
 */
package com.dalveno.generic.dto;

/**
 * A bank account of the organization that payments can be made into.
 */
public class OrganizationBankAccountDTO extends BaseEntityDTO {
    private String accountName;
    /**
     * The number is a String, so leading zeros and separators are kept exactly as given.
     */
    private String accountNumber;
    private String branchName;
    private BankDTO bank;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public BankDTO getBank() {
        return bank;
    }

    public void setBank(BankDTO bank) {
        this.bank = bank;
    }
}
