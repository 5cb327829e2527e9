/*
 * Turns a list of course models into cards in a RecyclerView. Each card's binding is inflated once
 * in onCreateViewHolder and kept in its ViewHolder. onBindViewHolder then fills it from the model
 * at that position, loads the photo with Glide and sets the enroll button from the status. A tap
 * on an open course passes its id, name and discounted fee to OfflineEnrollNowActivity as intent
 * extras.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.databinding.OfflineportalItemAvailablecourseBinding;

import java.util.List;

/**
 * One card per course of the institute. The button at the bottom either opens Enroll Now for the
 * course or, once the student has asked for or joined it, shows that status and does nothing.
 */
public class OfflineAvailableCoursesAdapter extends RecyclerView.Adapter<OfflineAvailableCoursesAdapter.ViewHolder> {

    /**
     * Used to inflate the cards, to give Glide its context and to start the enroll screen.
     */
    private Context context;
    /**
     * The caller's list, held by reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<OfflineAvailableCourseModel> courseList;

    public OfflineAvailableCoursesAdapter(Context context, List<OfflineAvailableCourseModel> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here: the RecyclerView adds item views itself, and parent only supplies
        // layout parameters.
        return new ViewHolder(OfflineportalItemAvailablecourseBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OfflineAvailableCourseModel course = courseList.get(position);
        OfflineportalItemAvailablecourseBinding b = holder.binding;

        b.txtCourseTitle.setText(course.getCourseName());
        // For example, code "C101" and category "Design" show as "Code: C101  |  Design".
        b.txtCourseCodeCategory.setText("Code: " + course.getCourseCode() + "  |  " + course.getCategory());
        b.txtCourseDurationLesson.setText("Duration: " + course.getDuration() + "  |  Lessons: " + course.getLessons());
        b.txtCourseLevelLang.setText("Level: " + course.getLevel() + "  |  Language: " + course.getLanguage());
        b.txtDiscountedFee.setText("Fees: \u20b9" + course.getDiscountedFees());
        // When an offer brings the fee down, the note also names the full fee.
        if (!course.getActualFees().equals(course.getDiscountedFees())) {
            b.txtFeesNote.setText("Actual fees \u20b9" + course.getActualFees() + " \u2022 " + course.getFeesNote());
        } else {
            b.txtFeesNote.setText(course.getFeesNote());
        }

        // The placeholder shows while the photo loads and stays if the load fails. Glide also
        // replaces any earlier load for this recycled image view.
        Glide.with(context)
                .load(course.getPhoto())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(b.imgCourse);

        // A recycled card keeps the state of its last course, so every branch sets text, state
        // and listener.
        if ("joined".equals(course.getEnrollStatus())) {
            b.btnEnrollStatus.setText("Enrolled");
            b.btnEnrollStatus.setEnabled(false);
            b.btnEnrollStatus.setOnClickListener(null);
        } else if ("requested".equals(course.getEnrollStatus())) {
            b.btnEnrollStatus.setText("Requested");
            b.btnEnrollStatus.setEnabled(false);
            b.btnEnrollStatus.setOnClickListener(null);
        } else {
            b.btnEnrollStatus.setText("Enroll Now");
            b.btnEnrollStatus.setEnabled(true);
            // The lambda captures the course from this bind, so a tap always opens the course that
            // the card shows now.
            b.btnEnrollStatus.setOnClickListener(v -> {
                Intent intent = new Intent(context, OfflineEnrollNowActivity.class);
                intent.putExtra("course_id", course.getCourseId());
                intent.putExtra("course_name", course.getCourseName());
                intent.putExtra("course_fees", course.getDiscountedFees());
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return courseList.size();
    }

    /**
     * Keeps the card's binding so that each bind reaches the views without looking them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        OfflineportalItemAvailablecourseBinding binding;

        public ViewHolder(OfflineportalItemAvailablecourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
