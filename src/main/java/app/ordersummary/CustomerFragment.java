package app.ordersummary;

/**
 * The order summary's customer tab: the orders' totals by customer.
 */
public class CustomerFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getDealerSummaries());
    }
}
