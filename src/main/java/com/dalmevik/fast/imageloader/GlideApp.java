/*
 * Static entry points that forward to Glide and return request managers cast to GlideRequests. The
 * with overloads get Glide's RequestManagerRetriever for the given host and ask it for a manager
 * tied to that fragment, activity or context. with(View) does its own search for the fragment that
 * owns the view. init and tearDown replace or drop the global Glide instance while holding the
 * Glide.class lock, so the swap and the teardown of the old instance happen together.
 */
package com.dalmevik.fast.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.io.File;
import java.util.List;

import com.bumptech.glide.RequestManager;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        // Glide.glide is replaced under a lock on Glide.class. Glide.tearDown() is called first
        // whenever a value is already set.
        synchronized (Glide.class) {
            if (Glide.glide != null) {
                Glide.tearDown();
            }
            Glide.glide = glide;
        }
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The generated module is looked up before the lock is taken; only teardown and
        // initialisation run while holding it.
        GeneratedAppGlideModule module = Glide.getAnnotationGeneratedGlideModules(context);
        synchronized (Glide.class) {
            if (Glide.glide != null) {
                Glide.tearDown();
            }
            Glide.initializeGlide(context, builder, module);
        }
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        // Each cast throws ClassCastException if the retriever hands back a RequestManager that is
        // not a GlideRequests.
        return (GlideRequests) Glide.getRetriever(fragment.getContext())
                .get(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        // getActivity is null for a fragment that is not attached to an activity.
        return (GlideRequests) Glide.getRetriever(fragment.getActivity())
                .get(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.getRetriever(activity).get(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.getRetriever(activity).get(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.getRetriever(context).get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        RequestManagerRetriever retriever = Glide.getRetriever(view.getContext());
        RequestManager requestManager;
        // When Util.isOnBackgroundThread() is true, the view is served from the application context without any fragment
        // lookup.
        if (Util.isOnBackgroundThread()) {
            requestManager = retriever.get(view.getContext().getApplicationContext());
        } else {
            Preconditions.checkNotNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            // A view whose context wraps no activity falls through to the application-context
            // manager below.
            Activity activity = RequestManagerRetriever.findActivity(view.getContext());
            if (activity != null) {
                boolean isFragmentActivity = activity instanceof FragmentActivity;
                Fragment fragment = null;
                android.app.Fragment appFragment = null;
                if (isFragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // The shared temp map is cleared before it is filled and again after the walk,
                    // so one lookup's views are neither reused nor held afterwards.
                    retriever.tempViewToSupportFragment.clear();
                    List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                    RequestManagerRetriever.c(retriever.tempViewToSupportFragment, fragments);
                    // Walk up from the view to the content root looking for the owning fragment
                    View contentView = fragmentActivity.findViewById(android.R.id.content);
                    // Stops at the first ancestor mapped to a fragment, at the content view, or
                    // when the parent is not a View. Example: a button inside a fragment's root
                    // layout is not in the map but its parent layout is, so the fragment's manager
                    // is used.
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        fragment = retriever.tempViewToSupportFragment.get(view);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.tempViewToSupportFragment.clear();
                    // If no owning fragment was found, the manager is bound to the activity.
                    requestManager = fragment != null ? retriever.get(fragment) : retriever.get(fragmentActivity);
                } else {
                    // Same search for platform fragments, using the activity's framework fragment
                    // manager and its own temp map.
                    retriever.tempViewToFragment.clear();
                    retriever.findAllFragmentsWithViews(activity.getFragmentManager(), retriever.tempViewToFragment);
                    // Walk up from the view to the content root looking for the owning fragment
                    View contentView = activity.findViewById(android.R.id.content);
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        appFragment = retriever.tempViewToFragment.get(view);
                        if (appFragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.tempViewToFragment.clear();
                    requestManager = appFragment == null ? retriever.get(activity) : retriever.get(appFragment);
                }
            } else {
                requestManager = retriever.get(view.getContext().getApplicationContext());
            }
        }
        return (GlideRequests) requestManager;
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Uses the fixed subdirectory name image_manager_disk_cache; the result is null when no
        // cache directory is available.
        return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }
}
