/*
 * Shows one question with its solution, the asker and answerer photos and its tags. The user can
 * bookmark it, report the question or the solution, and open either picture full screen. onCreate
 * takes the question from the launching intent and finishes at once if there is none. It then
 * requests the full detail and wires the click listeners, and the detail reply replaces the
 * question before bindData fills the views. Bookmark state lives in isBookmarked and is shown by
 * the icon. onDestroy closes the pending detail call and any progress dialog.
 */
package com.brivania.crepe.miao.solutions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.photo.PhotoActivity;
import com.brivania.crepe.miao.utils.DialogUtils;
import com.brivania.crepe.miao.utils.ResponseUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SolutionActivity extends BaseActivity {

  /**
   * startDetailActivity stores the question under this key and onCreate reads it back, so both
   * must use this constant.
   */
  private static final String EXTRA_QUESTION = "extra_question";
  private static final String TAG = "SolutionActivity";
  @BindView(R.id.ivResult) ImageView ivResult;
  @BindView(R.id.ivSolution) ImageView ivSolution;
  @BindView(R.id.ivReportAnswer) ImageView ivReportAnswer;
  @BindView(R.id.ivReportQuestion) ImageView ivReportQuestion;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tvTags) TextView tvTags;
  @BindView(R.id.ivBookmark) ImageButton ibBookmark;
  @BindView(R.id.ivAskingPhoto) ImageView ivAskingPhoto;
  @BindView(R.id.ivAnsweringPhoto) ImageView ivAnsweringPhoto;
  @BindView(R.id.tvAnswerBy) TextView tvAnswerBy;
  @BindView(R.id.tvQuestionBy) TextView tvQuestionBy;
  /**
   * Decides which request the bookmark button sends; setBookmarkIcon keeps it equal to the icon
   * shown.
   */
  private boolean isBookmarked = false;
  private ProgressDialog progressDialog;
  private Question question;
  /**
   * Only the detail request is stored here, so only it is cancelled in onDestroy. Report and
   * bookmark calls are not kept.
   */
  private Call<Question> call;

  public static void startDetailActivity(Activity activity, Question question) {
    Intent intent = new Intent(activity, SolutionActivity.class);
    // The question goes in as a Parcelable, matching the getParcelableExtra read in onCreate.
    intent.putExtra(EXTRA_QUESTION, question);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_solution);
    ButterKnife.bind(this);

    question = getIntent().getParcelableExtra(EXTRA_QUESTION);
    // Without a question no request can be built, so the screen closes.
    if (question == null) {
      Log.d(TAG, "onCreate: question is null");
      finish();
      return;
    }
    // enqueue returns at once and its callback runs on the main thread later, so initViews still
    // runs before any reply binds data.
    fetchData();
    initViews();
  }

  private void fetchData() {
    // Requests the detail by the id of the question from the intent; the reply then replaces that
    // object.
    call = MiaoService.getApiManager().getQuestionDetail(question.getId());
    call.enqueue(new Callback<Question>() {
      @Override public void onResponse(Call<Question> call, Response<Question> response) {
        if (response.isSuccessful()) {
          // Click listeners read this field when tapped, so from here on they use the detailed
          // question.
          question = response.body();
          bindData();
        } else {
          snackLong(ivSolution, ResponseUtils.getInstance().getErrorsMessage(response));
        }
      }

      @Override public void onFailure(Call<Question> call, Throwable t) {
        snackLong(ivSolution, "Oops, error. Please check your internet connection " +
            "and try again");
      }
    });
  }

  private void initViews() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    ivReportAnswer.setOnClickListener(onWrongSolutionClick);
    ibBookmark.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (isBookmarked) {
          unBookmarkQuestion();
        } else {
          bookmarkQuestion();
        }
      }
    });

    ivResult.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Uses whatever question is current at tap time: the intent's copy until the detail
        // arrives.
        PhotoActivity.startPhotoActivity(SolutionActivity.this, question.getPicture_url());
      }
    });
    ivSolution.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A question without a solution has no picture to open, so a toast is shown instead.
        if (question.getSolution() == null) {
          Toast.makeText(SolutionActivity.this, "Empty solution photo url", Toast.LENGTH_SHORT)
              .show();
          return;
        }
        PhotoActivity.startPhotoActivity(SolutionActivity.this,
            question.getSolution().getPicture_url());
      }
    });
    ivReportQuestion.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onReportQuestionClick();
      }
    });
  }

  private void onReportQuestionClick() {
    DialogUtils.createReportQuestionAlertDialog(SolutionActivity.this,
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            final String[] issues =
                SolutionActivity.this.getResources().getStringArray(R.array.report_question_issue_list);
            // which is the index of the chosen dialog item, so the dialog's items must be in the
            // same order as this string array.
            final String issue = issues[which];
            MiaoService.getApiManager().reportQuestionIssue(question.getId(), issue)
                .enqueue(new Callback<BaseResponse>() {
                  @Override public void onResponse(Call<BaseResponse> call,
                                                   Response<BaseResponse> response) {
                    // Any HTTP reply, whatever its status, shows the thanks message; only a
                    // transport failure shows the other one.
                    Snackbar.make(ivSolution, "Thanks for reporting. We will " +
                        "deal with it very soon.", Snackbar.LENGTH_SHORT).show();
                  }

                  @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Snackbar.make(ivSolution, "Internet is poor", Snackbar
                        .LENGTH_SHORT).show();
                  }
                });
          }
        }).show();
  }

  private void bindData() {
    // Takes the server's bookmark flag; setBookmarkIcon stores it again along with the matching
    // icon.
    isBookmarked = question.isBookmarked();
    setBookmarkIcon(isBookmarked);
    tvQuestionBy.setText(question.getAsked_by().getUsername());
    tvTags.setText(question.getTags());
    //asking by
    Picasso.with(this).load(question.getAsked_by().getPicture_url())
        .fit().centerInside()
        .into(ivAskingPhoto);
    // answering by, when the question has a solution
    if (question.getSolution() != null) {
      Picasso.with(this).load(question.getSolution().getAnswered_by().getPicture_url())
          .fit().centerInside()
          .into(ivAnsweringPhoto);
    }

    Picasso.with(this).load(question.getPicture_url()).into(ivResult);
    // The answerer's name and the solution picture are set only when a solution exists; otherwise
    // those views keep what the layout gives them.
    if (question.getSolution() != null) {
      tvAnswerBy.setText(question.getSolution().getAnswered_by().getUsername());
      Picasso.with(this).load(question.getSolution().getPicture_url()).into(ivSolution);
    }
  }

  private void showAreYouSureDialog() {
    DialogUtils.createWrongSolutionAlertDialog(SolutionActivity.this,
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            final String[] issues =
                SolutionActivity.this.getResources().getStringArray(R.array.wrong_solution_issue_list);
            // Same index rule as the question report, applied to the wrong-solution list.
            final String issue = issues[which];
            MiaoService.getApiManager().reportWrongSolution(question.getId(), issue)
                .enqueue(new Callback<BaseResponse>() {
                  @Override public void onResponse(Call<BaseResponse> call,
                                                   Response<BaseResponse> response) {
                    Snackbar.make(ivSolution, "Thanks for reporting. We will " +
                        "deal with it very soon.", Snackbar.LENGTH_SHORT).show();
                  }

                  @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Snackbar.make(ivSolution, "Internet is poor", Snackbar
                        .LENGTH_SHORT).show();
                  }
                });
          }
        }).show();
  }

  /**
   * Kept as a field and attached to the report-answer icon in initViews.
   */
  private View.OnClickListener onWrongSolutionClick = new View.OnClickListener() {
    @Override public void onClick(View v) {
      showAreYouSureDialog();
    }
  };

  private void bookmarkQuestion() {
    // The last argument makes the dialog non-cancelable, so the button cannot be tapped again
    // until the reply dismisses it.
    progressDialog = ProgressDialog.show(SolutionActivity.this, "", "Please wait...", true,
        false);
    MiaoService.getApiManager().bookmarkQuestion(question.getId())
        .enqueue(new Callback<BaseResponse>() {
          @Override public void onResponse(Call<BaseResponse> call,
                                           Response<BaseResponse> response) {
            progressDialog.dismiss();
            if (!response.isSuccessful()) {
              snackShort(ivReportQuestion, ResponseUtils.getInstance().getErrorsMessage(response));
              return;
            }
            // Also sets isBookmarked, so the next tap sends unBookmarkQuestion. On an error status
            // or a failure the state stays as it was.
            setBookmarkIcon(true);
            snackShort(ivReportQuestion, "Bookmarked");
          }

          @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
            progressDialog.dismiss();
            snackShort(ivReportQuestion, "Oops, error. Please check your internet connection " +
                "and try again");
          }
        });
  }

  private void unBookmarkQuestion() {
    progressDialog = ProgressDialog.show(SolutionActivity.this, "", "Please wait...", true,
        false);
    MiaoService.getApiManager().unBookmarkQuestion(question.getId())
        .enqueue(new Callback<BaseResponse>() {
          @Override public void onResponse(Call<BaseResponse> call,
                                           Response<BaseResponse> response) {
            progressDialog.dismiss();
            if (!response.isSuccessful()) {
              snackShort(ivReportQuestion, ResponseUtils.getInstance().getErrorsMessage(response));
              return;
            }
            // Sets isBookmarked to false, so the next tap bookmarks again.
            setBookmarkIcon(false);
            snackShort(ivReportQuestion, "UnBookmarked");
          }

          @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
            progressDialog.dismiss();
            snackShort(ivReportQuestion, "Oops, error. Please check your internet connection " +
                "and try again");
          }
        });
  }

  private void setBookmarkIcon(boolean bookmarked) {
    // For example, true picks ic_bookmark_filled and false picks ic_bookmark_holo.
    int id = bookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark_holo;
    ibBookmark.setImageResource(id);
    isBookmarked = bookmarked;
  }

  /**
   * Stops the detail request if it is still pending and closes a bookmark's progress dialog.
   * Setting call to null makes a repeated pass do nothing.
   */
  @Override protected void onDestroy() {
    if (call != null) {
      call.cancel();
      call = null;
    }
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }
}
