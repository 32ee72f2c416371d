/*
 * Butter Knife binder that connects the detail screen's annotated view fields to views in the
 * layout and sends the title right button's clicks to the activity. bind looks up each view by id
 * in source, casts it to the field's declared type and stores it on target. unbind sets the same
 * nine fields back to null.
 */
package net.quanorel.user.driver;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.quanorel.user.R;

public class TravelDriverDetailActivity$$ViewBinder<T extends TravelDriverDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and the quoted description names the field
        // in that error; each castView step reuses the view found just before it.
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.time_text, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.time_text, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.order_type, "field 'order_type'");
        target.order_type = finder.castView(view, R.id.order_type, "field 'order_type'");
        view = finder.findRequiredView(source, R.id.start_text, "field 'start_text'");
        target.start_text = finder.castView(view, R.id.start_text, "field 'start_text'");
        view = finder.findRequiredView(source, R.id.end_text, "field 'end_text'");
        target.end_text = finder.castView(view, R.id.end_text, "field 'end_text'");
        view = finder.findRequiredView(source, R.id.status_text, "field 'status_text'");
        target.status_text = finder.castView(view, R.id.status_text, "field 'status_text'");
        view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
        target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
        view = finder.findRequiredView(source, R.id.layout_user_imf, "field 'layout_user_imf'");
        target.layout_user_imf = finder.castView(view, R.id.layout_user_imf, "field 'layout_user_imf'");
        view = finder.findRequiredView(source, R.id.driver_layout_hint, "field 'driver_layout_hint'");
        target.driver_layout_hint = finder.castView(view, R.id.driver_layout_hint, "field 'driver_layout_hint'");
        // Only this view gets a click listener; it forwards to target.onClick, which routes by
        // view id.
        view = finder.findRequiredView(source, R.id.title_right_btn, "method 'onClick'");
        // The debouncing listener drops clicks that follow another too quickly, so one fast double
        // tap does not open the complaint screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the view fields are cleared; the listener set on title_right_btn stays on that view.
     */
    @Override public void unbind(T target) {
        target.lv = null;
        target.tv_time = null;
        target.order_type = null;
        target.start_text = null;
        target.end_text = null;
        target.status_text = null;
        target.ll_layout = null;
        target.layout_user_imf = null;
        target.driver_layout_hint = null;
    }
}
