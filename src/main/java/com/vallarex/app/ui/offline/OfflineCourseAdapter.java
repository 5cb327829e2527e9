/*
 * RecyclerView adapter that shows one card per OfflineCourseModel, with the course name, category,
 * institute name and a photo loaded by Glide. The enroll button hands the course id to a listener
 * supplied by the host. The details button opens OfflineCourseDetailActivity with the id in the
 * "course_id" extra. The adapter keeps the list it was given and reads that list at bind time.
 */
package com.vallarex.app.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;

import java.util.List;

public class OfflineCourseAdapter extends RecyclerView.Adapter<OfflineCourseAdapter.MyViewHolder> {

    Context context;
    List<OfflineCourseModel> list;
    /**
     * May be null, in which case the enroll button does nothing.
     */
    OnEnrollClickListener enrollClickListener;

    // Enroll click interface
    public interface OnEnrollClickListener {
        void onEnrollClick(String courseId);
    }

    public OfflineCourseAdapter(Context context, List<OfflineCourseModel> list, OnEnrollClickListener listener) {
        this.context = context;
        this.list = list;
        this.enrollClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_offline_course, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both click lambdas capture c, so a recycled holder always gets listeners for the course
        // now bound to it.
        OfflineCourseModel c = list.get(position);

        holder.txtFullName.setText(c.getCourse_name());
        holder.txtCategory.setText("(" + c.getCourse_category_name() + ")");
        holder.txtInstituteName.setText("By: " + c.getInstitute_name());

        // A new load is started each time a holder is bound, replacing any earlier load for the
        // same ImageView.
        Glide.with(context)
                .load(c.getPhoto())
                .into(holder.imgCourse);

        // Enroll Button Click
        holder.btnEnroll.setOnClickListener(v -> {
            if (enrollClickListener != null) {
                enrollClickListener.onEnrollClick(c.getCourse_id());
            }
        });

        // Course Details Button Click
        holder.btnDetails.setOnClickListener(v -> {
            Intent intent = new Intent(context, OfflineCourseDetailActivity.class);
            intent.putExtra("course_id", c.getCourse_id());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six views once per holder, so binding does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCourse;
        TextView txtFullName, txtCategory, txtInstituteName;
        Button btnEnroll, btnDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCourse = itemView.findViewById(R.id.imgCourse);
            txtFullName = itemView.findViewById(R.id.txtFullName);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtInstituteName = itemView.findViewById(R.id.txtInstituteName);
            btnEnroll = itemView.findViewById(R.id.btnEnroll);
            btnDetails = itemView.findViewById(R.id.btnDetails);
        }
    }
}
