/*
 * Relays the server's reply to a coupon redemption request to AddCouponListener objects. The
 * private NetCallback sorts each reply into success or failure and hands it to the base
 * controller's notifySuccess or notifyFailed. The onSuccess and onFailed overrides then turn those
 * calls into addCoupon or addCouponFail on each listener.
 */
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
			// A "T" reply notifies success; any other reply takes the failure path with its
			// message, as a network failure does.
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
	
	/**
	 * The data here is either a Coupons object, for a reply whose isSuccess is not "T", or the
	 * error String from onFail. Any other type would throw ClassCastException, because the second
	 * branch casts to String.
	 */
	@Override
	protected void onFailed(Object data, IBaseListener listener) {
		((AddCouponListener) listener).addCouponFail(data instanceof Coupons ? ((Coupons) data).resultMessage : (String) data);
	}

	@Override
	protected void onSuccess(Object data, IBaseListener listener) {
		((AddCouponListener) listener).addCoupon();
	}
	
	public interface AddCouponListener extends IBaseListener {
		void addCoupon();

		void addCouponFail(String errInfo);
	}
}
