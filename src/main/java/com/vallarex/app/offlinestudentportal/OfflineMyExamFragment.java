/*
 * Loads the logged-in student's exams through OfflineRecordRequests.loadList and shows each exam
 * record, kept as a raw JSONObject, as a card. Each record carries everything its dialogs need:
 * showMarks and showTimetable build their rows from the "marks" and "timetable" arrays nested in
 * that same record, with no further request. The download button asks
 * OfflineRecordRequests.download for the exam's marksheet PDF, sending the exam ID with the
 * student and institute IDs stored in the "student_data" preferences. ExamAdapter is an inner
 * class that reads examList directly, so each load refills that list before setting a new adapter.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.databinding.ItemExamMarkBinding;
import com.vallarex.app.databinding.ItemExamTimetableBinding;
import com.vallarex.app.databinding.OfflineportalItemExamBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the logged-in student's exams, one card each, loaded when the view is created. A card shows
 * that exam's marks or time table in a dialog and downloads its marksheet PDF.
 */
public class OfflineMyExamFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView txtExamEmpty;
    /**
     * Filled only by loadExams; each element is one exam record, including its nested marks and
     * timetable arrays.
     */
    List<JSONObject> examList = new ArrayList<>();
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlineportal_fragment_exam, container, false);
        recyclerView = view.findViewById(R.id.recyclerExamList);
        progressBar = view.findViewById(R.id.progressBarExam);
        txtExamEmpty = view.findViewById(R.id.txtExamEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The student and institute IDs stored at login say whose exams to list.
        sharedPreferences = requireContext().getSharedPreferences("student_data", Context.MODE_PRIVATE);
        loadExams();
        return view;
    }

    private void loadExams() {
        // The endpoint and the "exams" key go to the shared loader together with the progress bar
        // and empty-state text; the callback replaces examList with the records it receives.
        OfflineRecordRequests.loadList(this, "get_my_exams.php", "exams", progressBar, txtExamEmpty, records -> {
            examList.clear();
            examList.addAll(records);
            // A new adapter is set on each load rather than notifying the old one.
            recyclerView.setAdapter(new ExamAdapter());
        });
    }

    /**
     * Shows one row a subject: theory and practical marks, percentage and grade.
     */
    private void showMarks(JSONObject exam) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exam_marks, null);
        LinearLayout marksContainer = dialogView.findViewById(R.id.marksContainer);
        JSONArray marks = exam.optJSONArray("marks");
        // One row per element of the exam's "marks" array; an empty array gives a dialog with only
        // its title and Close button.
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.optJSONObject(i);
            // attachToParent is true, so each row is appended to marksContainer in array order as
            // it is inflated.
            ItemExamMarkBinding row = ItemExamMarkBinding.inflate(getLayoutInflater(), marksContainer, true);
            row.txtSubject.setText(mark.optString("subject_name"));
            row.txtTheory.setText(mark.optString("theory_marks"));
            row.txtPractical.setText(mark.optString("practical_marks"));
            // The percentage is shown as sent with a percent sign added; for example, "78.5"
            // becomes "78.5%".
            row.txtPercent.setText(mark.optString("percentage") + "%");
            row.txtGrade.setText(mark.optString("grade"));
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(exam.optString("exam_name"))
                .setView(dialogView)
                .setPositiveButton("Close", null)
                .show();
    }

    /**
     * Shows one row a paper: subject, subject code, date, time and maximum marks.
     */
    private void showTimetable(JSONObject exam) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exam_timetable, null);
        LinearLayout layoutTimetable = dialogView.findViewById(R.id.layoutTimetable);
        JSONArray timetable = exam.optJSONArray("timetable");
        // Same pattern as showMarks, over the "timetable" array: one row per paper, appended in
        // order.
        for (int i = 0; i < timetable.length(); i++) {
            JSONObject paper = timetable.optJSONObject(i);
            ItemExamTimetableBinding row = ItemExamTimetableBinding.inflate(getLayoutInflater(), layoutTimetable, true);
            row.txtSubject.setText(paper.optString("subject_name"));
            row.txtCode.setText(paper.optString("subject_code"));
            row.txtDate.setText(paper.optString("exam_date"));
            row.txtTime.setText(paper.optString("exam_time"));
            row.txtMarks.setText(paper.optString("max_marks"));
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(exam.optString("exam_name"))
                .setView(dialogView)
                .setPositiveButton("Close", null)
                .show();
    }

    static class ExamViewHolder extends RecyclerView.ViewHolder {
        final OfflineportalItemExamBinding binding;

        ExamViewHolder(OfflineportalItemExamBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * One card per exam of examList.
     */
    class ExamAdapter extends RecyclerView.Adapter<ExamViewHolder> {

        @NonNull
        @Override
        public ExamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExamViewHolder(OfflineportalItemExamBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ExamViewHolder holder, int position) {
            JSONObject exam = examList.get(position);
            OfflineportalItemExamBinding card = holder.binding;
            // Three lines: for example "Mid Term (MT1)", then the course name, then "Date: " and
            // the exam date. Missing fields print as empty strings.
            card.txtExamDetails.setText(exam.optString("exam_name") + " (" + exam.optString("exam_code") + ")\n"
                    + exam.optString("course_name") + "\nDate: " + exam.optString("exam_date"));
            card.txtExamStatus.setText("Exam Status: " + exam.optString("exam_status"));
            card.txtResultStatus.setText("Result: " + exam.optString("result_status"));
            // The name with the profile ID in brackets, then the roll number and the batch, each
            // on a line of its own.
            card.txtStudentDetails.setText(exam.optString("stu_name") + " (" + exam.optString("stu_profile_id") + ")\n"
                    + "Roll No: " + exam.optString("roll_number") + "\nBatch: " + exam.optString("batch_name"));

            // The listeners capture this position's record, so the dialogs show that exam's own
            // marks and timetable.
            card.btnMarks.setOnClickListener(v -> showMarks(exam));
            card.btnTimeTable.setOnClickListener(v -> showTimetable(exam));
            // The marksheet of this exam, e.g. "Marksheet_7001.pdf".
            card.btnDownload.setOnClickListener(v -> {
                Map<String, String> fields = new HashMap<>();
                // The exam ID is sent and also names the saved file, so each exam downloads to its
                // own file name.
                fields.put("exam_id", exam.optString("exam_id"));
                fields.put("stu_id", sharedPreferences.getString("stu_id", ""));
                fields.put("institute_id", sharedPreferences.getString("institute_id", ""));
                OfflineRecordRequests.download(requireActivity(), "get_exam_marksheet.php", fields,
                        "Marksheet_" + exam.optString("exam_id") + ".pdf");
            });
        }

        @Override
        public int getItemCount() {
            return examList.size();
        }
    }
}
