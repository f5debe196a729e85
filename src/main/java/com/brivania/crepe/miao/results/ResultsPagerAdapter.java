/*
 * Supplies the two result tabs to the view pager. Position 0 is the suggested readings fragment
 * and position 1 the similar questions fragment, and each tab's title comes from the same index in
 * the title array.
 */
package com.brivania.crepe.miao.results;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivania.crepe.miao.results.questions.SimilarQuestionsFragment;
import com.brivania.crepe.miao.results.readings.SuggestedReadingsFragment;

public class ResultsPagerAdapter extends FragmentPagerAdapter {

    private static final String [] tabTitles = {"Suggested Readings" , "Similar Questions"};

    /**
     * The page count follows the title array, so a new tab needs both a title here and a case in
     * getItem.
     */
    private static final int PAGE_COUNT = tabTitles.length;

    public ResultsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager does not already hold a
        // fragment for the position. The fragments take no arguments and pull their data from the
        // host activity.
        switch (position){
            case 0 :
                return SuggestedReadingsFragment.Factory.newInstance();
            case 1 :
                return SimilarQuestionsFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position){
        return tabTitles[position];
    }

    @Override
    public int getCount() { return PAGE_COUNT; }
}
