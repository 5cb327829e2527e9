/*
 * Builds a list of ID cards from the records that OfflineRecordRequests.loadList fetches, and
 * turns each card's two buttons into PDF downloads through OfflineRecordRequests.download.
 * idCardList is the only data the adapter reads. The load callback replaces its contents and then
 * sets a fresh IDCardAdapter. downloadSide reads sharedPreferences, which onCreateView sets before
 * loadIDCards, so any button that exists can already send the stored IDs.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.databinding.OfflineportalItemIdCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the logged-in student's ID cards (one a course), loaded when the view is created. Each
 * card downloads the front and the back of the ID card as separate PDFs.
 */
public class OfflineMyIDCardFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView txtNoData;
    /**
     * Filled only by the load callback. The adapter binds from it by position, so it must not
     * change unless a new adapter is set or the current one is notified.
     */
    List<JSONObject> idCardList = new ArrayList<>();
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_my_id_card, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewIDCard);
        progressBar = view.findViewById(R.id.progressBar);
        txtNoData = view.findViewById(R.id.txtNoData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The student and institute IDs stored at login say whose ID cards to list.
        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        // Runs after sharedPreferences is set, because the download buttons that this load creates
        // read it.
        loadIDCards();
        return view;
    }

    private void loadIDCards() {
        // loadList shows progressBar while it waits and hides it on any answer. On a false status
        // it shows txtNoData and never calls this lambda, so the lambda only ever gets the rows
        // under "id_cards".
        OfflineRecordRequests.loadList(this, "get_my_id_cards.php", "id_cards", progressBar, txtNoData, records -> {
            // The list lives on the fragment and can outlive a view, so a later load replaces the
            // cards rather than appending duplicates.
            idCardList.clear();
            idCardList.addAll(records);
            // A new adapter is how the list learns of the change; no notify call is made.
            recyclerView.setAdapter(new IDCardAdapter());
        });
    }

    /**
     * Downloads one side ("front" or "back") of an ID card, e.g. "IDCard_8001_front.pdf".
     */
    private void downloadSide(JSONObject idCard, String side) {
        Map<String, String> fields = new HashMap<>();
        // optString gives "" for a missing id, so the request and the file name carry an empty id
        // instead of failing.
        fields.put("id_card_id", idCard.optString("id_card_id"));
        fields.put("side", side);
        fields.put("stu_id", sharedPreferences.getString("stu_id", ""));
        fields.put("institute_id", sharedPreferences.getString("institute_id", ""));
        // The file name is fixed per card and side, so downloading the same side again overwrites
        // the earlier PDF.
        OfflineRecordRequests.download(requireActivity(), "get_id_card_pdf.php", fields,
                "IDCard_" + idCard.optString("id_card_id") + "_" + side + ".pdf");
    }

    static class IDCardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the item's views from view binding, so binding needs no findViewById.
         */
        final OfflineportalItemIdCardBinding binding;

        IDCardViewHolder(OfflineportalItemIdCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * One card per ID card of idCardList.
     */
    class IDCardAdapter extends RecyclerView.Adapter<IDCardViewHolder> {

        @NonNull
        @Override
        public IDCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IDCardViewHolder(OfflineportalItemIdCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull IDCardViewHolder holder, int position) {
            JSONObject idCard = idCardList.get(position);
            OfflineportalItemIdCardBinding card = holder.binding;
            // Missing fields show as empty text; for example, name "A" and profile id "P1" give "A
            // (P1)", and a record with neither gives " ()".
            card.txtStudentName.setText(idCard.optString("stu_name") + " (" + idCard.optString("stu_profile_id") + ")");
            card.txtRollNumber.setText("Roll No: " + idCard.optString("roll_number"));
            card.txtCourse.setText(idCard.optString("course_name"));
            card.txtBatch.setText("Batch: " + idCard.optString("batch_name"));

            // Each bind sets new listeners that capture this position's record, so a recycled
            // holder never downloads the card it showed before.
            card.btnDownloadFrontIDCard.setOnClickListener(v -> downloadSide(idCard, "front"));
            card.btnDownloadBackIDCard.setOnClickListener(v -> downloadSide(idCard, "back"));
        }

        @Override
        public int getItemCount() {
            return idCardList.size();
        }
    }
}
