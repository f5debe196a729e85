/*
 * Shows the server's notifications in a list, or an empty message when there are none or the
 * request fails. onCreateView binds the views. onViewCreated then wires an adapter to the
 * fragment's own list and starts the request. The reply replaces that list's contents and tells
 * the adapter. The pending call is kept so onDestroyView can cancel it, and a failure from a
 * cancelled call is ignored.
 */
package com.brivania.crepe.miao.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Notification;
import com.brivania.crepe.miao.network.MiaoService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment implements NotificationsAdapter.OnItemClickListener {
  @BindView(R.id.rvNotifications) RecyclerView rvNotifications;
  @BindView(R.id.emptyView) TextView emptyView;
  /**
   * The adapter reads its rows from this same object. It is only changed in place, so the adapter
   * always sees the current rows.
   */
  private List<Notification> notifications = new ArrayList<>();
  private NotificationsAdapter adapter;
  SettingsActivity activity;
  /**
   * Holds the latest notifications request so it can be cancelled when the view goes away.
   */
  Call<List<Notification>> call;

  public static NotificationsFragment newInstance() {
    Bundle bundle = new Bundle();
    NotificationsFragment fragment = new NotificationsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
      container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notifications, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = (SettingsActivity)getActivity();
    // Keeps the empty message hidden while the first request is still pending.
    emptyView.setVisibility(View.GONE);
  }

  private void fetchData() {
    call = MiaoService.getApiManager().getNotifications();
    call.enqueue(new Callback<List<Notification>>() {
      @Override
      public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
        // A failed status, a missing body and an empty list all lead to the same empty state.
        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
          emptyView.setVisibility(View.GONE);
          rvNotifications.setVisibility(View.VISIBLE);
          // Results replace the rows of the list the adapter shares, so a new view shows each once.
          notifications.clear();
          notifications.addAll(response.body());
          adapter.notifyDataSetChanged();
        } else {
          emptyView.setVisibility(View.VISIBLE);
          rvNotifications.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(Call<List<Notification>> call, Throwable t) {
        // Cancelled with its view: nothing is left to show the failure in.
        if (call.isCanceled()) {
          return;
        }
        Snackbar.make(rvNotifications, "Oops, error. Please check your internet connection " +
            "and try again", Snackbar.LENGTH_INDEFINITE).show();
        emptyView.setVisibility(View.VISIBLE);
        rvNotifications.setVisibility(View.GONE);
      }
    });
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The adapter must exist before fetchData runs, because the reply callback calls
    // notifyDataSetChanged on it.
    adapter = new NotificationsAdapter(notifications);
    adapter.setOnItemClickListener(this);
    rvNotifications.setHasFixedSize(false);
    rvNotifications.setLayoutManager(new LinearLayoutManager(getActivity()));
    rvNotifications.setAdapter(adapter);
    fetchData();
  }

  @Override public void onItemClick() {

  }

  /**
   * Cancelling makes Retrofit report the call through onFailure as cancelled, and that callback
   * then returns before it touches any views that are being torn down.
   */
  @Override public void onDestroyView() {
    if (call != null) {
      call.cancel();
    }
    super.onDestroyView();
  }
}
