/*
 * Binds the tariff inquiry layout to two typed references: the included top bar, wrapped as a
 * CustomTopBinding, and the tv_billing text view. Inflation always ends in bind, which looks up
 * the toolbar first and tv_billing second and throws a NullPointerException carrying the resource
 * name of the first id not found.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;

public final class ActivityTariffInquiryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTopBinding toolbar;

  @NonNull
  public final TextView tvBilling;

  private ActivityTariffInquiryBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTopBinding toolbar, @NonNull TextView tvBilling) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvBilling = tvBilling;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTariffInquiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTariffInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root itself; attaching is done
    // by addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tariff_inquiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTariffInquiryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Fails inside CustomTopBinding.bind, before tv_billing is checked, if the toolbar lacks any
      // of its own required children.
      CustomTopBinding binding_toolbar = CustomTopBinding.bind(toolbar);

      id = R.id.tv_billing;
      TextView tvBilling = ViewBindings.findChildViewById(rootView, id);
      if (tvBilling == null) {
        break missingId;
      }

      // Succeeds only when the root view is a LinearLayout.
      return new ActivityTariffInquiryBinding((LinearLayout) rootView, binding_toolbar, tvBilling);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
