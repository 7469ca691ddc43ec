/*
 * Holds typed references to the views of the audio guide screen so callers don't repeat ID
 * lookups. Either inflate overload builds the tree from the activity_audio_guide layout and hands
 * it to bind, which looks up the five required children by ID and passes them to the private
 * constructor. bind can also wrap a tree inflated elsewhere. A missing child stops construction
 * with an exception that names it, and getRoot returns the top-level ConstraintLayout.
 */
package com.rentetix.cinemakabuki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentetix.cinemakabuki.R;

public final class ActivityAudioGuideBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button audioGuideBackButton;

  @NonNull
  public final TextView audioGuideMessage;

  @NonNull
  public final ConstraintLayout audioGuideNavigation;

  @NonNull
  public final ConstraintLayout darkLayout;

  @NonNull
  public final TextView needEarphoneLabel;

  private ActivityAudioGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button audioGuideBackButton, @NonNull TextView audioGuideMessage,
      @NonNull ConstraintLayout audioGuideNavigation, @NonNull ConstraintLayout darkLayout,
      @NonNull TextView needEarphoneLabel) {
    this.rootView = rootView;
    this.audioGuideBackButton = audioGuideBackButton;
    this.audioGuideMessage = audioGuideMessage;
    this.audioGuideNavigation = audioGuideNavigation;
    this.darkLayout = darkLayout;
    this.needEarphoneLabel = needEarphoneLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_* attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // from it, while attaching is done separately by addView. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_audio_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioGuideBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A null lookup leaves this labeled block through break, skipping the return. id still holds
    // the failed ID: if darkLayout is absent, id equals R.id.darkLayout and the three views
    // already found are dropped.
    missingId: {
      id = R.id.audioGuideBackButton;
      Button audioGuideBackButton = ViewBindings.findChildViewById(rootView, id);
      if (audioGuideBackButton == null) {
        break missingId;
      }

      id = R.id.audioGuideMessage;
      TextView audioGuideMessage = ViewBindings.findChildViewById(rootView, id);
      if (audioGuideMessage == null) {
        break missingId;
      }

      id = R.id.audioGuideNavigation;
      ConstraintLayout audioGuideNavigation = ViewBindings.findChildViewById(rootView, id);
      if (audioGuideNavigation == null) {
        break missingId;
      }

      id = R.id.darkLayout;
      ConstraintLayout darkLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkLayout == null) {
        break missingId;
      }

      id = R.id.needEarphoneLabel;
      TextView needEarphoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (needEarphoneLabel == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other type fails here with
      // ClassCastException even when every child was found.
      return new ActivityAudioGuideBinding((ConstraintLayout) rootView, audioGuideBackButton,
          audioGuideMessage, audioGuideNavigation, darkLayout, needEarphoneLabel);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
