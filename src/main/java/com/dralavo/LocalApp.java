/*
 * Holds process-wide state for the app. onCreate stores the Application as a static singleton and
 * builds one of each controller as public fields, which other code reaches through getInstance. It
 * then resends a saved account login, sends the get-resources request and starts
 * PullMessageService. The resource info lives in a static slot that only setResourcesInfo writes,
 * so getResourcesInfo returns null until something sets it. toastByErrCode turns a network
 * exception into one of three messages.
 */
package com.dralavo;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.JoyReading.R;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.AdvertController;
import com.dralavo.controller.BookController;
import com.dralavo.controller.CityShelfSwitchController;
import com.dralavo.controller.CouponsController;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.DrmController;
import com.dralavo.controller.GetResourcesController;
import com.dralavo.controller.LoginController;
import com.dralavo.controller.LogoutController;
import com.dralavo.controller.Pay.PayDataController;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.controller.PullMessageController;
import com.dralavo.controller.RecommentController;
import com.dralavo.controller.UserController;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.ResourcesInfo;
import com.dralavo.service.PullMessageService;
import com.dralavo.ui.reader.ReaderActivityWrapper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 应用入口：持有全局控制器；启动时恢复上次的登录、获取服务器资源地址并启动消息拉取服务
 */
public class LocalApp extends Application {

	/**
	 * Set at the start of onCreate and never cleared, so getInstance returns null only before the
	 * Application is created; ToastUtil depends on it.
	 */
	private static LocalApp instance;
	private static ResourcesInfo resourcesInfo;

	/**
	 * One instance of each controller field is created in onCreate; every field is null before
	 * that.
	 */
	public BookController mBookController;
	public DownloadController mDownloadController;
	public DrmController mDrmController;
	public PayDataController payDataController;
	public SubmitOrder4AndroidController submitOrder4AndroidController;
	public BuyBookWithReadpointController buyBookWithReadpointController;
	public AddReadPointController addReadPointController;
	public LoginController loginController;
	public LogoutController logoutController;
	public CouponsController mCouponsController;
	public UserController mUserController;
	public AdvertController mAdvertController;
	public RecommentController mRecommentController;
	public PullMessageController pullMessageController;
	public CityShelfSwitchController cityShelfSwitchController;
	public ReaderActivityWrapper mReaderActivityWrapper;

	/**
	 * 最近一次登录的密码（base64）
	 */
	public String mPwd;

	/**
	 * 是否已打开过书籍
	 */
	public boolean mIsOpen;

	public static LocalApp getInstance() {
		return instance;
	}

	public static ResourcesInfo getResourcesInfo() {
		return resourcesInfo;
	}

	public static void setResourcesInfo(ResourcesInfo info) {
		resourcesInfo = info;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the controllers are built, so code run from their constructors and from
		// the requests below already finds this instance through getInstance.
		instance = this;
		// BookController is the only controller given the context when it is built.
		mBookController = new BookController(this);
		mDownloadController = new DownloadController();
		mDrmController = new DrmController();
		payDataController = new PayDataController();
		submitOrder4AndroidController = new SubmitOrder4AndroidController();
		buyBookWithReadpointController = new BuyBookWithReadpointController();
		addReadPointController = new AddReadPointController();
		loginController = new LoginController();
		logoutController = new LogoutController();
		mCouponsController = new CouponsController();
		mUserController = new UserController();
		mAdvertController = new AdvertController();
		mRecommentController = new RecommentController();
		pullMessageController = new PullMessageController();
		cityShelfSwitchController = new CityShelfSwitchController();
		mReaderActivityWrapper = new ReaderActivityWrapper();

		// 恢复上次保存的用户；账号登录的用户用保存的密码自动重新登录
		UserEntity user = UserEntity.getInstance().read();
		// A null user (nothing saved), a logged-out user and a third-party login all skip the
		// automatic login.
		if (user != null && user.getLoginstate() && !user.getThirdpartyLoginstate()) {
			loginController.sendLoginActionAuto(this, user.getUserName(), user.getPwd());
		}
		// The resources request is sent whether or not a login was resent. A new
		// GetResourcesController is made for it rather than kept in a field.
		new GetResourcesController().sendGetResourcesAction(this);
		// The message-pulling service is started on every process start.
		startService(new Intent(this, PullMessageService.class));
	}

	/**
	 * 按网络异常类型提示，可在后台线程调用
	 */
	public void toastByErrCode(Exception e) {
		// The checks run in order: a timeout gives the timeout message, and an unknown host or
		// refused connection gives the unreachable message. Every other exception falls to the
		// data-failure message, and so does a null e, since instanceof is false for null.
		if (e instanceof SocketTimeoutException) {
			ToastUtil.makeText(R.string.err_server_timeout, Toast.LENGTH_SHORT);
		} else if (e instanceof UnknownHostException || e instanceof ConnectException) {
			ToastUtil.makeText(R.string.err_network_unreachable, Toast.LENGTH_SHORT);
		} else {
			ToastUtil.makeText(R.string.err_server_datafiall, Toast.LENGTH_SHORT);
		}
	}
}
