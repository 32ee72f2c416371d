/*
 * Looks up the views of a UserStartTravelActivity layout by resource id, stores them in the
 * activity's fields, and routes clicks on three of them to the activity's one onClick method. bind
 * must run before the activity touches those fields, and unbind clears them again. Each lookup
 * uses findRequiredView, so an id missing from the source makes bind throw instead of leaving a
 * null field.
 */
package net.quanorel.user.person;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.view.circularimg.CircularImage;

import net.quanorel.user.R;

public class UserStartTravelActivity$$ViewBinder<T extends UserStartTravelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avater, "field 'iv_avater'");
    target.iv_avater = finder.castView(view, R.id.iv_avater, "field 'iv_avater'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'tv_car_number'");
    target.tv_car_number = finder.castView(view, R.id.tv_car_number, "field 'tv_car_number'");
    view = finder.findRequiredView(source, R.id.tv_left_time, "field 'tv_left_time'");
    target.tv_left_time = finder.castView(view, R.id.tv_left_time, "field 'tv_left_time'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tv_length'");
    target.tv_length = finder.castView(view, R.id.tv_length, "field 'tv_length'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // The id and the field differ here: R.id.map fills mapView, and the description string names
    // the field, so an error for a missing view mentions mapView.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    // The post button both fills btn_post and gets a click listener, so its description names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.post_btn, "field 'btn_post' and method 'onClick'");
    target.btn_post = finder.castView(view, R.id.post_btn, "field 'btn_post'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // dispatched, so a rapid double tap calls onClick once. The activity tells the sources apart
    // by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_start_detail, "field 'll_start_detail'");
    target.ll_start_detail = finder.castView(view, R.id.ll_start_detail, "field 'll_start_detail'");
    // title_back_btn and iv_phone are wired only for clicks, and no field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.title_back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the fields that bind assigned. The listeners stay on the views, so a click after
   * unbind still reaches target.onClick.
   */
  @Override public void unbind(T target) {
    target.iv_avater = null;
    target.tv_name = null;
    target.tv_car_number = null;
    target.tv_left_time = null;
    target.tv_length = null;
    target.tv_time = null;
    target.mapView = null;
    target.btn_post = null;
    target.ll_start_detail = null;
  }
}
