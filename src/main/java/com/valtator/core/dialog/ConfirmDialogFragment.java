/*
 * Builds a dialog fragment whose content view is inflated by the Builder before the fragment is
 * shown, so callers can find and set up its views through getItemView first. build() copies the
 * layout, cancelable and fullScreen settings onto the fragment. onCreateView hands back that
 * prebuilt view, and onStart stretches the window when fullScreen is set. A fragment the system
 * recreates has no prebuilt view, so it dismisses itself.
 */
package com.valtator.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;

/** Dialog showing a layout inflated at build(), so its views can be set up before show(). */
public class ConfirmDialogFragment extends DialogFragment {
    private View contentView;
    private boolean fullScreen;

    /**
     * Searches the view inflated by build(), so it needs an instance made by the Builder;
     * otherwise contentView is null and the call throws.
     */
    public View getItemView(@IdRes int id) {
        return contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system: its views and their listeners were set up by the caller and are gone.
        if (contentView == null) dismissAllowingStateLoss();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the dialog's window exists only once the dialog is created;
        // MATCH_PARENT on both axes fills the screen.
        if (fullScreen && dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static class Builder {
        private int layout;
        private Context context;
        private boolean cancelable = true;
        private boolean fullScreen;

        public Builder setLayout(@LayoutRes int layout, Context context) {
            this.layout = layout;
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public ConfirmDialogFragment build() {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            fragment.contentView = LayoutInflater.from(context).inflate(layout, null);
            fragment.fullScreen = fullScreen;
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }
}
