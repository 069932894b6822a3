/*
 * Declares the data-binding holder for one recharge record row, exposing a divider line and text
 * views for the count, order number, order time and type. The inflate and bind factories all pass
 * the item_recharge_detail layout id to ViewDataBinding. The shorter overloads supply
 * DataBindingUtil's default component in place of the deprecated component argument.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtator.speakfreely.R;

public abstract class ItemRechargeDetailBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvType;

  /**
   * The five view references are final and set once here; _bindingComponent and _localFieldCount
   * go straight to the base class.
   */
  protected ItemRechargeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, TextView tvCount, TextView tvOrderNum, TextView tvOrderTime, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tvCount = tvCount;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderTime = tvOrderTime;
    this.tvType = tvType;
  }

  @NonNull
  public static ItemRechargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRechargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the row is added to root during inflation; otherwise root is used
    // only to build layout parameters.
    return ViewDataBinding.<ItemRechargeDetailBinding>inflateInternal(inflater, R.layout.item_recharge_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRechargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRechargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the returned row must be added to a container by the
    // caller, for example by a list adapter.
    return ViewDataBinding.<ItemRechargeDetailBinding>inflateInternal(inflater, R.layout.item_recharge_detail, null, false, component);
  }

  @NonNull
  public static ItemRechargeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRechargeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is resolved against the item_recharge_detail layout id and the result is cast to
    // this type.
    return (ItemRechargeDetailBinding)bind(component, view, R.layout.item_recharge_detail);
  }
}
