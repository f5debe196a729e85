/*
 * Presenter and view pair for the question search screen. The view attaches and calls
 * searchQuestion; the presenter brackets the request with startLoading and stopLoading and then
 * either navigates to a result screen or shows an error.
 */
package com.brivania.crepe.miao.loading;

import com.brivania.crepe.miao.models.LearningPoint;
import com.brivania.crepe.miao.models.Question;

import java.util.ArrayList;

public interface QuestionsLoadingContract {

	interface Presenter {
		void attach(View view);

		void detach();

		void searchQuestion();
	}

	interface View {
		void startLoading();

		void stopLoading();

		/**
		 * photoId is the id field of the search response, passed along with the copied question
		 * and learning point lists.
		 */
		void navigateToSearchResultActivity(int photoId,
		                                    ArrayList<Question> questions,
		                                    ArrayList<LearningPoint> learningPoints);

		void navigateToWebViewActivity(String url);

		void showErrorSnack(String message);
	}

}
