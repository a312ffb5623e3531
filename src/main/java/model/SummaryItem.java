/*
 * Holds one summary row. Most setters store an object and also copy its display name into name, so
 * name comes from whichever of them was last called with a non-null value. The setters that take a
 * distributor type, and setUser with a DistributorItem, set only name and keep no reference.
 * setUser with a UserDTO delegates to setCollector, so users and collectors share the user field.
 */
package model;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.UserDTO;

import java.util.Set;

import entity.Distributor2;
import entity.DistributorItem;

/**
 * One line of an order summary: the party or product it is for (its name), the number of orders
 * or the quantity, the amount, and for a user the distinct customers and the items ordered.
 */
public class SummaryItem {
    private String name;
    private CustomerDTO customer;
    private ProductDTO product;
    private UserDTO user;
    /**
     * A double, so the same field can hold either an order count or a product quantity.
     */
    private double count;
    private double amount;
    /**
     * Being a Set, an id added twice is held once, so its size counts each customer once.
     */
    private Set<Long> customerIds;
    private int itemCount;

    /** The customer's, distributor's, collector's, user's or product's name. */
    public String getName() {
        return name;
    }

    public void setCollector(UserDTO collector) {
        this.user = collector;
        // A null collector clears user but leaves the previous name in place.
        if (collector != null) name = collector.getName();
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
        // As with the other setters, a null customer is stored, but name keeps its old value.
        if (customer != null) name = customer.getCustomerName();
    }

    public void setDistributor(DistributorDTO distributor) {
        // Only the name is kept. The customer, product and user fields stay as they were.
        if (distributor != null) name = distributor.getName();
    }

    public void setDistributor(Distributor2 distributor) {
        if (distributor != null) name = distributor.getName();
    }

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
        if (product != null) name = product.getName();
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        setCollector(user);
    }

    /**
     * A DistributorItem only supplies the name here. The user field is not touched.
     */
    public void setUser(DistributorItem distributor) {
        if (distributor != null) name = distributor.getName();
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Set<Long> getCustomerIds() {
        return customerIds;
    }

    public void setCustomerIds(Set<Long> customerIds) {
        this.customerIds = customerIds;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
