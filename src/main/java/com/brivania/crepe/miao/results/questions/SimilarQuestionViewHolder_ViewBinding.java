/*
 * Connects SimilarQuestionViewHolder's six view fields to views inside one row and releases them.
 * The constructor looks up each id under the given row view and fails if one is missing or has the
 * wrong type. unbind nulls every field and can run only once.
 */
package com.brivania.crepe.miao.results.questions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class SimilarQuestionViewHolder_ViewBinding implements Unbinder {
  private SimilarQuestionViewHolder target;

  /**
   * Reached through ButterKnife.bind(this, itemView) in the holder's constructor, with the
   * inflated row as the source.
   */
  @UiThread
  public SimilarQuestionViewHolder_ViewBinding(SimilarQuestionViewHolder target, View source) {
    this.target = target;

    target.tvQuestionBy = Utils.findRequiredViewAsType(source, R.id.tvQuestionBy, "field 'tvQuestionBy'", TextView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    target.tvViewSolution = Utils.findRequiredViewAsType(source, R.id.tvViewSolution, "field 'tvViewSolution'", TextView.class);
    target.ivReportQuestion = Utils.findRequiredViewAsType(source, R.id.ivReportQuestion, "field 'ivReportQuestion'", ImageView.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivUserPhoto, "field 'ivUserPhoto'", ImageView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tvTags, "field 'tvTags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarQuestionViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionBy = null;
    target.ivResult = null;
    target.tvViewSolution = null;
    target.ivReportQuestion = null;
    target.ivUserPhoto = null;
    target.tvTags = null;
  }
}
