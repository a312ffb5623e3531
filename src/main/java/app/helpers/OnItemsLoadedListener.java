/*
 * Callback interface that hands a list of MenuItem2 entries to its implementer.
 */
package app.helpers;

import java.util.List;

import model.MenuItem2;

public interface OnItemsLoadedListener {
    void onItemsLoaded(List<MenuItem2> items);
}
