/*
 * Turns a base-module layout id plus its inflated root view into the matching binding object, and
 * answers the reverse lookups the data-binding runtime asks of a mapper. A layout id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local number. The switch on that
 * number checks the root view's tag against the one string that layout carries, and only then
 * builds the Impl class. Tag strings map back to layout ids through InnerLayoutIdLookup, and BR
 * ids map to names through InnerBrLookup. Adding a layout means adding a constant, a lookup entry,
 * a switch case and a tag entry together.
 */
package com.almefen.jax.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.databinding.ActivityBaseContainerBindingImpl;
import com.almefen.jax.base.databinding.ActivityBaseWebBindingImpl;
import com.almefen.jax.base.databinding.CustomTitleBarBindingImpl;
import com.almefen.jax.base.databinding.CustomToolbarBindingImpl;
import com.almefen.jax.base.databinding.FaceLayoutBindingImpl;
import com.almefen.jax.base.databinding.FaceViewBindingImpl;
import com.almefen.jax.base.databinding.FragmentBaseListBindingImpl;
import com.almefen.jax.base.databinding.HeaderPersonBindingImpl;
import com.almefen.jax.base.databinding.PageLoadingBindingImpl;
import com.almefen.jax.base.databinding.ToastCustomBindingImpl;
import com.almefen.jax.base.databinding.ToastCustom1BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the data-binding layouts of the base module to their binding classes (written by hand in the
 * shape of the generated mapper).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get answers 0 for a missing key, so 0 must
   * mean "not one of this module's layouts". The eleven values serve only as switch cases.
   */
  private static final int LAYOUT_ACTIVITYBASECONTAINER = 1;

  private static final int LAYOUT_ACTIVITYBASEWEB = 2;

  private static final int LAYOUT_CUSTOMTITLEBAR = 3;

  private static final int LAYOUT_CUSTOMTOOLBAR = 4;

  private static final int LAYOUT_FACELAYOUT = 5;

  private static final int LAYOUT_FACEVIEW = 6;

  private static final int LAYOUT_FRAGMENTBASELIST = 7;

  private static final int LAYOUT_HEADERPERSON = 8;

  private static final int LAYOUT_PAGELOADING = 9;

  private static final int LAYOUT_TOASTCUSTOM = 10;

  private static final int LAYOUT_TOASTCUSTOM1 = 11;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // A layout absent from this table is never bound here, even if it has a switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_container, LAYOUT_ACTIVITYBASECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_web, LAYOUT_ACTIVITYBASEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_title_bar, LAYOUT_CUSTOMTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_toolbar, LAYOUT_CUSTOMTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.face_layout, LAYOUT_FACELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.face_view, LAYOUT_FACEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_list, LAYOUT_FRAGMENTBASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_person, LAYOUT_HEADERPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_loading, LAYOUT_PAGELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_custom, LAYOUT_TOASTCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_custom_1, LAYOUT_TOASTCUSTOM1);
  }

  /**
   * Builds the binding for a single root view. An unknown layout id gives null, leaving the layout
   * to other mappers, while a known layout whose root has no tag or the wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.face_layout maps to 5 and reaches the face_layout case, while an id from
    // another module maps to 0 and goes straight to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag names the layout file the view came from, so a view not inflated from one
      // of these layouts has none and causes the RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASECONTAINER: {
          // The tag must equal this string exactly. A root inflated from another layout but passed
          // with this layout's id ends in the IllegalArgumentException below rather than in a
          // binding of the wrong class.
          if ("layout/activity_base_container_0".equals(tag)) {
            return new ActivityBaseContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEWEB: {
          if ("layout/activity_base_web_0".equals(tag)) {
            return new ActivityBaseWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_web is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTITLEBAR: {
          if ("layout/custom_title_bar_0".equals(tag)) {
            return new CustomTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTOOLBAR: {
          if ("layout/custom_toolbar_0".equals(tag)) {
            return new CustomToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FACELAYOUT: {
          if ("layout/face_layout_0".equals(tag)) {
            return new FaceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for face_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FACEVIEW: {
          if ("layout/face_view_0".equals(tag)) {
            return new FaceViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for face_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASELIST: {
          if ("layout/fragment_base_list_0".equals(tag)) {
            return new FragmentBaseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERPERSON: {
          if ("layout/header_person_0".equals(tag)) {
            return new HeaderPersonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_person is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGELOADING: {
          if ("layout/page_loading_0".equals(tag)) {
            return new PageLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTCUSTOM: {
          if ("layout/toast_custom_0".equals(tag)) {
            return new ToastCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTCUSTOM1: {
          if ("layout/toast_custom_1_0".equals(tag)) {
            return new ToastCustom1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_custom_1 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside INTERNAL_LAYOUT_ID_LOOKUP, because every known id either
    // returns a binding or throws.
    return null;
  }

  /**
   * Overload for layouts with several top-level views, which reads the tag of the first one. The
   * switch has no cases, so it returns null for every layout here after the tag check, and returns
   * null at once for a null or empty array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Looks up a root tag and returns its R.layout id. A null tag, or a tag not in
   * InnerLayoutIdLookup, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds Integer, so a miss comes back as null and becomes 0 instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only other mapper listed is the data-binding library's base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Uses the same numbers as com.almefen.jax.base.BR: 0 is _all and 1 is userInfo.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "userInfo");
    }
  }

  /**
   * Maps each tag string compared in the switch back to its R.layout id. It must list the same
   * eleven layouts as INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      // Example: "layout/activity_base_container_0" gives R.layout.activity_base_container, while
      // the same string without "_0" gives 0.
      sKeys.put("layout/activity_base_container_0", R.layout.activity_base_container);
      sKeys.put("layout/activity_base_web_0", R.layout.activity_base_web);
      sKeys.put("layout/custom_title_bar_0", R.layout.custom_title_bar);
      sKeys.put("layout/custom_toolbar_0", R.layout.custom_toolbar);
      sKeys.put("layout/face_layout_0", R.layout.face_layout);
      sKeys.put("layout/face_view_0", R.layout.face_view);
      sKeys.put("layout/fragment_base_list_0", R.layout.fragment_base_list);
      sKeys.put("layout/header_person_0", R.layout.header_person);
      sKeys.put("layout/page_loading_0", R.layout.page_loading);
      sKeys.put("layout/toast_custom_0", R.layout.toast_custom);
      sKeys.put("layout/toast_custom_1_0", R.layout.toast_custom_1);
    }
  }
}
