/*
 * Wires the dashboard layout's views and its two included layouts into one binding and keeps them
 * in step. The constructor maps the view tree into nine slots, then invalidateAll marks everything
 * dirty and schedules a rebind. executeBindings later clears the flags and runs the pending
 * bindings of the included section header and error layout. A change reported by either included
 * binding arrives through onFieldChange, which sets that binding's bit in mDirtyFlags under this
 * object's lock. The lifecycle owner and pending-binding queries are forwarded to both included
 * bindings.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;

public class FragmentVodDashboardBindingImpl extends FragmentVodDashboardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 1, the RelativeLayout, holds two included layouts whose bindings go into slots 2 and 3.
    // The nine slots cover the root (0), these three, and the five id-only views (4 to 8) mapped
    // below.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(1, 
        new String[] {"dashboard_section_header", "errorlayout_onnow"},
        new int[] {2, 3},
        new int[] {R.layout.dashboard_section_header,
        R.layout.errorlayout_onnow});
    // Maps views found by id rather than by binding tag to their slots in the bindings array. For
    // example, the RecyclerView with on_demand_listview_id goes to slot 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemLoading_onDemand, 4);
    sViewsWithIds.put(R.id.progressbar_loadingmore, 5);
    sViewsWithIds.put(R.id.txt_loadingmore, 6);
    sViewsWithIds.put(R.id.on_demand_listview_id, 7);
    sViewsWithIds.put(R.id.ondemand_progressBar, 8);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentVodDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentVodDashboardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 matches the two included bindings, observed as fields 0 and 1 in
    // onFieldChange. Each cast takes the slot that mapBindings filled above.
    super(bindingComponent, root, 2
      , (RelativeLayout) bindings[1]
      , (com.jalrotor.appcollection.databinding.ErrorlayoutOnnowBinding) bindings[3]
      , (LinearLayout) bindings[4]
      , (com.jalrotor.appcollection.databinding.DashboardSectionHeaderBinding) bindings[2]
      , (RecyclerView) bindings[7]
      , (ProgressBar) bindings[8]
      , (ProgressBar) bindings[5]
      , (TextView) bindings[6]
      );
    // Clears the binding-marker tags that mapBindings used to find these views; setRootTag then
    // tags the root view with this binding.
    this.dashboardOnDemandFragment.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing replaces any earlier bits with the single 0x4 bit. That bit
        // is enough for hasPendingBindings to report work until executeBindings clears it.
        mDirtyFlags = 0x4L;
    }
    odSectionHeader.invalidateAll();
    errorLayoutOndemand.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either included binding counts as pending here, even when this binding's own
    // flags are zero.
    if (odSectionHeader.hasPendingBindings()) {
        return true;
    }
    if (errorLayoutOndemand.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passing the owner down ties any lifecycle-aware observation in the included layouts to the
    // same owner as this binding.
    odSectionHeader.setLifecycleOwner(lifecycleOwner);
    errorLayoutOndemand.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is the error layout and field 1 the section header. Any other id returns false, so
    // no rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeErrorLayoutOndemand((com.jalrotor.appcollection.databinding.ErrorlayoutOnnowBinding) object, fieldId);
      case 1 :
        return onChangeOdSectionHeader((com.jalrotor.appcollection.databinding.DashboardSectionHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeErrorLayoutOndemand(ErrorlayoutOnnowBinding ErrorLayoutOndemand, int fieldId) {
    switch (fieldId) {
      // Only a whole-object change (BR._all) sets bit 0x1 and returns true. Any other field id
      // leaves the flags untouched.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeOdSectionHeader(DashboardSectionHeaderBinding OdSectionHeader, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing the flags under the lock means a change that lands while bindings run
      // sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // This layout binds no expressions of its own, so a pass only runs the included bindings, the
    // header first and then the error layout.
    executeBindingsOn(odSectionHeader);
    executeBindingsOn(errorLayoutOndemand);
  }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): errorLayoutOndemand
        flag 1 (0x2L): odSectionHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
