package app.order;

/** Hears the id of a clicked product. */
public interface ItemSelectionListener {
    void onItemSelected(Long id);
}
