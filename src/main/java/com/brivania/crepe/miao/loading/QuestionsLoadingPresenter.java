/*
 * Uploads the cropped photo whose path CropActivity stored in CentralDataManager and routes the
 * search response to the attached view. attach must come before searchQuestion, because
 * searchQuestion uses the view without a null check. detach cancels the running call and clears
 * the view, and both callbacks return early when the view is null, so a late response does
 * nothing. A MathPix URL in the response opens the web view; otherwise questions and learning
 * points go to the search results, and any other outcome shows an error message.
 */
package com.brivania.crepe.miao.loading;

import android.text.TextUtils;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.models.LearningPoint;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.network.RequestHandler;
import com.brivania.crepe.miao.network.responses.SearchResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsLoadingPresenter implements QuestionsLoadingContract.Presenter {

	private QuestionsLoadingContract.View view;
	/**
	 * Holds the last request so detach can cancel it; each new search replaces it.
	 */
	private Call activeCall;

	@Override
	public void attach(QuestionsLoadingContract.View view) {
		this.view = view;
	}

	@Override
	public void detach() {
		if (activeCall != null) {
			activeCall.cancel();
		}
		view = null;
	}

	@Override
	public void searchQuestion() {
		String filepath = CentralDataManager.getInstance().getCurrentCroppedPhotoFilePath();
		// Covers both a null and an empty path, so no request is sent and no loading animation
		// starts.
		if (TextUtils.isEmpty(filepath)) {
			view.showErrorSnack("Failed to load cropped photo");
		} else {
			view.startLoading();
			activeCall = RequestHandler.searchQuestion(new File(filepath), searchResponseCallback);
		}
	}

	/**
	 * Created with the presenter, so it already exists when the first searchQuestion call passes
	 * it to the request.
	 */
	private Callback<SearchResponse> searchResponseCallback = new Callback<SearchResponse>() {
		@Override
		public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
			// The view is null after detach, so a response that arrives after the screen has left
			// is ignored.
			if (view == null) {
				return;
			}

			view.stopLoading();
			if (response.isSuccessful()
					&& response.body() != null) {
				// A non-empty URL wins even when the response also holds questions.
				if (!TextUtils.isEmpty(response.body().getMathPixUrl())) { // open webview activity with the math pix url loaded
					String url = response.body().getMathPixUrl();
					view.navigateToWebViewActivity(url);
				} else if (response.body().getQuestions() != null
						&& response.body().getLearningPointList() != null) {
					// success, collect result and pass them to search result activity
					ArrayList<Question> resultQuestions = new ArrayList<>();
					resultQuestions.addAll(response.body().getQuestions());
					ArrayList<LearningPoint> resultLearningPoints = new ArrayList<>();
					resultLearningPoints.addAll(response.body().getLearningPointList());
					int photoId = response.body().getId();
					view.navigateToSearchResultActivity(photoId, resultQuestions, resultLearningPoints);
				} else {
					view.showErrorSnack("Empty Result");
				}
			} else {
				// A non-2xx status and a missing body get the same connection message as a network
				// failure.
				view.showErrorSnack("Oops, error. Please check your internet connection and try again");
			}
		}

		@Override
		public void onFailure(Call<SearchResponse> call, Throwable t) {
			if (view == null) {
				return;
			}
			view.stopLoading();
			// IOException covers failures such as no connection or a timeout; any other throwable
			// gets the generic message.
			if (t instanceof IOException) {
				view.showErrorSnack("Oops, error. Please check your internet connection and try again");
			} else {
				view.showErrorSnack("Unknown Error");
			}
		}
	};

}
