/*
 * Connects the fragment's list and empty-view fields to views in its inflated layout and releases
 * them again. The constructor is reached through ButterKnife.bind(this, view) in onCreateView and
 * fails on a missing or mistyped id. unbind nulls both fields and throws if called a second time.
 */
package com.brivania.crepe.miao.results.questions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class SimilarQuestionsFragment_ViewBinding implements Unbinder {
  private SimilarQuestionsFragment target;

  @UiThread
  public SimilarQuestionsFragment_ViewBinding(SimilarQuestionsFragment target, View source) {
    this.target = target;

    target.rvSimilarQuestions = Utils.findRequiredViewAsType(source, R.id.rvSimilarQuestions, "field 'rvSimilarQuestions'", RecyclerView.class);
    // The field name differs from the layout id llEmptyQuestionsView, and the error text quotes
    // the field name.
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llEmptyQuestionsView, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSimilarQuestions = null;
    target.llEmptyView = null;
  }
}
