/*
 * Shows the similar questions from the search as a list and handles the actions on its rows. Once
 * the host activity exists, initViews reads the question list and search id from
 * QuestionsSearchResultActivity. It shows an empty view when there are no questions, and otherwise
 * attaches a QuestionsAdapter with this fragment as its listener. Row clicks open the solution or
 * the photo, or run a report flow that confirms or picks an issue in a dialog, sends an
 * asynchronous request and answers with a snackbar. onDestroy clears the adapter's listener.
 */
package com.brivania.crepe.miao.results.questions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseFragment;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.photo.PhotoActivity;
import com.brivania.crepe.miao.results.QuestionsSearchResultActivity;
import com.brivania.crepe.miao.solutions.SolutionActivity;
import com.brivania.crepe.miao.utils.DialogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimilarQuestionsFragment extends BaseFragment implements QuestionsAdapter.ItemClickListener {

  @BindView(R.id.rvSimilarQuestions) RecyclerView rvSimilarQuestions;
  @BindView(R.id.llEmptyQuestionsView) LinearLayout llEmptyView;
  private QuestionsAdapter questionsAdapter;
  // the current question id used for search, copied from activity
  private int searchQuestionId = -1;
  private List<Question> questionList;

  /**
   * Takes no arguments; all data comes from the host activity in initViews.
   */
  public static SimilarQuestionsFragment newInstance() {
    return new SimilarQuestionsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_similar_questions, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initViews runs here rather than in onCreateView because it reads fields that the host
    // activity filled in its own onCreate.
    initViews();
  }

  private void initViews() {
    // The cast ties this fragment to QuestionsSearchResultActivity as its host.
    QuestionsSearchResultActivity activity = (QuestionsSearchResultActivity) getActivity();
    questionList = activity.getQuestionList();
    searchQuestionId = activity.getCurrentQuestionId();
    // null covers an intent without the list extra. In either case the list is hidden, the empty
    // layout is shown and no adapter is made, so onDestroy finds the adapter null.
    if (questionList == null || questionList.isEmpty()) {
      showEmptyView();
      return;
    }
    questionsAdapter = new QuestionsAdapter(questionList);
    questionsAdapter.setItemClickListener(this);
    rvSimilarQuestions.setHasFixedSize(false);
    rvSimilarQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
    rvSimilarQuestions.setAdapter(questionsAdapter);
  }

  private void showEmptyView() {
    rvSimilarQuestions.setVisibility(View.GONE);
    llEmptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onViewSolutionClick(int position) {
    // The position comes from the row's adapter position, which equals the index in questionList
    // because the adapter was built on this same list.
    SolutionActivity.startDetailActivity(getActivity(), questionList.get(position));
  }

  @Override
  public void onPictureClick(int position) {
    PhotoActivity.startPhotoActivity(getActivity(), questionList.get(position).getPicture_url());
  }

  @Override
  public void onNoRelevantClick() {
    // A negative id means the activity received no search id (its default is -1), so there is
    // nothing to report and no dialog appears.
    if (searchQuestionId < 0)
      return;
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage("Report no relevant content to Miao?");
    // A null listener just dismisses the dialog.
    builder.setNegativeButton("Cancel", null);
    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        reportNoRelevantContent();
      }
    });
    builder.create().show();
  }

  private void reportNoRelevantContent() {
    Call<BaseResponse> call = MiaoService.getApiManager().reportNoMatchingQuestion(searchQuestionId);
    call.enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // The reply can arrive after the user has left the tab or the screen; while the fragment
        // is not visible the result is dropped instead of shown.
        if (!isVisible()) return;
        // A non-2xx status is treated like a network error and gets the same message.
        if (response.isSuccessful()) {
          Snackbar.make(rvSimilarQuestions, "Thank you for reporting.", Snackbar.LENGTH_SHORT).show();
        } else {
          Snackbar.make(rvSimilarQuestions, "Oops, error. Please check your internet connection and try again.", Snackbar.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (!isVisible()) return;
        Snackbar.make(rvSimilarQuestions, "Oops, error. Please check your internet connection and try again.", Snackbar.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onReportClick(final int questionId) {
    DialogUtils.createReportQuestionAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // which is used as an index into this array, so it has to follow the order of the items
        // offered in the dialog.
        String[] issueList = getResources().getStringArray(R.array.report_question_issue_list);
        String chosenIssue = issueList[which];
        Call<BaseResponse> call = MiaoService.getApiManager().reportQuestionIssue(questionId, chosenIssue);
        call.enqueue(new Callback<BaseResponse>() {
          @Override
          public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            if (!isVisible()) return;
            // Any HTTP reply, whatever its status, gets the thank-you message; only onFailure
            // shows the error text.
            Snackbar.make(rvSimilarQuestions, "Thanks for reporting. We will deal with it very soon.", Snackbar.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Call<BaseResponse> call, Throwable t) {
            if (!isVisible()) return;
            Snackbar.make(rvSimilarQuestions, "Oops, error. Please check your internet connection and try again", Snackbar.LENGTH_SHORT).show();
          }
        });
      }
    }).show();
  }

  @Override
  public void onDestroy() {
    // The adapter is null when the empty view was shown. Clearing the listener stops rows from
    // calling back into a destroyed fragment.
    if (questionsAdapter != null)
      questionsAdapter.setItemClickListener(null);
    super.onDestroy();
  }
}
