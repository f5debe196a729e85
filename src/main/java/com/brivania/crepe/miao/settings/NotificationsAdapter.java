/*
 * Builds each row from item_notification and gives every row the same click action.
 */
package com.brivania.crepe.miao.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Notification;

import java.util.List;

/**
 * One NotificationViewHolder row per notification of the shared list.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
  /**
   * The caller's list itself; its size and items are read live, so changes need a notify call.
   */
  private final List<Notification> notifications;
  private OnItemClickListener onItemClickListener;

  public NotificationsAdapter(List<Notification> notifications) {
    this.notifications = notifications;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
    return new NotificationViewHolder(view);
  }

  @Override public void onBindViewHolder(NotificationViewHolder holder, int position) {
    holder.setItem(notifications.get(position));
    // The listener is set again on every bind and the field is read at click time, so setting it
    // later still takes effect; onItemClick gets neither position nor item, so all rows act alike.
    holder.itemView.setOnClickListener(v -> {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick();
      }
    });
  }

  @Override public int getItemCount() {
    return notifications.size();
  }

  public interface OnItemClickListener {
    void onItemClick();
  }
}
