/*
 * Gives typed access to the help screen's back button, navigation bar and EVXWebView. inflate
 * builds the tree from the activity_help layout and always ends in bind, which fails on the first
 * of the three children it cannot find. On success, the fields hold those views for the binding's
 * lifetime.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.EVXWebView;
import com.rentetix.cinemakabuki.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button helpBackButton;

  @NonNull
  public final ConstraintLayout helpNavigation;

  @NonNull
  public final EVXWebView webView;

  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull Button helpBackButton,
      @NonNull ConstraintLayout helpNavigation, @NonNull EVXWebView webView) {
    this.rootView = rootView;
    this.helpBackButton = helpBackButton;
    this.helpNavigation = helpNavigation;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, and a null
    // parent with attachToParent true would fail at that call.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Lookups run in field order, and break exits at the first null. For example, if
    // helpNavigation is missing, the webView lookup never runs and the error names helpNavigation.
    missingId: {
      id = R.id.helpBackButton;
      Button helpBackButton = ViewBindings.findChildViewById(rootView, id);
      if (helpBackButton == null) {
        break missingId;
      }

      id = R.id.helpNavigation;
      ConstraintLayout helpNavigation = ViewBindings.findChildViewById(rootView, id);
      if (helpNavigation == null) {
        break missingId;
      }

      id = R.id.webView;
      EVXWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout, matching the type getRoot declares.
      return new ActivityHelpBinding((ConstraintLayout) rootView, helpBackButton, helpNavigation,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
