/*
 * Loads the student's purchases with one Volley POST and shows them in a RecyclerView whose
 * adapter is set up front over purchaseList. The response lambda empties that list, refills it
 * from the "purchases" array when status is true, notifies the adapter, and then chooses between
 * the list and txtNoData. The adapter holds the same list object, so the list must be changed in
 * place and never replaced. The request queue is created in onCreateView and is cancelled and
 * stopped in onDestroyView, so it lasts as long as the view.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the courses the student has paid for, one card per payment. When the student has no
 * purchases, the list is hidden and a message is shown instead.
 */
public class OfflineMyPurchasesFragment extends Fragment {

    RecyclerView recyclerView;
    TextView txtNoData;
    /**
     * Shared by reference with PurchaseAdapter; assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    List<JSONObject> purchaseList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    // One queue serves the requests of this view, and is stopped with it.
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_mypurchases, container, false);

        recyclerView = view.findViewById(R.id.recyclerViewMyPurchases);
        txtNoData = view.findViewById(R.id.txtNoData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Set before any data arrives, so the list starts empty and each answer needs only
        // notifyDataSetChanged.
        recyclerView.setAdapter(new PurchaseAdapter(purchaseList));

        // The session saved at login tells which student's purchases to ask for.
        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        // Paired with the stop in onDestroyView; a recreated view builds a new queue.
        requestQueue = Volley.newRequestQueue(requireContext());

        // Runs last, once the views, preferences and queue it uses are all set.
        loadPurchases();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way would reach a view that is gone: they are dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    private void loadPurchases() {
        String url = "https://www.studentportal.example/api/offline/student_portal/get_my_purchases.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // Text that is not JSON, or that has no status key, throws here and ends
                        // in the parse toast, leaving the list and the visibility unchanged.
                        JSONObject res = new JSONObject(response);
                        // Cleared before the status is checked, so a false status also wipes
                        // purchases left from an earlier answer.
                        purchaseList.clear();
                        // A false status counts as no purchases; its message is not shown.
                        if (res.getBoolean("status")) {
                            JSONArray purchases = res.getJSONArray("purchases");
                            // Keeps the server's order; for example, a three-element array gives
                            // three cards in that order.
                            for (int i = 0; i < purchases.length(); i++) {
                                purchaseList.add(purchases.getJSONObject(i));
                            }
                        }
                        // One full refresh, because the whole list was rebuilt. The adapter was
                        // set in onCreateView, so it is present here.
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // Exactly one of the list and the empty message is visible.
                        boolean empty = purchaseList.isEmpty();
                        // For example, an empty array or a false status makes txtNoData VISIBLE
                        // and the list GONE, while one purchase does the reverse.
                        txtNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("stu_id", sharedPreferences.getString("stu_id", ""));
                params.put("institute_id", sharedPreferences.getString("institute_id", ""));
                return params;
            }
        };

        // Volley runs both listeners on the main thread, so they can update the list and views
        // directly.
        requestQueue.add(request);
    }

    /**
     * Shows one purchase per card, reading the fields straight from the JSON entry.
     */
    static class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {
        /**
         * The same object as the fragment's purchaseList, so that list's clear and add calls show
         * here after a notify.
         */
        private final List<JSONObject> purchases;

        PurchaseAdapter(List<JSONObject> purchases) {
            this.purchases = purchases;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.offlineportal_item_purchase, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject p = purchases.get(position);
            // optString gives "" for a missing field, so the card shows just the label, for
            // example "Invoice No: ".
            holder.txtCourseName.setText(p.optString("course_name"));
            holder.txtInvoice.setText("Invoice No: " + p.optString("invoice_no"));
            holder.txtPaymentDate.setText("Payment Date: " + p.optString("payment_date"));
            holder.txtTransactionId.setText("Transaction ID: " + p.optString("transaction_id"));
            // The amount appears exactly as the server sent it, after the rupee sign: "1500"
            // becomes "Amount: ₹ 1500", with no number formatting.
            holder.txtAmount.setText("Amount: \u20b9 " + p.optString("amount"));
        }

        @Override
        public int getItemCount() {
            // RecyclerView reads this after each notify, so the count follows the shared list's
            // current size.
            return purchases.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder, so binding only sets text.
             */
            TextView txtCourseName, txtInvoice, txtPaymentDate, txtTransactionId, txtAmount;

            ViewHolder(View itemView) {
                super(itemView);
                txtCourseName = itemView.findViewById(R.id.txtCourseName);
                txtInvoice = itemView.findViewById(R.id.txtInvoice);
                txtPaymentDate = itemView.findViewById(R.id.txtPaymentDate);
                txtTransactionId = itemView.findViewById(R.id.txtTransactionId);
                txtAmount = itemView.findViewById(R.id.txtAmount);
            }
        }
    }
}
