/*
 * Binds the offlineportal_activity_certificate_webview layout: a RelativeLayout root with a single
 * WebView. Inflation goes through bind, which checks only the WebView id and throws a
 * NullPointerException naming it if absent. Callers then load content into webViewCertificate and
 * set getRoot as the screen's view.
 */
package com.vallarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallarex.app.R;

/**
 * ViewBinding for {@code R.layout.offlineportal_activity_certificate_webview}.
 *
 * <p>This class mirrors the structure of ViewBinding-generated classes:
 * inflate(...) / bind(...) and stores references to views.</p>
 */
public final class OfflineportalActivityCertificateWebviewBinding implements ViewBinding {

    /**
     * Private root, returned typed as RelativeLayout by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Never null after bind; callers configure and load it directly.
     */
    @NonNull
    public final WebView webViewCertificate;

    /**
     * Reached only from bind, after the WebView has been found.
     */
    private OfflineportalActivityCertificateWebviewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull WebView webViewCertificate) {
        this.rootView = rootView;
        this.webViewCertificate = webViewCertificate;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate layout only.
     */
    @NonNull
    public static OfflineportalActivityCertificateWebviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent means the root gets no parent-derived LayoutParams during inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout and optionally attach to parent.
     */
    @NonNull
    public static OfflineportalActivityCertificateWebviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is held false so the inflated RelativeLayout, not the parent, comes back for
        // bind; the parent only supplies the LayoutParams type.
        View root = inflater.inflate(R.layout.offlineportal_activity_certificate_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an already-inflated root view.
     */
    @NonNull
    public static OfflineportalActivityCertificateWebviewBinding bind(@NonNull View rootView) {
        int id;

        // The single required lookup; its failure is the only NullPointerException path in bind.
        id = R.id.webViewCertificate;
        WebView webViewCertificate = ViewBindings.findChildViewById(rootView, id);
        if (webViewCertificate == null) {
            throw missingId(rootView, id);
        }

        // A root that is not a RelativeLayout fails this cast with ClassCastException, after the
        // WebView lookup has succeeded.
        return new OfflineportalActivityCertificateWebviewBinding(
                (RelativeLayout) rootView,
                webViewCertificate);
    }

    /**
     * Example: "Missing required view with ID: com.vallarex.app:id/webViewCertificate".
     * getResourceName throws Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missingId(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
