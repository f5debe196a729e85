/*
 * Shows the user's bookmarked questions in a vertical list, reloading them from the Miao API each
 * time the fragment resumes and cancelling the pending request when it stops. onCreateView builds
 * one ArrayList that the QuestionsOnlyAdapter holds by reference. fetchData refreshes the screen
 * by replacing that list's contents and notifying the adapter, not by making a new adapter. Click
 * callbacks index into the same list to open a solution or photo, or send an issue report picked
 * from a dialog. Network callbacks check isVisible before touching views, so results that arrive
 * after the fragment is hidden are dropped.
 */
package com.brivania.crepe.miao.bookmark

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.models.Question
import com.brivania.crepe.miao.network.MiaoCallback
import com.brivania.crepe.miao.network.MiaoService
import com.brivania.crepe.miao.network.responses.BaseResponse
import com.brivania.crepe.miao.photo.PhotoActivity
import com.brivania.crepe.miao.profile.QuestionsOnlyAdapter
import com.brivania.crepe.miao.results.questions.QuestionsAdapter
import com.brivania.crepe.miao.solutions.SolutionActivity
import com.brivania.crepe.miao.utils.DialogUtils
import com.brivania.crepe.miao.utils.ResponseUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookmarkFragment : Fragment(),  QuestionsAdapter.ItemClickListener {
    internal lateinit var rvQuestions: RecyclerView
    /**
     * Shared with the adapter and the click handlers, so adapter positions must index this exact
     * list.
     */
    internal lateinit var questionsList: ArrayList<Question>
    internal lateinit var questionsAdapter: QuestionsOnlyAdapter

    /**
     * The bookmark request still in flight, kept so onStop can cancel it; null when none is
     * pending.
     */
    var activeCall : Call<List<Question>> ?= null

    companion object Factory {
        fun newInstance() = BookmarkFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bookmark, container, false)

        rvQuestions = view.findViewById(R.id.rvQuestions) as RecyclerView

        questionsList = ArrayList()
        questionsAdapter = QuestionsOnlyAdapter(questionsList)

        rvQuestions.adapter = questionsAdapter
        rvQuestions.setHasFixedSize(true)
        rvQuestions.layoutManager = LinearLayoutManager(activity)

        questionsAdapter.setItemClickListener(this)

        return view
    }



    /**
     * Fetching here rather than in onCreateView reloads the list every time the fragment returns
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    /**
     * Cancelling the request here stops its callbacks from running against a stopped fragment.
     */
    override fun onStop() {
        activeCall?.let {
            it.cancel()
            activeCall = null
        }
        super.onStop()
    }

    private fun fetchData() {
        activeCall = MiaoService.getApiManager().bookmarkedQuestions
        activeCall?.enqueue(object: MiaoCallback<List<Question>>() {

            // Messages from MiaoCallback are shown as a Snackbar on the list instead of a toast,
            // and only while visible.
            override fun makeToast(message: String?) {
                if (isVisible) {
                    Snackbar.make(rvQuestions, message?:"", Snackbar.LENGTH_SHORT).show()
                }
            }

            override fun onMiaoResponse(call: Call<List<Question>>, response: Response<List<Question>>) {
                run {
                    // return@run leaves only the lambda, which is the whole handler, so a hidden
                    // fragment skips both the update and the error toast.
                    if (!isVisible) return@run

                    if (response.isSuccessful && response.body() != null) {
                        // Clearing and refilling the same object keeps the adapter's reference
                        // valid; notifyDataSetChanged redraws all rows because the whole content
                        // changed.
                        questionsList.clear()
                        questionsList.addAll(response.body()!!)
                        questionsAdapter.notifyDataSetChanged()
                    } else {
                        if (!isDetached) {
                            Toast.makeText(
                                    activity,
                                    ResponseUtils.getInstance().getErrorsMessage(response),
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            // A transport failure has no server message, so a fixed text is shown.
            override fun onMiaoFailure(call: Call<List<Question>>, t: Throwable) {
                if (isVisible) {
                    Toast.makeText(
                            activity,
                            "Oops, error. Please check your internet connection and try again",
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    override fun onViewSolutionClick(position: Int) {
        // The position comes from the adapter, so it matches questionsList as of the last notify.
        SolutionActivity.startDetailActivity(activity, questionsList[position])
    }

    override fun onPictureClick(position: Int) {
        PhotoActivity.startPhotoActivity(activity, questionsList[position].picture_url)
    }

    override fun onNoRelevantClick() = TODO("not implemented")

    override fun onReportClick(questionId: Int) {
        DialogUtils.createReportQuestionAlertDialog(activity, DialogInterface.OnClickListener { _, which ->
            run {
                // which is the index of the chosen dialog item, mapped into
                // report_question_issue_list, so this assumes the dialog lists its choices in that
                // array's order.
                val issue = resources.getStringArray(R.array.report_question_issue_list)[which]
                MiaoService.getApiManager().reportQuestionIssue(questionId, issue)
                        .enqueue(object : Callback<BaseResponse> {
                            override fun onResponse(
                                    call: Call<BaseResponse>,
                                    response: Response<BaseResponse>
                            ) {
                                // The thanks appear for any HTTP response, because the status code
                                // is not checked.
                                if (isVisible) {
                                    Snackbar.make(rvQuestions, "Thanks for reporting. We will deal with it very soon.", Snackbar.LENGTH_SHORT).show()
                                }
                            }

                            // A failed report is dropped without telling the user.
                            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                                return
                            }
                        })
            }
        }).show()
    }
}
