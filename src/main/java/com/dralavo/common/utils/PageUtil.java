package com.dralavo.common.utils;

/**
 * Tracks a current page against a page count derived from row totals; nextPage advances the
 * current page only while it is below that count.
 */
public class PageUtil {

	private int mTotalPage = 0;
	private int mCurrentPage = 0;
	private boolean isNextPage = false;
	
	public PageUtil(int currentPage, int pageSize, int totalRows) {
		recalculate(currentPage, pageSize, totalRows);
	}
	
	public void recalculate(int currentPage, int pageSize, int totalRows) {
		this.mCurrentPage = currentPage;
		// Ceiling division: 25 rows at 10 per page gives 2 + 1 = 3 pages, 20 rows gives exactly 2,
		// and 0 rows gives 0. A pageSize of 0 throws ArithmeticException.
		this.mTotalPage = (totalRows % pageSize == 0 ? totalRows / pageSize : totalRows / pageSize + 1);
		
		if(isNextPage) {
			this.mCurrentPage = mTotalPage;
		}
	}
	
	public int nextPage() {
		if(isNextPage()) {
			mCurrentPage++;
		}
		
		return mCurrentPage;
	}
	
	public boolean isNextPage() {
		return (mCurrentPage < mTotalPage) ? true : false;  
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(int mCurrentPage) {
		this.mCurrentPage = mCurrentPage;
	}

	public int getTotalPage() {
		return mTotalPage;
	}

	public void setTotalPage(int mTotalPage) {
		this.mTotalPage = mTotalPage;
	}
}
