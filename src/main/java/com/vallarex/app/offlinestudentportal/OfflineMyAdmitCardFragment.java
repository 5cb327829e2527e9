/*
 * Loads the logged-in student's admit cards through OfflineRecordRequests.loadList and shows each
 * record, kept as a raw JSONObject, as a card bound through view binding. The records land in
 * admitCardList, which the inner AdmitCardAdapter reads directly, so the list is refilled before
 * each new adapter is set. A card's download button asks OfflineRecordRequests.download for that
 * admit card's PDF, sending the card ID with the student and institute IDs from the "student_data"
 * preferences.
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
import com.vallarex.app.databinding.OfflineportalItemAdmitCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the logged-in student's admit cards, one card each, loaded when the view is created. Each
 * card downloads its admit card PDF.
 */
public class OfflineMyAdmitCardFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView txtEmpty;
    /**
     * Replaced wholesale on each load; AdmitCardAdapter reads it by position.
     */
    List<JSONObject> admitCardList = new ArrayList<>();
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_my_admit_card, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewAdmitCard);
        progressBar = view.findViewById(R.id.progressBar);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The student and institute IDs stored at login say whose admit cards to list.
        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        loadAdmitCards();
        return view;
    }

    private void loadAdmitCards() {
        // The endpoint and the "admit_cards" key go to the shared loader along with the progress
        // bar and empty-state text. Its callback swaps the records it receives into admitCardList
        // and sets a new adapter.
        OfflineRecordRequests.loadList(this, "get_my_admit_cards.php", "admit_cards", progressBar, txtEmpty, records -> {
            admitCardList.clear();
            admitCardList.addAll(records);
            recyclerView.setAdapter(new AdmitCardAdapter());
        });
    }

    /**
     * Holds the card's binding so onBindViewHolder reaches its views without lookups.
     */
    static class AdmitCardViewHolder extends RecyclerView.ViewHolder {
        final OfflineportalItemAdmitCardBinding binding;

        AdmitCardViewHolder(OfflineportalItemAdmitCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * One card per admit card of admitCardList.
     */
    class AdmitCardAdapter extends RecyclerView.Adapter<AdmitCardViewHolder> {

        @NonNull
        @Override
        public AdmitCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToParent is false because the RecyclerView adds the card itself.
            return new AdmitCardViewHolder(OfflineportalItemAdmitCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AdmitCardViewHolder holder, int position) {
            JSONObject admitCard = admitCardList.get(position);
            OfflineportalItemAdmitCardBinding card = holder.binding;
            // optString gives an empty string for a missing field, so a card shows, for example,
            // "Roll No: " with a blank value rather than failing.
            card.txtStudentName.setText(admitCard.optString("stu_name"));
            card.txtRollNumber.setText("Roll No: " + admitCard.optString("roll_number"));
            card.txtCourse.setText(admitCard.optString("course_name"));
            card.txtBatch.setText("Batch: " + admitCard.optString("batch_name"));
            card.txtExam.setText(admitCard.optString("exam_name"));
            card.txtExamCode.setText("Exam Code: " + admitCard.optString("exam_code"));

            // The PDF of this admit card, e.g. "AdmitCard_6001.pdf".
            card.btnDownloadAdmitCard.setOnClickListener(v -> {
                Map<String, String> fields = new HashMap<>();
                // The ID is read from the bound record at click time, and the same value names the
                // saved file.
                fields.put("admit_card_id", admitCard.optString("admit_card_id"));
                fields.put("stu_id", sharedPreferences.getString("stu_id", ""));
                fields.put("institute_id", sharedPreferences.getString("institute_id", ""));
                OfflineRecordRequests.download(requireActivity(), "get_admit_card_pdf.php", fields,
                        "AdmitCard_" + admitCard.optString("admit_card_id") + ".pdf");
            });
        }

        @Override
        public int getItemCount() {
            // Counts the records of the last load; zero until the first one arrives.
            return admitCardList.size();
        }
    }
}
