/*
 * Connects a MyWalletActivity's layout views to its fields. bind looks up each required view by
 * resource id in the source, casts it to the field's type and stores it on the target. The
 * withdrawal row also sends its taps to target.onClick. unbind clears the same four fields.
 */
package net.quanorel.user.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.quanorel.user.R;

/**
 * 注解的绑定view
 */
public class MyWalletActivity$$ViewBinder<T extends net.quanorel.user.person.MyWalletActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises if this id is not
        // found in the source.
        view = finder.findRequiredView(source, R.id.money_text_shouru,"field 'tv_shouru_money'");
        target.tv_shouru_money =
                finder.castView(view,R.id.money_text_shouru,"field 'tv_shouru_money'");

        view = finder.findRequiredView(source, R.id.ll_putCash,"field 'll_putCash' and method 'onClick'");
        target.ll_putCash = finder.castView(view,R.id.ll_putCash,"field 'll_putCash'");
        // The debouncing listener ignores repeat taps that arrive before the current one is
        // handled, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.rl_shouru,"field 'rl_shouru'");
        target.rl_shouru = finder.castView(view,R.id.rl_shouru,"field 'rl_shouru'");

        view = finder.findRequiredView(source, R.id.rl_a,"field 'rl_a'");
        target.rl_a = finder.castView(view,R.id.rl_a,"field 'rl_a'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields drops the activity's references to the views, but the click
        // listener set in bind stays on the view.
        target.tv_shouru_money = null;
        target.ll_putCash = null;
        target.rl_shouru = null;
        target.rl_a = null;
    }
}
