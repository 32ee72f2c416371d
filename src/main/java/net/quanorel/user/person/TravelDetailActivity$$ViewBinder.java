/*
 * Wires the activity's scrollView and layout_wyc fields to views looked up by resource id in bind,
 * and nulls them in unbind so the activity stops holding those views.
 */
package net.quanorel.user.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import net.quanorel.user.R;

public class TravelDetailActivity$$ViewBinder<T extends TravelDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required: ButterKnife throws if either id is absent from source, and the quoted
   * field name goes into the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.layout_wyc, "field 'layout_wyc'");
    target.layout_wyc = finder.castView(view, R.id.layout_wyc, "field 'layout_wyc'");
  }

  /**
   * Call only after bind.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.layout_wyc = null;
  }
}
