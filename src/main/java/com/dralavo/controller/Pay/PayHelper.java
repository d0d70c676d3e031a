/*
 * Starts a payment. It first stores the book, the pay type and the discount choice on the app-wide
 * payDataController, then acts on payType.result. A result of "coupon" or "readpoint" opens
 * PayDialogFragment, while "addMoreReadpoint" jumps to the top-up screen. Any other result stores
 * the data and does nothing more.
 */
package com.dralavo.controller.Pay;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.view.dialog.PayDialogFragment;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.PayType;

public class PayHelper {

	/**
	 * 一般弹出dialog
	 */
	public static void payLogic(Context context, BookEntity bookEntity, PayType payType, String preferentialType,
			String redemptionCode, FragmentManager fm, Boolean showOtherPayMent) {
		
		// 购物相关entity有用
		LocalApp.getInstance().payDataController.setBookEntity(bookEntity);
		LocalApp.getInstance().payDataController.setPayType(payType);
		
		// 优惠TYPE和ID
		LocalApp.getInstance().payDataController.setPreferentialType(preferentialType);
		// The redemption code is stored as the preferential id, next to the preferential type.
		LocalApp.getInstance().payDataController.setPreferentialId(redemptionCode);

		// The fields are stored before this check, whatever the branch. A null payType throws
		// here, after the book has been stored.
		if (TextUtils.equals(payType.result, "coupon") || TextUtils.equals(payType.result, "readpoint")) {
			// The dialog receives the result string, "coupon" or "readpoint", along with the
			// showOtherPayMent flag.
			PayDialogFragment.newInstance(showOtherPayMent, payType.result).show(fm, PayDialogFragment.TAG);
		} else if (TextUtils.equals(payType.result, "addMoreReadpoint")) {
			// 弹出充值
			IntentUtil.jumpToPayImmediately(context, bookEntity.getBookID() + "", bookEntity.getProductID() + "");
		}
	}

}
