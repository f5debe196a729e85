/*
 * Shows a loading screen while a presenter searches for questions, then leaves either for a search
 * result screen or a web page. Views are bound and the presenter is created in onCreate. The
 * presenter is attached and the search started in onStart, and it is detached in onStop. The
 * presenter then drives this activity through the contract callbacks: it starts or stops the
 * loading animation, shows an error snackbar that stays up, or picks one of the two destinations.
 */
package com.brivania.crepe.miao.loading

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.base.BaseActivity
import com.brivania.crepe.miao.dashboard.MainActivity
import com.brivania.crepe.miao.models.LearningPoint
import com.brivania.crepe.miao.models.Question
import com.brivania.crepe.miao.results.QuestionsSearchResultActivity
import com.brivania.crepe.miao.webview.WebViewActivity

class CatsLoadingActivity : BaseActivity(), QuestionsLoadingContract.View {

    private lateinit var presenter: QuestionsLoadingContract.Presenter

    lateinit var loadingView: LoadingView
    lateinit var toolbar: Toolbar
    lateinit var ibCross: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)

        loadingView = findViewById(R.id.loading_view) as LoadingView
        toolbar = findViewById(R.id.toolbar) as Toolbar
        ibCross = findViewById(R.id.ibCross) as ImageButton

        setupToolbar()

        // A single presenter lives as long as this activity instance and is reused across each
        // onStart and onStop pair.
        presenter = QuestionsLoadingPresenter()

    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Cross button listener
        ibCross.setOnClickListener({
            // The cross button leaves the loading flow by starting MainActivity on a new task.
            MainActivity.startMainActivityOnNewTask(this@CatsLoadingActivity)
        })
    }

    /**
     * Lifecycle of MVP part
     */
    override fun onStart() {
        super.onStart()

        presenter.attach(this)
        // The search is triggered on every onStart, so coming back to a stopped activity starts a
        // fresh search.
        presenter.searchQuestion()
    }

    override fun onStop() {
        // Detaching before super.onStop pairs with the attach in onStart, so callbacks are tied to
        // the visible period.
        presenter.detach()

        super.onStop()
    }

    /**
     * MVP interface
     */
    override fun startLoading() {
        loadingView.startLoading()
    }

    override fun stopLoading() {
        loadingView.stopLoading()
    }

    override fun showErrorSnack(message: String) {
        snackForever(loadingView, message)
    }

    override fun navigateToSearchResultActivity(questionId: Int,
                                                questionArrayList: ArrayList<Question>,
                                                learningPointList: ArrayList<LearningPoint>) {
        QuestionsSearchResultActivity.startQuestionsSearchResultActivity(this, questionId, questionArrayList, learningPointList)
        // finish removes this screen from the back stack, so pressing back from the results does
        // not return to the loading screen.
        finish()
    }

    override fun navigateToWebViewActivity(url: String) {
        WebViewActivity.startWebView(this, url)
        finish()
    }
}
