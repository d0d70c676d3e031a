/*
 * Starts app screens: each method builds an Intent with the extras its target reads and starts it
 * from the given Context. Several targets are web pages whose URL templates come from
 * LocalApp.getResourcesInfo(). Those methods do nothing when that info or the template is missing,
 * and they fill placeholders such as the user ID or book ID before launching. verifyLogin gates
 * the screens that need a signed-in user, sending the user to login instead.
 */
package com.dralavo.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.controller.ReaderController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.ui.BookCitySearchActivity;
import com.dralavo.ui.BookDetailsActivity;
import com.dralavo.ui.MainActivity;
import com.dralavo.ui.Pay.ReadPoint.AddReadPointChannelActivity;
import com.dralavo.ui.Pay.ReadPoint.SelectPayActivity;
import com.dralavo.ui.Pay.RedemptionCode.RedemptionCodeSubjectActivity;
import com.dralavo.ui.SubjectActivity;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.base.activity.CommonWebViewActivity;
import com.dralavo.ui.base.activity.HtmlActivity;
import com.dralavo.ui.bookimports.CaptureActivity;
import com.dralavo.ui.launch.SortPageListActivity;
import com.dralavo.ui.user.LoginHtmlActivity;

public class IntentUtil {
	public static void forWardActivity(final Context con, final Class clazz){
		Intent intent = new Intent(con, clazz);
		con.startActivity(intent);
	}
	/**
	 * putExtras copies the bundle's entries into the intent's top-level extras.
	 */
	public static void forWardActivity(final Context con, final Class clazz, Bundle bundle){
		Intent intent = new Intent(con, clazz);
		intent.putExtras(bundle);
		con.startActivity(intent);
	}
	/**
	 * The tag is stored as both the extra key and its value. Nothing starts when verifyLogin has
	 * redirected to login.
	 */
	public static void forWordCommonActivity(Context con,String tag){
		if(verifyLogin(con,tag)){
		Intent intent = new Intent(con,CommonActivity.class);
		intent.putExtra(tag, tag);
		con.startActivity(intent);
		}
	}
	public static void forWordCommonActivity(Context con,String tag,Bundle bundle){
		if(verifyLogin(con,tag)){
		Intent intent = new Intent(con,CommonActivity.class);
		intent.putExtra(tag, tag);
		// Unlike forWardActivity, this nests the bundle under the "bundle" key instead of merging
		// it.
		intent.putExtra("bundle", bundle);
		con.startActivity(intent);
		}
	}

	/**
	 * Only the listed tags, including BookDetailsActivity.TAG and
	 * RedemptionCodeSubjectActivity.TAG, need login; any other tag returns true at once. For a
	 * listed tag with the user logged out, CommonActivity is started with the "login" extra and
	 * false is returned. For example, verifyLogin(ctx, "draw") while logged out opens login, and
	 * the caller skips its own launch.
	 */
	public static boolean verifyLogin(Context con, String tag) {
		boolean flage = true;
		if(tag.equals("user_info") || tag.equals("menus_coupons")|| tag.equals("menus_sign") || tag.equals("my_comment")|| tag.equals("draw")|| tag.equals("Readpoint")|| tag.equals(BookDetailsActivity.TAG)|| tag.equals(RedemptionCodeSubjectActivity.TAG)){
			if(!UserEntity.getInstance().getLoginstate()){
				Intent intent = new Intent(con,CommonActivity.class);
				intent.putExtra("login", "login");
				flage = false;
				con.startActivity(intent);
			}
		}
		return flage;
	}

	/**
	 * Needs both a logged-in user and loaded resource info. The literal "{userId}" in the template
	 * is replaced with the current user ID.
	 */
	public static void forWordMyReadpoint(Context context) {
		if(verifyLogin(context,"Readpoint")){
			if(LocalApp.getResourcesInfo()!=null) {
				String readpointUrl = LocalApp.getResourcesInfo().userReadpoint;
				readpointUrl = readpointUrl.replace("{userId}",
						UserEntity.getInstance().getUserID());
				Intent intent = new Intent(context, CommonWebViewActivity.class);
				intent.putExtra("WEBVIEWURL", readpointUrl);
				intent.putExtra("TITLE", context.getString(R.string.my_readpoint));
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Both IDs go under the keys BOOKID and PRODUCTID.
	 */
	public static void forWordBookDeatails(Context con, String bookid,String productid) {
		Intent intent = new Intent();
		intent.setClass(con,BookDetailsActivity.class);
		intent.putExtra("BOOKID", bookid);
		intent.putExtra("PRODUCTID",productid);
		con.startActivity(intent);

	}

	public static void forwardCaptureActivity(Context context) {
		Intent intent = new Intent(context,CaptureActivity.class);
		context.startActivity(intent);
	}

	public static void forwardRedemptionCodeSubjectActivity(Context context,String redemptionCode){
		Intent intent = new Intent(context,RedemptionCodeSubjectActivity.class);
		intent.putExtra("REDEMPTIONCODE",redemptionCode);
		context.startActivity(intent);
	}

	/**
	 * Opens the list screen with a SOURCE_TYPE chosen by the caller. forwardCID,
	 * forwardLookOtherBook and forwardRank below open the same screen with fixed source types and
	 * the ID that goes with each: CID, BOOKID or RANKID.
	 */
	public static void forwardSortPageListActivity(Context context,String source){
		Intent intent = new Intent(context,SortPageListActivity.class);
		intent.putExtra("SOURCE_TYPE",source);
		context.startActivity(intent);
	}

	public static void forwardCID(Context context,String cid,String title){
		Intent intent = new Intent(context,SortPageListActivity.class);
		intent.putExtra("CID",cid);
		intent.putExtra("SOURCE_TYPE","SOURCE_CLASSIFY");
		intent.putExtra("TITLE",title);
		context.startActivity(intent);
	}

	public static void forwardLookOtherBook(Context context,String bookId){
		Intent intent = new Intent(context,SortPageListActivity.class);
		intent.putExtra("BOOKID",bookId);
		intent.putExtra("SOURCE_TYPE","SOURCE_LOOKOTHERBOOK");
		context.startActivity(intent);
	}

	public static void forwardRank(Context context,String rankid,String title){
		Intent intent = new Intent(context,SortPageListActivity.class);
		intent.putExtra("RANKID",rankid);
		intent.putExtra("SOURCE_TYPE","SOURCE_SENIORITY");
		intent.putExtra("TITLE",title);
		context.startActivity(intent);
	}

	public static void forwardSubject(Context context, String topialID, String type) {
		Intent intent = new Intent(context,SubjectActivity.class);
		intent.putExtra("topialID",topialID);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * Does nothing unless the pay template, bookId and productId are all non-empty. The
	 * placeholders {userID}, {bookID}, {productID} and {OSType} are filled in that order, and
	 * OSType is always "android".
	 */
	public static void jumpToPayImmediately(Context context,String bookId,String productId){
		String payRedirectUrl = null;
		if(LocalApp.getResourcesInfo() != null) {
			payRedirectUrl = LocalApp.getResourcesInfo().addReadpointHtml;
		}
		if(!TextUtils.isEmpty(payRedirectUrl)&&!TextUtils.isEmpty(bookId)&&!TextUtils.isEmpty(productId)){
			payRedirectUrl = StringUtils.toRegex("\\{userID\\}", payRedirectUrl, UserEntity.getInstance().getUserID());
			payRedirectUrl = StringUtils.toRegex("\\{bookID\\}", payRedirectUrl, bookId);
			payRedirectUrl = StringUtils.toRegex("\\{productID\\}", payRedirectUrl, productId);
			payRedirectUrl = StringUtils.toRegex("\\{OSType\\}", payRedirectUrl, "android");
			// Offer parameters are added only for preferential type "1", and they are joined with
			// "&", as in "...&preferentialType=1&preferentialId=<id>". This means the template is
			// expected to carry a query already.
			if(TextUtils.equals(LocalApp.getInstance().payDataController.getPreferentialType(),"1")){
				payRedirectUrl += "&preferentialType="+LocalApp.getInstance().payDataController.getPreferentialType()+
						"&preferentialId="+LocalApp.getInstance().payDataController.getPreferentialId();
			}
			Intent intent = new Intent();
			intent.setClass(context,HtmlActivity.class);
			intent.putExtra("WEBVIEWURL", payRedirectUrl);
			intent.putExtra("TITLE", context.getResources().getString(R.string.pay_immediately));
			context.startActivity(intent);
		}
	}
	public static void forwardAddReadPointChannel(Context context,String readPointId) {
		Intent intent = new Intent(context,AddReadPointChannelActivity.class);
		// With CLEAR_TOP, if this screen is already in the task, the activities above it are
		// finished and it is brought forward instead of being stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("READPOINTID",readPointId);
		context.startActivity(intent);
	}

	/**
	 * Runs only when the draw URL is non-empty and verifyLogin passes for "draw".
	 */
	public static void jumpToLottery(Context context) {
		if( LocalApp.getResourcesInfo()!=null
				&&!TextUtils.isEmpty(LocalApp.getResourcesInfo().drawUrl)){
			if (IntentUtil.verifyLogin(context,"draw")) {
				String appendReadPointUrl;
				Intent intent;
				// Hash of the user ID followed by EncodeUtil's key.
				String Md5userId = EncodeUtil.getMD5(UserEntity.getInstance().getUserID()+EncodeUtil.getKey());
				appendReadPointUrl = LocalApp.getResourcesInfo().drawUrl;
				// Templates without the text "userId" are skipped, so no screen opens.
				if(!TextUtils.isEmpty(appendReadPointUrl)&& appendReadPointUrl.contains("userId")){
					intent = new Intent();
					// Md5userId has to be replaced before userId. The first contains the second,
					// so the other order would turn "Md5userId" into "Md5" plus the raw ID, and
					// the hash would never be inserted.
					appendReadPointUrl = appendReadPointUrl.replace("Md5userId", Md5userId);
					appendReadPointUrl = appendReadPointUrl.replace("userId", UserEntity.getInstance().getUserID());
					// The version is appended with "&", so the template must already hold a query.
					appendReadPointUrl = appendReadPointUrl + "&version=" + AppUtil.getAppVersionName(context);
					intent.putExtra("source", "lottery");
					intent.putExtra("url", appendReadPointUrl);
					intent.putExtra("TITLE", "抽奖");
					// The same URL goes under both "url" and "WEBVIEWURL".
					intent.putExtra("WEBVIEWURL", appendReadPointUrl);
					intent.setClass(context, LoginHtmlActivity.class);
					context.startActivity(intent);
				}
			}
		}
	}

	public static void jumpToSelectPayActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SelectPayActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opening the book is left entirely to ReaderController.
	 */
	public static void jumpToRead(Context context,BookEntity item){
		ReaderController.getInstance().openBook(context,item);
	}

	public static void forWordCommonWebViewActivity(Context context,String webViewUrl,String title){
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("WEBVIEWURL", webViewUrl);
		intent.putExtra("TITLE", title);
		context.startActivity(intent);
	}

	/**
	 * Replaces the text "userId" with the user ID. Unlike jumpToLottery, there is no login check.
	 */
	public static void forWordDrawLog(Context context) {
		if(LocalApp.getResourcesInfo()!=null && !TextUtils.isEmpty(LocalApp.getResourcesInfo().drawLogUrl)) {
			String drawLogUrl = LocalApp.getResourcesInfo().drawLogUrl;
			drawLogUrl = drawLogUrl.replace("userId", UserEntity.getInstance().getUserID());
			Intent intent = new Intent(context, CommonWebViewActivity.class);
			intent.putExtra("WEBVIEWURL", drawLogUrl);
			intent.putExtra("TITLE", context.getString(R.string.title_lottery_log));
			context.startActivity(intent);
		}

	}

	/**
	 * Nothing happens offline, or when the chapter URL template is missing or lacks the text
	 * "bookId". Otherwise that text is replaced by the book ID and the page opens in HtmlActivity.
	 */
	public static void jumpToCatalogue(Context context, String bookId) {
		if (NetWorkUtil.isConnectingToInternet(context)) {
			if (LocalApp.getInstance()==null
					||LocalApp.getResourcesInfo()==null
					||TextUtils.isEmpty(LocalApp.getResourcesInfo().bookChapterUrl)){
				return;
			}
			String tocUrl = LocalApp.getResourcesInfo().bookChapterUrl;
			if (!TextUtils.isEmpty(tocUrl)&& tocUrl.contains("bookId")) {
				tocUrl = StringUtils.toRegex("bookId", tocUrl, bookId);
			}else{
				tocUrl = null;
			}
			if (!TextUtils.isEmpty(tocUrl)) {
				Intent intent = new Intent();
				intent.setClass(context, HtmlActivity.class);
				intent.putExtra("WEBVIEWURL", tocUrl);
				intent.putExtra("TITLE", "目录");
				context.startActivity(intent);
			}
		}
	}

	public static void forWordSearch(Context context,String key){
		Intent intent = new Intent(context, BookCitySearchActivity.class);
		// The search term goes under "key".
		intent.putExtra("key",key);
		context.startActivity(intent);
	}

	public static void forWordMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
}
