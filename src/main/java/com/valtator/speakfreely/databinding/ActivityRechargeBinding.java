/*
 * Holds typed references to the views of the recharge screen layout, so callers reach them without
 * repeated findViewById lookups. Either inflate overload builds R.layout.activity_recharge and
 * hands its root to bind. bind locates each required child by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The toolbar child is wrapped in its
 * own CustomTopBinding rather than stored as a plain view. All references are final and set once
 * in the private constructor, so an instance always describes one inflated view tree.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;

public final class ActivityRechargeBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot, which narrows
   * ViewBinding's View return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final CheckBox checkboxAlipay;

  @NonNull
  public final CheckBox checkboxGoogle;

  @NonNull
  public final CheckBox checkboxWechat;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAlipay;

  @NonNull
  public final RelativeLayout rlGoogle;

  @NonNull
  public final RelativeLayout rlWechat;

  /**
   * A nested binding, not a View: the title and icons inside the included top bar are reached
   * through its own fields.
   */
  @NonNull
  public final CustomTopBinding toolbar;

  @NonNull
  public final TextView tvAccountBalance;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvPrice;

  private ActivityRechargeBinding(@NonNull LinearLayout rootView, @NonNull Button btnRecharge,
      @NonNull CheckBox checkboxAlipay, @NonNull CheckBox checkboxGoogle,
      @NonNull CheckBox checkboxWechat, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlAlipay, @NonNull RelativeLayout rlGoogle,
      @NonNull RelativeLayout rlWechat, @NonNull CustomTopBinding toolbar,
      @NonNull TextView tvAccountBalance, @NonNull TextView tvMac, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.checkboxAlipay = checkboxAlipay;
    this.checkboxGoogle = checkboxGoogle;
    this.checkboxWechat = checkboxWechat;
    this.recyclerView = recyclerView;
    this.rlAlipay = rlAlipay;
    this.rlGoogle = rlGoogle;
    this.rlWechat = rlWechat;
    this.toolbar = toolbar;
    this.tvAccountBalance = tvAccountBalance;
    this.tvMac = tvMac;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's own layout params from the XML are not
    // applied; the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent,
    // and the parent only supplies layout params; attaching is done separately, which means a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it still names the view that was not
    // found.
    int id;
    // Any null lookup breaks out of this labelled block to the exception below; reaching the
    // return means every required view exists.
    missingId: {
      id = R.id.btn_recharge;
      Button btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.checkbox_alipay;
      CheckBox checkboxAlipay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlipay == null) {
        break missingId;
      }

      id = R.id.checkbox_google;
      CheckBox checkboxGoogle = ViewBindings.findChildViewById(rootView, id);
      if (checkboxGoogle == null) {
        break missingId;
      }

      id = R.id.checkbox_wechat;
      CheckBox checkboxWechat = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWechat == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_alipay;
      RelativeLayout rlAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rlAlipay == null) {
        break missingId;
      }

      id = R.id.rl_google;
      RelativeLayout rlGoogle = ViewBindings.findChildViewById(rootView, id);
      if (rlGoogle == null) {
        break missingId;
      }

      id = R.id.rl_wechat;
      RelativeLayout rlWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlWechat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This can throw by itself if the toolbar view lacks one of the children CustomTopBinding
      // requires, and that message names the inner id instead.
      CustomTopBinding binding_toolbar = CustomTopBinding.bind(toolbar);

      id = R.id.tv_account_balance;
      TextView tvAccountBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountBalance == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other root throws
      // ClassCastException, even though every lookup succeeded.
      return new ActivityRechargeBinding((LinearLayout) rootView, btnRecharge, checkboxAlipay,
          checkboxGoogle, checkboxWechat, recyclerView, rlAlipay, rlGoogle, rlWechat,
          binding_toolbar, tvAccountBalance, tvMac, tvPrice);
    }
    // Converts the numeric id into its full resource name, for example one ending in id/tv_price
    // when tv_price is absent, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
