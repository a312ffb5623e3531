package app.ordersummary;

/**
 * The order summary's distributor tab (primary orders): the totals by distributor.
 */
public class DistributorFragment extends SummaryTabFragment {
    @Override
    protected void observe() {
        show(viewModel.getDistributorSummaries());
    }
}
