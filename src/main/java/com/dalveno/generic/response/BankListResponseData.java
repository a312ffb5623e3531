package com.dalveno.generic.response;

import com.dalveno.generic.dto.BankDTO;

import java.util.List;

/**
 * The banks of the bank list reply.
 */
public class BankListResponseData {
    private List<BankDTO> list;

    public List<BankDTO> getList() {
        return list;
    }
}
