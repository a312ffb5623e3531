package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField (the runtime is not served by any
 * registry reachable here): a value whose changes its callbacks hear about.
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Notifies only when the value changes.
     */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
