package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (the runtime is not served by any
 * registry reachable here): holds the bound root view; a generated binding applies its variables
 * to its views in executeBindings, run at once whenever a variable is set.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * Generated bindings have no BR ids here: their variables are set through their setters.
     */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    protected void requestRebind() {
        executeBindings();
    }

    public void executePendingBindings() {
        executeBindings();
    }

    protected abstract void executeBindings();
}
