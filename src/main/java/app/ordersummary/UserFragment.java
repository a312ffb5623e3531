package app.ordersummary;

/**
 * The order summary's user tab: the orders' totals by the user who took them, then the
 * retailer-order report by collector.
 */
public class UserFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getBrandSummaries());
        show(viewModel.getRetailerOrdersByCollector());
    }
}
