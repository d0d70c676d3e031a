/*
 * Keeps an ordered list of per-section page counts. A whole-document page number is mapped to a
 * section by adding up page counts from the first section onward. Callers must add entries in
 * reading order for that mapping to hold.
 */
package com.zalratec.Entity;

import java.util.ArrayList;
import java.util.List;

public class SectionInfoEntityManager
{
    private List<SectionInfoEntity> mSectionInfoEntitys = new ArrayList<SectionInfoEntityManager.SectionInfoEntity>();

    public int getCount() {
        return mSectionInfoEntitys.size();
    }

    /**
     * Finds the first section whose running page total is greater than pageIndex. With counts [3,
     * 5], pageIndex 4 gives totals 3 (no) then 8 (yes), so the second entry is returned. Negative
     * or too-large indexes fall through to null.
     */
    public SectionInfoEntity getChildAtPageNumber(int pageIndex)
    {
        SectionInfoEntity sectionInfo = null;
        int allPageCount = 0;
        int childNum = mSectionInfoEntitys.size();
        for (int i = 0; i < childNum; i++)
        {
            sectionInfo = mSectionInfoEntitys.get(i);
            allPageCount += sectionInfo.mPageCount;
            if (pageIndex < allPageCount) {
                return sectionInfo;
            }
        }
        return null;
    }
    
    /**
     * Same running-total search as getChildAtPageNumber, but it returns the list position. It
     * returns 0, not a failure marker, when pageIndex is past the last page, so it can't be told
     * apart from a match in the first section.
     */
    public int getSectionIndexByPageNumber(int pageIndex)
    {
        SectionInfoEntity sectionInfo = null;
        int allPageCount = 0;
        int childNum = mSectionInfoEntitys.size();
        for (int i = 0; i < childNum; i++)
        {
            sectionInfo = mSectionInfoEntitys.get(i);
            allPageCount += sectionInfo.mPageCount;
            if (pageIndex < allPageCount) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Total pages is the sum of every entry's mPageCount. It is 0 for an empty list.
     */
    public int getDocPageCount()
    {
        int pageCount = 0;
        for (SectionInfoEntity sectionInfo : mSectionInfoEntitys)
        {
            pageCount += sectionInfo.mPageCount;
        }
        return pageCount;
    }

    /**
     * Every section has an entry, in order; out-of-range values give null.
     */
    public SectionInfoEntity getChildAt(int sectionIndex)
    {
        if (sectionIndex > -1 && sectionIndex < mSectionInfoEntitys.size()) {
            return mSectionInfoEntitys.get(sectionIndex);
        }

        return null;
    }

    public void add(SectionInfoEntity entity)
    {
        mSectionInfoEntitys.add(entity);
    }

    /**
     * Inserts at the given list position and shifts later entries right. An index outside 0..size
     * throws IndexOutOfBoundsException.
     */
    public void add(int index, SectionInfoEntity manager)
    {
        mSectionInfoEntitys.add(index, manager);
    }

    /**
     * Removes only the first matching entry, if there is one.
     */
    public void remove(SectionInfoEntity entity)
    {
        mSectionInfoEntitys.remove(entity);
    }

    public void clear()
    {
        mSectionInfoEntitys.clear();
    }

    public static class SectionInfoEntity
    {
        public int mSectionIndex;
        // 文档书签页中如果本章的起始页为1，mStartPageIndex=0;
        public int mStartPageIndex;
        public int mEndPageIndex;
        public int mPageCount;
    }
}
