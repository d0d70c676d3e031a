/*
 * Lets the user pay for a book with read points or open the coupon list. On setup the screen
 * registers with five shared controllers, then asks the pay-data controller to notify, so the
 * book, pay type and preferential type arrive through callbacks that fill in the description,
 * coupon count and balance texts. A read-point tap compares the user's balance with the book's
 * point price, using the discounted price when the preferential type is "1". With enough points it
 * opens PayDialogFragment; otherwise it jumps to immediate payment. Any success callback from
 * recharging, buying with points or order submission closes the screen.
 */
package com.dralavo.ui.Pay.ReadPoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.view.dialog.PayDialogFragment;
import com.dralavo.controller.CouponsController;
import com.dralavo.controller.Pay.PayDataController;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.model.httpmsg.SubmitBook;
import com.dralavo.ui.base.activity.BaseActivity;

public class SelectPayActivity extends BaseActivity implements View.OnClickListener,
		AddReadPointController.AddReadPointListener,PayDataController.PayDataAndroidListener,
		CouponsController.AddCouponsListener, BuyBookWithReadpointController.BuyBookWithReadpointListener,
        SubmitOrder4AndroidController.SubmitOrder4AndroidListener {

	@Bind(R.id.pay_readponit)
	protected RelativeLayout readPoints;

	@Bind(R.id.pay_coupon)
	protected RelativeLayout coupons;

	@Bind(R.id.pay_text_coupon)
	protected TextView  couponsText;

	@Bind(R.id.pay_text_readponit)
	protected TextView  readPointsText;

	@Bind(R.id.describe)
	protected TextView  describe;

	/**
	 * book and payType stay null until their callbacks arrive; the read-point tap returns early
	 * while either is missing.
	 */
	private BookEntity book;
	private PayType payType;
	/**
	 * Starts from payType.userCouponCount and grows by one on each addCouponsSuccess.
	 */
	private int couponCount = 0;

	private String preferentialType = "";
	private String preferentialId="";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_pay;
    }

	@Override
	protected void initializeData() {

        setCenterTitleText(getResources().getString(R.string.select_pay));
        hideRight();
        showLeftBack();

        // All five registrations come before notifyAllData so that its callbacks can reach this
        // screen.
        LocalApp.getInstance().addReadPointController.addListener(this);
		LocalApp.getInstance().mCouponsController.addListener(this);
        LocalApp.getInstance().payDataController.addListener(this);
		LocalApp.getInstance().buyBookWithReadpointController.addListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.addListener(this);
        LocalApp.getInstance().payDataController.notifyAllData();

		readPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


                if (NetWorkUtil.isConnectingToInternet(SelectPayActivity.this)) {

                    if (null == book || null == payType) {
                        return;
                    }
                    int readPoint;
                    // A preferentialType of "1" selects the discounted point price, matching
                    // setDescribeText.
                    if (TextUtils.equals(preferentialType, "1")) {
                        // A book with no point price can't be paid with points.
                        if (TextUtils.isEmpty(book.getDiscountReadpoint())) {
                            return;
                        }
                        // A non-numeric price string makes Integer.valueOf throw
                        // NumberFormatException.
                        readPoint = Integer.valueOf(book.getDiscountReadpoint());
                    } else {
                        if (TextUtils.isEmpty(book.getReadpoint())) {
                            return;
                        }
                        readPoint = Integer.valueOf(book.getReadpoint());
                    }

                    // An empty balance is shown as no balance, and counts as none.
                    int userReadPoint = TextUtils.isEmpty(payType.userAccountBalance)
                            ? 0 : Integer.valueOf(payType.userAccountBalance);

                    // Equal counts as enough: with a balance of 30, a price of 30 opens the pay
                    // dialog, while a price of 31 sends the user to pay immediately.
                    if(userReadPoint >= readPoint) {
                        final PayDialogFragment dialogFragment = PayDialogFragment.newInstance(false, "readpoint");
                        dialogFragment
                                .show(SelectPayActivity.this.getSupportFragmentManager(), PayDialogFragment.TAG);
                    } else {
                        IntentUtil.jumpToPayImmediately(SelectPayActivity.this, book.getBookID()+"", book.getProductID()+"");
                    }
                } else {
                    Toast.makeText(
                            SelectPayActivity.this,
                            getResources().getString(R.string.err_internet),
                            Toast.LENGTH_LONG).show();
                }

			}
		});

		coupons.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                if (NetWorkUtil.isConnectingToInternet(SelectPayActivity.this)) {
                    // The coupon list opens through the common activity under the "menus_coupons"
                    // key, with its title passed in the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "选择兑换券");
                    IntentUtil.forWordCommonActivity(SelectPayActivity.this, "menus_coupons", bundle);
                } else {
                    Toast.makeText(
                            SelectPayActivity.this,
                            getResources().getString(R.string.err_internet),
                            Toast.LENGTH_LONG).show();
                }

			}
		});


	}

	/**
	 * Clicks are handled by the per-view listeners set in initializeData, so this interface method
	 * does nothing.
	 */
	@Override
	public void onClick(View view) {

	}

	@Override
	public void addCouponsSuccess() {
		// Example: a payType count of "2" followed by one success shows (有3张可用).
		couponCount++;
		couponsText.setText("(有"+couponCount+"张可用)");
	}

	@Override
	public void addCouponsError() {

	}

	@Override
	public void addCouponsNetWorkError() {

	}

	/**
	 * Reads payType, so it relies on being called after payType has been stored, as payType()
	 * does; an empty count clears the text.
	 */
	private void setUnUseCoupons() {
		if (null != couponsText) {
			if (TextUtils.isEmpty(payType.userCouponCount)) {
				couponsText.setText("");
			} else {
				couponsText.setText("(有"+payType.userCouponCount+"张可用)");
			}
		}
	}


	/**
	 * Same pattern for the balance: an empty userAccountBalance clears the text; otherwise it
	 * shows, for example, (余额50阅点).
	 */
	private void setReadPonts() {
		if (null != readPointsText) {
			if (TextUtils.isEmpty(payType.userAccountBalance)) {
				readPointsText.setText("");
			} else {
				readPointsText.setText("(余额"+payType.userAccountBalance+"阅点)");
			}
		}
	}

	/**
	 * Picks the discounted or regular point price by preferentialType and hides the line when that
	 * price is empty. Example: a regular readpoint "30" and price "3.00" for book X give
	 * 《X》下载该书需要30个阅点（¥3.00）.
	 */
	private void setDescribeText() {
		if (null != describe) {
			if (TextUtils.equals(preferentialType, "1")) {
				if (TextUtils.isEmpty(book.getDiscountReadpoint())) {
					describe.setVisibility(View.GONE);
				} else {
					describe.setText("《"+book.getBookName()+"》下载该书需要" +
							book.getDiscountReadpoint()+"个阅点（\u00a5"+book.getDiscountPrice()+"）");
					describe.setVisibility(View.VISIBLE);
				}
			} else {
				if (TextUtils.isEmpty(book.getReadpoint())) {
					describe.setVisibility(View.GONE);
				} else {
					describe.setText("《"+book.getBookName()+"》下载该书需要" +
							book.getReadpoint()+"个阅点（\u00a5"+book.getPrice()+"）");
					describe.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void book(BookEntity bookEntity) {
		// A null book ends the screen, since there is nothing to pay for.
		if (null == bookEntity) {
			finish();
			return;
		}
		book = bookEntity;
		setDescribeText();
	}

	@Override
	public void payType(PayType payType) {
		// A null payType likewise ends the screen before any count or balance is read.
		if (null == payType) {
			finish();
			return;
		}
		this.payType = payType;
		// An empty userCouponCount is a valid state, as in setUnUseCoupons, and counts as none.
		couponCount = TextUtils.isEmpty(this.payType.userCouponCount)
				? 0 : Integer.valueOf(this.payType.userCouponCount);
		setUnUseCoupons();
		setReadPonts();
	}

	@Override
	public void preferential(String typeName, String preferentialID) {
		// Only the type is kept here; the description is redrawn because the price it shows
		// depends on the type.
		this.preferentialType = typeName;
		setDescribeText();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The pay-data listener is removed on stop, not on destroy, and onResume does not add it
		// back, so after the first stop no further pay-data callbacks reach this screen.
		super.onStop();
        LocalApp.getInstance().payDataController.removeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        // The other four listeners stay registered until destroy, so their success callbacks can
        // still finish the screen while it is stopped.
        LocalApp.getInstance().addReadPointController.removeListener(this);
		LocalApp.getInstance().mCouponsController.removeListener(this);
		LocalApp.getInstance().buyBookWithReadpointController.removeListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.removeListener(this);
	}

	/**
	 * Any success from recharging, buying with points or submitting an order closes this screen;
	 * cancel, failure and error callbacks leave it open.
	 */
	@Override
	public void addReadPointSuccess(String msg) {
		finish();
	}

	@Override
	public void addReadPointUserCancel(String msg) {

	}

	@Override
	public void addReadPointErr(String msg) {

	}

	@Override
	public void buyBookWithReadpointSuccess() {
		finish();
	}

	@Override
	public void buyBookWithReadpointFail(String msg) {

	}

	@Override
	public void buyBookWithReadpointErr(String msg) {

	}

	@Override
	public void submitOrder4AndroidSuccess(SubmitBook submitBook) {
		finish();
	}

	@Override
	public void submitOrder4AndroidFail(String msg) {

	}

	@Override
	public void submitOrder4AndroidErr(String msg) {

	}
}
