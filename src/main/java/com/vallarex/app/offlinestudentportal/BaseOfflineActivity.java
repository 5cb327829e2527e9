package com.vallarex.app.offlinestudentportal;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.app.R;
import com.vallarex.app.databinding.OfflineportalActivityContainerBinding;

/**
 * Frame shared by the offline portal screens: a toolbar with a hamburger that opens the drawer
 * menu, and a content area that each screen fills with its own layout through setContentLayout.
 * The drawer's item clicks are handled by the screen itself.
 */
public class BaseOfflineActivity extends AppCompatActivity {

    /**
     * Set in onCreate. Subclasses can use it once super.onCreate has returned.
     */
    protected OfflineportalActivityContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is set up before the subclass runs, so its views exist even when the subclass
        // leaves early (for example when it redirects to login).
        binding = OfflineportalActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The toolbar is the action bar (the theme has none of its own).
        setSupportActionBar(binding.toolbar);

        // The hamburger icon opens and closes the drawer and follows its state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer menu's icons keep their own colours instead of one tint.
        binding.navigationView.setItemIconTintList(null);
    }

    /**
     * Inflates the given layout into the content area and shows the title in the toolbar.
     */
    protected void setContentLayout(int layoutRes, String title) {
        // With attach set to true, the inflated views are added straight into contentFrame. Call
        // this once per screen, because a second call adds the new layout beside the first one.
        getLayoutInflater().inflate(layoutRes, binding.contentFrame, true);
        setToolbarTitle(title);
    }

    /**
     * Shows the title in the toolbar. Public so that fragments can set it through their activity.
     */
    public void setToolbarTitle(String title) {
        // Before setSupportActionBar has run there is no action bar, and a title set then is
        // dropped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
