/*
 * A bottom sheet that offers up to three options, and shows each one only when a click listener
 * was supplied for it. Callers create it with newInstance and must call setListeners before it is
 * shown. onActivityCreated then binds those listeners to the views that onCreateView inflated.
 * Choosing an option runs its listener and then closes the sheet, and onCreateDialog makes the
 * sheet open fully expanded.
 */
package schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.dalveno.bizFmcg.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import databinding.PartyTypeSelectionDialogFragmentBinding;

public class PartyTypeSelectionDialogFragment extends BottomSheetDialogFragment {
  private PartyTypeSelectionDialogFragmentBinding binding;
  /**
   * The listeners live only in these fields, not in arguments or saved state, so setListeners must
   * run before onActivityCreated for any option to appear.
   */
  private View.OnClickListener primaryListener;
  private View.OnClickListener secondaryListener;
  private View.OnClickListener tertiaryListener;

  public static PartyTypeSelectionDialogFragment newInstance() {
    return new PartyTypeSelectionDialogFragment();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(
            inflater,
            R.layout.party_type_selection_dialog_fragment,
            container,
            false);
    // Data binding needs a lifecycle owner to observe LiveData expressions in the layout.
    binding.setLifecycleOwner(this);
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Listeners are not kept across recreation. A restored sheet with none left has nothing to
    // offer, so it is closed.
    if (savedInstanceState != null
        && primaryListener == null
        && secondaryListener == null
        && tertiaryListener == null) {
      dismiss();
      return;
    }
    // This runs after onCreateView, so binding is already set. Each option whose listener is null
    // is hidden here.
    bindOptions();
  }

  public void setListeners(
      View.OnClickListener primaryListener,
      View.OnClickListener secondaryListener,
      View.OnClickListener tertiaryListener) {
    this.primaryListener = primaryListener;
    this.secondaryListener = secondaryListener;
    this.tertiaryListener = tertiaryListener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    // Open the sheet fully expanded once it is shown.
    dialog.setOnShowListener(
        dialogInterface -> {
          BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
          // This is the container view that the Material bottom sheet dialog places the content
          // in. findViewById may return null, hence the check.
          FrameLayout bottomSheet =
              sheetDialog.findViewById(R.id.design_bottom_sheet);
          if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
          }
        });
    return dialog;
  }

  private void bindOptions() {
    bindOption(binding.primaryOption, primaryListener);
    bindOption(binding.secondaryOption, secondaryListener);
    bindOption(binding.tertiaryOption, tertiaryListener);
  }

  private void bindOption(View view, View.OnClickListener listener) {
    if (listener == null) {
      view.setVisibility(View.GONE);
      return;
    }
    view.setVisibility(View.VISIBLE);
    // The caller's listener is wrapped so that the sheet closes after it runs.
    view.setOnClickListener(v -> onOptionClicked(listener, v));
  }

  private void onOptionClicked(View.OnClickListener listener, View view) {
    // The caller's listener runs first and the sheet is dismissed afterwards, whatever the
    // listener did.
    listener.onClick(view);
    dismiss();
  }
}
