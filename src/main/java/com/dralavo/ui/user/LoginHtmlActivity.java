/*
 * Completes a third-party login inside a WebView and turns the page's result into a signed-in
 * user. After each page load, MyWebViewClient runs a script that passes the value of the page
 * element with id 'Result' to the Java object registered as "handler". Its show method splits that
 * value into a Base64 payload and a keyed MD5 digest, checks the digest, decodes and parses the
 * XML, and fills the shared UserEntity. It then reports success to the shared LoginController on
 * the UI thread; because this activity registered as a listener in initializeData, its
 * onLoginSuccess closes it.
 */
package com.dralavo.ui.user;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.JoyReading.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.EncodeUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.LoginController;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.ui.base.activity.HtmlActivity;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LoginHtmlActivity extends HtmlActivity implements LoginController.ILoginListener {
    /**
     * Tag for the LogUtil messages written by the handler.
     */
    public final static String TAG = LoginHtmlActivity.class.getSimpleName();

    @Override
    protected void initializeData() {
        super.initializeData();

        LocalApp.getInstance().loginController.addListener(this);

        CookieManager cookieManager = CookieManager.getInstance();
        // Removing every stored WebView cookie makes the third-party page start without any
        // earlier session.
        cookieManager.removeAllCookie();
    }

    @Override
    protected void onResume() {
        // The name "handler" must match window.handler in the script injected by MyWebViewClient;
        // the interface is added before super.onResume.
        mWebView.addJavascriptInterface(new Handler(), "handler");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().loginController.removeListener(this);
    }

    class Handler {
        // js调用的方法
        @JavascriptInterface
        public void show(String str) {
            // WebView invokes show on its JavaScript bridge thread rather than the UI thread,
            // which is why the success notification below goes through runOnUiThread. An empty or
            // null result counts as a failed login.
            if (TextUtils.isEmpty(str)) {
                ToastUtil.makeText(getString(R.string.err_login_fail), Toast.LENGTH_SHORT);
            } else {
                String strRet = str.trim();
                String base = null;                     // Base64编码的xml字符串
                String md5 = null;                      // 对编码后xml字符串进行md5后的字符串
                String userID = null;
                String nickName = null;
                String userName = null;
                String avatar = null;                   // 头像地址
                String decodedXml = null;                 // Base64解码后的xml字符串
                boolean isSuccess = false;              // 是否登录成功

                // Expected shape is two ";"-separated parts, each "name:value"; for
                // "data:XYZ;sign:HHH", base becomes "XYZ" and md5 "HHH". Only the text between the
                // first and any second colon is kept, and parts after the second ";" are ignored.
                String[] output = strRet.split(";");           // 通过;分割，如果字符串有进行md5和编码，则长度大于1
                if (output.length > 1) {
                    String orgbase = output[0];
                    String[] bases = orgbase.split(":");       // 通过:分割
                    if (bases.length > 1) {
                        base = bases[1];
                    }
                    String orgmd5 = output[1];
                    String[] md5s = orgmd5.split(":");
                    if (md5s.length > 1) {
                        md5 = md5s[1];
                    }

                    if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(base)) {
                        // The digest is recomputed over the still-encoded Base64 text with
                        // EncodeUtil.getMD5WithKey, and only a match leads to decoding.
                        if (md5.equals(EncodeUtil.getMD5WithKey(base)) ) {
                            decodedXml = new String(EncodeUtil.decBase64(base));

                            try {
                                DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
                                // 禁止DOCTYPE，防止外部实体注入
                                try {
                                    // If the parser rejects this feature, the fallback only turns
                                    // off entity-reference expansion.
                                    domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                } catch (ParserConfigurationException ignored) {
                                    domfac.setExpandEntityReferences(false);
                                }
                                DocumentBuilder dombuilder = domfac.newDocumentBuilder();
                                InputSource is = new InputSource();
                                is.setCharacterStream(new StringReader(decodedXml));
                                is.setEncoding("UTF-8");
                                Document doc = dombuilder.parse(is);
                                Element root = doc.getDocumentElement();
                                NodeList rootisSuccessnodes = root.getElementsByTagName("isSuccess");
                                if (rootisSuccessnodes.getLength() != 0) {
                                    Node isSuccessnode = rootisSuccessnodes.item(0);
                                    // Success requires the first isSuccess element anywhere under
                                    // the root to have the text exactly "T"; a missing or empty
                                    // element leaves isSuccess false.
                                    if ("isSuccess".equals(isSuccessnode.getNodeName()) && isSuccessnode.getFirstChild() != null &&
                                            "T".equals(isSuccessnode.getFirstChild().getNodeValue())) {
                                        isSuccess = true;
                                    }
                                }
                                LogUtil.e(TAG, "\u7b2c\u4e09\u65b9\u767b\u5f55isSuccess: " + isSuccess );
                                if (isSuccess) {
                                    // Scans the direct children of every content element; if there
                                    // are several, later ones overwrite earlier values.
                                    NodeList nodes = root.getElementsByTagName("content");
                                    int rootcontentsleength = nodes.getLength();
                                    for (int i = 0; i < rootcontentsleength; i++) {
                                        Element element = (Element) nodes.item(i);
                                        NodeList contentnodes = element.getChildNodes();
                                        int contentsleength = contentnodes.getLength();
                                        for (int j = 0; j < contentsleength; j++) {
                                            if ("avatar".equals(contentnodes.item(j).getNodeName())) {
                                                try {
                                                    // Missing avatar text is tolerated and becomes null,
                                                    // whereas missing text for nickName, userID or
                                                    // userName throws, is caught by the outer catch and
                                                    // ends the scan.
                                                    avatar = contentnodes.item(j).getFirstChild().getNodeValue();
                                                } catch (NullPointerException e) {
                                                    avatar = null;
                                                }
                                            } else if ("nickName".equals(contentnodes.item(j).getNodeName())) {
                                                nickName = contentnodes.item(j).getFirstChild().getNodeValue();
                                            } else if ("userID".equals(contentnodes.item(j).getNodeName())) {
                                                userID = contentnodes.item(j).getFirstChild().getNodeValue();
                                            } else if ("userName".equals(contentnodes.item(j).getNodeName())) {
                                                userName = contentnodes.item(j).getFirstChild().getNodeValue();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Parsing errors are only logged; control falls through to the
                                // userID and userName check, which then reports failure.
                                LogUtil.e(TAG, e.toString() );
                            }

                            // userID and userName are required, while nickName and avatar may stay
                            // null.
                            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userName)) {
                                ToastUtil.makeText(getString(R.string.err_login_fail), Toast.LENGTH_SHORT);
                            } else {

                                UserEntity.clear();     // 清空以前信息
                                UserEntity user = UserEntity.getInstance();
                                user.setUserID(userID);
                                user.setNickName(nickName);
                                user.setUserName(userName);
                                user.setAvatar(avatar);
                                // Marks the user as logged in and as logged in through a third
                                // party.
                                user.setThirdPartyLoginstate(true);
                                user.setLoginstate(true);

                                // The Login passed to listeners repeats the parsed fields, with
                                // isSuccess set to "T".
                                final Login login = new Login();
                                login.isSuccess = "T";
                                login.avatar = avatar;
                                login.userID = userID;
                                login.userName = userName;
                                login.nickName = nickName;
                                login.avatar = avatar;
                                // The listeners shown in this code touch views and finish
                                // activities, so the notification is posted to the UI thread.
                                runOnUiThread(new Runnable() {//在UI线程上通知登录成功
                                    @Override
                                    public void run() {
                                        LocalApp.getInstance().loginController.notifyLoginSuccess(login);
                                    }
                                });
                            }
                        }
                    } else {
                        // Reached when either part has no value after its colon.
                        ToastUtil.makeText(getString(R.string.err_login_fail), Toast.LENGTH_SHORT);
                    }

                } else {
                    // Reached when the result contains no ";" separator.
                    ToastUtil.makeText(getString(R.string.err_login_fail), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * onPageFinished fires for every page, so the result script runs after each load; on a page
     * without a 'Result' element, getElementById returns null and the script throws before calling
     * show.
     */
    @Instrumented
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!(view instanceof WebView)) {
                // Both branches load the same script; the WebView branch sends it through
                // WebviewInstrumentation.loadUrl.
                view.loadUrl("javascript:window.handler.show(document.getElementById('Result').value);");
            } else {
                WebviewInstrumentation.loadUrl((WebView)view, "javascript:window.handler.show(document.getElementById('Result').value);");
            }
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Supplies MyWebViewClient as the client for this page.
        return new MyWebViewClient();
    }

    @Override
    public void onLoginSuccess(Login login) {
        // Runs when the controller reports the success that show notified, and closes the web
        // login page.
        finish();
    }

    @Override
    public void onLoginFailed(String errInfo) {
        // Shows the controller's error text for a long duration.
        ToastUtil.makeText(errInfo, Toast.LENGTH_LONG);
    }
}
