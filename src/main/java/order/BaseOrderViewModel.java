/*
 * Empty ViewModel base with no state or behaviour of its own.
 */
package order;

import androidx.lifecycle.ViewModel;

public class BaseOrderViewModel extends ViewModel {
}
