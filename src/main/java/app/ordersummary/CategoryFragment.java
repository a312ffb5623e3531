package app.ordersummary;

/**
 * The order summary's brand (category) tab: the retailer-order report by brand.
 */
public class CategoryFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getRetailerOrdersByBrand());
    }
}
