/*
 * Binds the offlineportal_activity_container layout, whose root is a DrawerLayout holding a
 * content FrameLayout, a NavigationView and a Toolbar. The root appears twice, privately behind
 * getRoot and publicly as drawerLayout, and both are the same object. Both inflate overloads lead
 * to bind. bind finds content_frame first, then casts the root, then finds navigationView and
 * toolbar, so a missing content frame is reported before a wrong root type. Any missing id throws
 * a NullPointerException carrying its resource name.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.vallarex.app.R;

/**
 * ViewBinding for {@code R.layout.offlineportal_activity_container}.
 */
public final class OfflineportalActivityContainerBinding implements ViewBinding {
    /**
     * Same instance as drawerLayout; getRoot returns it typed as DrawerLayout.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Resolved from R.id.content_frame, whose name differs in form from this field.
     */
    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * rootView and drawerLayout receive the same DrawerLayout from bind.
     */
    private OfflineportalActivityContainerBinding(
            @NonNull DrawerLayout rootView,
            @NonNull FrameLayout contentFrame,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navigationView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfflineportalActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the DrawerLayout root gets no LayoutParams at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfflineportalActivityContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is forced false so the inflated DrawerLayout is returned for bind while the
        // parent, if any, shapes its LayoutParams; addView below attaches when asked.
        View root = inflater.inflate(R.layout.offlineportal_activity_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfflineportalActivityContainerBinding bind(@NonNull View rootView) {
        // Holds the id under lookup so missingId names the view that failed.
        int id;

        id = R.id.content_frame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
        if (contentFrame == null) {
            throw missingId(rootView, id);
        }

        // The root is the DrawerLayout itself (drawerLayout).
        DrawerLayout drawerLayout = (DrawerLayout) rootView;

        // Reached only after the root cast succeeded, so a non-DrawerLayout root never gets this
        // far.
        id = R.id.navigationView;
        NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
        if (navigationView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missingId(rootView, id);
        }

        // Casts the root again for the rootView argument; it is the same object already held as
        // drawerLayout.
        return new OfflineportalActivityContainerBinding(
                (DrawerLayout) rootView,
                contentFrame,
                drawerLayout,
                navigationView,
                toolbar);
    }

    /**
     * Example: a missing toolbar gives "Missing required view with ID:
     * com.vallarex.app:id/toolbar".
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
