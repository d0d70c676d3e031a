/*
 * Binds the random page's gif, grid list and state view by id into the target's fields. It also
 * attaches one click listener to the retry view that forwards to the target's onClick, which
 * reloads the books. unbind nulls the three fields but leaves the retry listener on its view.
 */
package com.dralavo.ui.bookcity;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class RandomFragment$$ViewBinder<T extends com.dralavo.ui.bookcity.RandomFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gifview, "field 'mGifView'");
    target.mGifView = finder.castView(view, R.id.gifview, "field 'mGifView'");
    view = finder.findRequiredView(source, R.id.gv_wander_about_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.gv_wander_about_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.random_stateView, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.random_stateView, "field 'mStateView'");
    // retry is looked up in the same source as the other views, so it must be present in the
    // inflated layout or binding throws.
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mGifView = null;
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
