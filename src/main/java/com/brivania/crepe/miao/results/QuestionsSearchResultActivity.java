/*
 * Shows the results of a question search as two swipeable tabs, suggested readings and similar
 * questions. A caller starts it through the static starter, which packs both lists and the
 * searched question id into the intent. onCreate inflates the layout, binds the views, copies the
 * extras into fields and then wires up the toolbar and pager. The tab fragments read the lists and
 * id back through the public getters, so the fields must be filled before the pager adapter
 * creates them. The close button starts the main screen on a new task.
 */
package com.brivania.crepe.miao.results;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.models.LearningPoint;
import com.brivania.crepe.miao.models.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionsSearchResultActivity extends BaseActivity {

  /**
   * Keys for the three intent extras; the starter writes them and prepareData reads them, so both
   * sides must use these same constants.
   */
  private static final String EXTRA_QUESTIONS_LIST = "extra_questions_list";
  private static final String EXTRA_LEARNING_POINTS_LIST = "extra_learning_points_list";
  private static final String EXTRA_SEARCH_ID = "extra_search_id";

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.ibCross) ImageButton ibCross;
  @BindView(R.id.tvToolbar) TextView tvToolbar;
  @BindView(R.id.resultsViewPager) ViewPager resultsViewPager;
  @BindView(R.id.tabLayout) TabLayout tabLayout;
  private ResultsPagerAdapter resultsPagerAdapter;
  /**
   * Set once from the intent in prepareData and handed out by the getters; null when the caller
   * passed no list.
   */
  protected List<LearningPoint> learningPointList;
  protected List<Question> questionList;
  // the current question used for search
  protected int currentQuestionId;

  /**
   * Both lists travel as parcelable extras in the intent, so a fragment gets null back if the
   * caller passed null.
   */
  public static void startQuestionsSearchResultActivity(Activity activity, int questionId, ArrayList<Question> similarQuestionList, ArrayList<LearningPoint> suggestedLearningPointList) {
    Intent intent = new Intent(activity, QuestionsSearchResultActivity.class);
    intent.putParcelableArrayListExtra(EXTRA_QUESTIONS_LIST, similarQuestionList);
    intent.putParcelableArrayListExtra(EXTRA_LEARNING_POINTS_LIST, suggestedLearningPointList);
    // The id goes in as an int; prepareData falls back to -1 when it is absent, and the
    // similar-questions tab treats a negative id as a search with nothing to report.
    intent.putExtra(EXTRA_SEARCH_ID, questionId);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_results);
    // Binding must follow setContentView so the views exist. prepareData must run before initViews
    // because the pager adapter set there creates fragments that read these fields.
    ButterKnife.bind(this);
    prepareData();
    initViews();
  }

  private void prepareData() {
    questionList = getIntent().getParcelableArrayListExtra(EXTRA_QUESTIONS_LIST);
    learningPointList = getIntent().getParcelableArrayListExtra(EXTRA_LEARNING_POINTS_LIST);
    // -1 is the result when the intent carries no id extra, for example one not built by the
    // starter.
    currentQuestionId = getIntent().getIntExtra(EXTRA_SEARCH_ID, -1);
  }

  private void initViews() {
    setSupportActionBar(toolbar);
    // getSupportActionBar is non-null here only because setSupportActionBar was just called with
    // the bound toolbar.
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    // The action bar title is blanked, and the heading is shown in the toolbar's own TextView
    // instead.
    getSupportActionBar().setTitle("");
    tvToolbar.setText("Search Results");
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ibCross.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MainActivity.startMainActivityOnNewTask(QuestionsSearchResultActivity.this);
      }
    });

    resultsPagerAdapter = new ResultsPagerAdapter(getSupportFragmentManager());
    resultsViewPager.setAdapter(resultsPagerAdapter);
    tabLayout.setupWithViewPager(resultsViewPager);
  }

  public List<LearningPoint> getLearningPointList() {
    return learningPointList;
  }

  public List<Question> getQuestionList() {
    return questionList;
  }

  public int getCurrentQuestionId() {
    return currentQuestionId;
  }
}
