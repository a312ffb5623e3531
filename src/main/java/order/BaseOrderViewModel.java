package order;

import androidx.lifecycle.a0_2;

/**
 * This is the base class for order view models and adds no members of its own.
 */
public class BaseOrderViewModel extends a0_2 {
}
