package app.helpers;

import java.util.List;

import menu.MenuEntry;

/**
 * Receives the loaded menu entries as a single list.
 */
public interface OnItemsLoadedListener {
    void onItemsLoaded(List<MenuEntry> items);
}
