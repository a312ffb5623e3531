package app.order;

import com.dalveno.generic.dto.OrderDetailsBaseDTO;

import java.util.List;

/** Hears the order lines each time a quantity changes. */
public interface OrderChangeListener {
    void onOrderChanged(List<OrderDetailsBaseDTO> orderDetails);
}
