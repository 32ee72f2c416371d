/*
 * Connects a PutCashActivity to its layout through ButterKnife's Finder. bind looks up each view
 * by resource id, casts it to the type of the matching field, stores it on the target, and
 * attaches a click listener to post_btn that forwards to the activity's onClick. unbind later
 * clears the stored fields.
 */
package net.quanorel.user.person;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.quanorel.user.R;

public class PutCashActivity$$ViewBinder<T extends net.quanorel.user.person.PutCashActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so the
    // layout must contain all six views plus post_btn.
    view = finder.findRequiredView(source, R.id.et_bank_number, "field 'et_bank_number'");
    target.et_bank_number = finder.castView(view, R.id.et_bank_number, "field 'et_bank_number'");
    view = finder.findRequiredView(source, R.id.et_bank_name, "field 'et_bank_name'");
    target.et_bank_name = finder.castView(view, R.id.et_bank_name, "field 'et_bank_name'");
    view = finder.findRequiredView(source, R.id.et_account_name, "field 'et_account_name'");
    target.et_account_name = finder.castView(view, R.id.et_account_name, "field 'et_account_name'");
    view = finder.findRequiredView(source, R.id.et_can_put_num, "field 'et_can_put_num'");
    target.et_can_put_num = finder.castView(view, R.id.et_can_put_num, "field 'et_can_put_num'");
    view = finder.findRequiredView(source, R.id.et_login_number, "field 'et_login_number'");
    target.et_login_number = finder.castView(view, R.id.et_login_number, "field 'et_login_number'");
    view = finder.findRequiredView(source, R.id.tv_can_put, "field 'tv_can_put'");
    target.tv_can_put = finder.castView(view, R.id.tv_can_put, "field 'tv_can_put'");
    // The description names the handler method rather than a field, because this view only
    // receives a listener and is never stored on the target.
    view = finder.findRequiredView(source, R.id.post_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six stored fields are cleared, since post_btn was never stored and has no field to
   * null.
   */
  @Override public void unbind(T target) {
    target.et_bank_number = null;
    target.et_bank_name = null;
    target.et_account_name = null;
    target.et_can_put_num = null;
    target.et_login_number = null;
    target.tv_can_put = null;
  }
}
