/*
 * Shows the learning points held by the hosting QuestionsSearchResultActivity as a vertical list,
 * or an empty-state layout when there are none. onCreateView inflates the layout and finds both
 * views. onActivityCreated then reads the activity's list, builds the adapter with this fragment
 * as its click listener, and makes exactly one of the two views visible. Tapping an item opens the
 * detail screen for that learning point.
 */
package com.brivania.crepe.miao.results.readings

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.models.LearningPoint
import com.brivania.crepe.miao.results.QuestionsSearchResultActivity

class SuggestedReadingsFragment : Fragment(), SuggestedReadingsAdapter.SuggestedReadingsClickListener {

    companion object Factory {

        fun newInstance(): SuggestedReadingsFragment = SuggestedReadingsFragment()

    }

    lateinit var readingsAdapter: SuggestedReadingsAdapter

    lateinit var rvSuggestedReadings: RecyclerView

    lateinit var llEmptyView: LinearLayout

    lateinit var learningPointList: List<LearningPoint>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_suggested_readings, container, false)

        rvSuggestedReadings = view.findViewById(R.id.rvSuggestedReadings) as RecyclerView

        llEmptyView = view.findViewById(R.id.llEmptyReadingsView) as LinearLayout

        return view
    }

    /**
     * Setup happens here rather than in onCreateView because initViews needs the host activity's
     * list, and it relies on the views that onCreateView has already assigned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
    }

    private fun initViews ()
    {
        // Any host other than QuestionsSearchResultActivity makes this cast throw a
        // ClassCastException.
        learningPointList = (activity as QuestionsSearchResultActivity).learningPointList
        readingsAdapter = SuggestedReadingsAdapter(learningPointList, this)
        rvSuggestedReadings.setHasFixedSize(false)
        rvSuggestedReadings.layoutManager = LinearLayoutManager(activity)
        rvSuggestedReadings.adapter = readingsAdapter

        //show correct state (RecyclerView vs Empty View)
        if (learningPointList.isEmpty()) {
            showEmptyView()
        } else {
            showSuggestedReadings()
        }
    }

    private fun showSuggestedReadings() {

        rvSuggestedReadings.visibility = View.VISIBLE
        // GONE rather than INVISIBLE, so the hidden view takes up no layout space.
        llEmptyView.visibility = View.GONE

    }

    private fun showEmptyView() {

        rvSuggestedReadings.visibility = View.GONE
        llEmptyView.visibility = View.VISIBLE
    }

    /**
     * The adapter calls this through SuggestedReadingsClickListener when a row is tapped.
     */
    override fun onItemClick(learningPoint: LearningPoint) {

        SuggestedReadingDetailActivity.startSuggestedReadingDetailActivity(activity, learningPoint)
    }


}
