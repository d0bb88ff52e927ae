// Stand-in for the maker's UI widget kit HwRecyclerSectionIndexer, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.widget.SectionIndexer;

/**
 * Sections of a list given as titles and the number of rows in each: the first section starts
 * at row 0, each next one after the rows of the one before.
 */
public class HwRecyclerSectionIndexer implements SectionIndexer {
    /**
     * Section titles.
     */
    protected String[] mSections;

    /**
     * Row at which each section starts.
     */
    protected int[] mPositions;

    public HwRecyclerSectionIndexer(String[] sections, int[] counts) {
        mSections = sections == null ? new String[0] : sections;
        int length = Math.min(mSections.length, counts == null ? 0 : counts.length);
        mPositions = new int[length];
        int start = 0;
        for (int i = 0; i < length; i++) {
            mPositions[i] = start;
            start += counts[i];
        }
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= mPositions.length) {
            return -1;
        }
        return mPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (position >= mPositions[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Title of the section the row belongs to, or an empty text before the first section.
     */
    public String getSectionTitle(int position) {
        int section = getSectionForPosition(position);
        return section < 0 ? "" : mSections[section];
    }

    public boolean isFirstItemInSection(int position) {
        for (int start : mPositions) {
            if (start == position) {
                return true;
            }
        }
        return false;
    }
}
