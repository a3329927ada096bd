/*
 * Binds MineWalletActivity's two amount text views and wires four views to its onClick through
 * Butter Knife's DebouncingOnClickListener, which drops rapid repeat clicks. The returned Binding
 * keeps the four clickable views so that unbind can null the text fields and remove their
 * listeners. Unbind may be called once; a second call throws.
 */
package com.talmera.driver.ui.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talmera.driver.R;

public class MineWalletActivity$$ViewBinder<T extends MineWalletActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> viewBinding = createBinding(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_withdrawals, "method 'onClick'");
    // Kept in the binding so unbind can clear this listener later.
    viewBinding.withdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    viewBinding.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tlv_finance, "method 'onClick'");
    viewBinding.financeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tlv_recharge_withdrawals, "method 'onClick'");
    viewBinding.rechargeWithdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return viewBinding;
  }

  /**
   * Hook that returns the Binding; a subclass of this binder can return a subtype.
   */
  protected Binding<T> createBinding(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends MineWalletActivity> implements Unbinder {
    private T target;

    View withdrawalsView;

    View rechargeView;

    View financeView;

    View rechargeWithdrawalsView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws because target is set to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Clears the same fields and listeners that bind set, so the activity no longer holds those
     * views.
     */
    protected void unbindViews(T target) {
      target.tv_money = null;
      target.tv_balance = null;

      withdrawalsView.setOnClickListener(null);

      rechargeView.setOnClickListener(null);

      financeView.setOnClickListener(null);

      rechargeWithdrawalsView.setOnClickListener(null);
    }
  }
}
