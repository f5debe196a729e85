/*
 * Holds one notification row, with its two text views found by ButterKnife when the holder is
 * built.
 */
package com.brivania.crepe.miao.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Notification;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.tvContent) TextView tvContent;
  @BindView(R.id.tvDate) TextView tvDate;

  public NotificationViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  public void setItem(Notification notification) {
    // The date view gets the notification's id turned into text.
    tvDate.setText(String.valueOf(notification.getId()));
    tvContent.setText(notification.getMsg());
  }
}
