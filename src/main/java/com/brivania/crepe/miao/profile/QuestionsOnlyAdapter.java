/*
 * Binds each question to a SimilarQuestionViewHolder, one row per list entry, with no extra row.
 */
package com.brivania.crepe.miao.profile;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.results.questions.QuestionsAdapter;
import com.brivania.crepe.miao.results.questions.SimilarQuestionViewHolder;

import java.util.List;

/**
 * The question rows of QuestionsAdapter without its trailing "no relevant" row.
 */
public class QuestionsOnlyAdapter extends RecyclerView.Adapter<SimilarQuestionViewHolder> {
  /**
   * Kept as passed, not copied, so changes to the caller's list need a notify call on this
   * adapter.
   */
  private final List<Question> questions;
  private QuestionsAdapter.ItemClickListener itemClickListener;

  public QuestionsOnlyAdapter(List<Question> questions) {
    this.questions = questions;
  }

  /**
   * Read only in onCreateViewHolder, so set it before the list is shown; holders already created
   * keep the listener they were built with.
   */
  public void setItemClickListener(QuestionsAdapter.ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override public SimilarQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return SimilarQuestionViewHolder.newInstance(parent, itemClickListener);
  }

  @Override public void onBindViewHolder(SimilarQuestionViewHolder holder, int position) {
    holder.setItem(questions.get(position));
  }

  @Override public int getItemCount() {
    return questions.size();
  }
}
