/*
 * Binds the views of the new-user book screen to the activity's fields and sends clicks on the
 * retry view to the activity's onClick. bind runs the parent binder first, then finds fifteen
 * views by id and stores each one in its field. unbind runs the parent, then nulls those same
 * fields so the activity no longer holds the views.
 */
package com.dralavo.ui.launch;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class SendBookToNewUserActivity$$ViewBinder<T extends SendBookToNewUserActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView throws an exception naming the quoted field if source lacks that id, so
   * the layout must contain every id listed here. castView then casts the found view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_user_sendbook_flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.new_user_sendbook_flipper, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.WSGridView1, "field 'mWSGridView1'");
    target.mWSGridView1 = finder.castView(view, R.id.WSGridView1, "field 'mWSGridView1'");
    view = finder.findRequiredView(source, R.id.WSGridView2, "field 'mWSGridView2'");
    target.mWSGridView2 = finder.castView(view, R.id.WSGridView2, "field 'mWSGridView2'");
    view = finder.findRequiredView(source, R.id.WSGridView3, "field 'mWSGridView3'");
    target.mWSGridView3 = finder.castView(view, R.id.WSGridView3, "field 'mWSGridView3'");
    view = finder.findRequiredView(source, R.id.WSGridView4, "field 'mWSGridView4'");
    target.mWSGridView4 = finder.castView(view, R.id.WSGridView4, "field 'mWSGridView4'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view = finder.findRequiredView(source, R.id.TextView, "field 'textview'");
    target.textview = finder.castView(view, R.id.TextView, "field 'textview'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = finder.castView(view, R.id.button3, "field 'button3'");
    view = finder.findRequiredView(source, R.id.button4, "field 'button4'");
    target.button4 = finder.castView(view, R.id.button4, "field 'button4'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'");
    target.imageView4 = finder.castView(view, R.id.imageView4, "field 'imageView4'");
    // The retry view gets a listener but no field. DebouncingOnClickListener ignores repeat clicks
    // that arrive before it re-enables itself, then forwards the click to the activity's onClick,
    // which switches on the view id.
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  /**
   * Nulls the fields that bind set; the listener on the retry view stays in place.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewFlipper = null;
    target.mWSGridView1 = null;
    target.mWSGridView2 = null;
    target.mWSGridView3 = null;
    target.mWSGridView4 = null;
    target.btnComplete = null;
    target.textview = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
  }
}
