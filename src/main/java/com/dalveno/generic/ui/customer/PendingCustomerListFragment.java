/*
 * Shows the customers whose claim status is pending, with a count above the list and approve and
 * reject buttons on each row. reload clears the list view model and starts two tasks, one for the
 * count and one for the list. Both answers come back through onResponse, which routes each answer
 * by its request code and its data type. A button calls decide, which stores the customer in the
 * selection view model and sends RetailerApproveTask. Its Boolean answer runs reload again. The
 * adapter only draws what the list view model's LiveData emits.
 */
package com.dalveno.generic.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.CustomerListResponseData;

import java.util.ArrayList;
import java.util.List;

import app.task2.CustomerListTask;
import app.task2.PendingRetailerCountTask;
import app.task2.RetailerApproveTask;
import app.viewmodel.CustomerListViewModel;
import app.viewmodel.CustomerSelectionViewModel;
import databinding.PendingCustomerListFragmentBinding;
import databinding.PendingCustomerListItemBinding;
import enums.ClaimStatus;
import loader.ApiResponse;
import loader.ResponseListener;
import mapper.CustomerMapper;

/**
 * The customers awaiting approval (dest_pending_customer_list): their count, and each with
 * approve and reject; a decision that goes through reloads the list and the count.
 */
public class PendingCustomerListFragment extends Fragment implements ResponseListener {
    /**
     * Set in onCreateView and set to null in onDestroyView. onResponse checks it, so task answers
     * that arrive after the view is gone are dropped.
     */
    private PendingCustomerListFragmentBinding binding;
    /**
     * Holds the rows the adapter shows. reload clears it, and each list answer appends to it
     * through addCustomers.
     */
    private CustomerListViewModel listViewModel;
    private CustomerSelectionViewModel selectionViewModel;
    /**
     * Created with the fragment, not with its view, so the same adapter is attached again to each
     * new RecyclerView after the view is recreated.
     */
    private final Adapter adapter = new Adapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PendingCustomerListFragmentBinding.inflate(inflater, container, false);
        binding.rvCustomers.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        binding.rvCustomers.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to this fragment through ViewModelProvider(this), so they
        // outlive a configuration change but are not shared with the host activity.
        listViewModel = new ViewModelProvider(this).get(CustomerListViewModel.class);
        selectionViewModel = new ViewModelProvider(this).get(CustomerSelectionViewModel.class);
        // Observed with the view's lifecycle owner, so the observer is removed with the view and
        // is not added twice when the view is recreated. Each emission replaces all of the
        // adapter's rows.
        listViewModel.getCustomers().observe(getViewLifecycleOwner(), adapter::show);
        reload();
    }

    private void reload() {
        // Cleared first because list answers are appended. Without this, each reload after a
        // decision would show the old rows followed by the new ones.
        listViewModel.clearCustomers();
        // The count and the list are separate requests whose answers may arrive in either order.
        // onResponse handles each one on its own.
        new PendingRetailerCountTask(requireContext(), this).execute();
        CustomerListTask listTask = new CustomerListTask(requireContext(), this);
        // Narrows the list to the pending claim status, passed as its name string.
        listTask.setQuery(ClaimStatus.PENDING.getName());
        listTask.setPageSize(0);
        listTask.execute();
    }

    void decide(CustomerDTO customer, boolean approved) {
        // Stored before the request because the approve answer carries only a Boolean.
        selectionViewModel.setSelectedCustomer(customer);
        RetailerApproveTask task = new RetailerApproveTask(requireContext(), this);
        task.setId(customer.getId());
        // true approves and false rejects, so one task serves both buttons.
        task.setApproved(approved);
        task.execute();
    }

    @Override
    public void onResponse(ApiResponse response) {
        // An answer that lands after onDestroyView is ignored, so no view or string lookup runs
        // without a view.
        if (binding == null) return;
        Object data = response.getData();
        // Each branch needs both the matching request code and the expected data type. An answer
        // with the right code but other data matches no branch and changes nothing.
        if (response.getRequestCode().equals(PendingRetailerCountTask.taskId) && data instanceof Integer) {
            binding.tvPendingCount.setText(getString(R.string.pending_customer_count, (Integer) data));
        } else if (response.getRequestCode().equals(CustomerListTask.taskId) && data instanceof CustomerListResponseData) {
            // The page content is mapped to CustomerDTOs and appended to the view model's list,
            // which then emits to the adapter through the observer.
            listViewModel.addCustomers(CustomerMapper.toCustomers(((CustomerListResponseData) data).getContent()));
        } else if (response.getRequestCode().equals(RetailerApproveTask.taskId) && data instanceof Boolean) {
            // Any Boolean answer, true or false, fetches both the count and the list again.
            reload();
        }
    }

    /**
     * An inner class so that the row buttons can call the fragment's decide.
     */
    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final List<CustomerDTO> items = new ArrayList<>();

        /**
         * Copies the emitted list into its own list, so later changes to the emitted list do not
         * reach the rows until the next emission. A null list shows no rows.
         */
        void show(List<CustomerDTO> customers) {
            items.clear();
            if (customers != null) items.addAll(customers);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(PendingCustomerListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CustomerDTO customer = items.get(position);
            holder.item.tvName.setText(customer.getCustomerName());
            // A customer without a market gets an empty market field instead of a failure.
            holder.item.tvMarket.setText(customer.getMarket() != null ? customer.getMarket().getMarketName() : null);
            // Listeners are set on every bind because holders are recycled. Each listener captures
            // the customer at this position, so a tap acts on the row the user sees.
            holder.item.btnApprove.setOnClickListener(v -> decide(customer, true));
            holder.item.btnReject.setOnClickListener(v -> decide(customer, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final PendingCustomerListItemBinding item;

        Holder(PendingCustomerListItemBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
