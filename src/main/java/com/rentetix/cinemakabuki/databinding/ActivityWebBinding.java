/*
 * Provides typed fields for the web screen's back button, navigation bar and EVXWebView. inflate
 * creates the activity_web tree and delegates to bind, which checks the three IDs in order and
 * either builds the binding or throws, naming the first missing view.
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

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button webBackButton;

  @NonNull
  public final ConstraintLayout webNavigation;

  @NonNull
  public final EVXWebView webView;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull Button webBackButton,
      @NonNull ConstraintLayout webNavigation, @NonNull EVXWebView webView) {
    this.rootView = rootView;
    this.webBackButton = webBackButton;
    this.webNavigation = webNavigation;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. An explicit addView attaches the
    // root when asked, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // break jumps straight to the throw below. id keeps the ID whose lookup returned null, e.g.
    // R.id.webNavigation when that view is absent and the back button was found.
    missingId: {
      id = R.id.webBackButton;
      Button webBackButton = ViewBindings.findChildViewById(rootView, id);
      if (webBackButton == null) {
        break missingId;
      }

      id = R.id.webNavigation;
      ConstraintLayout webNavigation = ViewBindings.findChildViewById(rootView, id);
      if (webNavigation == null) {
        break missingId;
      }

      id = R.id.webView;
      EVXWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The root must itself be a ConstraintLayout.
      return new ActivityWebBinding((ConstraintLayout) rootView, webBackButton, webNavigation,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
