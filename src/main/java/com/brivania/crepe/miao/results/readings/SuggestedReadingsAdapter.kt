/*
 * Feeds a list of LearningPoints to a RecyclerView, with one SuggestedReadingViewHolder per row.
 * It hands the same click listener to every holder it creates. refreshItems swaps in a new list
 * and redraws every row.
 */
package com.brivania.crepe.miao.results.readings

import android.support.annotation.NonNull
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.brivania.crepe.miao.models.LearningPoint

class SuggestedReadingsAdapter(@NonNull learningPointList: List<LearningPoint>, readingsClickListener: SuggestedReadingsClickListener) :
        RecyclerView.Adapter<SuggestedReadingViewHolder>() {

    interface SuggestedReadingsClickListener {
        fun onItemClick(learningPoint: LearningPoint)
    }

    var learningPointList: List<LearningPoint> = learningPointList
    /**
     * Holders keep the listener they were created with, so reassigning this later reaches only
     * holders created afterwards.
     */
    var readingsListener = readingsClickListener

    fun refreshItems(@NonNull learningPointList: List<LearningPoint>) {
        this.learningPointList = learningPointList
        // No diff is computed, so every visible row is rebound, and title colours are recomputed
        // from the positions.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestedReadingViewHolder {
        return SuggestedReadingViewHolder.newInstance(parent, readingsListener)
    }

    override fun onBindViewHolder(holder: SuggestedReadingViewHolder, position: Int) {
        holder.setItem(learningPointList[position])
    }

    override fun getItemCount(): Int {
        return learningPointList.size
    }

}
