/*
 * Shows two lists of product names in a single TextView. When the view is created it starts two
 * loaders, one for main stock and one for return stock, and registers itself as the listener for
 * both. Each list reply replaces its own section, and then the whole text is rebuilt from both
 * sections, so the replies can arrive in either order.
 */
package productreturn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProductDTO;

import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;

/**
 * The products that may be returned: those held in main stock
 * (ProductAdviceFromMainStockLoader) and those in return stock (ProductAdviceFromReturnStockLoader).
 */
public class ReturnAdviceFragment extends Fragment implements ResponseListener {
    private TextView text;
    /**
     * One buffer per section, kept across replies, so an update to one section leaves the other as
     * it was.
     */
    private final StringBuilder main = new StringBuilder(), returned = new StringBuilder();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setPadding(24, 24, 24, 24);
        new ProductAdviceFromMainStockLoader(getContext(), this).load();
        new ProductAdviceFromReturnStockLoader(getContext(), this).load();
        return text;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // An ErrorResponse is not a List, so error replies are dropped, as are replies that arrive
        // after the view is gone; the last text shown stays.
        if (!(response.getData() instanceof List) || getView() == null) return;
        // Only the main-stock loader's code picks main; any other code, the return-stock loader's
        // included, fills returned.
        StringBuilder target = ProductAdviceFromMainStockLoader.requestCode.equals(response.getRequestCode()) ? main : returned;
        // Cleared first so that a repeated reply replaces the section rather than adding to it.
        target.setLength(0);
        // Each row is cast to ProductDTO, and each name is preceded by a newline so the section
        // starts on the line below its heading.
        for (Object row : (List<?>) response.getData()) target.append('\n').append(((ProductDTO) row).getName());
        text.setText(getString(R.string.return_advice_main_stock) + main + "\n\n" + getString(R.string.return_advice_return_stock) + returned);
    }
}
