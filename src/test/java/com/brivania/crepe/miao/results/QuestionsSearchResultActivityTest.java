/*
 * Tests the search results screen, which shows suggested readings and similar questions from one
 * search. Its intent comes from calling the activity's own startQuestionsSearchResultActivity from
 * a plain activity and capturing what it starts. The lists passed in are either empty or the ones
 * a real searchQuestion call to api returns. list and row wait for a RecyclerView to bind a given
 * number of items and a given row. Tests then click rows and buttons and check the started
 * intents, the snackbar text and the reports api recorded.
 */
package com.brivania.crepe.miao.results;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.models.LearningPoint;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.SearchResponse;
import com.brivania.crepe.miao.photo.PhotoActivity;
import com.brivania.crepe.miao.results.readings.SuggestedReadingDetailActivity;
import com.brivania.crepe.miao.solutions.SolutionActivity;
import com.brivania.crepe.miao.standin.ApiStandIn;
import com.brivania.crepe.miao.webview.WebViewActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QuestionsSearchResultActivityTest extends MiaoTestCase {

    /**
     * Uses the activity's own static starter so the extras match what the screen reads; the plain
     * caller exists only to start it.
     */
    private static Intent resultsOf(int searchId, ArrayList<Question> questions, ArrayList<LearningPoint> learningPoints) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionsSearchResultActivity.startQuestionsSearchResultActivity(caller, searchId, questions, learningPoints);
        return nextStarted();
    }

    private Intent searched() throws Exception {
        startSession("alice", "meowmeow1");
        // A one-byte JPEG part is enough for the request, since the results come from api.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "q.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{7}));
        // execute runs the call synchronously, so the session from startSession must already be
        // set up.
        SearchResponse search = MiaoService.getApiManager().searchQuestion(file, true, true).execute().body();
        // Copies the lists into ArrayLists, the type the starter accepts.
        return resultsOf(search.getId(), new ArrayList<>(search.getQuestions()), new ArrayList<>(search.getLearningPointList()));
    }

    /**
     * Waits until the adapter exists and holds exactly rows items; a list still filling, or
     * holding any other count, keeps the wait going.
     */
    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Scrolls first so the row gets bound; a row that is not bound has no view holder to find.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bothTabsReachTheirScreensAndReports() throws Exception {
        QuestionsSearchResultActivity activity = Robolectric.buildActivity(QuestionsSearchResultActivity.class, searched()).setup().get();

        RecyclerView readings = list(activity, R.id.rvSuggestedReadings, 2);
        TextView firstTitle = row(readings, 0).findViewById(R.id.tvReadingTitle);
        assertEquals("Quadratic equations", firstTitle.getText().toString());
        // The first reading's title is tinted pastelRed, and the second, below, springGreen.
        assertEquals(ContextCompat.getColor(activity, R.color.pastelRed), firstTitle.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.springGreen),
                ((TextView) row(readings, 1).findViewById(R.id.tvReadingTitle)).getCurrentTextColor());
        row(readings, 0).performClick();
        Intent detail = awaitStarted(SuggestedReadingDetailActivity.class);
        SuggestedReadingDetailActivity detailActivity = Robolectric.buildActivity(SuggestedReadingDetailActivity.class, detail).setup().get();
        RecyclerView articles = list(detailActivity, R.id.rvArticles, 2);
        assertEquals("2", ((TextView) row(articles, 1).findViewById(R.id.tvArticleId)).getText().toString());
        row(articles, 1).performClick();
        // Clicking article row 1, whose id is 2, opens the web view on that article's address.
        assertEquals("http://localhost:3000/articles/2", awaitStarted(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));

        RecyclerView questions = list(activity, R.id.rvSimilarQuestions, 4);
        View first = row(questions, 0);
        assertEquals("alice", ((TextView) first.findViewById(R.id.tvQuestionBy)).getText().toString());
        // The tags row joins each tag with a leading #.
        assertEquals("#Si #Secondary", ((TextView) first.findViewById(R.id.tvTags)).getText().toString());
        first.findViewById(R.id.ivResult).performClick();
        assertEquals("http://web.learnapp.example/uploads/questions/1.jpg",
                awaitStarted(PhotoActivity.class).getStringExtra(PhotoActivity.EXTRA_URL));
        first.findViewById(R.id.tvViewSolution).performClick();
        Question shown = awaitStarted(SolutionActivity.class).getParcelableExtra("extra_question");
        assertEquals(1, shown.getId());

        row(questions, 1).findViewById(R.id.ivReportQuestion).performClick();
        // Entry 1 of the report dialog is chosen, and the same index of the issue array is
        // expected in the report below.
        chooseFromDialog(1);
        await(() -> "Thanks for reporting. We will deal with it very soon.".equals(snackbarText(activity)));
        JsonObject report = api.reports().get(0);
        assertEquals(2, report.get("question_id").getAsInt());
        // The issue is sent as the chosen entry's text, read from the same string array the dialog
        // lists.
        assertEquals(activity.getResources().getStringArray(R.array.report_question_issue_list)[1], report.get("issue").getAsString());

        row(questions, 3).findViewById(R.id.btnNoRelevant).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> api.reports().size() == 2);
        assertEquals("no_match", api.reports().get(1).get("type").getAsString());
        // The no-match report carries search id 1, the id of the search returned by searched().
        assertEquals(1, api.reports().get(1).get("search_id").getAsInt());

        activity.findViewById(R.id.ibCross).performClick();
        // Masking keeps only the CLEAR_TASK bit, so the result equals the flag only when the bit
        // is set, whatever other flags the intent has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK,
                awaitStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void emptyListsShowTheirEmptyViews() {
        QuestionsSearchResultActivity activity = Robolectric.buildActivity(QuestionsSearchResultActivity.class,
                resultsOf(5, new ArrayList<>(), new ArrayList<>())).setup().get();
        // The idle lets the screen bind both empty lists before their visibility is checked.
        idleFor(200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyReadingsView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvSuggestedReadings).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyQuestionsView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvSimilarQuestions).getVisibility());
    }

    @Test
    public void failingReportsSayTheyFailed() throws Exception {
        Intent results = searched();
        // Resetting api after the intent is captured makes the no-match report fail, while the
        // screen still shows the earlier results.
        api.reset(ApiStandIn.defaultSeed());
        // A new session is started because the reset follows the first one.
        startSession("alice", "meowmeow1");
        QuestionsSearchResultActivity activity = Robolectric.buildActivity(QuestionsSearchResultActivity.class, results).setup().get();
        RecyclerView questions = list(activity, R.id.rvSimilarQuestions, 4);

        row(questions, 3).findViewById(R.id.btnNoRelevant).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Oops, error. Please check your internet connection and try again.".equals(snackbarText(activity)));

        // Stopping api makes the issue report fail as well.
        api.stop();
        row(questions, 0).findViewById(R.id.ivReportQuestion).performClick();
        chooseFromDialog(0);
        await(() -> "Oops, error. Please check your internet connection and try again".equals(snackbarText(activity)));
    }
}
