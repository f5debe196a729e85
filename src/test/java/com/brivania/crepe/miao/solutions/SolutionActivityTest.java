/*
 * Robolectric tests for SolutionActivity, which is started with a Question carrying only an id in
 * the "extra_question" extra and then fills itself from the inherited api. Each test waits with
 * await for the asynchronous answer, then clicks the bookmark, report or photo views and checks
 * the snackbar or toast text, the bookmark icon's resource, the started intents and the reports
 * that api recorded. The api state is shared by the activities in a test and can be reset, stopped
 * or reseeded, so the order of steps in each test matters.
 */
package com.brivania.crepe.miao.solutions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.bookmark.BookmarkFragment;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.photo.PhotoActivity;
import com.brivania.crepe.miao.standin.ApiStandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SolutionActivityTest extends MiaoTestCase {

    /**
     * Every test needs an open session, because bookmarking and reporting are authorized calls.
     */
    @Before
    public void logInAlice() throws Exception {
        startSession("alice", "meowmeow1");
    }

    /**
     * setup() runs the activity through create, start and resume, so loading has begun but has not
     * finished when this returns, and callers must await its result.
     */
    private static SolutionActivity solutionOf(int questionId) {
        Question question = new Question();
        question.setId(questionId);
        Intent intent = new Intent().putExtra("extra_question", question);
        return Robolectric.buildActivity(SolutionActivity.class, intent).setup().get();
    }

    private static SolutionActivity loaded(int questionId) {
        SolutionActivity activity = solutionOf(questionId);
        // The answerer's name appears only once both the question and its solution have loaded, so
        // this serves as the ready signal.
        await(() -> "tom".equals(((TextView) activity.findViewById(R.id.tvAnswerBy)).getText().toString()));
        return activity;
    }

    /**
     * Each call opens a new activity for the id, so the icon checked after the click is the one
     * the server's answer left.
     */
    private static void toggleBookmark(int questionId, String message, int icon) {
        SolutionActivity activity = loaded(questionId);
        activity.findViewById(R.id.ivBookmark).performClick();
        await(() -> message.equals(snackbarText(activity)));
        ImageButton bookmark = activity.findViewById(R.id.ivBookmark);
        assertEquals(icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
    }

    /**
     * rows is the expected adapter count. The visible child count is capped at 2: with rows 2 both
     * counts must reach 2, and with 1 both must reach 1.
     */
    private static RecyclerView bookmarks(ActivityController<MainActivity> main, int rows) {
        // The bookmark list is only expected to refresh after a pause and resume, so this cycle is
        // needed before waiting on the counts.
        main.pause().resume();
        RecyclerView list = main.get().findViewById(R.id.rvQuestions);
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == Math.min(rows, 2));
        return list;
    }

    @Test
    public void bookmarkedQuestionsAreListedUntilUnbookmarked() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnBookmarks).performClick();
        // Lets the fragment transaction started by the click run before the current fragment is
        // checked.
        idleFor(100);
        assertEquals(BookmarkFragment.class, main.get().getCurrentFragment().getClass());

        toggleBookmark(1, "Bookmarked", R.drawable.ic_bookmark_filled);
        toggleBookmark(2, "Bookmarked", R.drawable.ic_bookmark_filled);
        RecyclerView list = bookmarks(main, 2);
        // After questions 1 and 2 are bookmarked and 1 is unbookmarked, only question 2 remains,
        // which is why the row checks below expect id 2 and 2.jpg.
        toggleBookmark(1, "UnBookmarked", R.drawable.ic_bookmark_holo);
        list = bookmarks(main, 1);

        View row = list.getChildAt(0);
        row.findViewById(R.id.ivResult).performClick();
        assertEquals("http://web.learnapp.example/uploads/questions/2.jpg",
                awaitStarted(PhotoActivity.class).getStringExtra(PhotoActivity.EXTRA_URL));
        row.findViewById(R.id.tvViewSolution).performClick();
        assertEquals(2, ((Question) awaitStarted(SolutionActivity.class).getParcelableExtra("extra_question")).getId());
        row.findViewById(R.id.ivReportQuestion).performClick();
        // Picks the first issue of the report dialog; the report must carry the row's question id,
        // 2.
        chooseFromDialog(0);
        await(() -> api.reports().size() == 1);
        assertEquals(2, api.reports().get(0).get("question_id").getAsInt());
    }

    @Test
    public void reportsQuestionAndWrongSolution() {
        SolutionActivity activity = loaded(3);
        activity.findViewById(R.id.ivReportQuestion).performClick();
        chooseFromDialog(2);
        // Waiting for each report before starting the next keeps them in order, so index 0 is the
        // question report and index 1 the solution report.
        await(() -> api.reports().size() == 1);
        activity.findViewById(R.id.ivReportAnswer).performClick();
        chooseFromDialog(0);
        await(() -> api.reports().size() == 2);

        // The issue sent is the text of the chosen array entry, so the expected values come from
        // resources: index 2 for the question and index 0 for the solution.
        String[] questionIssues = activity.getResources().getStringArray(R.array.report_question_issue_list);
        String[] solutionIssues = activity.getResources().getStringArray(R.array.wrong_solution_issue_list);
        assertEquals("report", api.reports().get(0).get("type").getAsString());
        assertEquals(questionIssues[2], api.reports().get(0).get("issue").getAsString());
        assertEquals("report_wrong_solution", api.reports().get(1).get("type").getAsString());
        assertEquals(solutionIssues[0], api.reports().get(1).get("issue").getAsString());
        assertEquals(3, api.reports().get(1).get("question_id").getAsInt());
        await(() -> "Thanks for reporting. We will deal with it very soon.".equals(snackbarText(activity)));

        activity.findViewById(R.id.ivSolution).performClick();
        assertEquals("http://web.learnapp.example/uploads/solutions/3.jpg",
                awaitStarted(PhotoActivity.class).getStringExtra(PhotoActivity.EXTRA_URL));
    }

    @Test
    public void questionWithoutSolutionIsStillShown() throws Exception {
        JsonObject seed = ApiStandIn.defaultSeed();
        // Removes the solution from the first seeded question, which the test then opens as id 1.
        seed.getAsJsonArray("questions").get(0).getAsJsonObject().remove("solution");
        api.reset(seed);
        // Resetting api ends the session opened in logInAlice, so a new one is started against the
        // edited seed.
        startSession("alice", "meowmeow1");
        SolutionActivity activity = solutionOf(1);
        TextView askedBy = activity.findViewById(R.id.tvQuestionBy);
        // Waits on the asker's name rather than using loaded(), which waits for an answerer that
        // this question no longer has.
        await(() -> askedBy.getText().length() > 0);
        activity.findViewById(R.id.ivSolution).performClick();
        assertEquals("Empty solution photo url", ShadowToast.getTextOfLatestToast());
    }

    private static void awaitBookmarkAnswer(SolutionActivity activity, String message, int icon) {
        // Needs a dialog to have been shown since the click, and passes once it is dismissed and
        // the snackbar carries the expected message.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && message.equals(snackbarText(activity)));
        ImageButton bookmark = activity.findViewById(R.id.ivBookmark);
        assertEquals(icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedBookmarkChangesKeepTheIcon() throws Exception {
        SolutionActivity unknown = solutionOf(99);
        await(() -> "Question not found".equals(snackbarText(unknown)));
        unknown.findViewById(R.id.ivBookmark).performClick();
        // A refused bookmark on an unknown question leaves the icon as the empty outline.
        awaitBookmarkAnswer(unknown, "Question not found", R.drawable.ic_bookmark_holo);

        SolutionActivity bookmarked = loaded(1);
        bookmarked.findViewById(R.id.ivBookmark).performClick();
        awaitBookmarkAnswer(bookmarked, "Bookmarked", R.drawable.ic_bookmark_filled);
        // The session ends on the server, so the unbookmark is refused.
        api.reset(ApiStandIn.defaultSeed());
        bookmarked.findViewById(R.id.ivBookmark).performClick();
        awaitBookmarkAnswer(bookmarked, "You need to sign in before continuing", R.drawable.ic_bookmark_filled);
    }

    @Test
    public void unknownQuestionAndServerDownAreReported() throws Exception {
        SolutionActivity unknown = solutionOf(99);
        await(() -> "Question not found".equals(snackbarText(unknown)));
        // Without a loaded solution there is no photo url, so the click gives a toast instead of
        // starting PhotoActivity.
        unknown.findViewById(R.id.ivSolution).performClick();
        assertEquals("Empty solution photo url", ShadowToast.getTextOfLatestToast());

        // With the server down, both the load and the bookmark click must end with the connection
        // message and must not leave the dialog showing.
        api.stop();
        SolutionActivity offline = solutionOf(1);
        await(() -> "Oops, error. Please check your internet connection and try again".equals(snackbarText(offline)));
        offline.findViewById(R.id.ivBookmark).performClick();
        await(() -> "Oops, error. Please check your internet connection and try again".equals(snackbarText(offline))
                && !ShadowDialog.getLatestDialog().isShowing());
    }
}
