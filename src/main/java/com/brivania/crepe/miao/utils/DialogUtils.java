/*
 * Builds the app's alert dialogs. Two public factories make a titled list of report issues from a
 * string-array resource, with a Cancel button. The other two make a one-message tutorial closed by
 * a Got it button. Each public method only fixes the title, array or message and delegates to one
 * of the two private builders, so changing a builder changes every dialog of its kind.
 */
package com.brivania.crepe.miao.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivania.crepe.miao.R;

public class DialogUtils {

  /**
   * Lists report_question_issue_list; the listener gets the index of the chosen issue.
   */
  public static AlertDialog createReportQuestionAlertDialog(Context context,
                                                            DialogInterface.OnClickListener listener) {
    return createIssueListDialog(context, "Report question", R.array.report_question_issue_list, listener);
  }

  /**
   * Lists wrong_solution_issue_list; the listener gets the index of the chosen issue.
   */
  public static AlertDialog createWrongSolutionAlertDialog(Context context,
                                                           DialogInterface.OnClickListener listener) {
    return createIssueListDialog(context, "Report wrong solution", R.array.wrong_solution_issue_list, listener);
  }

  /**
   * Shown on the camera screen before the first snap.
   */
  public static Dialog createFirstCameraTutorialDialog(Context context) {
    return createTutorialDialog(context, "Snap a photo of one question, or pick one from your gallery.");
  }

  /**
   * Shown on the crop screen.
   */
  public static Dialog createSecondCameraTutorialDialog(Context context) {
    return createTutorialDialog(context, "Drag the corners so that only one question is inside the frame.");
  }

  /**
   * The listener receives the tapped item's position in the array. Cancel has a null listener, so
   * it only dismisses the dialog.
   */
  private static AlertDialog createIssueListDialog(Context context, String title, int issueArray,
                                                   DialogInterface.OnClickListener listener) {
    return new AlertDialog.Builder(context)
      .setTitle(title)
      .setItems(issueArray, listener)
      .setNegativeButton("Cancel", null)
      .create();
  }

  /**
   * Returned as a plain Dialog that is created but not shown. Got it has no listener and just
   * dismisses.
   */
  private static Dialog createTutorialDialog(Context context, String message) {
    return new AlertDialog.Builder(context)
      .setMessage(message)
      .setPositiveButton("Got it", null)
      .create();
  }
}
