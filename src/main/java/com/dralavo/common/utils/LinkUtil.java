/*
 * Turns a link description into navigation. setLink reads a Painfo whose linktype string selects
 * types 0 to 4, while htmlIntent reads a URL's query string into a map through UrlUtil.urlRequest
 * and selects types 0 to 6 from its linktype parameter. Types 0 to 3 pass their own parameters to
 * different IntentUtil helpers. Type 4 opens url in the app when open is local, or in a browser
 * when it is external. htmlIntent's types 5 and 6 pass type or readpointId on.
 */
package com.dralavo.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.JoyReading.R;
import com.dralavo.model.httpmsg.Painfo;
import com.dralavo.ui.HtmlBookDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 超级链接处理类
 *
 */
public class LinkUtil {
        /**
         * linktype is trimmed and parsed as a decimal int, so a non-numeric value throws
         * NumberFormatException, and numbers outside 0 to 4 do nothing. info.param is read before
         * the switch, so it must be non-null for every type.
         */
        public static void setLink(Context con,Painfo info){
                String linkType=info.linktype.trim();
                String title=info.title;
                String bookId=info.param.bookId;
    			String productId=info.param.productId;
    			String cId=info.param.cId;
    			String key=info.param.key;
    			String subjectId=info.param.subjectID;
                String type=info.param.type;
                String url=info.param.url;
                String open=info.param.open;
                switch (Integer.parseInt(linkType)) {
    			case 0:
    				// Unlike htmlIntent, bookId and productId go to the helper without a null
    				// check.
    				IntentUtil.forWordBookDeatails(con,bookId,productId);
    				break;

    			case 1:
    				// Without a cId nothing happens; a missing title is sent as an empty string.
    				if(cId!=null){
    					if(title==null)
    						title="";
    					IntentUtil.forwardCID(con,cId, title);
    				}
    				break;

    			case 2:
    				IntentUtil.forWordSearch(con,key);
    				break;

    			case 3:
    				if(subjectId!=null){
    					IntentUtil.forwardSubject(con,subjectId,type);
    				}
    				break;

    			case 4:
                        LogUtil.d("open="+open);
                        // Any open value other than local or external, null included, leaves this
                        // case doing nothing.
                        if("local".equals(open)){
                        	IntentUtil.forWordCommonWebViewActivity(con,url,info.info);
                        }
                        else if("external".equals(open)){
                                Log.e("链接类型：","external");
                                 Uri uri;
                                 // The catch spans both parsing and startActivity, so a URL that
                                 // no installed app can handle is logged rather than thrown to the
                                 // caller.
                                 try{
                                        uri = Uri.parse(url);
                                        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                                        con.startActivity(intent);
                                 }catch(Exception e){
                                        Log.e("链接Uri异常",e.toString());
                                 }
                        }
    				break;
                        default:
    			}
        }

    /**
     * Returns true only for types 5 and 6, and for type 4 once an intent has been built and
     * started. Types 0 to 3 return false even when they navigate. When offline a toast is shown,
     * but parsing and navigation still go ahead.
     */
    public static boolean htmlIntent(Context con, String url) {
            if (!NetWorkUtil.isConnectingToInternet(con)) {
                Toast.makeText(con, con.getResources().getString(R.string.err_internet),
                                Toast.LENGTH_LONG).show();
            }
        UrlUtil.urlPage(url);
        Map<String, String> mapRequest = UrlUtil.urlRequest(url);
        boolean issucess=false;
        // A missing linktype means type 0. Names are case-sensitive: the query
        // page?linktype=2&Key=abc gives type 2 and a search for abc, while key=abc would not be
        // read.
        int linkType = (mapRequest.get("linktype") == null) ? 0 : Integer
                        .parseInt(mapRequest.get("linktype"));
        String bookId = mapRequest.get("bookID");
        String productId = mapRequest.get("productID");
        String cId = mapRequest.get("cID");
        String key = mapRequest.get("Key");
        String title=mapRequest.get("title");
        String subjectId=mapRequest.get("subjectID");
        String type=mapRequest.get("type");
        // Upper-case URL wins; lower-case url is used only when URL is absent or empty.
        String murl=mapRequest.get("URL");
        if(TextUtils.isEmpty(murl)){
            murl=mapRequest.get("url");
        }
        String open=mapRequest.get("open");
        String readpointId=mapRequest.get("readpointId");

        String sortType = (mapRequest.get("sortType") == null) ? "0"
                        : mapRequest.get("sortType");
        String sortMode = (mapRequest.get("sortMode") == null) ? "A"
                        : mapRequest.get("sortMode");
        String pageSize = (mapRequest.get("pageSize") == null) ? "10"
                        : mapRequest.get("pageSize");
        String pageNum = (mapRequest.get("pageNum") == null) ? "0"
                        : mapRequest.get("pageNum");
        Log.e("linkType",linkType+">>");
        Log.e("linkType",
                        " bookID:  " + bookId + "  productID:  " + productId
                                        + "  cID:  " + cId +"  key:  " + key+"  subjectID:  "+subjectId+"  type:  "
                                        + type+ "  url: "+murl+"  open:  "+open+"  sortType:  " + sortType
                                        + "  sortMode:  " + sortMode + "  pageSize:  "
                                        + pageSize + "  pageNum  " + pageNum + "  linkType  "
                                        + linkType+" readpointId "+readpointId+" title "+title);
        switch (linkType) {
        case 0
                :
                if (bookId != null && productId != null) {
                    IntentUtil.forWordBookDeatails(con, bookId, productId);
                }

                break;

        case 1:
            if(cId!=null){
                if(title==null)
                        title="";
                IntentUtil.forwardCID(con,cId, title);
            }
            break;

        case 2:
                if(key!=null)
                {
                    try
                    {
                            // Query values arrive still percent-encoded, so the key is decoded
                            // first: a+b%21 becomes "a b!". Every Java platform supports UTF-8, so
                            // the catch only logs.
                            key=URLDecoder.decode(key,"UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                            LogUtil.v("解码出错");
                    }
                    IntentUtil.forWordSearch(con, key);
                }
                    break;

        case 3:
            if(subjectId!=null){
                IntentUtil.forwardSubject(con,subjectId,type);
            }
            break;
        case 4:
                    if(murl!=null){
                          // No intent is built, and false is returned, when there is url but no
                          // open parameter, or when open is anything other than local or external.
                          if(open==null)return issucess;
                          Intent intent=null;
                          if("local".equals(open)){
                           intent = new Intent(con, HtmlBookDetailsActivity.class);
                        intent.putExtra("WEBVIEWURL", murl);
                        // The title is chosen in this order: a URL containing aword gets one fixed
                        // title, otherwise one containing media gets another, otherwise the passed
                        // title, or a fixed default when that is empty. Because aword is tested
                        // first, a URL containing both words takes its title.
                        if(murl.contains("aword")){
                          intent.putExtra("TITLE", "一句话");
                        }
                        else if(murl.contains("media")){
                          intent.putExtra("TITLE", "媒体焦点");
                        }
                        else if(TextUtils.isEmpty(title)){
                          intent.putExtra("TITLE", "九月读书");
                        }
                        else{
                          intent.putExtra("TITLE", title);
                        }
                        intent.putExtra("type", type);
                          }
                          else if("external".equals(open)){
                             intent = new Intent(Intent.ACTION_VIEW);
                             Uri uri = Uri.parse(murl);
                             intent.setData(uri);
                             // The intent names a specific browser activity. When that activity is
                             // not installed, startActivity throws ActivityNotFoundException and
                             // the catch below retries without a target.
                             intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                       }

                       if(intent==null)return issucess;
                       // The flag is set before starting, so true is also returned when the
                       // fallback runs. An exception from the fallback call is not caught here.
                       issucess=true;
                       try{
                           con.startActivity(intent);
                       }catch(ActivityNotFoundException e){
                           // 指定的浏览器不存在时交给系统选择
                           Log.e("LinkUtil", e.toString());
                           intent = new Intent(Intent.ACTION_VIEW);
                           Uri uri = Uri.parse(murl);
                           intent.setData(uri);
                           con.startActivity(intent);
                       }
                    }
            break;
        case 5:
            issucess=true;
            IntentUtil.forwardRank(con, type,"排行榜");
            break;
        case 6:
            issucess=true;
            IntentUtil.forwardAddReadPointChannel(con, readpointId);
            break;
        default:
            break;
        }
        return issucess;
}
}
