/*
 * Displays one similar question as a list row: the asker's name and photo, the question picture,
 * its tags, and controls to view the solution or report the question. newInstance inflates the row
 * layout, and the constructor binds the views and keeps the listener given by the adapter. setItem
 * runs on every bind, refilling the views and replacing all three click handlers, so a recycled
 * row reports for the question it now shows.
 */
package com.brivania.crepe.miao.results.questions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Question;

public class SimilarQuestionViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.ivUserPhoto) ImageView ivUserPhoto;
  @BindView(R.id.tvQuestionBy) TextView tvQuestionBy;
  @BindView(R.id.ivResult) ImageView ivResult;
  @BindView(R.id.tvTags) TextView tvTags;
  @BindView(R.id.tvViewSolution) TextView tvViewSolution;
  @BindView(R.id.ivReportQuestion) ImageView ivReportQuestion;
  private QuestionsAdapter.ItemClickListener itemClickListener;

  public SimilarQuestionViewHolder(View itemView, QuestionsAdapter.ItemClickListener itemClickListener) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.itemClickListener = itemClickListener;
  }

  public static SimilarQuestionViewHolder newInstance(ViewGroup parent, QuestionsAdapter.ItemClickListener itemClickListener) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_question, parent, false);
    return new SimilarQuestionViewHolder(view, itemClickListener);
  }

  public void setItem(final Question question) {
    tvQuestionBy.setText(question.getAsked_by().getUsername());
    // Picasso loads the avatar asynchronously, showing the user icon until it arrives, and scales
    // it to fit inside the view.
    Picasso.with(ivUserPhoto.getContext())
        .load(question.getAsked_by().getPicture_url())
        .placeholder(R.drawable.icon_user)
        .fit()
        .centerInside()
        .into(ivUserPhoto);
    Picasso.with(ivResult.getContext()).
        load(question.getPicture_url()).into(ivResult);
    tvTags.setText(question.getTags());
    ivResult.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // getAdapterPosition is read at click time rather than captured in setItem, so it reflects
        // where the row sits when tapped.
        if (itemClickListener != null)
          itemClickListener.onPictureClick(getAdapterPosition());
      }
    });
    ivReportQuestion.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The report uses the question object captured by this bind, not a position, so it sends
        // that question's id.
        if (itemClickListener != null)
          itemClickListener.onReportClick(question.getId());
      }
    });
    tvViewSolution.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null)
          itemClickListener.onViewSolutionClick(getAdapterPosition());
      }
    });
  }
}
