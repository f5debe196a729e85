/*
 * Inflates one article row and fills it with a position number counted from one and the article's
 * title. Clicking the row hands the article's URL to the listener given at creation, which the
 * adapter passes in; with a null listener a click does nothing.
 */
package com.brivania.crepe.miao.results.readings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Article;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
  private ArticlesAdapter.ArticlesListener clickListener;
  private TextView tvId;
  private TextView tvTitle;

  private ArticleViewHolder(View itemView, ArticlesAdapter.ArticlesListener clickListener) {
    super(itemView);

    tvId = itemView.findViewById(R.id.tvArticleId);
    tvTitle = itemView.findViewById(R.id.tvArticleTitle);
    this.clickListener = clickListener;
  }

  /**
   * Inflates with attachToRoot false because the RecyclerView adds the row itself; the parent is
   * still passed so the layout's own size parameters apply.
   */
  public static ArticleViewHolder newInstance(ViewGroup parent,
                                              ArticlesAdapter.ArticlesListener articlesListener) {
    View rootView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_reading_article, parent, false);
    return new ArticleViewHolder(rootView, articlesListener);
  }

  public void setItem(final Article article) {
    // Position 0 shows "1", position 4 shows "5". getAdapterPosition returns -1 when the position
    // is not known, which would show "0".
    String id = String.valueOf(getAdapterPosition() + 1);

    tvId.setText(id);
    tvTitle.setText(article.getTitle());
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onItemClick(article.getUrl());
        }
      }
    });
  }
}
