/*
 * Binds the fragment_trans layout under a FrameLayout root: a connect button, the clDisconnect and
 * llSpeaking layouts, two image views, a RecyclerView and three text views. Several ids are also
 * used by other layouts, such as btn_connect, cl_disconnect, tv_left and tv_right in fragment_main
 * and recyclerView in activity_recharge. Each bind searches only below the root it is given, so
 * the shared ids do not mix views across screens. bind checks the nine children in order and
 * throws a NullPointerException naming the first one absent.
 */
package com.valtator.speakfreely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtator.speakfreely.R;

public final class FragmentTransBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final LinearLayout clDisconnect;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final LinearLayout llSpeaking;

  /**
   * Only the view reference is held; this binding sets no adapter.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * Private; bind is the single place that constructs it, after every lookup succeeded.
   */
  private FragmentTransBinding(@NonNull FrameLayout rootView, @NonNull Button btnConnect,
      @NonNull LinearLayout clDisconnect, @NonNull ImageView imgLeft, @NonNull ImageView imgRight,
      @NonNull LinearLayout llSpeaking, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvClear, @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.clDisconnect = clDisconnect;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.llSpeaking = llSpeaking;
    this.recyclerView = recyclerView;
    this.tvClear = tvClear;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root's XML layout params are dropped, and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the result is always the layout root; attaching through
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransBinding bind(@NonNull View rootView) {
    // Kept current before each lookup so the failure message names the absent view.
    int id;
    // Any null lookup breaks to the exception after this block; the return is reached only when
    // all nine views were found.
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.cl_disconnect;
      LinearLayout clDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (clDisconnect == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.ll_speaking;
      LinearLayout llSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (llSpeaking == null) {
        break missingId;
      }

      // Same id name as in activity_recharge; the search is limited to this root's subtree, so
      // only this layout's RecyclerView can match.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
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

      // The cast requires a FrameLayout root, and the arguments follow the constructor's parameter
      // order.
      return new FragmentTransBinding((FrameLayout) rootView, btnConnect, clDisconnect, imgLeft,
          imgRight, llSpeaking, recyclerView, tvClear, tvLeft, tvRight);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
