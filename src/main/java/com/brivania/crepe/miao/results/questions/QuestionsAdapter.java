/*
 * Feeds the similar-questions list, showing one row per question plus a final button row.
 * getItemViewType marks the position equal to the list size as the button. onCreateViewHolder then
 * builds a question holder or the button holder, and onBindViewHolder fills question rows or hooks
 * the button to the listener. Clicks from both kinds of row go out through the ItemClickListener,
 * which the owner sets and may clear to null.
 */
package com.brivania.crepe.miao.results.questions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Question;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int VIEW_TYPE_NORMAL = 0;
  private static final int VIEW_TYPE_BUTTON = 1;

  private List<Question> questions;
  private QuestionsAdapter.ItemClickListener itemClickListener;

  public QuestionsAdapter(List<Question> questions) {
    this.questions = questions;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_NORMAL)
      return SimilarQuestionViewHolder.newInstance(parent, itemClickListener);
    else if (viewType == VIEW_TYPE_BUTTON) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_relevant, parent, false);
      return new NoRelevantViewHolder(view);
    }
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
      ((SimilarQuestionViewHolder) holder).setItem(questions.get(position));
    } else if (getItemViewType(position) == VIEW_TYPE_BUTTON) {
      // Because the NoRelevantViewHolder doesn't need any data for binding
      final NoRelevantViewHolder viewHolder = (NoRelevantViewHolder) holder;
      viewHolder.btnNoRelevant.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is checked at click time, so clearing it later also silences rows that
          // were bound earlier.
          if (itemClickListener != null)
            itemClickListener.onNoRelevantClick();
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // An empty list gives no rows at all, not a lone button. Otherwise the count is size + 1; for
    // example, 3 questions give 4 rows with the button at position 3.
    if (questions.isEmpty()) return 0;
    return questions.size() + 1;
  }

  public void setItemClickListener(QuestionsAdapter.ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == questions.size())
      return VIEW_TYPE_BUTTON;
    return VIEW_TYPE_NORMAL;
  }

  /**
   * Callbacks from the list rows. Picture and solution clicks pass the adapter position, a report
   * passes the question's own id, and the no-relevant button passes nothing.
   */
  public interface ItemClickListener {
    void onPictureClick(int position);

    void onViewSolutionClick(int position);

    void onReportClick(int questionId);

    void onNoRelevantClick();
  }
}
