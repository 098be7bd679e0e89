/*
 * Attaches one click listener to each of the three function tiles found in the given root view.
 * Every listener passes the clicked view to the fragment's single onClick, which tells the tiles
 * apart by tag. The views are kept so unbind can detach their listeners.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiExtraFunctionsFragment_ViewBinding implements Unbinder {
  private WifiExtraFunctionsFragment target;

  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public WifiExtraFunctionsFragment_ViewBinding(final WifiExtraFunctionsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if this tile is missing from the layout; the text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.v_function_1, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_function_2, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_function_3, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiExtraFunctionsFragment target = this.target;
    // Calling unbind again after it has run once throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its view reference is dropped, so none of the three tiles
    // keeps a path back to the fragment.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
