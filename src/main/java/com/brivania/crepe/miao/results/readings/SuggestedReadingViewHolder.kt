/*
 * Binds a LearningPoint to one row of the suggested readings list by setting its title and
 * description and passing a row tap back with the whole LearningPoint. The title colour cycles
 * through four colours by list position. The colours are resolved once per holder from the item
 * view's context, so rebinding a recycled holder does no colour lookups. Holders are built through
 * Factory.newInstance.
 */
package com.brivania.crepe.miao.results.readings

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.models.LearningPoint

class SuggestedReadingViewHolder(itemView: View,
                                 clickListener: SuggestedReadingsAdapter.SuggestedReadingsClickListener) : RecyclerView.ViewHolder(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tvReadingTitle) as TextView
    val tvDescription: TextView = itemView.findViewById(R.id.tvReadingDescription) as TextView
    val ivExpand: ImageView = itemView.findViewById(R.id.tvExpand) as ImageView

    val readingsListener = clickListener
    /**
     * These four properties are filled when the holder is constructed, before any bind.
     */
    val COLOR_RED = ContextCompat.getColor(itemView.context, R.color.pastelRed)
    val COLOR_GREEN = ContextCompat.getColor(itemView.context, R.color.springGreen)
    val COLOR_BRONZE = ContextCompat.getColor(itemView.context, R.color.bronze)
    val COLOR_BLUE = ContextCompat.getColor(itemView.context, R.color.dodgerBlue)

    companion object Factory {
        fun newInstance(parent: ViewGroup, readingsClickListener: SuggestedReadingsAdapter.SuggestedReadingsClickListener):
                SuggestedReadingViewHolder {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself, while
            // parent still supplies the layout params.
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_suggested_reading, parent, false)

            return SuggestedReadingViewHolder(itemView, readingsClickListener)
        }
    }

    fun setItem(learningPoint: LearningPoint) {
        tvTitle.text = learningPoint.title
        tvTitle.setTextColor(getTitleColor())
        tvDescription.text = learningPoint.description

        // The listener is replaced on every bind, so a recycled holder reports the point it now
        // shows and not an earlier one.
        itemView.setOnClickListener { readingsListener.onItemClick(learningPoint) }
    }

    private fun getTitleColor(): Int {
        // For example, position 5 gives 5 % 4 = 1, which is green, and position 7 gives 3, which
        // falls to blue. A position of -1 gives -1 in Kotlin and also falls to blue.
        return when (adapterPosition % 4) {
            0 -> COLOR_RED
            1 -> COLOR_GREEN
            2 -> COLOR_BRONZE
            else -> COLOR_BLUE
        }
    }

}
