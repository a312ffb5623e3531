/*
 * Copies each retailer's scalar fields into a new CustomerDTO and rebuilds its market and customer
 * type as nested DTOs holding only an id and a name.
 */
package mapper;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.microservice.MyRetailerListDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns customers of the paged customer list into the app's CustomerDTO.
 */
public class CustomerMapper {

    /**
     * Null input gives an empty list; null entries are skipped.
     */
    public static List<CustomerDTO> toCustomers(List<MyRetailerListDto> retailers) {
        List<CustomerDTO> customers = new ArrayList<>();
        if (retailers != null) {
            for (MyRetailerListDto retailer : retailers) {
                if (retailer != null) {
                    // Each entry gives exactly one customer, in input order.
                    customers.add(toCustomer(retailer));
                }
            }
        }
        return customers;
    }

    /**
     * Expects a non-null retailer; unlike toCustomers it has no null check, so a null argument
     * throws a NullPointerException at the first getter.
     */
    public static CustomerDTO toCustomer(MyRetailerListDto retailer) {
        CustomerDTO customer = new CustomerDTO();
        customer.setId(retailer.getId());
        customer.setCustomerName(retailer.getName());
        customer.setCustomerCode(retailer.getCode());
        customer.setPhone(retailer.getPhone());
        customer.setAddress(retailer.getAddress());
        customer.setLatitude(retailer.getLatitude());
        customer.setLongitude(retailer.getLongitude());
        // A retailer without a market or type leaves that field of the customer unset rather than
        // holding an empty DTO; the market name goes into marketName, and the type's name into
        // customerTypeName.
        if (retailer.getMarket() != null) {
            MarketDTO market = new MarketDTO();
            market.setId(retailer.getMarket().getId());
            market.setMarketName(retailer.getMarket().getName());
            customer.setMarket(market);
        }
        if (retailer.getCustomerType() != null) {
            CustomerTypeDTO type = new CustomerTypeDTO();
            type.setId(retailer.getCustomerType().getId());
            type.setCustomerTypeName(retailer.getCustomerType().getName());
            customer.setCustomerType(type);
        }
        return customer;
    }
}
