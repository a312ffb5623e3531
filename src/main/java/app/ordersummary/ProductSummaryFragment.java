package app.ordersummary;

/**
 * The order summary's product tab: the ordered quantity and amount of each product.
 */
public class ProductSummaryFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getProductSummaries());
    }
}
