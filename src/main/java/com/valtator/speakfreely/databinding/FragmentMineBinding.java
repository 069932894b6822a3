/*
 * Binds the fragment_mine layout: a recharge button and nine text views under a LinearLayout root.
 * Lookups run in the order btn_recharge, the five cl_ ids, then tv_connect_info, tv_points,
 * tv_status and tv_time. The first absent id aborts with a NullPointerException naming it, so a
 * returned binding always has every field set.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRecharge;

  /**
   * Each cl-prefixed field is a TextView, so the layout must declare a TextView or subclass under
   * that id.
   */
  @NonNull
  public final TextView clAbout;

  @NonNull
  public final TextView clConsumptionDetails;

  @NonNull
  public final TextView clShare;

  @NonNull
  public final TextView clTariffInquiry;

  @NonNull
  public final TextView clUseTip;

  @NonNull
  public final TextView tvConnectInfo;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so the only way to obtain an instance is bind, which supplies only non-null views.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull Button btnRecharge,
      @NonNull TextView clAbout, @NonNull TextView clConsumptionDetails, @NonNull TextView clShare,
      @NonNull TextView clTariffInquiry, @NonNull TextView clUseTip,
      @NonNull TextView tvConnectInfo, @NonNull TextView tvPoints, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.clAbout = clAbout;
    this.clConsumptionDetails = clConsumptionDetails;
    this.clShare = clShare;
    this.clTariffInquiry = clTariffInquiry;
    this.clUseTip = clUseTip;
    this.tvConnectInfo = tvConnectInfo;
    this.tvPoints = tvPoints;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root's XML layout params are not applied until the
    // caller places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a true attachToParent relies
    // on parent being non-null for addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the exception after the block can name it.
    int id;
    // Every null check breaks out of this block; only a complete set of views reaches the
    // constructor call.
    missingId: {
      id = R.id.btn_recharge;
      // The found view is cast to Button on assignment, so a different view type under
      // btn_recharge throws ClassCastException instead of the missing-view error.
      Button btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.cl_about;
      TextView clAbout = ViewBindings.findChildViewById(rootView, id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.cl_consumption_details;
      TextView clConsumptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (clConsumptionDetails == null) {
        break missingId;
      }

      id = R.id.cl_share;
      TextView clShare = ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.cl_tariff_inquiry;
      TextView clTariffInquiry = ViewBindings.findChildViewById(rootView, id);
      if (clTariffInquiry == null) {
        break missingId;
      }

      id = R.id.cl_use_tip;
      TextView clUseTip = ViewBindings.findChildViewById(rootView, id);
      if (clUseTip == null) {
        break missingId;
      }

      id = R.id.tv_connect_info;
      TextView tvConnectInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectInfo == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; the arguments follow the constructor's parameter
      // order.
      return new FragmentMineBinding((LinearLayout) rootView, btnRecharge, clAbout,
          clConsumptionDetails, clShare, clTariffInquiry, clUseTip, tvConnectInfo, tvPoints,
          tvStatus, tvTime);
    }
    // Only reached after a break, with id holding the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
