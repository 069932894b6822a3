/*
 * Holds typed references to the twenty required child views of the main fragment layout, under a
 * FrameLayout root. Both inflate overloads build R.layout.fragment_main and pass its root to bind.
 * bind resolves every child by id in declaration order and stops at the first one it cannot find,
 * throwing a NullPointerException with that id's resource name. Unlike the recharge and tariff
 * bindings there is no nested include binding, so every field is a plain widget: buttons, text
 * views, an EditText, image views, layouts and four SwitchCompat toggles.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Root of the fragment view, returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnTrans;

  @NonNull
  public final LinearLayout clDisconnect;

  /**
   * Typed as TextView, so the layout may hold any TextView subclass under this id, but only
   * TextView methods are reachable through the field.
   */
  @NonNull
  public final TextView edit1Left;

  @NonNull
  public final TextView edit1Right;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final ImageView imgChangeTrans;

  @NonNull
  public final ImageView imgClean;

  @NonNull
  public final ImageView imgLarge;

  @NonNull
  public final ImageView imgSound;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RelativeLayout rlShowFloat;

  @NonNull
  public final RelativeLayout rlShowWay;

  /**
   * These are androidx SwitchCompat widgets; the layout must declare that class or a subclass
   * under each switch id, or the assignment in bind fails.
   */
  @NonNull
  public final SwitchCompat switchPlay;

  @NonNull
  public final SwitchCompat switchShowFloat;

  @NonNull
  public final SwitchCompat switchShowWay;

  @NonNull
  public final SwitchCompat switchTrans;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentMainBinding(@NonNull FrameLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnTrans, @NonNull LinearLayout clDisconnect, @NonNull TextView edit1Left,
      @NonNull TextView edit1Right, @NonNull EditText editContent,
      @NonNull ImageView imgChangeTrans, @NonNull ImageView imgClean, @NonNull ImageView imgLarge,
      @NonNull ImageView imgSound, @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull RelativeLayout rlShowFloat, @NonNull RelativeLayout rlShowWay,
      @NonNull SwitchCompat switchPlay, @NonNull SwitchCompat switchShowFloat,
      @NonNull SwitchCompat switchShowWay, @NonNull SwitchCompat switchTrans,
      @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnTrans = btnTrans;
    this.clDisconnect = clDisconnect;
    this.edit1Left = edit1Left;
    this.edit1Right = edit1Right;
    this.editContent = editContent;
    this.imgChangeTrans = imgChangeTrans;
    this.imgClean = imgClean;
    this.imgLarge = imgLarge;
    this.imgSound = imgSound;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.rlShowFloat = rlShowFloat;
    this.rlShowWay = rlShowWay;
    this.switchPlay = switchPlay;
    this.switchShowFloat = switchShowFloat;
    this.switchShowWay = switchShowWay;
    this.switchTrans = switchTrans;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params are not applied and the view is
    // not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it afterwards, which needs a non-null parent when
    // attachToParent is true, and the returned binding always wraps the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies exactly the view that was
    // absent.
    int id;
    // A null result breaks out of this labelled block to the exception after it; falling through
    // to the return means all twenty views were found.
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_trans;
      Button btnTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnTrans == null) {
        break missingId;
      }

      id = R.id.cl_disconnect;
      LinearLayout clDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (clDisconnect == null) {
        break missingId;
      }

      // Ids mix camelCase and snake_case; each R.id name here must match the id spelled in the
      // layout exactly.
      id = R.id.edit1Left;
      TextView edit1Left = ViewBindings.findChildViewById(rootView, id);
      if (edit1Left == null) {
        break missingId;
      }

      id = R.id.edit1Right;
      TextView edit1Right = ViewBindings.findChildViewById(rootView, id);
      if (edit1Right == null) {
        break missingId;
      }

      id = R.id.edit_content;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.img_change_trans;
      ImageView imgChangeTrans = ViewBindings.findChildViewById(rootView, id);
      if (imgChangeTrans == null) {
        break missingId;
      }

      id = R.id.img_clean;
      ImageView imgClean = ViewBindings.findChildViewById(rootView, id);
      if (imgClean == null) {
        break missingId;
      }

      id = R.id.img_large;
      ImageView imgLarge = ViewBindings.findChildViewById(rootView, id);
      if (imgLarge == null) {
        break missingId;
      }

      id = R.id.img_sound;
      ImageView imgSound = ViewBindings.findChildViewById(rootView, id);
      if (imgSound == null) {
        break missingId;
      }

      id = R.id.llLeft;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rlShowFloat;
      RelativeLayout rlShowFloat = ViewBindings.findChildViewById(rootView, id);
      if (rlShowFloat == null) {
        break missingId;
      }

      id = R.id.rlShowWay;
      RelativeLayout rlShowWay = ViewBindings.findChildViewById(rootView, id);
      if (rlShowWay == null) {
        break missingId;
      }

      id = R.id.switch_play;
      // findChildViewById casts to the local's type, so a view that has the right id but is not a
      // SwitchCompat throws ClassCastException here rather than taking the null branch.
      SwitchCompat switchPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchPlay == null) {
        break missingId;
      }

      id = R.id.switch_show_float;
      SwitchCompat switchShowFloat = ViewBindings.findChildViewById(rootView, id);
      if (switchShowFloat == null) {
        break missingId;
      }

      id = R.id.switch_show_way;
      SwitchCompat switchShowWay = ViewBindings.findChildViewById(rootView, id);
      if (switchShowWay == null) {
        break missingId;
      }

      id = R.id.switch_trans;
      SwitchCompat switchTrans = ViewBindings.findChildViewById(rootView, id);
      if (switchTrans == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; the cast requires the
      // root to be a FrameLayout.
      return new FragmentMainBinding((FrameLayout) rootView, btnConnect, btnTrans, clDisconnect,
          edit1Left, edit1Right, editContent, imgChangeTrans, imgClean, imgLarge, imgSound, llLeft,
          llRight, rlShowFloat, rlShowWay, switchPlay, switchShowFloat, switchShowWay, switchTrans,
          tvLeft, tvRight);
    }
    // getResourceName turns the failing numeric id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
