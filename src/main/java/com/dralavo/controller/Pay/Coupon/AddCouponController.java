package com.dralavo.controller.Pay.Coupon;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.Coupons;

/**
 * 兑换优惠券 
 */
public class AddCouponController extends BaseController {
	
	private NetCallback netCallBack = new NetCallback() {
		@Override
		public void onSuccess(Object data) {
			Coupons coupons = (Coupons) data;
			// A "T" reply notifies success; any other reply takes the failure path, and onFailed
			// does nothing, so addCoupon is the only callback a listener ever gets.
			if (coupons.isSuccess.equals("T")) {
				notifySuccess(coupons);
			} else {
				notifyFailed(coupons);
			}
		}

		@Override
		public void onFail(String errMsg) {
			notifyFailed(errMsg);
		}
	};
	
	@Override
	protected void onFailed(Object data, IBaseListener listener) {
		
	}

	@Override
	protected void onSuccess(Object data, IBaseListener listener) {
		((AddCouponListener) listener).addCoupon();
	}
	
	public interface AddCouponListener extends IBaseListener {
		void addCoupon();
	}
}
