/*
 * Holds the single trailing row of the similar-questions list and keeps a reference to its button,
 * so the adapter can attach the no-relevant click handler when the row is bound.
 */
package com.brivania.crepe.miao.results.questions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brivania.crepe.miao.R;

public class NoRelevantViewHolder extends RecyclerView.ViewHolder {
  Button btnNoRelevant;

  public NoRelevantViewHolder(View itemView) {
    super(itemView);
    btnNoRelevant = itemView.findViewById(R.id.btnNoRelevant);
  }
}
