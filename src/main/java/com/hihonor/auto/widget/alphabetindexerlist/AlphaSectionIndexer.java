/*
 * Section indexer that keeps the per-section count array it was built with and resolves section
 * starts and titles from the base class's mPositions and mSections.
 */
package com.hihonor.auto.widget.alphabetindexerlist;

import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerSectionIndexer;

/**
 * 字母对应索引的类
 */
public class AlphaSectionIndexer extends HwRecyclerSectionIndexer {
    public int[] positions;

    public AlphaSectionIndexer(String[] sections, int[] counts) {
        super(sections, counts);
        positions = counts;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index outside the sections array returns -1 instead of throwing.
        if (sectionIndex < 0 || sectionIndex >= mSections.length) {
            return -1;
        }

        return mPositions[sectionIndex];
    }

    @Override
    public String getSectionTitle(int position) {
        if (mPositions == null) {
            return "";
        }

        // 从后往前找到第一个起始位置不大于position的分组
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (position >= mPositions[i]) {
                return mSections[i];
            }
        }

        // Reached when position is below every entry, such as a negative position.
        return "";
    }

}
