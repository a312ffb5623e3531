package app.ordersummary;

/**
 * The order summary's dealer tab (dealer primary orders): the totals by collector.
 */
public class DealerFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getCustomerSummaries());
    }
}
