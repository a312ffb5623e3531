package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's Observable (the runtime is not served by any registry
 * reachable here): an object whose property changes can be listened to.
 */
public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
