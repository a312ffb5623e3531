/*
 * A ViewModel with no state or behavior.
 */
package app.order;

import androidx.lifecycle.ViewModel;

public class EmptyOrderViewModel extends ViewModel {

    public EmptyOrderViewModel(){}
}
