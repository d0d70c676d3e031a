/*
 * Holds what the payment screen shows: the book, the pay type, and the preferential type and id.
 * PayHelper.payLogic fills these through the setters on the shared instance in LocalApp.
 * notifyAllData then pushes the stored values to each PayDataAndroidListener. The notify methods
 * send only the arguments they are given and store nothing, so callers must use the setters to
 * change state.
 */
package com.dralavo.controller.Pay;

import com.dralavo.controller.base.BaseController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.PayType;

/**
 * 付钱页面用到的entity
 */
public class PayDataController extends BaseController {
	/**
	 * The book and pay type stay null until set, so notifyAllData can pass null to the book and
	 * payType callbacks.
	 */
	private BookEntity bookEntity;
	private PayType payType;
	
	/**
	 * Both preferential fields start as empty strings, so a notifyAllData call before they are set
	 * sends "" rather than null.
	 */
	private String preferentialType = "";
	private String preferentialId = "";	

	/**
	 * 书本
	 * 
	 * @param book
	 */
	public void notifyBook(BookEntity book) {
		// Each registered listener is cast to PayDataAndroidListener, so a listener of any other
		// type throws ClassCastException here.
		for (IBaseListener listener : mListeners) {
			((PayDataAndroidListener) listener).book(book);
		}
	}
	
	/**
	 * 付款类型
	 * 
	 * @param payType
	 */
	public void notifyPayType(PayType payType) {
		for (IBaseListener listener : mListeners) {
			((PayDataAndroidListener) listener).payType(payType);
		}
	}
	
	/**
	 * 优惠
	 * 
	 * @param preferentialType
	 * @param preferentialId
	 */
	public void notifyPreferential(String preferentialType, String preferentialId) {
		for (IBaseListener listener : mListeners) {
			((PayDataAndroidListener) listener).preferential(preferentialType, preferentialId);
		}
	}
	
	
	/**
	 * 通知全部数据：书本、付款类型、优惠
	 */
	public void notifyAllData() {
		// This reads the stored fields through their getters and sends them in a fixed order:
		// book, then pay type, then preferential data.
		notifyBook(getBookEntity());
		notifyPayType(getPayType());
		notifyPreferential(getPreferentialType(), getPreferentialId());
	}

	public interface PayDataAndroidListener extends IBaseListener {
		public void book(BookEntity book);
		
		public void payType(PayType payType);
		
		public void preferential(String preferentialType, String preferentialId);
	}

	public BookEntity getBookEntity() {
		return bookEntity;
	}

	public void setBookEntity(BookEntity bookEntity) {
		this.bookEntity = bookEntity;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public String getPreferentialId() {
		return preferentialId;
	}

	public void setPreferentialId(String preferentialId) {
		this.preferentialId = preferentialId;
	}

	public String getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}
}
