package com.vallarex.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallarex.app.ui.home.HomeFragment;
import com.vallarex.app.ui.institute.InstituteFragment;
import com.vallarex.app.ui.offline.OfflineCoursesFragment;
import com.vallarex.app.ui.student.StudentFragment;

/**
 * Start screen: the public tabs under a bottom navigation. The login tab opens LoginActivity
 * instead of a tab, so the tab that was showing stays selected.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The returned boolean decides whether the tapped item becomes the selected tab.
        navView.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_login) {
                startActivity(new Intent(this, LoginActivity.class));
                // Returning false leaves the previous tab highlighted, and that tab's fragment
                // stays in the host.
                return false;
            }
            Fragment fragment;
            if (itemId == R.id.navigation_offline) {
                fragment = new OfflineCoursesFragment();
            } else if (itemId == R.id.navigation_institute) {
                fragment = new InstituteFragment();
            } else if (itemId == R.id.navigation_student) {
                fragment = new StudentFragment();
            } else {
                fragment = new HomeFragment();
            }
            // replace removes the fragment that was in the host, so a tab that is selected again
            // starts from a new instance.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.nav_host_fragment, fragment)
                    .commit();
            return true;
        });

        // Opens on Home; after a recreation the fragment manager restores the shown tab itself.
        if (savedInstanceState == null) {
            // setSelectedItemId runs the listener above, which commits the first fragment
            // transaction.
            navView.setSelectedItemId(R.id.navigation_home);
        }
    }
}
