/*
 * Confirms buying a book with either a coupon or read points. In onCreate the fragment registers
 * with three app-wide controllers. The pay data controller supplies the book, the pay type and the
 * discount through the book, payType and preferential callbacks. The order and read-point
 * controllers report results, and each of those callbacks dismisses the dialog. onCreateDialog
 * builds the prompt from whatever data has arrived by then, and the OK button sends the purchase
 * request that matches the PAY_TYPE argument.
 */
package com.dralavo.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.Pay.PayDataController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.model.httpmsg.SubmitBook;

public class PayDialogFragment extends DialogFragment implements
		PayDataController.PayDataAndroidListener,
		SubmitOrder4AndroidController.SubmitOrder4AndroidListener,
		BuyBookWithReadpointController.BuyBookWithReadpointListener {

	public static final String TAG = PayDialogFragment.class.getSimpleName();

	/**
	 * Argument key for whether the other-payment button and its divider stay visible; a missing
	 * value counts as true.
	 */
	private static final String SHOWOTHERPAYMENT = "SHOWOTHERPAYMENT";
	/**
	 * Argument key for the purchase method. Only "coupon" and "readpoint" are acted on; any other
	 * value leaves the title unset and makes OK just dismiss.
	 */
	private static final String PAY_TYPE = "PAY_TYPE";
	private TextView ok;
	private TextView title;// 提示文本
	private BookEntity book;
	private PayType payType;
	private String payTypeString;// 使用的兑换券or阅点
	/**
	 * Compared against "1" to choose the discounted read-point price for the prompt.
	 */
	private String preferentialType = null;// 是否使用优惠价格购买，null为尚未获取到数据
	private String preferentialId = null;// 优惠券or阅点卷ID

	public static PayDialogFragment newInstance(Boolean showOtherPayMent,
			String paytype) {
		PayDialogFragment f = new PayDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(SHOWOTHERPAYMENT, showOtherPayMent);
		bundle.putString(PAY_TYPE, paytype);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_pay, null, false);
		TextView otherPayment = (TextView) root
				.findViewById(R.id.buybook_dialog_other_payment);
		TextView cancel = (TextView) root
				.findViewById(R.id.buybook_dialog_cancel);
		ok = (TextView) root.findViewById(R.id.buybook_dialog_ok);
		title = (TextView) root.findViewById(R.id.buybook_dialog_title);
		TextView divider = (TextView) root
				.findViewById(R.id.buybook_dialog_other_payment_divider);
		if (!getArguments().getBoolean(SHOWOTHERPAYMENT, true)) {
			otherPayment.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		payTypeString = getArguments().getString(PAY_TYPE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		ok.setOnClickListener(okClickListener);
		otherPayment.setOnClickListener(otherPaymentOnClickListener);
		// Asks the controller to push its current data again before the title is built. The title
		// below is filled in only if book has already been delivered when this check runs.
		LocalApp.getInstance().payDataController.notifyAllData();
		if (book != null && TextUtils.equals(payTypeString, "coupon")) {
			title.setText("您确定要使用1张兑换券购买《" + book.getBookName() + "》这本书吗？");
		} else if (book != null && TextUtils.equals(payTypeString, "readpoint")) {
			// A preferential type of "1" shows getDiscountReadpoint; anything else, including
			// null, shows the regular getReadpoint price.
			if (TextUtils.equals(preferentialType, "1")) {
				title.setText("您确定要使用" + book.getDiscountReadpoint() + "阅点购买《"
						+ book.getBookName() + "》这本书吗？");
			} else {
				title.setText("您确定要使用" + book.getReadpoint() + "阅点购买《"
						+ book.getBookName() + "》这本书吗？");
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(root);
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		// The window is 95% of the display width, so a 1080 px display gives 1026 px, and the
		// height wraps the content.
		int width = (int) (getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() * 0.95);
		alertDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		return alertDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalApp.getInstance().submitOrder4AndroidController.addListener(this);
		LocalApp.getInstance().buyBookWithReadpointController
				.addListener(this);
		LocalApp.getInstance().payDataController.addListener(this);
		// Registering before notifyAllData puts this fragment among the listeners at the moment
		// the data is pushed.
		LocalApp.getInstance().payDataController.notifyAllData();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalApp.getInstance().buyBookWithReadpointController
				.removeListener(this);
		LocalApp.getInstance().submitOrder4AndroidController
				.removeListener(this);
		LocalApp.getInstance().payDataController.removeListener(this);
	}

	private View.OnClickListener otherPaymentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!NetWorkUtil.isConnectingToInternet(getActivity())) {
				ToastUtil.makeText(R.string.err_internet,
						Toast.LENGTH_LONG);
				dismiss();
			} else {
				dismiss();
				IntentUtil.jumpToSelectPayActivity(getActivity());
			}
		}
	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// OK requests the data again, then builds the request from the book, payType and
			// preferential fields as they currently stand.
			LocalApp.getInstance().payDataController.notifyAllData();
			if (!NetWorkUtil.isConnectingToInternet(getActivity())) {
				ToastUtil.makeText(R.string.err_internet,
						Toast.LENGTH_LONG);
				dismiss();
			} else {
				if (TextUtils.equals(payTypeString, "coupon")) {
					// A coupon purchase submits an order for the product id with type "2" and the
					// coupon id taken from payType, so both book and payType must be non-null
					// here.
					LocalApp.getInstance().submitOrder4AndroidController
							.sendsubmitOrder4AndroidAction(getActivity(),
									book.getProductID() + "", "2",
									payType.userCouponId);
				} else if (TextUtils.equals(payTypeString, "readpoint")) {
					LocalApp.getInstance().buyBookWithReadpointController.pay(
							getActivity(), book.getBookID() + "",
							book.getProductID() + "", preferentialType,
							preferentialId);
				}
				// The dialog closes as soon as the request is sent, and results arrive later
				// through the controller callbacks.
				dismiss();
			}
		}
	};

	@Override
	public void book(BookEntity bookEntity) {
		// A null book leaves nothing to buy, so the dialog closes.
		this.book = bookEntity;
		if (book == null) {
			dismiss();
		}
	}

	@Override
	public void payType(PayType payType) {
		this.payType = payType;
		if (payType == null) {
			dismiss();
		}
	}

	@Override
	public void preferential(String preferentialType, String preferentialId) {
		this.preferentialType = preferentialType;
		this.preferentialId = preferentialId;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Stops pay data updates as soon as the dialog closes, ahead of onDestroy, which removes
		// this listener again along with the other two.
		LocalApp.getInstance().payDataController.removeListener(this);
	}

	@Override
	public void submitOrder4AndroidSuccess(SubmitBook submitBook) {
		dismiss();
	}

	@Override
	public void submitOrder4AndroidFail(String rsmsg) {
		dismiss();
	}

	@Override
	public void submitOrder4AndroidErr(String errString) {
		dismiss();
	}

	@Override
	public void buyBookWithReadpointSuccess() {
		dismiss();
	}

	@Override
	public void buyBookWithReadpointFail(String rsmsg) {
		dismiss();
	}

	@Override
	public void buyBookWithReadpointErr(String errString) {
		dismiss();
	}

}
