/*
 * Declares the data-binding holder for the goods item layout, exposing its background container
 * and the price and recharge-points text views. Each factory forwards to ViewDataBinding with the
 * item_goods layout id. The overloads without a component argument fill in DataBindingUtil's
 * default component.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtator.speakfreely.R;

public abstract class ItemGoodsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRechargePoints;

  /**
   * _localFieldCount is handed to the base class, which uses it to size its tracking of observable
   * layout variables; the three view fields are final and set once here.
   */
  protected ItemGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlBg, TextView tvPrice, TextView tvRechargePoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlBg = rlBg;
    this.tvPrice = tvPrice;
    this.tvRechargePoints = tvRechargePoints;
  }

  @NonNull
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root together with attachToRoot, so the inflater builds layout parameters for root
    // and attaches the item only when the flag is true.
    return ViewDataBinding.<ItemGoodsBinding>inflateInternal(inflater, R.layout.item_goods, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGoodsBinding>inflateInternal(inflater, R.layout.item_goods, null, false, component);
  }

  @NonNull
  public static ItemGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for the item_goods layout id from the given view, and the
    // result is cast back to this type.
    return (ItemGoodsBinding)bind(component, view, R.layout.item_goods);
  }
}
