/*
 * Builds an AlertDialog from the items and the preselection passed in the fragment arguments. In
 * multiple mode it is a checkbox list confirmed with OK; otherwise it is a plain list where one
 * tap picks. onCreateDialog labels each item, marks the preselected ones and wires the buttons,
 * and deliver is the single exit to the listener. Cancel calls no listener.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import model.CampaignInfo;

/**
 * Lets the user pick one or several of the given items; OK hands the picked items to the
 * listener.
 */
public class DistributorSelectDialog extends DialogFragment {
    private static final String ARG_ITEMS = "ITEMS";
    private static final String ARG_SELECTED = "SELECTED";
    private static final String ARG_MULTIPLE = "MULTIPLE";

    /**
     * Gets the picked items, and the position of the item picked in a single selection (-1 in a
     * multiple selection).
     */
    public interface MarketSelectListener {
        void onSelected(List<CampaignInfo> items, int position);
    }

    /**
     * Not kept in the arguments, so a dialog the framework recreates has no listener until
     * setListener is called again, and picks made before that are dropped.
     */
    private MarketSelectListener listener;

    /**
     * The selected items not flagged deleted are preselected by id; null lists count as empty.
     */
    public static DistributorSelectDialog newInstance(List<CampaignInfo> items, List<CampaignInfo> selected,
                                                      boolean multiple) {
        Bundle args = new Bundle();
        // Copying into an ArrayList gives the Bundle a Serializable list, and later adds or
        // removals in the caller's list don't reach the dialog.
        args.putSerializable(ARG_ITEMS, items == null ? new ArrayList<>() : new ArrayList<>(items));
        args.putSerializable(ARG_SELECTED, selected == null ? new ArrayList<>() : new ArrayList<>(selected));
        args.putBoolean(ARG_MULTIPLE, multiple);
        DistributorSelectDialog dialog = new DistributorSelectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(MarketSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        List<CampaignInfo> items = (List<CampaignInfo>) args.getSerializable(ARG_ITEMS);
        List<CampaignInfo> selected = (List<CampaignInfo>) args.getSerializable(ARG_SELECTED);
        boolean multiple = args.getBoolean(ARG_MULTIPLE);
        String[] labels = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            CampaignInfo item = items.get(i);
            String description = item.getDescription();
            // An item with no description shows its id instead; for example, id 5 shows as 5.
            labels[i] = description == null || description.isEmpty() ? String.valueOf(item.getId()) : description;
            // Each item is compared with every selected entry by id. For items 1, 2 and 3, with
            // selected 2 (deleted) and 3, only the third box starts checked.
            for (CampaignInfo chosen : selected) {
                if (chosen != null && !Boolean.TRUE.equals(chosen.getDeleted())
                        && Objects.equals(chosen.getId(), item.getId())) {
                    checked[i] = true;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setNegativeButton(android.R.string.cancel, null);
        if (multiple) {
            // The click listener writes into the same checked array given to the dialog, so OK
            // reads the current ticks.
            builder.setMultiChoiceItems(labels, checked, (d, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        List<CampaignInfo> picked = new ArrayList<>();
                        // Picked items keep the order of items, not the order they were ticked,
                        // and the list may be empty.
                        for (int i = 0; i < items.size(); i++) {
                            if (checked[i]) picked.add(items.get(i));
                        }
                        deliver(picked, -1);
                    });
        } else {
            // A tap delivers at once and the AlertDialog closes, passing along the tapped
            // position.
            builder.setItems(labels, (d, which) -> {
                List<CampaignInfo> picked = new ArrayList<>();
                picked.add(items.get(which));
                deliver(picked, which);
            });
        }
        return builder.create();
    }

    private void deliver(List<CampaignInfo> picked, int position) {
        if (listener != null) {
            listener.onSelected(picked, position);
        }
    }
}
