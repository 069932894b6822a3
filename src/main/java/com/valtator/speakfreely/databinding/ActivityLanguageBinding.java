/*
 * View binding for activity_language, holding eight views: the back image, the radio group and its
 * two buttons, the two recycler views, the custom search view and the side bar. inflate() builds
 * the layout and passes it to bind(). bind() looks the views up in field order and throws a
 * NullPointerException naming the first one absent.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;
import com.valtator.speakfreely.view.SearchCustomView;
import com.valtator.speakfreely.view.WaveSideBarView;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnLeft;

  @NonNull
  public final RadioButton btnRight;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchCustomView searchCustom;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final WaveSideBarView sideView;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull RadioButton btnLeft,
      @NonNull RadioButton btnRight, @NonNull ImageView imgBack, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerView, @NonNull SearchCustomView searchCustom,
      @NonNull RecyclerView searchRecyclerView, @NonNull WaveSideBarView sideView) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.imgBack = imgBack;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.searchCustom = searchCustom;
    this.searchRecyclerView = searchRecyclerView;
    this.sideView = sideView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent=true the root is added to parent afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the missing view, so one throw at
    // the end reports exactly that view.
    missingId: {
      id = R.id.btn_left;
      // The generic result is cast to the declared field type, so a view of another class under
      // this ID throws ClassCastException.
      RadioButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      RadioButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // The radio buttons are looked up separately from radioGroup; each must be found under
      // rootView.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_custom;
      SearchCustomView searchCustom = ViewBindings.findChildViewById(rootView, id);
      if (searchCustom == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.side_view;
      WaveSideBarView sideView = ViewBindings.findChildViewById(rootView, id);
      if (sideView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityLanguageBinding((LinearLayout) rootView, btnLeft, btnRight, imgBack,
          radioGroup, recyclerView, searchCustom, searchRecyclerView, sideView);
    }
    // getResourceName yields the "package:type/name" form, such as one ending in ":id/side_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
