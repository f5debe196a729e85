/*
 * Shows one learning point's title and its articles as a list, and opens a tapped article's URL in
 * a web view screen. Callers start it through the companion's builder, which puts the
 * LearningPoint into the intent. onCreate then looks up the views before reading that extra and
 * filling them. The activity is also the articles adapter's click listener, so taps come back to
 * onItemClick.
 */
package com.brivania.crepe.miao.results.readings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.base.BaseActivity
import com.brivania.crepe.miao.models.LearningPoint
import com.brivania.crepe.miao.webview.WebViewActivity

class SuggestedReadingDetailActivity : BaseActivity(), ArticlesAdapter.ArticlesListener {

    lateinit var customToolbar: Toolbar
    lateinit var tvLearningTitle: TextView
    lateinit var rvArticles: RecyclerView
    lateinit var learningPoint: LearningPoint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggested_reading_detail)
        initViews()
        // initViews must run first, because initData writes to the lateinit views it assigns, and
        // reading them earlier throws.
        initData()
    }

    private fun initViews() {
        customToolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(customToolbar)
        // The title is left blank because the learning point's title is shown in its own TextView.
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        tvLearningTitle = findViewById(R.id.tvLearningPointTitle) as TextView
        rvArticles = findViewById(R.id.rvArticles) as RecyclerView
    }

    private fun initData() {
        // The extra is put by startSuggestedReadingDetailActivity, so start this screen through it.
        learningPoint = intent.getParcelableExtra(EXTRA_LEARNING_POINT)
        tvLearningTitle.text = learningPoint.title
        val adapter = ArticlesAdapter(learningPoint.articleList, this)
        rvArticles.layoutManager = LinearLayoutManager(this)
        rvArticles.setHasFixedSize(true)
        // The articles list comes straight from the received LearningPoint and is only set here,
        // once per creation.
        rvArticles.adapter = adapter
    }

    companion object {

        val EXTRA_LEARNING_POINT: String = "extra_learning_point"

        /**
         * This is the only place shown that sets EXTRA_LEARNING_POINT, and it passes the
         * LearningPoint as an intent extra.
         */
        fun startSuggestedReadingDetailActivity(context: Context, learningPoint: LearningPoint) {
            val intent = Intent(context, SuggestedReadingDetailActivity::class.java)
            intent.putExtra(EXTRA_LEARNING_POINT, learningPoint)
            context.startActivity(intent)
        }
    }

    /**
     * The url may be null and is passed on unchanged, so startWebView decides how a null is
     * handled.
     */
    override fun onItemClick(url: String?) {
        WebViewActivity.startWebView(this, url)
    }

}
