// Stand-in (stubs/) for the image slider library, which the registry here does not serve:
// a view that shows its slides one at a time and moves on every period.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {
    /**
     * Every slide is drawn in this one ImageView through Glide, so there is no swiping or page
     * dots. The library's slider pages its slides in a ViewPager with dot indicators.
     */
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SlideModel> slides = new ArrayList<>();
    private ScaleTypes defaultScale = ScaleTypes.CENTER_CROP;
    private int current;
    private long period;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                show((current + 1) % slides.size());
                handler.postDelayed(this, period);
            }
        }
    };

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the slides and shows the first one. */
    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(imageList);
        defaultScale = scaleType;
        if (!slides.isEmpty()) {
            show(0);
        }
    }

    /** Moves to the next slide every changeablePeriod milliseconds. */
    public void startSliding(long changeablePeriod) {
        handler.removeCallbacks(next);
        period = changeablePeriod;
        handler.postDelayed(next, period);
    }

    public List<SlideModel> getImageList() {
        return slides;
    }

    private void show(int position) {
        current = position;
        SlideModel slide = slides.get(position);
        ScaleTypes scale = slide.getScaleType() != null ? slide.getScaleType() : defaultScale;
        imageView.setScaleType(scale.scaleType);
        Glide.with(getContext()).load(slide.getImageUrl()).into(imageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
