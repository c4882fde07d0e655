package com.almefen.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * The Glide generated API for the generated app Glide module.
 *
 * @see GlideRequests
 */
public final class GlideApp {

  /**
   * Static facade only, never instantiated.
   */
  private GlideApp() { }

  /** @see Glide#get(Context) */
  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  /** @see Glide#init(Glide) */
  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(Glide glide) {
    // This overload and the other init and tearDown methods are marked VisibleForTesting, and this
    // one is also deprecated.
    Glide.init(glide);
  }

  /** @see Glide#init(Context,GlideBuilder) */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
    Glide.init(context, builder);
  }

  /** @see Glide#tearDown() */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    Glide.tearDown();
  }

  /** @see Glide#with(Activity) */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    // Every with overload casts Glide's result to GlideRequests. If Glide returns
    // another request type, the cast throws ClassCastException at the call site.
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#with(FragmentActivity) */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#with(Fragment) */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#with(androidx.fragment.app.Fragment) */
  @NonNull
  public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#with(Context) */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /** @see Glide#with(View) */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }

  /**
   * @see Glide#getPhotoCacheDir(Context)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // May return null, as the Nullable annotation states, so callers must check the result before
    // using it.
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * @see Glide#getPhotoCacheDir(Context,String)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }
}
