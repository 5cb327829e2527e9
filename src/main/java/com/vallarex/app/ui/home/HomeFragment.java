/*
 * Builds the home screen. An image slider and a horizontal list of latest courses are both filled
 * from web JSON, beside a fixed grid of course categories and cards that switch the bottom
 * navigation tab. Both fetches run on one Volley queue, which onCreateView creates and
 * onDestroyView cancels and stops. Tapping a category writes its id and name to the
 * activity-scoped SharedNavViewModel before switching to the offline tab, and "see all" clears
 * that model first, so the model holds either the chosen category or nothing. The grid's column
 * count and the sizes of the latest-course cards are worked out from the screen width and density.
 */
package com.vallarex.app.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallarex.app.R;
import com.vallarex.app.databinding.FragmentHomeBinding;
import com.vallarex.app.ui.SharedNavViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView and set to null in onDestroyView, so it is valid only between those two
     * calls.
     */
    private FragmentHomeBinding binding;
    // One queue serves the requests of this view, and is stopped with it.
    private RequestQueue requestQueue;

    // === Shared VM for category sync ===
    private SharedNavViewModel sharedVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Scoped to the activity rather than to this fragment, so other fragments of the same
        // activity get this same instance and see the category written here.
        sharedVM = new ViewModelProvider(requireActivity()).get(SharedNavViewModel.class);

        // Created before initSlider and fetchLatestCourses run below, because both of them add
        // requests to it.
        requestQueue = Volley.newRequestQueue(requireContext());
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Slider
        initSlider(binding.imageSlider);

        // Cards
        CardView cardCourses = root.findViewById(R.id.cardCourses);
        CardView cardLogin   = root.findViewById(R.id.cardLogin);

        // Selects the item on the activity's bottom navigation instead of navigating directly; see
        // switchTab.
        cardCourses.setOnClickListener(v -> switchTab(R.id.navigation_offline));
        cardLogin.setOnClickListener(v -> switchTab(R.id.navigation_login));

        // Categories
        RecyclerView rvCats = root.findViewById(R.id.rvCategories);

        // ---- Auto span based on screen width ----
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // Width in dp. For example, 1080 px at density 3.0 gives 360 dp.
        int widthDp = (int) (widthPx / density);

        // Exactly 360 dp counts as wide and gets 4 columns; 359 dp or less gets 3.
        int spanCount = (widthDp < 360) ? 3 : 4; // small screens get 3 cols
        rvCats.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // Category list (colors come from resources)
        List<Category> cats = new ArrayList<>();
        // The third argument is the id written to the shared model when the item is tapped; ids
        // run from 1 to 17 in list order.
        cats.add(new Category("Computer Courses",        R.drawable.ic_cat_computer,       1));
        cats.add(new Category("IT Courses",              R.drawable.ic_cat_it,             2));
        cats.add(new Category("Professional Courses",    R.drawable.ic_cat_professional,   3));
        cats.add(new Category("Accounting Courses",      R.drawable.ic_cat_accounting,     4));
        cats.add(new Category("Finance Courses",         R.drawable.ic_cat_finance,        5));
        cats.add(new Category("Digital Courses",         R.drawable.ic_cat_digital,        6));
        cats.add(new Category("Skilled Courses",         R.drawable.ic_cat_skilled,        7));
        cats.add(new Category("Fashion Courses",         R.drawable.ic_cat_fashion,        8));
        cats.add(new Category("Beauty Courses",          R.drawable.ic_cat_beauty,         9));
        cats.add(new Category("Academic Courses",        R.drawable.ic_cat_academic,      10));
        cats.add(new Category("Language Courses",        R.drawable.ic_cat_language,      11));
        cats.add(new Category("Health & Wellness",       R.drawable.ic_cat_health,        12));
        cats.add(new Category("Engineering / Technical",  R.drawable.ic_cat_engineering,   13));
        cats.add(new Category("Soft Skills",             R.drawable.ic_cat_softskills,    14));
        cats.add(new Category("Creative & Design",       R.drawable.ic_cat_creative,      15));
        cats.add(new Category("Entrepreneurship & Business", R.drawable.ic_cat_enterprise, 16));
        cats.add(new Category("Vocational Courses",      R.drawable.ic_cat_vocational,    17));

        // The adapter keeps this list itself, so the grid shows the categories in the order they
        // were added.
        rvCats.setAdapter(new CategoryAdapter(cats));

        // Latest horizontal list + auto width 2.5 items per screen
        RecyclerView rvLatest = root.findViewById(R.id.rvLatest);
        rvLatest.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

// target: 2.5 items per screen
        int side = dp(8);
        int between = dp(8);
        float desiredItemsPerScreen = 2.5f;
        // Uses the full display width rather than the list's own width. Worked example: 1080 px at
        // density 3.0 makes side and between 24 px each, so (1080 - 48 - 48) / 2.5 = 393.6, which
        // truncates to 393 px per item.
        int itemWidth = (int)((widthPx - side*2 - between*2) / desiredItemsPerScreen);

// side padding, items scroll into it
        rvLatest.setPadding(side, rvLatest.getPaddingTop(), side, dp(56));
        rvLatest.setClipToPadding(false);
        rvLatest.setHorizontalFadingEdgeEnabled(false);

// add REAL gap between items, no gap before the first
        rvLatest.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect out, @NonNull View v,
                                                 @NonNull RecyclerView parent, @NonNull RecyclerView.State s) {
                // This can be NO_POSITION (-1) for a view that is being removed; such a view
                // simply gets the right gap like any other.
                int pos = parent.getChildAdapterPosition(v);
                out.right = between;
                // Only the right offset is ever set to a gap, so every item, the last one
                // included, is followed by a gap of between.
                if (pos == 0) out.left = 0; // flush left
            }
        });

// adapter
        LatestAdapter latestAdapter = new LatestAdapter(itemWidth);
        rvLatest.setAdapter(latestAdapter);

// fetch now
        fetchLatestCourses(latestAdapter);

        // clear() sets both the id and the name to null before the tab switch, so a category
        // picked earlier from the grid is not carried over.
        binding.tvSeeAll.setOnClickListener(v -> {
            sharedVM.clear();                      // no specific category
            switchTab(R.id.navigation_offline);
        });

        return root;
    }

    /**
     * Requests a JSON array of image URL strings. The slide list is filled only inside the
     * response callback, and the slider receives it and starts auto-advancing every 2500 ms only
     * after the whole array parses. A parse failure leaves the slider without images and shows a
     * toast.
     */
    private void initSlider(ImageSlider slider) {
        List<SlideModel> slideModels = new ArrayList<>();
        String url = "https://www.coursesite.example/api/common/get_sliders.php";
        StringRequest req = new StringRequest(Request.Method.GET, url,
                resp -> {
                    try {
                        JSONArray array = new JSONArray(resp);
                        for (int i = 0; i < array.length(); i++) {
                            String imgUrl = array.getString(i);
                            slideModels.add(new SlideModel(imgUrl, ScaleTypes.CENTER_CROP));
                        }
                        slider.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                        slider.startSliding(2500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Slider parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                err -> Toast.makeText(getContext(), "Failed to load banners", Toast.LENGTH_SHORT).show()
        );
        // Queued on the fragment's queue, so onDestroyView cancels the request if it is still
        // pending.
        requestQueue.add(req);
    }

    /**
     * Expects a JSON array of objects. optString returns an empty string for a missing key, so an
     * absent name or code later shows as N/A. The adapter's content is replaced only once the
     * whole array has parsed, and a failure keeps whatever the adapter held before.
     */
    private void fetchLatestCourses(LatestAdapter adapter) {
        String url = "https://www.coursesite.example/api/offline/get_offline_home_courses.php";
        StringRequest req = new StringRequest(Request.Method.GET, url,
                resp -> {
                    try {
                        JSONArray arr = new JSONArray(resp);
                        List<Course> list = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            list.add(new Course(
                                    o.optString("course_name"),
                                    o.optString("course_short_name"),
                                    o.optString("course_code"),
                                    o.optString("photo")
                            ));
                        }
                        adapter.setData(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Latest parse error", Toast.LENGTH_SHORT).show();
                    }
                },
                err -> Toast.makeText(getContext(), "Latest fetch failed", Toast.LENGTH_SHORT).show()
        );
        requestQueue.add(req);
    }




    // === Categories Adapter ===
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.VH> {
        /**
         * Holds the caller's list reference as is, with no copy.
         */
        private final List<Category> data;
        CategoryAdapter(List<Category> data) { this.data = data; }

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup p, int vt) {
            View v = LayoutInflater.from(p.getContext()).inflate(R.layout.item_category_square, p, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int i) {
            Category c = data.get(i);
            h.title.setText(c.title);
            // The drawable is resolved with a null theme, so no theme attributes are applied to
            // it.
            h.icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), c.iconRes, null));

            // The color is chosen by position, cycling through catColors. With 17 categories and
            // 17 colors each category gets its own color; an 18th item at index 17 would reuse
            // catC1.
            int color = ResourcesCompat.getColor(getResources(),
                    catColors[i % catColors.length], null);
            // setColorFilter(int) tints with SRC_ATOP, so the icon's opaque pixels take this
            // color.
            h.icon.setColorFilter(color);

            // Both values are set synchronously on the shared model before the tab switch starts.
            h.itemView.setOnClickListener(v -> {
                sharedVM.setSelectedCategoryId(c.catId);
                sharedVM.setSelectedCategoryName(c.title);
                switchTab(R.id.navigation_offline);
            });
        }

        // ===== XML me jo category colors hain unke IDs (repeat as needed) =====
        private final int[] catColors = {
                R.color.catC1, R.color.catC2, R.color.catC3, R.color.catC4, R.color.catC5,
                R.color.catC6, R.color.catC7, R.color.catC8, R.color.catC9, R.color.catC10,
                R.color.catC11, R.color.catC12, R.color.catC13, R.color.catC14, R.color.catC15,
                R.color.catC16, R.color.catC17
        };

        @Override public int getItemCount() { return data.size(); }

        class VH extends RecyclerView.ViewHolder {
            ImageView icon; TextView title;
            VH(@NonNull View v) {
                super(v);
                icon = v.findViewById(R.id.imgIcon);
                title = v.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * A plain holder; catId is the value handed to the shared model when the item is tapped.
     */
    static class Category {
        String title;
        int iconRes;
        int catId;
        Category(String t, int r, int id) { this.title = t; this.iconRes = r; this.catId = id; }
    }

    // === Latest horizontal adapter ===
    class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.VH> {
        /**
         * Owned by the adapter and changed only through setData.
         */
        private final List<Course> data = new ArrayList<>();

        private final int itemWidthPx;
        private final int imgHeightPx;

        /**
         * 0.5833333 is 7/12. For example, a 393 px item gets an image height of round(229.25) =
         * 229 px.
         */
        LatestAdapter(int itemWidthPx) {
            this.itemWidthPx = itemWidthPx;
            // image height ≈ 58% of width
            this.imgHeightPx = Math.round(itemWidthPx * 0.5833333f);
        }

        void setData(List<Course> d) {
            // Clearing and then adding keeps the adapter's own list separate from the caller's.
            // notifyDataSetChanged rebinds every item because no per-item diff is done.
            data.clear(); data.addAll(d); notifyDataSetChanged();
        }

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup p, int vt) {
            View v = LayoutInflater.from(p.getContext())
                    .inflate(R.layout.item_course_horizontal, p, false);

            // max card width = itemWidthPx
            RecyclerView.LayoutParams lp =
                    new RecyclerView.LayoutParams(itemWidthPx, RecyclerView.LayoutParams.WRAP_CONTENT);
            // Each card gets a fixed width so that about 2.5 cards fit across the screen, and its
            // height wraps the content.
            v.setLayoutParams(lp);

            // Image height = imgHeightPx
            ImageView img = v.findViewById(R.id.imgThumb);
            ViewGroup.LayoutParams ip = img.getLayoutParams();
            // The image height is set once for each created holder, since every card has the same
            // size.
            ip.height = imgHeightPx;
            img.setLayoutParams(ip);

            return new VH(v);
        }


        @Override public void onBindViewHolder(@NonNull VH h, int i) {
            Course c = data.get(i);
            // A null or empty name shows N/A; missing JSON keys already arrive here as empty
            // strings.
            h.title.setText((c.name != null && !c.name.isEmpty()) ? c.name : "N/A");
            h.meta.setText((c.code != null && !c.code.isEmpty()) ? c.code : "N/A");

            // Glide loads the image at exactly the card's image size, and fitCenter scales it to
            // fit inside that box. dontAnimate skips the crossfade, so recycled views switch
            // images at once.
            Glide.with(h.img.getContext())
                    .load(c.photo)
                    .override(itemWidthPx, imgHeightPx)
                    .fitCenter()                           // keeps aspect
                    .dontAnimate()
                    .into(h.img);
        }


        @Override public int getItemCount() { return data.size(); }

        class VH extends RecyclerView.ViewHolder {
            ImageView img; TextView title, meta;
            VH(@NonNull View v) {
                super(v);
                img = v.findViewById(R.id.imgThumb);
                title = v.findViewById(R.id.tvCourseTitle);
                meta  = v.findViewById(R.id.tvMeta);
            }
        }
    }


    /**
     * shortName is filled from course_short_name; the adapter shows only name, code and photo.
     */
    static class Course {
        String name, shortName, code, photo;
        Course(String n, String s, String c, String p) {
            this.name = n; this.shortName = s; this.code = c; this.photo = p;
        }
    }

    // --- Helpers ---
    private int dp(int v) {
        // Converts dp to px with rounding. For example, dp(8) at density 2.625 gives 21 px.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing if the activity has no bottom navigation. setSelectedItemId behaves like
     * tapping that item, so the tab's own selection handling runs.
     */
    private void switchTab(int tabId) {
        BottomNavigationView navView = requireActivity().findViewById(R.id.nav_view);
        if (navView != null) navView.setSelectedItemId(tabId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way would reach a view that is gone: they are dropped, and the
        // queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Releasing the binding lets the destroyed view tree be collected while the fragment
        // instance lives on.
        binding = null;
    }
}
