/*
 * Connects a normal deep-clean row to its holder: four required views are looked up in the
 * inflated row and stored on the holder, and the row's root view gets a debounced click listener
 * that calls the holder's onClick. unbind undoes both, clearing the view fields and removing the
 * listener, and may run only once.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private DeepCleanAdapter.NormalViewHolder target;

  private View rootView;

  @UiThread
  public DeepCleanAdapter$NormalViewHolder_ViewBinding(final DeepCleanAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    // The root view is kept in a field so unbind can remove the listener it is given here.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener drops rapid repeated taps, so one tap reports one category click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanAdapter.NormalViewHolder target = this.target;
    // After this, a second call finds a null target and throws instead of touching the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvSize = null;

    // Removing the listener lets the row stop holding a reference to the holder after unbind.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
