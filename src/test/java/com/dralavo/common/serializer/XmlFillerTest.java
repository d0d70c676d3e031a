/*
 * Tests pasalXml on reply models. Scalar fields come from element text, and lists are filled from
 * their inner item elements. Nested objects are built, and fields absent from the XML keep their
 * values. Malformed XML or an unparsable number makes the call return false. toXml is checked by
 * parsing its output back into a fresh reply.
 */
package com.dralavo.common.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dralavo.model.httpmsg.AdvertisingInfo;
import com.dralavo.model.httpmsg.CidBooks;
import com.dralavo.model.httpmsg.Coupons;
import com.dralavo.model.httpmsg.SendBookToNewUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every server reply reaches its model through BaseModel.pasalXml (the XML filler). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlFillerTest {

	@Test
	public void fillsScalarsListsOfInnerItemsAndLeavesMissingElementsAlone() {
		CidBooks reply = new CidBooks();
		// The unknown element is ignored, and bookID text with surrounding spaces (" 7 ") still
		// parses to 7.
		assertTrue(reply.pasalXml("<?xml version='1.0' encoding='utf-8'?><responseData><isSuccess>T</isSuccess>"
				+ "<title>Poems</title><unknown>x</unknown><books><Book><bookID> 7 </bookID><productID>70</productID>"
				+ "<price>1.5</price><bookName>诗</bookName></Book><Book><bookID>8</bookID></Book></books></responseData>"));
		assertEquals("T", reply.isSuccess);
		assertEquals("Poems", reply.title);
		// pageAllSize has no element in the XML, so it stays null.
		assertNull(reply.pageAllSize);
		assertEquals(2, reply.books.size());
		assertEquals(Integer.valueOf(7), reply.books.get(0).bookID);
		assertEquals(1.5f, reply.books.get(0).price, 0f);
		assertEquals("诗", reply.books.get(0).bookName);
		// The second Book has only bookID; its other fields stay null.
		assertNull(reply.books.get(1).fileSize);

		Coupons coupons = new Coupons();
		assertTrue(coupons.pasalXml("<r><coupons><Coupon><isApply>true</isApply></Coupon></coupons></r>"));
		assertTrue(coupons.coupons.get(0).isApply);
		// isOutDated is absent, so it stays false.
		assertFalse(coupons.coupons.get(0).isOutDated);
	}

	@Test
	public void fillsNestedObjectsAndKeepsFieldDefaults() {
		AdvertisingInfo ads = new AdvertisingInfo();
		assertTrue(ads.pasalXml("<responseData><content><Painfo><linktype>1</linktype>"
				+ "<param><bookId>5</bookId></param></Painfo></content></responseData>"));
		assertEquals("5", ads.content.get(0).param.bookId);
		// imgurl is absent, and the field keeps its own default, the empty string.
		assertEquals("", ads.content.get(0).imgurl);
	}

	@Test
	public void innerItemsOfNestedListsBelongToTheReplyTheyCameIn() {
		SendBookToNewUsers gift = new SendBookToNewUsers();
		assertTrue(gift.pasalXml("<responseData><grantUser>u1</grantUser><grantPassword>p1</grantPassword>"
				+ "<bookCategoryInfos><BookCategoryInfo><categoryName>A</categoryName><books><Book><bookID>1</bookID>"
				+ "<productID>2</productID><fileSize>3</fileSize><bookType>0</bookType></Book></books>"
				+ "</BookCategoryInfo></bookCategoryInfos></responseData>"));
		// grantUser sits on the outer reply, yet a Book two list levels down converts to an entity
		// with that user name, so inner items stay linked to the reply they came in.
		assertEquals("u1", gift.bookCategoryInfos.get(0).books.get(0).conversionEntity().getUsername());
	}

	@Test
	public void badRepliesAreRejected() {
		assertFalse(new CidBooks().pasalXml("not xml"));
		// Well-formed XML is still rejected when a numeric field holds non-numeric text.
		assertFalse(new CidBooks().pasalXml("<r><books><Book><bookID>seven</bookID></Book></books></r>"));
	}

	@Test
	public void toXmlWritesWhatPasalXmlReads() {
		CidBooks reply = new CidBooks();
		reply.pasalXml("<r><isSuccess>T</isSuccess><books><Book><bookID>7</bookID><price>2.5</price></Book></books></r>");
		CidBooks copy = new CidBooks();
		// Round trip: the copy must read back the same values the first reply parsed.
		assertTrue(copy.pasalXml(reply.toXml()));
		assertEquals("T", copy.isSuccess);
		assertEquals(Integer.valueOf(7), copy.books.get(0).bookID);
		assertEquals(2.5f, copy.books.get(0).price, 0f);
	}
}
