/*
 * Binds each course of a list to one card: its name, code, eligibility, image, an optional
 * duration and a block of subject rows built in code on every bind. The subject block takes one of
 * three shapes, chosen per course: groups by semester, groups by year, or one flat list with the
 * batch shown on the card itself. Each subject row opens the syllabus screen, passing the
 * subject's fields and the course name as intent extras. Helpers turn raw text into display text:
 * ISO dates into long dates, the literal text "null" into an empty string, and dp into pixels.
 */
package com.vallarex.app.offlinestudentportal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The context is used for inflation, image loading, unit conversion and starting the syllabus
 * activity, so it must be one that can start activities.
 */
public class OfflineMyCoursesAdapter extends RecyclerView.Adapter<OfflineMyCoursesAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is stored as given, so the adapter shows whatever that list holds when it is next
     * bound and counted.
     */
    private List<OfflineMyCourseModel> courseList;

    public OfflineMyCoursesAdapter(Context context, List<OfflineMyCourseModel> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.offlineportal_item_mycourse, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every bind rebuilds the whole card, because a recycled holder still carries the views
        // and texts of the course it showed before.
        OfflineMyCourseModel course = courseList.get(position);

        holder.courseName.setText(course.getCourse_name());
        holder.courseCode.setText("Code: " + course.getCourse_code());

        // The duration line shows only for the exam type "oneExam", in any case, and a duration
        // that is not blank and not the word "null" once trimmed; in every other case it is
        // hidden, so an old value never lingers on a recycled card.
        String dv = course.getDuration_value();
        if ("oneExam".equalsIgnoreCase(course.getCourse_exam_type()) && dv != null && !dv.trim().isEmpty() && !"null".equalsIgnoreCase(dv.trim())) {
            holder.courseDuration.setVisibility(View.VISIBLE);
            holder.courseDuration.setText("Duration: " + dv.trim());
        } else {
            holder.courseDuration.setVisibility(View.GONE);
        }
        holder.courseEligibility.setText("Eligibility: " + course.getCourse_eligibility());

        String imageUrl = course.getCourse_image();
        // An empty or null URL uses the placeholder directly, after cancelling a load that a
        // recycled ImageView may still have running for the previous course's image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(holder.imageCourse);
        } else {
            Glide.with(context).clear(holder.imageCourse);
            holder.imageCourse.setImageResource(R.drawable.ic_placeholder);
        }

        // Subject views are added dynamically below, so the previous course's rows must be removed
        // first or they would pile up on each rebind.
        holder.layoutSubjects.removeAllViews();

        List<SemesterModel> semesters = course.getSemesters();
        List<SemesterModel> years = course.getYears();

        // Semesters win over years when both are present, and years win over the flat layout; only
        // the first non-empty list is drawn.
        if (semesters != null && !semesters.isEmpty()) {
            // In grouped layouts batch and period are shown per group, so the card-level fields
            // are blanked in case a recycled card showed a flat course.
            holder.courseBatch.setText("");
            holder.coursePeriod.setText("");

            for (int s = 0; s < semesters.size(); s++) {
                SemesterModel sem = semesters.get(s);

                TextView semHeader = new TextView(context);
                // The group heading is the label text exactly as the model holds it.
                semHeader.setText(sem.getSemester_number_value());
                semHeader.setTextSize(15);
                semHeader.setTypeface(semHeader.getTypeface(), Typeface.BOLD);
                semHeader.setPadding(0, dp(6), 0, dp(2));
                holder.layoutSubjects.addView(semHeader);

                String bname = safe(sem.getBatch_name());
                String bs = formatDate(sem.getBatch_start_date());
                String be = formatDate(sem.getBatch_end_date());
                // The batch line is skipped when name and both dates are empty; otherwise, for
                // example, name "B1" with only an end date gives "Batch: B1", a line break, then
                // "Period: " followed by " - " and the end date.
                if (!bname.isEmpty() || !bs.isEmpty() || !be.isEmpty()) {
                    TextView semBatch = new TextView(context);
                    StringBuilder sb = new StringBuilder();
                    if (!bname.isEmpty()) sb.append("Batch: ").append(bname);
                    if (!bs.isEmpty() || !be.isEmpty()) {
                        if (sb.length() > 0) sb.append("\n");
                        sb.append("Period: ").append(bs);
                        if (!be.isEmpty()) sb.append(" - ").append(be);
                    }
                    semBatch.setText(sb.toString());
                    semBatch.setTextSize(13);
                    semBatch.setPadding(0, 0, 0, dp(6));
                    holder.layoutSubjects.addView(semBatch);
                }

                List<SubjectModel> subjects = sem.getSubjects();
                // An empty or missing subject list still gets a line, so a group is never just a
                // heading.
                if (subjects == null || subjects.isEmpty()) {
                    TextView noData = new TextView(context);
                    noData.setText("No subjects available.");
                    holder.layoutSubjects.addView(noData);
                } else {
                    for (int i = 0; i < subjects.size(); i++) {
                        SubjectModel subject = subjects.get(i);

                        // With no parent given, the layout params declared on the row's root are
                        // not applied, and the row gets the default params of the LinearLayout it
                        // is added to.
                        View subjectRow = LayoutInflater.from(context).inflate(R.layout.row_subject_item, null);

                        TextView txtNo = subjectRow.findViewById(R.id.txtSubjectNo);
                        TextView txtName = subjectRow.findViewById(R.id.txtSubjectName);
                        Button btnSyllabus = subjectRow.findViewById(R.id.btnSubjectSyllabus);

                        // Numbering starts again at 1 in each group.
                        txtNo.setText(String.valueOf(i + 1));
                        txtName.setText(subject.getSubjectName());

                        // The lambda captures this subject and course, so each button opens its
                        // own subject even after the holder is reused; missing values are sent as
                        // empty strings.
                        btnSyllabus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, OfflineSyllabusActivity.class);
                            intent.putExtra("subject_id", safe(subject.getSubjectId()));
                            intent.putExtra("subject_name", safe(subject.getSubjectName()));
                            intent.putExtra("course_details", safe(subject.getCourseDetails()));
                            intent.putExtra("course_file", safe(subject.getCourseFile()));
                            intent.putExtra("course_video_url", safe(subject.getCourseVideoUrl()));
                            intent.putExtra("course_name", safe(course.getCourse_name()));
                            context.startActivity(intent);
                        });

                        holder.layoutSubjects.addView(subjectRow);
                    }
                }

                // An 8 dp blank spacer goes between groups, but not after the last one.
                if (s < semesters.size() - 1) {
                    View divider = new View(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp(8));
                    divider.setLayoutParams(lp);
                    holder.layoutSubjects.addView(divider);
                }
            }

        } else if (years != null && !years.isEmpty()) {
            holder.courseBatch.setText("");
            holder.coursePeriod.setText("");

            // Years are drawn exactly like semesters; their label is held in the same model field
            // as a semester label.
            for (int y = 0; y < years.size(); y++) {
                SemesterModel yr = years.get(y);

                TextView yearHeader = new TextView(context);
                yearHeader.setText(yr.getSemester_number_value());
                yearHeader.setTextSize(15);
                yearHeader.setTypeface(yearHeader.getTypeface(), Typeface.BOLD);
                yearHeader.setPadding(0, dp(6), 0, dp(2));
                holder.layoutSubjects.addView(yearHeader);

                String bname = safe(yr.getBatch_name());
                String bs = formatDate(yr.getBatch_start_date());
                String be = formatDate(yr.getBatch_end_date());
                if (!bname.isEmpty() || !bs.isEmpty() || !be.isEmpty()) {
                    TextView yrBatch = new TextView(context);
                    StringBuilder sb = new StringBuilder();
                    if (!bname.isEmpty()) sb.append("Batch: ").append(bname);
                    if (!bs.isEmpty() || !be.isEmpty()) {
                        if (sb.length() > 0) sb.append("\n");
                        sb.append("Period: ").append(bs);
                        if (!be.isEmpty()) sb.append(" - ").append(be);
                    }
                    yrBatch.setText(sb.toString());
                    yrBatch.setTextSize(13);
                    yrBatch.setPadding(0, 0, 0, dp(6));
                    holder.layoutSubjects.addView(yrBatch);
                }

                List<SubjectModel> subjects = yr.getSubjects();
                if (subjects == null || subjects.isEmpty()) {
                    TextView noData = new TextView(context);
                    noData.setText("No subjects available.");
                    holder.layoutSubjects.addView(noData);
                } else {
                    for (int i = 0; i < subjects.size(); i++) {
                        SubjectModel subject = subjects.get(i);

                        View subjectRow = LayoutInflater.from(context).inflate(R.layout.row_subject_item, null);

                        TextView txtNo = subjectRow.findViewById(R.id.txtSubjectNo);
                        TextView txtName = subjectRow.findViewById(R.id.txtSubjectName);
                        Button btnSyllabus = subjectRow.findViewById(R.id.btnSubjectSyllabus);

                        txtNo.setText(String.valueOf(i + 1));
                        txtName.setText(subject.getSubjectName());

                        btnSyllabus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, OfflineSyllabusActivity.class);
                            intent.putExtra("subject_id", safe(subject.getSubjectId()));
                            intent.putExtra("subject_name", safe(subject.getSubjectName()));
                            intent.putExtra("course_details", safe(subject.getCourseDetails()));
                            intent.putExtra("course_file", safe(subject.getCourseFile()));
                            intent.putExtra("course_video_url", safe(subject.getCourseVideoUrl()));
                            intent.putExtra("course_name", safe(course.getCourse_name()));
                            context.startActivity(intent);
                        });

                        holder.layoutSubjects.addView(subjectRow);
                    }
                }

                if (y < years.size() - 1) {
                    View divider = new View(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp(8));
                    divider.setLayoutParams(lp);
                    holder.layoutSubjects.addView(divider);
                }
            }

        } else {
            // Flat courses keep batch and period on the card itself; with both dates empty the
            // period reads "Period:  - ".
            holder.courseBatch.setText("Batch: " + safe(course.getBatch_name()));
            String formattedStart = formatDate(course.getBatch_start_date());
            String formattedEnd = formatDate(course.getBatch_end_date());
            holder.coursePeriod.setText("Period: " + safe(formattedStart) + " - " + safe(formattedEnd));

            List<SubjectModel> subjects = course.getSubjects();
            if (subjects == null || subjects.isEmpty()) {
                TextView noData = new TextView(context);
                noData.setText("No subjects available.");
                holder.layoutSubjects.addView(noData);
            } else {
                for (int i = 0; i < subjects.size(); i++) {
                    SubjectModel subject = subjects.get(i);

                    View subjectRow = LayoutInflater.from(context).inflate(R.layout.row_subject_item, null);

                    TextView txtNo = subjectRow.findViewById(R.id.txtSubjectNo);
                    TextView txtName = subjectRow.findViewById(R.id.txtSubjectName);
                    Button btnSyllabus = subjectRow.findViewById(R.id.btnSubjectSyllabus);

                    txtNo.setText(String.valueOf(i + 1));
                    txtName.setText(subject.getSubjectName());

                    btnSyllabus.setOnClickListener(v -> {
                        Intent intent = new Intent(context, OfflineSyllabusActivity.class);
                        intent.putExtra("subject_id", safe(subject.getSubjectId()));
                        intent.putExtra("subject_name", safe(subject.getSubjectName()));
                        intent.putExtra("course_details", safe(subject.getCourseDetails()));
                        intent.putExtra("course_file", safe(subject.getCourseFile()));
                        intent.putExtra("course_video_url", safe(subject.getCourseVideoUrl()));
                        intent.putExtra("course_name", safe(course.getCourse_name()));
                        context.startActivity(intent);
                    });

                    holder.layoutSubjects.addView(subjectRow);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must not change without the
        // adapter being told.
        return courseList.size();
    }

    /**
     * Turns a "yyyy-MM-dd" value into a two-digit day, the full month name in the device locale
     * and a four-digit year. Null, blank or the text "null" give an empty string.
     */
    private String formatDate(String rawDate) {
        try {
            if (rawDate == null || rawDate.trim().isEmpty() || "null".equalsIgnoreCase(rawDate)) return "";
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            return output.format(input.parse(rawDate));
        } catch (Exception e) {
            // Text that does not parse is shown as it came, rather than failing the bind.
            return rawDate != null ? rawDate : "";
        }
    }

    /**
     * Converts dp to pixels with the screen density, rounded; at density 1.5, dp(6) is 9 and dp(8)
     * is 12 pixels.
     */
    private int dp(int value) {
        float d = context.getResources().getDisplayMetrics().density;
        return Math.round(value * d);
    }

    /**
     * The text "null" is matched in any case, but not when it has spaces around it.
     */
    private String safe(String s) {
        return (s == null || "null".equalsIgnoreCase(s)) ? "" : s;
    }

    /**
     * Looks up the card's views once when the item view is inflated, so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseName, courseCode, courseDuration, courseEligibility, courseBatch, coursePeriod;
        ImageView imageCourse;
        LinearLayout layoutSubjects;

        public ViewHolder(View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.courseName);
            courseCode = itemView.findViewById(R.id.courseCode);
            courseDuration = itemView.findViewById(R.id.courseDuration);
            courseEligibility = itemView.findViewById(R.id.courseEligibility);
            courseBatch = itemView.findViewById(R.id.courseBatch);
            coursePeriod = itemView.findViewById(R.id.coursePeriod);
            imageCourse = itemView.findViewById(R.id.imageCourse);
            layoutSubjects = itemView.findViewById(R.id.layoutSubjects);
        }
    }
}
