/*
 * Binds the views of a SolutionActivity layout into that activity's fields and clears them again.
 * A constructor looks up each required view by id under a root view and assigns it to the matching
 * field. unbind then nulls the same fields so the views can be released. One binding serves one
 * activity, and unbind may run only once.
 */
package com.brivania.crepe.miao.solutions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class SolutionActivity_ViewBinding implements Unbinder {
  /**
   * Lets unbind know which activity to clear; it is null after unbind, which marks the bindings as
   * cleared.
   */
  private SolutionActivity target;

  @UiThread
  public SolutionActivity_ViewBinding(SolutionActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolutionActivity_ViewBinding(SolutionActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not of the given class; the
    // quoted field text only names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The ibBookmark field is filled from the ivBookmark id.
    target.ibBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ibBookmark'", ImageButton.class);
    target.tvQuestionBy = Utils.findRequiredViewAsType(source, R.id.tvQuestionBy, "field 'tvQuestionBy'", TextView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    target.tvAnswerBy = Utils.findRequiredViewAsType(source, R.id.tvAnswerBy, "field 'tvAnswerBy'", TextView.class);
    target.ivSolution = Utils.findRequiredViewAsType(source, R.id.ivSolution, "field 'ivSolution'", ImageView.class);
    target.ivReportAnswer = Utils.findRequiredViewAsType(source, R.id.ivReportAnswer, "field 'ivReportAnswer'", ImageView.class);
    target.ivReportQuestion = Utils.findRequiredViewAsType(source, R.id.ivReportQuestion, "field 'ivReportQuestion'", ImageView.class);
    target.ivAskingPhoto = Utils.findRequiredViewAsType(source, R.id.ivAskingPhoto, "field 'ivAskingPhoto'", ImageView.class);
    target.ivAnsweringPhoto = Utils.findRequiredViewAsType(source, R.id.ivAnsweringPhoto, "field 'ivAnsweringPhoto'", ImageView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tvTags, "field 'tvTags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ibBookmark = null;
    target.tvQuestionBy = null;
    target.ivResult = null;
    target.tvAnswerBy = null;
    target.ivSolution = null;
    target.ivReportAnswer = null;
    target.ivReportQuestion = null;
    target.ivAskingPhoto = null;
    target.ivAnsweringPhoto = null;
    target.tvTags = null;
  }
}
