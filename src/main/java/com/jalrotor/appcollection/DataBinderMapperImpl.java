/*
 * Connects layout resources to their generated binding classes for the data-binding library.
 * getDataBinder turns an R.layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag against the expected variant string, and constructs the matching
 * BindingImpl. getLayoutId runs the other way, from a tag string to the layout id, and
 * convertBrIdToString turns a BR id into its property name using the same pairs as BR.
 * collectDependencies adds the base-adapters mapper from androidx to the list this mapper returns.
 */
package com.jalrotor.appcollection;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.databinding.ActivityDiscoveryBindingImpl;
import com.jalrotor.appcollection.databinding.DashboardSectionHeaderBindingImpl;
import com.jalrotor.appcollection.databinding.DialogEulaBindingImpl;
import com.jalrotor.appcollection.databinding.DialogEulaBindingXlargeImpl;
import com.jalrotor.appcollection.databinding.DialogFeedbackInputBindingImpl;
import com.jalrotor.appcollection.databinding.DialogLoginBindingImpl;
import com.jalrotor.appcollection.databinding.ErrorlayoutOnnowBindingImpl;
import com.jalrotor.appcollection.databinding.FragmentActionPosterBindingImpl;
import com.jalrotor.appcollection.databinding.FragmentFeaturePagerBindingImpl;
import com.jalrotor.appcollection.databinding.FragmentLoginBindingImpl;
import com.jalrotor.appcollection.databinding.FragmentVodDashboardBindingImpl;
import com.jalrotor.appcollection.databinding.ViewActionPosterBindingImpl;
import com.jalrotor.appcollection.databinding.ViewCarouselBindingImpl;
import com.jalrotor.appcollection.databinding.ViewPosterStandardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants run from 1 to 13, so none is 0; SparseIntArray.get returns 0 for a missing
   * key, which lets 0 mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYDISCOVERY = 1;

  private static final int LAYOUT_DASHBOARDSECTIONHEADER = 2;

  private static final int LAYOUT_DIALOGEULA = 3;

  private static final int LAYOUT_DIALOGFEEDBACKINPUT = 4;

  private static final int LAYOUT_DIALOGLOGIN = 5;

  private static final int LAYOUT_ERRORLAYOUTONNOW = 6;

  private static final int LAYOUT_FRAGMENTACTIONPOSTER = 7;

  private static final int LAYOUT_FRAGMENTFEATUREPAGER = 8;

  private static final int LAYOUT_FRAGMENTLOGIN = 9;

  private static final int LAYOUT_FRAGMENTVODDASHBOARD = 10;

  private static final int LAYOUT_VIEWACTIONPOSTER = 11;

  private static final int LAYOUT_VIEWCAROUSEL = 12;

  private static final int LAYOUT_VIEWPOSTERSTANDARD = 13;

  /**
   * Each of the 13 layouts maps to its own local constant, and the initial capacity matches that
   * count.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discovery, LAYOUT_ACTIVITYDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_section_header, LAYOUT_DASHBOARDSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_eula, LAYOUT_DIALOGEULA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_feedback_input, LAYOUT_DIALOGFEEDBACKINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login, LAYOUT_DIALOGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.errorlayout_onnow, LAYOUT_ERRORLAYOUTONNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_action_poster, LAYOUT_FRAGMENTACTIONPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feature_pager, LAYOUT_FRAGMENTFEATUREPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vod_dashboard, LAYOUT_FRAGMENTVODDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_action_poster, LAYOUT_VIEWACTIONPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_carousel, LAYOUT_VIEWCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_poster_standard, LAYOUT_VIEWPOSTERSTANDARD);
  }

  /**
   * Builds the binding for one root view in three steps: layout id to local constant, tag check,
   * then the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, fails the check below and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the inflated layout variant, for example "layout/dialog_login_0"; a known
      // layout with no tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag strings and otherwise throws IllegalArgumentException
      // naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDISCOVERY: {
          if ("layout/activity_discovery_0".equals(tag)) {
            return new ActivityDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDSECTIONHEADER: {
          if ("layout/dashboard_section_header_0".equals(tag)) {
            return new DashboardSectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_section_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEULA: {
          // dialog_eula has two variants sharing R.layout.dialog_eula; the xlarge tag is tested
          // first and builds DialogEulaBindingXlargeImpl, the default tag builds
          // DialogEulaBindingImpl.
          if ("layout-xlarge/dialog_eula_0".equals(tag)) {
            return new DialogEulaBindingXlargeImpl(component, view);
          }
          if ("layout/dialog_eula_0".equals(tag)) {
            return new DialogEulaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_eula is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFEEDBACKINPUT: {
          if ("layout/dialog_feedback_input_0".equals(tag)) {
            return new DialogFeedbackInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feedback_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGIN: {
          if ("layout/dialog_login_0".equals(tag)) {
            return new DialogLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ERRORLAYOUTONNOW: {
          if ("layout/errorlayout_onnow_0".equals(tag)) {
            return new ErrorlayoutOnnowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for errorlayout_onnow is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIONPOSTER: {
          if ("layout/fragment_action_poster_0".equals(tag)) {
            return new FragmentActionPosterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_action_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATUREPAGER: {
          if ("layout/fragment_feature_pager_0".equals(tag)) {
            return new FragmentFeaturePagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feature_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVODDASHBOARD: {
          if ("layout/fragment_vod_dashboard_0".equals(tag)) {
            return new FragmentVodDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vod_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWACTIONPOSTER: {
          if ("layout/view_action_poster_0".equals(tag)) {
            return new ViewActionPosterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_action_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCAROUSEL: {
          if ("layout/view_carousel_0".equals(tag)) {
            return new ViewCarouselBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_carousel is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOSTERSTANDARD: {
          if ("layout/view_poster_standard_0".equals(tag)) {
            return new ViewPosterStandardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_poster_standard is invalid. Received: " + tag);
        }
      }
    }
    // Every case above returns or throws, and the lookup yields only 0 or 1 to 13, so this line is
    // reached only for layout ids not in the table.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views; the tag is read from the first view
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view has a tag still ends in null;
      // only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag not in the table.
    if (tag == null) {
      return 0;
    }
    // Example: both "layout-xlarge/dialog_eula_0" and "layout/dialog_eula_0" give
    // R.layout.dialog_eula, so the two variants resolve to one layout id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 20 or -1.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A one-element list holding the base-adapters mapper from the androidx data-binding library,
    // created anew on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name pairs matching BR one for one, 20 entries from 0 to 19; the 21 is only an initial
   * capacity.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundUrl");
      sKeys.put(2, "controller");
      sKeys.put(3, "eulaPage");
      sKeys.put(4, "saveLogin");
      sKeys.put(5, "featuredAsset");
      sKeys.put(6, "ViewModel");
      sKeys.put(7, "Controller");
      sKeys.put(8, "version");
      sKeys.put(9, "passwordErrorText");
      sKeys.put(10, "loaded");
      sKeys.put(11, "featuredHeader");
      sKeys.put(12, "eulaUrl");
      sKeys.put(13, "password");
      sKeys.put(14, "assetCollections");
      sKeys.put(15, "usernameErrorText");
      sKeys.put(16, "rejectUrl");
      sKeys.put(17, "viewModel");
      sKeys.put(18, "asset");
      sKeys.put(19, "username");
    }
  }

  /**
   * Backs getLayoutId; it has 14 entries against 13 layouts because dialog_eula has both a default
   * tag and an xlarge tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_discovery_0", R.layout.activity_discovery);
      sKeys.put("layout/dashboard_section_header_0", R.layout.dashboard_section_header);
      sKeys.put("layout-xlarge/dialog_eula_0", R.layout.dialog_eula);
      sKeys.put("layout/dialog_eula_0", R.layout.dialog_eula);
      sKeys.put("layout/dialog_feedback_input_0", R.layout.dialog_feedback_input);
      sKeys.put("layout/dialog_login_0", R.layout.dialog_login);
      sKeys.put("layout/errorlayout_onnow_0", R.layout.errorlayout_onnow);
      sKeys.put("layout/fragment_action_poster_0", R.layout.fragment_action_poster);
      sKeys.put("layout/fragment_feature_pager_0", R.layout.fragment_feature_pager);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_vod_dashboard_0", R.layout.fragment_vod_dashboard);
      sKeys.put("layout/view_action_poster_0", R.layout.view_action_poster);
      sKeys.put("layout/view_carousel_0", R.layout.view_carousel);
      sKeys.put("layout/view_poster_standard_0", R.layout.view_poster_standard);
    }
  }
}
