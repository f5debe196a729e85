package com.brivania.crepe.miao.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {

  /**
   * The width of the display in pixels.
   */
  public static int getDisplayWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * Closes the soft keyboard shown for the window that holds the view; a null view does nothing.
   */
  public static void hideKeyboard(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager inputMethodManager =
      (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
