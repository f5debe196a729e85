/*
 * Turns a failed HTTP response into a message for display, using one shared instance and one Gson
 * parser.
 */
package com.brivania.crepe.miao.utils;

import com.google.gson.Gson;
import com.brivania.crepe.miao.network.responses.BaseResponse;

import retrofit2.Response;

public class ResponseUtils {

  private static ResponseUtils instance;
  private static Gson gson = new Gson();

  public static ResponseUtils getInstance() {
    if (instance == null) {
      instance = new ResponseUtils();
    }
    return instance;
  }

  /**
   * Obtain the error message from the server Response
   */

  public String getErrorsMessage(Response response) {
    String errorsMessage = "";

    // Parses the error body as a BaseResponse and takes its errors text; a body that fails to read
    // or parse gives Unknown error.
    if (response != null && response.errorBody() != null && response.code() != 500) {
      try {
        BaseResponse errorResponse = gson.fromJson(response.errorBody().string(), BaseResponse.class);
        errorsMessage = errorResponse.getErrors();
      } catch (Exception e) {
        e.printStackTrace();
        errorsMessage = "Unknown error";
      }
    }

    // set message for 500 error
    if (response != null && response.code() == 500) {
      // For status 500 the HTTP status message is used; a null response, or one with no error
      // body, yields an empty string.
      errorsMessage = response.message();
    }

    return errorsMessage;
  }
}
