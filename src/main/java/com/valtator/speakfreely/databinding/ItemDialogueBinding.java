/*
 * Holds typed references to the views of the dialogue item layout: two mirrored left and right
 * bubbles, each with from and to text and a play icon, plus divider lines and a bottom view. The
 * inflate overloads build the view tree and hand it to bind, which finds every child by id and
 * fails on the first one that is absent. The constructor is private, so bind is the only way to
 * get an instance, and all of its public fields are non-null.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

public final class ItemDialogueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView imgLeftPlay;

  @NonNull
  public final ImageView imgRightPlay;

  @NonNull
  public final View leftLine;

  @NonNull
  public final View rightLine;

  @NonNull
  public final QMUIRoundRelativeLayout rlLeft;

  @NonNull
  public final QMUIRoundRelativeLayout rlRight;

  @NonNull
  public final TextView tvLeftFrom;

  @NonNull
  public final TextView tvLeftTo;

  @NonNull
  public final TextView tvRightFrom;

  @NonNull
  public final TextView tvRightTo;

  @NonNull
  public final View viewBottom;

  private ItemDialogueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull ImageView imgLeftPlay,
      @NonNull ImageView imgRightPlay, @NonNull View leftLine, @NonNull View rightLine,
      @NonNull QMUIRoundRelativeLayout rlLeft, @NonNull QMUIRoundRelativeLayout rlRight,
      @NonNull TextView tvLeftFrom, @NonNull TextView tvLeftTo, @NonNull TextView tvRightFrom,
      @NonNull TextView tvRightTo, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.imgLeftPlay = imgLeftPlay;
    this.imgRightPlay = imgRightPlay;
    this.leftLine = leftLine;
    this.rightLine = rightLine;
    this.rlLeft = rlLeft;
    this.rlRight = rlRight;
    this.tvLeftFrom = tvLeftFrom;
    this.tvLeftTo = tvLeftTo;
    this.tvRightFrom = tvRightFrom;
    this.tvRightTo = tvRightTo;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container for the root's XML layout parameters, so the
    // caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for it, but attachment is
    // done below so the root is added only once; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_dialogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogueBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this block, id still names the view that was missing. The lookups run in a fixed order and
    // stop at the first one that fails.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.img_left_play;
      ImageView imgLeftPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftPlay == null) {
        break missingId;
      }

      id = R.id.img_right_play;
      ImageView imgRightPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgRightPlay == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.rl_left;
      QMUIRoundRelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.rl_right;
      QMUIRoundRelativeLayout rlRight = ViewBindings.findChildViewById(rootView, id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.tv_left_from;
      TextView tvLeftFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftFrom == null) {
        break missingId;
      }

      id = R.id.tv_left_to;
      TextView tvLeftTo = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTo == null) {
        break missingId;
      }

      id = R.id.tv_right_from;
      TextView tvRightFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvRightFrom == null) {
        break missingId;
      }

      id = R.id.tv_right_to;
      TextView tvRightTo = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTo == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all twelve child views were found; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ItemDialogueBinding((ConstraintLayout) rootView, clTop, imgLeftPlay, imgRightPlay,
          leftLine, rightLine, rlLeft, rlRight, tvLeftFrom, tvLeftTo, tvRightFrom, tvRightTo,
          viewBottom);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the exception
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
