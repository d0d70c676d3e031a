/*
 * Opens the ShareSDK one-click share panel for a book. getInstance keeps a single shared instance
 * and initializes ShareSDK on its first call only. It rebinds the Activity on every call, so show
 * uses the latest caller's Activity for the app name and as the panel host.
 */
package com.dralavo.common.utils;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.sytalio.R;
import com.dralavo.LocalApp;
import com.dralavo.model.entity.BookEntity;

/**
 * 第三方分享
 *
 */
public class ShareUtils {
	private Activity mContext;
	private static ShareUtils shareUtils;

	private ShareUtils(Activity context){
		this.mContext = context;
	}

	public static ShareUtils getInstance(Activity context){
		if(shareUtils == null){
			shareUtils = new ShareUtils(context);
			ShareSDK.initSDK(context);
		}
		shareUtils.mContext = context;
		return shareUtils;
	}

	public void show(BookEntity bookEntity){
		// Every occurrence of the text bookId in the configured share page template becomes the
		// book's id: with id 42, detail/bookId turns into detail/42. The same URL serves as the
		// title link, the share link and the site link.
		String url = LocalApp.getResourcesInfo().sharePageUrl.replaceAll("bookId", 
				String.valueOf(bookEntity.getBookID()));
		OnekeyShare oks = new OnekeyShare();
		// address是接收人地址，仅在信息和邮件使用，否则可以不提供
		oks.setAddress("九月读书(Android客户端)");
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName("九月读书(Android客户端)");
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("尽情的享受阅读吧！");
		// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、人人网、QQ空间和因人派使用
		oks.setTitle(bookEntity.getBookName());
		// titleUrl  是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(bookEntity.getShortContet());
		//分享网络图片，新浪微博分享网络图片需要通过审核后申请高级写入接口，否则请注释掉测试新浪微博
		oks.setImageUrl(bookEntity.getCoverimg());
		//在自动分享到人人网过程中，排除此字段
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(bookEntity.getShortContet());
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(mContext.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// latitude是纬度数据，除Foursquare外的其他平台皆可使用
		oks.setLatitude(23.056082f);
		// longitude是经度数据，除Foursquare外的其他平台皆可使用
		oks.setLongitude(113.385711f);
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.show(mContext);
	}
}
