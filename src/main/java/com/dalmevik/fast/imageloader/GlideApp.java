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
import com.bumptech.glide.a_2;
import com.bumptech.glide.b_2;

import h3.k;

import java.io.File;
import java.util.List;

import n2.f;

import o3.i;
import o3.j;

/**
 * Static entry points. Every with(...) casts its result to GlideRequests, so the request manager
 * returned must be of that type.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static a_2 get(@NonNull Context context) {
        return a_2.b(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(a_2 glide) {
        // a_2.j_2 is replaced under a lock on a_2.class. a_2.g() is called first whenever a value
        // is already set.
        synchronized (a_2.class) {
            if (a_2.j_2 != null) {
                a_2.g();
            }
            a_2.j_2 = glide;
        }
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull b_2 builder) {
        // The module is obtained before taking the lock.
        GeneratedAppGlideModule module = a_2.c(context);
        synchronized (a_2.class) {
            if (a_2.j_2 != null) {
                a_2.g();
            }
            a_2.f(context, builder, module);
        }
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        a_2.g();
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) a_2.e(fragment.getContext())
                .g(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) a_2.e(fragment.getActivity())
                .e(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) a_2.e(activity).h(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) a_2.e(activity).d(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) a_2.e(context).f(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        k retriever = a_2.e(view.getContext());
        f requestManager;
        // When j.g() is true, the view is served from the application context without any fragment
        // lookup.
        if (j.g()) {
            requestManager = retriever.f(view.getContext().getApplicationContext());
        } else {
            // The view's context must not be null.
            i.c(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = k.a(view.getContext());
            if (activity != null) {
                boolean isFragmentActivity = activity instanceof FragmentActivity;
                Fragment fragment = null;
                android.app.Fragment appFragment = null;
                if (isFragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // The map is cleared before filling and again after the lookup, so no views or
                    // fragments stay referenced between calls.
                    retriever.f.clear();
                    List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                    k.c(retriever.f, fragments);
                    // Walk up from the view to the content root looking for the owning fragment
                    View contentView = fragmentActivity.findViewById(android.R.id.content);
                    // The walk stops at the content root, at the first view mapped to a fragment,
                    // or when the parent is not a View. The last case keeps the cast to View from
                    // failing.
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        fragment = retriever.f.get(view);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.f.clear();
                    // With no owning fragment, the request is scoped to the whole activity.
                    requestManager = fragment != null ? retriever.g(fragment) : retriever.h(fragmentActivity);
                } else {
                    retriever.g.clear();
                    retriever.b(activity.getFragmentManager(), retriever.g);
                    // Walk up from the view to the content root looking for the owning fragment
                    View contentView = activity.findViewById(android.R.id.content);
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        appFragment = retriever.g.get(view);
                        if (appFragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    requestManager = appFragment == null ? retriever.d(activity) : retriever.e(appFragment);
                }
            } else {
                // When no Activity can be found from the view's context, the application context
                // is used.
                requestManager = retriever.f(view.getContext().getApplicationContext());
            }
        }
        return (GlideRequests) requestManager;
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // The default cache directory name is "image_manager_disk_cache".
        return a_2.d(context, "image_manager_disk_cache");
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return a_2.d(context, cacheName);
    }
}
