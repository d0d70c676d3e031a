/*
 * Builds client requests to the book-service backend and sends them. Most public request methods
 * start from getRequestParams so that device, user and version fields travel with the request.
 * They add their own string parameters to a HashMap and hand the map and a service-type name to
 * getRequestData. That method turns the map into an XML envelope, passes it through
 * EncodeUtil.passBase64, and wraps it in a version=...&requestData=... form string. The string, a
 * new response model of the matching type and the caller's NetCallback then go to
 * RequestThreadControl.sendToThread. The only state is the eagerly created singleton and its
 * cached RequestThreadControl; user identity is read from UserEntity at call time, and the two
 * password logins also record the sent password in LocalApp.
 */
package com.dralavo.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.dralavo.LocalApp;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.CollectionManager;
import com.dralavo.common.utils.EncodeUtil;
import com.dralavo.common.utils.FormatUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.http.core.NetCallback;
import com.dralavo.http.core.RequestThreadControl;
import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.AppInfo;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.AddReadpoint;
import com.dralavo.model.httpmsg.AdvertisingInfo;
import com.dralavo.model.httpmsg.AppInfos;
import com.dralavo.model.httpmsg.BaseUserModel;
import com.dralavo.model.httpmsg.BookComments;
import com.dralavo.model.httpmsg.BookDetail;
import com.dralavo.model.httpmsg.BookUrl;
import com.dralavo.model.httpmsg.BooksPrices;
import com.dralavo.model.httpmsg.BookstoreUrl;
import com.dralavo.model.httpmsg.BuyBook;
import com.dralavo.model.httpmsg.CidBooks;
import com.dralavo.model.httpmsg.ClassificationList;
import com.dralavo.model.httpmsg.Coupons;
import com.dralavo.model.httpmsg.FontList;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.model.httpmsg.Logout;
import com.dralavo.model.httpmsg.Pay;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.model.httpmsg.ProposeActive;
import com.dralavo.model.httpmsg.PullMessage;
import com.dralavo.model.httpmsg.Randombooks;
import com.dralavo.model.httpmsg.RankList;
import com.dralavo.model.httpmsg.RecentlyBooks;
import com.dralavo.model.httpmsg.Redemption;
import com.dralavo.model.httpmsg.Register;
import com.dralavo.model.httpmsg.RegisterProtocol;
import com.dralavo.model.httpmsg.ResourcesInfo;
import com.dralavo.model.httpmsg.SearchList;
import com.dralavo.model.httpmsg.SendBookToNewUsers;
import com.dralavo.model.httpmsg.ServiceInfo;
import com.dralavo.model.httpmsg.SignUp;
import com.dralavo.model.httpmsg.SubmitBook;
import com.dralavo.model.httpmsg.TopialInfo;
import com.dralavo.model.httpmsg.UpdateInfo;
import com.dralavo.model.httpmsg.UserInfo;
import com.dralavo.model.httpmsg.Usercomments;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class SendActionHelper {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking; the private constructor keeps this the only instance.
	 */
	private static SendActionHelper sendActionPtr = new SendActionHelper();
	public static SendActionHelper getInstance() {
		return sendActionPtr;
	}
	/**
	 * Caches the RequestThreadControl singleton in mControl; getUserComments and getBookComments
	 * call RequestThreadControl.getInstance() directly instead.
	 */
	private SendActionHelper(){
		mControl = RequestThreadControl.getInstance();
	}
	
	/**
	 * Service-type names written into the serviceType element. Most share their name with a
	 * request method below, so inside that method the bare name resolves to this field, not the
	 * method; for example registerUserNew(...) sends serviceType registerUserNew.
	 */
	public final String loginUserNew = "loginUserNew";// 登录
	public final String logoutUserNew = "logoutUserNew";// 注销
	public final String thirdPartyLogin = "thirdPartyLogin"; // 第三方登录
	public final String submitOrder4Android = "submitOrder4Android";// 购买
	public final String getBookDetailIos = "getBookDetailIos";// 获取书籍详情
	public final String getResources = "getResources";// 获取服务器基本信息
	public final String getBookUrl = "getBookUrl";// 获取书籍路径
	public final String getBookstoreUrl = "getBookstoreUrl"; //获取书城地址
	public final String getClassificationList = "getClassificationList";// 获取分类列表
	public final String getRandomBooks = "getRandomBooks";// 获取推送书籍
	public final String getAdvertisingInfo = "getAdvertisingInfo";// 获取广告信息
	public final String getBuyBook = "getBuyBook";// 我买的书
	public final String getRankList = "getRankList"; // 获取排行榜
	public final String getBooksByCId = "getBooksByCId";// 根据c获取书籍
	public final String getSearchList = "getSearchList";// 根据搜索关键字获取书籍
	public final String getRecentlyBooks = "getRecentlyBooks";// 根据书籍获取相似书籍
	public final String getUserComments = "getUserComments";// 获取我的评论
	public final String getServiceInfo = "getServiceInfo";// 获取客户服务信息
	public final String getProposeActive = "getProposeActive";// 获取推荐活动
	public final String getNewVerInfo = "getNewVerInfo";// 获取更新详情
	public final String registerUserNew = "registerUserNew";// 注册
	public final String getUserInfo = "getUserInfo";// 获取用户信息
	public final String updateAvatar = "updateAvatar"; // 上传头像
	public final String submitComments = "submitComments";// 提交评论
	public final String getSubjectInfo = "getSubjectInfo";// 获取专题详情
	public final String getRegProtocolUrl = "getRegProtocolUrl"; // 获取协议
	public final String getBookComments = "getBookComments"; // 获取书籍评论
	public final String editPassword = "editPassword"; // 修改密码
	public final String editUserInfo = "editUserInfo"; // 修改用户信息
	public final String getBooksPrices = "getBooksPrices";// 获取书籍价格
	public final String getMessage = "getMessage";// 获取推送消息
	public final String getRedemptionInfo = "getRedemptionInfo";// 领取码兑换
	public final String sendBookToNewUsers = "sendBookToNewUsers";// 获取新手礼包
	public final String signUp = "signUp";// 一键式签约
	public final String getSignUpInfo = "getSignUpInfo";// 检查是否注册
	public final String getFontList = "getFontList";// 获取字体列表
	public final String getUserCouponInfos = "getUserCouponInfos";// 获取优惠券信息
	public final String userAddCoupon = "userAddCoupon";// 领取优惠券
	public final String getPayType = "getPayType";// 获取支付类型
	public final String addReadpoint = "addReadpoint";// 支付
	public final String pay = "pay";
	/**
	 * Field name and value differ here: getApps sends serviceType getAppDownload, so matching a
	 * server name means changing the value, not the field name.
	 */
	public final String getApps = "getAppDownload";
	public final String getReadpoint = "getReadpoint";
	
	private RequestThreadControl mControl;

	/**
	 * Serializes one request into the transport string. With serviceType getUserInfo and a map
	 * {userID=42}, the XML after the prolog is
	 * <requestData><serviceType>getUserInfo</serviceType><serviceParameters><OSType>android</OSType><userID>42</userID></serviceParameters></requestData>.
	 * That text is then encoded and embedded as the requestData field of the form string.
	 */
	private String getRequestData(String ServiceType,
			HashMap<String, String> strTag) {
		StringWriter sw = new StringWriter();
		XmlSerializer s = Xml.newSerializer();
		// Stays empty if the serializer throws before the output is captured, because the catch
		// block below swallows the exception and the method returns this variable as it stands.
		String requestData = "";
		try {
			s.setOutput(sw);
			// Declares UTF-8 encoding and standalone=true in the XML prolog.
			s.startDocument("utf-8", true);
			s.startTag(null, "requestData");

			s.startTag(null, "serviceType");
			s.text(ServiceType);
			s.endTag(null, "serviceType");

			s.startTag(null, "serviceParameters");

			// OSType is always written first; callers whose map also contains OSType
			// (getRequestParams puts it) produce a second OSType element from the loop below.
			s.startTag(null, "OSType");
			s.text("android");
			s.endTag(null, "OSType");
			
			// A null map, as getRegProtocolUrl passes, yields serviceParameters holding only
			// OSType. HashMap iteration order is unspecified, so parameter elements may appear in
			// any order; each key becomes an element name and must be a legal XML name or the
			// serializer throws.
			if(strTag!=null){
				for (Iterator<?> iter = strTag.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					s.startTag(null, key.toString());
					// Null values become empty elements rather than failing, so fields a caller
					// leaves null are still sent, as empty text.
					s.text(val == null ? "" : val.toString());
					s.endTag(null, key.toString());
				}
			}

			s.endTag(null, "serviceParameters");

			s.endTag(null, "requestData");
			s.endDocument();

			// The document is complete after endDocument, so flushing and reading the writer here
			// captures all of it; closing a StringWriter does not affect the text already taken.
			sw.flush();
			requestData = sw.toString();
			sw.close();

			// Only version carries a value; cryptoType, encryptKey, salt, signType and sign are
			// sent as empty fields, so the envelope always lists all seven keys in this fixed
			// order.
			String version, cryptoType, encryptKey, sign, signType, salt;
			version = "2.0";
			cryptoType = "";
			encryptKey = "";
			// The whole XML document is passed through EncodeUtil.passBase64 here, on top of any
			// per-field passBase64 calls that callers such as login, editPassword and
			// getSearchList have already made.
			requestData = EncodeUtil.passBase64(requestData);
			salt = "";
			signType = "";
			sign = "";
			// The pieces are concatenated without URL-encoding, so requestData holds exactly what
			// passBase64 returned. If an exception occurs after the XML was captured but before
			// this assignment, the method returns the plain XML instead of the form string.
			requestData = "version=" + version + "&cryptoType=" + cryptoType
					+ "&encryptKey=" + encryptKey + "&requestData="
					+ requestData + "&salt=" + salt + "&signType=" + signType
					+ "&sign=" + sign;
		} catch (Exception e) {
		}
		return requestData;
	}

	/**
	 * 获取用户标识
	 */
	public static String getUserID() {
		// UserEntity may report null or empty when nobody is logged in; both are normalized to an
		// empty string so callers can put the result into a map without a null check.
		String userId = UserEntity.getInstance().getUserID();
		if (TextUtils.isEmpty(userId)) {
			userId = "";
		}
		return userId;
	}

	/**
	 * 获取公共请求字段
	 */
	public HashMap<String, String> getRequestParams(Context context) {
		// Returns a new map on each call, so callers may add or overwrite keys freely; several
		// overwrite userID or OSType with a raw or identical value.
		HashMap<String, String> request = new HashMap<String, String>();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = telephonyManager.getDeviceId();
		// dID and deviceId carry the same value, and both keys are left out entirely, rather than
		// sent empty, when the device ID is null or empty.
		if (!TextUtils.isEmpty(deviceID)) {
			request.put("dID", deviceID);
			request.put("deviceId", deviceID);
		}
		// Always present; empty for a logged-out user because getUserID normalizes it.
		request.put("userID", getUserID());
		request.put("OSType", "android");
		request.put("osType", "android");
		request.put("clientVersion", AppUtil.getAppVersionName(context));
		// Sent as the numeric TelephonyManager network-type constant converted to text, not as a
		// name.
		request.put("networkType", String.valueOf(telephonyManager.getNetworkType()));
		request.put("phoneModel", Build.MODEL);
		return request;
	}

	/**
	 * 
	 * @param context
	 * @param name
	 *            用户名
	 * @param pw
	 *            密码
	 */
	public void registerUserNew(Context context, String name, String pw,
			NetCallback callback) {
		// Starts from the common fields, then adds the name, the password after
		// EncodeUtil.passBase64, and every entry CollectionManager returns for this context.
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("userName", name);
		requestParams.put("pwd", EncodeUtil.passBase64(pw));
		// putAll runs last, so any key CollectionManager returns with the same name as a common or
		// registration field replaces that field.
		requestParams.putAll(CollectionManager.getCollectionInfo(context));
		mControl.sendToThread(context, getRequestData(registerUserNew, requestParams), new Register(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param name
	 *            用户名
	 * @param pw
	 *            密码
	 */
	public void loginUserNew(Context context, String name, String pw, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("userName", name);
		requestParams.put("pwd", EncodeUtil.passBase64(pw));
		// The encoded form is stored in LocalApp.mPwd before the request is sent, whether or not
		// the login later succeeds; loginUserAuto expects a password in this same encoded form.
		LocalApp.getInstance().mPwd = EncodeUtil.passBase64(pw);
		requestParams.putAll(CollectionManager.getCollectionInfo(context));
		String requestData = getRequestData(loginUserNew, requestParams);
		mControl.sendToThread(context, requestData, new Login(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param name
	 *            用户名
	 * @param pw
	 *            已编码的密码，原样发送
	 */
	public void loginUserAuto(Context context, String name, String pw, NetCallback callback) {
		// Unlike loginUserNew, the password is not encoded again, so passing the value held in
		// LocalApp.mPwd reproduces the request loginUserNew built.
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("userName", name);
		requestParams.put("pwd", pw);
		LocalApp.getInstance().mPwd = pw;
		requestParams.putAll(CollectionManager.getCollectionInfo(context));
		String requestData = getRequestData(loginUserNew, requestParams);
		mControl.sendToThread(context, requestData, new Login(), callback);
	}

	public void logoutUserNew(Context context, NetCallback callback) {
		// Sends only the common fields; the only user identifier in the request is the userID from
		// getRequestParams.
		HashMap<String, String> requestParams = getRequestParams(context);
		String requestData = getRequestData(logoutUserNew, requestParams);
		mControl.sendToThread(context, requestData, new Logout(), callback);
	}
	
	/**
	 * 
	 * @param context
	 * @param resource 应用来源
	 * @param wxUserId 第三方账号
	 * @param callback 结果回调机制
	 */
	public void thirdPartyLogin(Context context, String resource, String wxUserId, NetCallback callback)
	{
		// Starts from an empty map instead of getRequestParams, so the request carries only
		// source, wxUserId and the OSType that getRequestData adds, with no device, user or
		// version fields. The response is parsed into the same Login model as password login.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("source", resource);
		requestParams.put("wxUserId", wxUserId);
		String requestData = getRequestData(thirdPartyLogin, requestParams);
		mControl.sendToThread(context, requestData, new Login(), callback);
	}

	public void getUserInfo(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getUserInfo, requestParams), new UserInfo(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param bitmap
	 *            头像，以 base64 上传
	 */
	public void updateAvatar(Context context, Bitmap bitmap, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// FormatUtil.bitmap2Bytes supplies the bytes, and NO_WRAP keeps the Base64 text on one
		// line so the imgData element has no line breaks; building a String with the platform
		// charset keeps the text unchanged because Base64 output is ASCII.
		requestParams.put("imgData", new String(Base64.encode(FormatUtil.bitmap2Bytes(bitmap), Base64.NO_WRAP)));
		mControl.sendToThread(context, getRequestData(updateAvatar, requestParams), new BaseUserModel(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param info
	 *            用户信息
	 */
	public void editUserInfo(Context context, UserInfo info, NetCallback callback) {
		// Every profile field is sent on each call, including unchanged ones, and null fields
		// arrive as empty elements. The model's eml and sex fields map to the email and gender
		// keys.
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("nickName", info.nickName);
		requestParams.put("email", info.eml);
		requestParams.put("gender", info.sex);
		requestParams.put("birthday", info.birthday);
		requestParams.put("identity", info.identity);
		requestParams.put("address", info.address);
		requestParams.put("marriage", info.marriage);
		requestParams.put("livestatus", info.livestatus);
		requestParams.put("interest", info.interest);
		mControl.sendToThread(context, getRequestData(editUserInfo, requestParams), new BaseHttpMsgModel(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param oldPw
	 *            旧密码
	 * @param newPw
	 *            新密码
	 */
	public void editPassword(Context context, String oldPw, String newPw, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// Both passwords go through EncodeUtil.passBase64, as pwd does in loginUserNew, but unlike
		// login nothing is stored in LocalApp.mPwd here.
		requestParams.put("oldpw", EncodeUtil.passBase64(oldPw));
		requestParams.put("newpw", EncodeUtil.passBase64(newPw));
		mControl.sendToThread(context, getRequestData(editPassword, requestParams), new BaseHttpMsgModel(), callback);
	}

	public void getBuyBook(Context context, int pgaesize, int pagenum,
			NetCallback callback) {
		HashMap<String, String> request = getRequestParams(context);
		// Page size and number go out as decimal text with no range check, so zero or negative
		// values reach the server unchanged.
		request.put("pageSize", String.valueOf(pgaesize));
		request.put("pageNum", String.valueOf(pagenum));
		mControl.sendToThread(context, getRequestData(getBuyBook, request), new BuyBook(), callback);
	}

	/**
	 * 
	 * @param context
	 *            context
	 * @param bookId
	 *            bookId
	 * @param productId
	 *            productId
	 * @param comment
	 *            Comment
	 */
	public void submitComments(Context context, String bookId,
			String productId, String comment, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("bookID", bookId);
		requestParams.put("productID", productId);
		// Only the comment text is encoded; its key is capitalized Comment, while the ids use
		// bookID and productID.
		requestParams.put("Comment", EncodeUtil.passBase64(comment));
		mControl.sendToThread(context, getRequestData(submitComments, requestParams), new BaseHttpMsgModel(), callback);
	}

	public void getUserComments(Context context, int pgaesize, int pagenum,
			NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("pageSize", String.valueOf(pgaesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		// Dispatches through RequestThreadControl.getInstance() rather than the cached mControl
		// field.
		RequestThreadControl.getInstance().sendToThread(context, getRequestData(getUserComments, requestParams), new Usercomments(), callback);
	}

	public void sendBookToNewUsers(Context context, NetCallback callback) {
		// Carries only the common fields, so the recipient is identified solely by the userID
		// inside them.
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(sendBookToNewUsers, requestParams), new SendBookToNewUsers(), callback);
	}
	
	public void signUp(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// signUp and getSignUpInfo send the same common fields and both parse into a SignUp model;
		// only the serviceType differs.
		mControl.sendToThread(context, getRequestData(signUp, requestParams), new SignUp(), callback);
	}

	public void addUserAddCoupon(Context context, String couponPassword, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// couponPassword is sent as given, without the passBase64 call that account passwords
		// receive.
		requestParams.put("couponPassword", couponPassword);
		mControl.sendToThread(context, getRequestData(userAddCoupon, requestParams), new BaseHttpMsgModel(), callback);
	}
	
	public void getUserCouponInfos(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// Overwrites the common userID with the raw UserEntity value; a null ID still becomes an
		// empty element, which matches getUserID's empty-string default.
		requestParams.put("userID", UserEntity.getInstance().getUserID());
		mControl.sendToThread(context, getRequestData(getUserCouponInfos, requestParams), new Coupons(), callback);
	}
	
	public void getSignUpInfo(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getSignUpInfo, requestParams), new SignUp(), callback);
	}
	
	public void getRegProtocolUrl(Context context, NetCallback callback) {
		// Passes a null map, so the request contains only serviceType and OSType, with no user or
		// device fields.
		mControl.sendToThread(context, getRequestData(getRegProtocolUrl, null), new RegisterProtocol(), callback);
	}

	/**
	 * 
	 * @param context 
	 * @param versionSign 当前版本信息
	 */
	public void getNewVerInfo(Context context, String versionSign,NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// versionSign goes out as is under verInfo, alongside clientVersion from the common
		// fields.
		requestParams.put("verInfo", versionSign);
		mControl.sendToThread(context, getRequestData(getNewVerInfo, requestParams), new UpdateInfo(), callback);
	}

	public void getProposeActive(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getProposeActive, requestParams), new ProposeActive(), callback);
	}

	public void getServiceInfo(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getServiceInfo, requestParams), new ServiceInfo(), callback);
	}

	public void getResources(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// Re-puts the value getRequestParams already set, so this line leaves the map unchanged.
		requestParams.put("OSType", "android");
		mControl.sendToThread(context, getRequestData(getResources, requestParams), new ResourcesInfo(), callback);
	}

	public void getFontList(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getFontList, requestParams), new FontList(), callback);
	}

	public void getBookDetailIos(Context context, String bookId, String productId, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// Replaces userID only when UserEntity reports a login; otherwise the value from
		// getRequestParams stays.
		if (UserEntity.getInstance().getLoginstate()) {
			requestParams.put("userID", UserEntity.getInstance().getUserID());
		}
		requestParams.put("bookID", bookId);
		requestParams.put("productID", productId);
		mControl.sendToThread(context, getRequestData(getBookDetailIos, requestParams), new BookDetail(), callback);
	}

	/**
	 * 
	 * @param context
	 *            Context
	 * @param bookId
	 *            bookId
	 * @param productId
	 *            productId
	 * @param pgaesize
	 *            pgaesize
	 * @param pagenum
	 *            pagenum
	 */
	public void getBookComments(Context context, String bookId,
			String productId, int pgaesize, int pagenum, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("bookID", bookId);
		requestParams.put("productID", productId);
		requestParams.put("pageSize", String.valueOf(pgaesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		// Like getUserComments, this uses RequestThreadControl.getInstance() instead of mControl.
		RequestThreadControl.getInstance().sendToThread(context, getRequestData(getBookComments, requestParams), new BookComments(), callback);
	}

	public void getClassificationList(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getClassificationList, requestParams), new ClassificationList(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param cId
	 * @param sortType
	 * @param sortMode
	 * @param pagesize
	 * @param pagenum
	 */
	public void getBooksByCId(Context context, String cId, String sortType,
			String sortMode, int pagesize, int pagenum, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// The key is spelled cID; sortType and sortMode pass through unchanged, and a null value
		// becomes an empty element.
		requestParams.put("cID", cId);
		requestParams.put("sortType", sortType);
		requestParams.put("sortMode", sortMode);
		requestParams.put("pageSize", String.valueOf(pagesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		mControl.sendToThread(context, getRequestData(getBooksByCId, requestParams), new CidBooks(), callback);
	}
	
	/**
	 * 
	 * @param context
	 * @param ProductID
	 */
	public void getBooksPrices(Context context, String ProductID, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// The single string goes under the plural key productIDS; the method does not split, join
		// or check IDs, so any list format is up to the caller.
		requestParams.put("productIDS", ProductID);
		mControl.sendToThread(context, getRequestData(getBooksPrices, requestParams), new BooksPrices(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param bookId
	 *            bookId
	 * @param productId
	 *            productId
	 */
	public void getBookUrl(Context context, String bookId, String productId, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("bookID", bookId);
		requestParams.put("productID", productId);
		mControl.sendToThread(context, getRequestData(getBookUrl, requestParams), new BookUrl(), callback);
	}

	public void getBookstoreUrl(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		mControl.sendToThread(context, getRequestData(getBookstoreUrl, requestParams), new BookstoreUrl(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param pagesize
	 * @param pagenum
	 * @param type
	 */
	public void getRankList(Context context, int pagesize, int pagenum,
			String type, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("pageSize", String.valueOf(pagesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		requestParams.put("type", type);
		mControl.sendToThread(context, getRequestData(getRankList, requestParams), new RankList(), callback);
	}

	public void getSubjectInfo(Context context, String id, int pagesize,
			int pagenum, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("topialID", id);
		requestParams.put("pageSize", String.valueOf(pagesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		mControl.sendToThread(context, getRequestData(getSubjectInfo, requestParams), new TopialInfo(), callback);
	}

	public void getRandomBooks(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// The count is fixed at six, and callers cannot request a different number.
		requestParams.put("number", "6");
		mControl.sendToThread(context, getRequestData(getRandomBooks, requestParams), new Randombooks(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param bookid
	 * @param pagesize
	 * @param pagenum
	 */
	public void getRecentlyBooks(Context context, String bookid,
			int pagesize, int pagenum, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("bookID", bookid);
		// Concatenating an empty string gives the same decimal text that String.valueOf gives
		// elsewhere.
		requestParams.put("pageSize", pagesize + "");
		requestParams.put("pageNum", pagenum + "");
		mControl.sendToThread(context, getRequestData(getRecentlyBooks, requestParams), new RecentlyBooks(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param width
	 * @param height
	 */
	public void getAdvertisingInfo(final Context context, final int width,
			final int height, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// Written as width, an asterisk, then height; for example 720 and 1280 give 720*1280.
		requestParams.put("resolution", width + "*" + height);
		mControl.sendToThread(context, getRequestData(getAdvertisingInfo, requestParams), new AdvertisingInfo(), callback);
	}
	
	/**
	 * 
	 * @param context
	 * @param pagesize
	 * @param pagenum
	 * @param redemptionCode
	 */
	public void getRedemptionInfo(Context context, int pagesize, int pagenum, String redemptionCode, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("redemptionCode", redemptionCode);
		requestParams.put("pageSize", String.valueOf(pagesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		// Adds camel-case userId beside the common userID, carrying the same ID when one is set,
		// and repeats the osType value already in the map.
		requestParams.put("userId", UserEntity.getInstance().getUserID());
		requestParams.put("osType", "android");
		mControl.sendToThread(context, getRequestData(getRedemptionInfo, requestParams),new Redemption(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param key
	 * @param sortType
	 * @param sortMode
	 * @param pagesize
	 * @param pagenum
	 */
	public void getSearchList(Context context, String key, String sortType,
			String sortMode, int pagesize, int pagenum, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// The search key is encoded before it enters the XML, and getRequestData then encodes the
		// whole document again.
		requestParams.put("key", EncodeUtil.passBase64(key));
		requestParams.put("sortType", sortType);
		requestParams.put("sortMode", sortMode);
		requestParams.put("pageSize", String.valueOf(pagesize));
		requestParams.put("pageNum", String.valueOf(pagenum));
		mControl.sendToThread(context, getRequestData(getSearchList, requestParams), new SearchList(), callback);
	}
	
	public void getMessage(Context context, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// As in register and login, CollectionManager's fields are added after the common ones, so
		// they win on any key collision.
		requestParams.putAll(CollectionManager.getCollectionInfo(context));
		mControl.sendToThread(context, getRequestData(getMessage, requestParams), new PullMessage(), callback);
	}
	
	/**
	 * 
	 * @param context
	 * @param bookId
	 * @param productId
	 * @param preferentialType
	 * @param preferentialId
	 */
	public void getPayType(Context context, String bookId, String productId, String preferentialType, String preferentialId, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("userID", UserEntity.getInstance().getUserID());
		requestParams.put("bookID", bookId);
		requestParams.put("productID", productId);
		requestParams.put("OSType", "android");
		// Optional discount fields are omitted, not sent empty, when null or empty; pay and
		// submitOrder4Android follow the same rule.
		if(!TextUtils.isEmpty(preferentialType)) {
			requestParams.put("preferentialType", preferentialType);
		}
		if(!TextUtils.isEmpty(preferentialId)) {
			requestParams.put("preferentialId", preferentialId);
		}
		mControl.sendToThread(context, getRequestData(getPayType, requestParams), new PayType(), callback);
	}
	
	/**
	 * 
	 * @param context
	 * @param readpointID
	 * @param payType
	 */
	public void addReadpoint(Context context, String readpointID, String payType, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("readpointID", readpointID);
		requestParams.put("payType", payType);
		requestParams.put("OSType", "android");
		// userID and OSType overwrite the common values, userID with the raw UserEntity value.
		requestParams.put("userID", UserEntity.getInstance().getUserID());
		mControl.sendToThread(context, getRequestData(addReadpoint, requestParams), new AddReadpoint(), callback);
	}

	/**
	 * 
	 * @param context
	 * @param bookid
	 * @param productId
	 * @param preferentialType
	 * @param preferentialId
	 */
	public void pay(Context context, String bookid, String productId, String preferentialType, String preferentialId, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		requestParams.put("bookID", bookid);
		requestParams.put("productID", productId);
		requestParams.put("userID", UserEntity.getInstance().getUserID());
		if(!TextUtils.isEmpty(preferentialType)) {
			requestParams.put("preferentialType", preferentialType);
		}
		if(!TextUtils.isEmpty(preferentialId)) {
			requestParams.put("preferentialId", preferentialId);
		}
		mControl.sendToThread(context, getRequestData(pay, requestParams), new Pay(), callback);
	}

	/**
	 * 提交书籍交易信息
	 * @param context 上下文
	 * @param productId 商品ID
	 * @param preferentialType 优惠类型，可为空
	 * @param preferentialId 优惠ID，可为空
	 * @param callback 结果回调
	 */
	public void submitOrder4Android(Context context, String productId, String preferentialType, String preferentialId, NetCallback callback) {
		HashMap<String, String> requestParams = getRequestParams(context);
		// Read once so outOrderId, the sign input and the userID field all use the same value.
		final String userID = UserEntity.getInstance().getUserID();
		final String key = "SIGN_KEY_PLACEHOLDER";
		// The order id is the plain concatenation of user ID and product ID: user 42 buying
		// product 7 gives 427, and the sign input becomes 427, 7, 42 and then the key digest. The
		// same user buying the same product again yields the same outOrderId.
		String outOrderId = userID + productId;
		// sign = MD5(outOrderId + productId + userID + MD5(key))
		String sign = outOrderId + productId + userID + EncodeUtil.getMD5(key);
		requestParams.put("outOrderId", outOrderId);
		requestParams.put("userID", userID);
		// This request uses productId with a lower-case d, unlike productID in the other requests.
		requestParams.put("productId", productId);
		// The signature covers only outOrderId, productId, userID and the key digest; the optional
		// preferential fields added below are not part of it.
		requestParams.put("sign", EncodeUtil.getMD5(sign));
		if(!TextUtils.isEmpty(preferentialType)) {
			requestParams.put("preferentialType", preferentialType);
		}
		if(!TextUtils.isEmpty(preferentialId)) {
			requestParams.put("preferentialId", preferentialId);
		}
		mControl.sendToThread(context, getRequestData(submitOrder4Android, requestParams), new SubmitBook(), callback);
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param callback 结果回调
	 */
	public void getApps(Context context, NetCallback callback) {
		// Builds the map from scratch, so no device, version or common fields are sent; OSType
		// appears twice because getRequestData also writes its own.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		String u = UserEntity.getInstance().getUserID();
		requestParams.put("userID", u);
		requestParams.put("OSType", "android");
		// message is derived from the raw user ID with EncodeUtil.getMD5WithKey; getReadpoint
		// computes it the same way.
		requestParams.put("message", EncodeUtil.getMD5WithKey(u));
		// Logs the user ID and its plain MD5 through LogUtil; the plain MD5 is not the value sent
		// as message.
		LogUtil.d(u);
		LogUtil.d(EncodeUtil.getMD5(u));
		mControl.sendToThread(context, getRequestData(getApps, requestParams), new AppInfos(), callback);
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param app 应用信息（应用ID、是否下载）
	 * @param callback 结果回调
	 */
	public void getReadpoint(Context context, AppInfo app, NetCallback callback) {
		// Unlike getApps, this starts from the common fields, then overwrites userID and OSType
		// and adds the app's id and download flag.
		HashMap<String, String> requestParams = getRequestParams(context);
		String u = UserEntity.getInstance().getUserID();
		requestParams.put("userID", u);
		requestParams.put("OSType", "android");
		requestParams.put("appID", app.appId);
		requestParams.put("isdownload", app.isDownload);
		requestParams.put("message", EncodeUtil.getMD5WithKey(u));
		mControl.sendToThread(context, getRequestData(getReadpoint, requestParams), new BaseHttpMsgModel(), callback);
	}
}
