/*
 * Feeds a RecyclerView of articles from a list it keeps and refills in place. Each row holder is
 * built with the same listener, and binding gives the holder the article at that position.
 */
package com.brivania.crepe.miao.results.readings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivania.crepe.miao.models.Article;

import java.util.List;

public class ArticlesAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
  private List<Article> articleList;
  private ArticlesListener articlesListener;

  public ArticlesAdapter(List<Article> articleList, ArticlesListener articlesListener) {
    this.articleList = articleList;
    this.articlesListener = articlesListener;
  }

  /**
   * A null argument leaves the rows as they are. Otherwise the list given to the constructor is
   * emptied and refilled, so it must support clear and addAll, and a caller holding it sees the
   * new contents. The full-data-set notice then redraws every row.
   */
  public void refresh(List<Article> articles) {
    if (articles == null) {
      return;
    }
    articleList.clear();
    articleList.addAll(articles);
    notifyDataSetChanged();
  }

  @Override public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return ArticleViewHolder.newInstance(parent, articlesListener);
  }

  @Override public void onBindViewHolder(ArticleViewHolder holder, int position) {
    holder.setItem(articleList.get(position));
  }

  @Override public int getItemCount() {
    return articleList.size();
  }

  public interface ArticlesListener {
    void onItemClick(String url);
  }
}
