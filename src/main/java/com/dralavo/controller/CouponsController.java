/*
 * Sends coupon requests, either redeeming a coupon by password or fetching the user's coupons, and
 * reports each outcome only to listeners of the matching type. Each callback filters mListeners
 * with instanceof, so one controller can serve both AddCouponsListener and CouponsListener objects
 * without either receiving the other's calls.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.httpmsg.Coupons;

public class CouponsController extends BaseController {

	public interface AddCouponsListener extends IBaseListener {
		void addCouponsSuccess();

		void addCouponsError();

		void addCouponsNetWorkError();
	}

	public interface CouponsListener extends IBaseListener {
		void getCouponsSuccess(Coupons coupons);

		void getCouponsError(String errorInfo);
	}

	public void addCoupons(Context mContext, String couponPassword) {
		SendActionHelper.getInstance().addUserAddCoupon(mContext, couponPassword,
				new NetCallback() {

					@Override
					public void onSuccess(Object obj) {
						BaseHttpMsgModel base = (BaseHttpMsgModel) obj;

						// Redeeming has three outcomes: a "T" flag means success, any other flag
						// means the server rejected the coupon, and onFail below means a network
						// error. No reason text is passed on in any of the three cases.
						if (base.isSuccess.equals("T")) {
							for (IBaseListener listener : mListeners) {
								if (listener instanceof AddCouponsListener) {
									((AddCouponsListener) listener)
											.addCouponsSuccess();
								}
							}
						} else {
							// 添加失败
							for (IBaseListener listener : mListeners) {
								if (listener instanceof AddCouponsListener) {
									((AddCouponsListener) listener)
											.addCouponsError();
								}
							}
						}

					}

					@Override
					public void onFail(String reason) {
						for (IBaseListener listener : mListeners) {
							if (listener instanceof AddCouponsListener) {
								((AddCouponsListener) listener)
										.addCouponsNetWorkError();
							}
						}

					}

				});
	}

	public void getCoupons(Context mContext) {
		SendActionHelper.getInstance().getUserCouponInfos(mContext,
				new NetCallback() {

					@Override
					public void onSuccess(Object obj) {
						// A null reply produces no callback at all, neither success nor error.
						if (obj != null) {
							Coupons coupons = (Coupons) obj;
							for (IBaseListener listener : mListeners) {
								if (listener instanceof CouponsListener) {
									((CouponsListener) listener)
											.getCouponsSuccess(coupons);
								}
							}
						}
					}

					@Override
					public void onFail(String reason) {
						// The network failure reason is forwarded as the error text.
						for (IBaseListener listener : mListeners) {
							if (listener instanceof CouponsListener) {
								((CouponsListener) listener)
										.getCouponsError(reason);
							}
						}

					}

				});
	}
}
