/*
 * Offers two channels for recharging a read-point package whose id arrives as the READPOINTID
 * intent extra. On setup the screen registers with three shared controllers held by LocalApp, then
 * asks the pay-data controller to notify, which may deliver a book, a pay type and a preferential
 * choice through the listener callbacks. Tapping a channel checks the id and the network, shows a
 * wait dialog and starts the recharge with a channel string. A successful recharge refreshes pay
 * data and then either buys the delivered book with read points or, with no book, closes the
 * screen; cancel, error and purchase failure close the wait dialog.
 */
package com.dralavo.ui.Pay.ReadPoint;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.Pay.PayDataController;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.ui.base.activity.BaseActivity;

/***
 * [说明]：生成阅点
 */
public class AddReadPointChannelActivity extends BaseActivity implements
		AddReadPointController.AddReadPointListener,
        BuyBookWithReadpointController.BuyBookWithReadpointListener,
		PayDataController.PayDataAndroidListener {

	private static final String TAG = AddReadPointChannelActivity.class
			.getSimpleName();

	@Bind(R.id.pay_channel_alipay)
	protected ViewGroup payAlipai;

	@Bind(R.id.pay_channel_weixin)
	protected ViewGroup payWeiXin;

    private BookEntity bookEntity;

    private PayType payType;
    private String preferentialType = "";
    private String preferentialId="";

    private String readPointID = null;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_pay_channel;
	}

	@Override
	protected void initializeData() {
		payAlipai.setOnClickListener(alipayOnClickListener);
		payWeiXin.setOnClickListener(tenpayOnClickListener);
		// Registering before notifyAllData lets whatever that call delivers reach this activity;
		// onDestroy removes the same three listeners.
		LocalApp.getInstance().addReadPointController.addListener(this);
		LocalApp.getInstance().payDataController.addListener(this);
        LocalApp.getInstance().buyBookWithReadpointController.addListener(this);
        LocalApp.getInstance().payDataController.notifyAllData();

        // Null when the extra is absent, in which case both click handlers do nothing.
        readPointID = getIntent().getStringExtra("READPOINTID");

        setCenterTitleText(R.string.select_charge);
        showLeftBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalApp.getInstance().addReadPointController.removeListener(this);
		LocalApp.getInstance().payDataController.removeListener(this);
        LocalApp.getInstance().buyBookWithReadpointController.removeListener(this);
	}

	private View.OnClickListener alipayOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// An empty or null id makes the tap a silent no-op, with no toast and no dialog.
			if (!TextUtils.isEmpty(readPointID)) {
				if (NetWorkUtil.isConnectingToInternet(AddReadPointChannelActivity.this)) {

					showWaitDialog(getString(R.string.data_loading));

					// The two handlers differ only in the channel string passed here, "alipay" or
					// "tenpay".
					LocalApp.getInstance().addReadPointController.addReadpoint(
							AddReadPointChannelActivity.this, readPointID,
							"alipay");
				} else {
					Toast.makeText(
							AddReadPointChannelActivity.this,
							getResources().getString(R.string.err_internet),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private View.OnClickListener tenpayOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (!TextUtils.isEmpty(readPointID)) {
				if (NetWorkUtil.isConnectingToInternet(AddReadPointChannelActivity.this)) {

					showWaitDialog(getString(R.string.data_loading));

					LocalApp.getInstance().addReadPointController.addReadpoint(
							AddReadPointChannelActivity.this, readPointID,
							"tenpay");
				} else {
					Toast.makeText(
							AddReadPointChannelActivity.this,
							getResources().getString(R.string.err_internet),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public void addReadPointSuccess(final String channelName) {

		// 刷新阅点
		LocalApp.getInstance().payDataController.notifyAllData();

        // bookEntity is set only by the book callback; without it this was a plain recharge. The
        // ids become strings by concatenation, and the preferential values stay "" unless
        // preferential was called.
        if (null != bookEntity) {
            LocalApp.getInstance().buyBookWithReadpointController.pay(this, bookEntity.getBookID()+"", bookEntity.getProductID()+"", preferentialType, preferentialId);
        } else {
            finish();
        }

	}

	@Override
	public void addReadPointUserCancel(String channelName) {
		dismissWaitDialog();
		ToastUtil.makeText(R.string.recharge_cancel,
				1000);
	}

	@Override
	public void addReadPointErr(String msg) {
		dismissWaitDialog();
		ToastUtil.makeText(R.string.recharge_failed,
				1000);
	}


	@Override
	public void book(BookEntity bookEntity) {
		this.bookEntity = bookEntity;
	}

	@Override
	public void payType(PayType payType) {
		this.payType = payType;
	}

	@Override
	public void preferential(String typeName, String preferentialID) {
		this.preferentialType = typeName;
		this.preferentialId = preferentialID;
	}

	@Override
	public void buyBookWithReadpointSuccess() {
		finish();
	}

	/**
	 * Failure only closes the wait dialog, leaving the channel screen open for another try.
	 */
	@Override
	public void buyBookWithReadpointFail(String msg) {
		dismissWaitDialog();
	}

	@Override
	public void buyBookWithReadpointErr(String msg) {
		dismissWaitDialog();
	}
}
