package model;

/** Hears the id of an order once it is added. */
public interface OrderCallback {
    void onOrderAdded(Long orderId);
}
