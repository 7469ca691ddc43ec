/*
 * Binds the download view's three text views (title, message, progress) to typed fields on one
 * object built from the inflated layout. Every inflate path ends in bind, which looks up each view
 * under the root in turn. It returns a binding only once all three are found, so a caller holding
 * an instance can use every field without null checks.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.R;

public final class ViewDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downloadMessage;

  @NonNull
  public final TextView downloadProgress;

  @NonNull
  public final TextView downloadTitle;

  private ViewDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView downloadMessage, @NonNull TextView downloadProgress,
      @NonNull TextView downloadTitle) {
    this.rootView = rootView;
    this.downloadMessage = downloadMessage;
    this.downloadProgress = downloadProgress;
    this.downloadTitle = downloadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout params declared on the root element are not generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a lookup misses and breaks out, id
    // names that view. If downloadProgress is absent the message reports downloadProgress, and the
    // later title is never looked up.
    missingId: {
      id = R.id.downloadMessage;
      TextView downloadMessage = ViewBindings.findChildViewById(rootView, id);
      if (downloadMessage == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      TextView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadTitle;
      TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitle == null) {
        break missingId;
      }

      return new ViewDownloadBinding((ConstraintLayout) rootView, downloadMessage, downloadProgress,
          downloadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
