/*
 * Wires the activity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument form searches a
 * given root and assigns all five fields, failing if an id is missing or has the wrong view type.
 * unbind nulls the fields and may be called only once.
 */
package com.brivania.crepe.miao.results;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class QuestionsSearchResultActivity_ViewBinding implements Unbinder {
  private QuestionsSearchResultActivity target;

  @UiThread
  public QuestionsSearchResultActivity_ViewBinding(QuestionsSearchResultActivity target) {
    // The decor view is the root of the whole window, so the ids from the content layout set in
    // onCreate are found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionsSearchResultActivity_ViewBinding(QuestionsSearchResultActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tvToolbar, "field 'tvToolbar'", TextView.class);
    target.ibCross = Utils.findRequiredViewAsType(source, R.id.ibCross, "field 'ibCross'", ImageButton.class);
    target.resultsViewPager = Utils.findRequiredViewAsType(source, R.id.resultsViewPager, "field 'resultsViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsSearchResultActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbar = null;
    target.ibCross = null;
    target.resultsViewPager = null;
    target.tabLayout = null;
  }
}
