/*
 * With 25 rows at 10 per page there are 3 pages, and nextPage stops at the last page; recalculate
 * with 20 rows gives 2 pages.
 */
package com.dralavo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Paging of the store's lists (search, categories, ranks) rests on PageUtil. */
public class PageUtilTest {

	@Test
	public void pagesThroughAllRowsAndStopsAtTheLast() {
		PageUtil pages = new PageUtil(1, 10, 25);
		assertEquals(3, pages.getTotalPage());
		assertEquals(2, pages.nextPage());
		assertEquals(3, pages.nextPage());
		assertFalse(pages.isNextPage());
		assertEquals(3, pages.nextPage());

		pages.recalculate(1, 10, 20);
		assertEquals(2, pages.getTotalPage());
		// After recalculate the current page is back at 1, so a next page exists again.
		assertTrue(pages.isNextPage());
	}
}
