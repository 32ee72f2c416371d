/*
 * Binds the four TextView fields of a MatchForOrderActivity to views looked up by id, and sends
 * clicks on the title right button and the post button to its onClick through debouncing
 * listeners. unbind clears only the four fields; the click listeners stay on the views.
 */
package net.quanorel.user.driver;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.quanorel.user.R;

public class MatchForOrderActivity$$ViewBinder<T extends MatchForOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_start_addr, "field 'tv_start_addr'");
    target.tv_start_addr = finder.castView(view, R.id.tv_start_addr, "field 'tv_start_addr'");
    view = finder.findRequiredView(source, R.id.end_text, "field 'end_text'");
    target.end_text = finder.castView(view, R.id.end_text, "field 'end_text'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.title_right_btn, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_start_addr = null;
    target.end_text = null;
    target.tv_time = null;
    target.tv_count = null;
  }
}
