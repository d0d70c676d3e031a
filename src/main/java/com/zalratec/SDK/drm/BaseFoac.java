/*
 * Obtains a document decryption key from a license server over HTTPS. decrypt runs the exchange in
 * order: a session-begin request, which supplies the session ID and server public key, then an
 * account check only when userID is empty, and last an envelope request. Subclasses build each
 * request body and implement drm. Responses come back as XML and are parsed with the native answer
 * and envelope helpers. The cipher and key that result are read through getCipher and getKey.
 */
package com.zalratec.SDK.drm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.zaltero.general.BufferFileRead;
import com.zaltero.general.DrmNative;
import com.zaltero.general.ObjectRef;
import com.zaltero.general.RsaKey;
import com.zaltero.general.RtNative;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@Instrumented
public abstract class BaseFoac {
	/**
	 * Server public key, base64-decoded from the session-begin reply; encryptString needs it to be
	 * set.
	 */
	protected byte[] mDecoderPubKey = null;
	protected RsaKey  mRsaKey = null;
	protected DefaultHttpClient httpClient = new DefaultHttpClient();
	/**
	 * Set from the session-begin reply, and left null if that reply fails to parse.
	 */
	protected String mSessionID = null;
	protected String userID;
	protected String mUserName;
	protected String mPassword;
	protected static final String SERVICE_URL = "https://drm.reader.example/drm/getPdfLicense.html"; 
	protected static final String SESSION_ID = "6F9629FF-8A86-D011-B42D-00C04FC964FF";	
	protected ObjectRef document = null;
	protected String filePath;

	public BaseFoac(String filePath, String userID, String mUserName, String mPassword)
	{
		this.filePath = filePath;
		this.userID = userID;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
	}
	
	/**
	 * Stays 0, with key null, until parseEnvelopRequest has run.
	 */
	public int getCipher() {
		return cipher;
	}

	public String getKey() {
		return key;
	}

	private int cipher;
	private String key;

	public abstract boolean drm();
	
	protected String sendAndReceive(String bsSend) throws Exception{
		// A new client is made on each call and replaces the field.
		httpClient = new DefaultHttpClient();

		// 转义部分字符
		bsSend = bsSend.replace("&", "%26");
		// Every '&' and '+' in the whole body is percent-escaped before it is sent.
		bsSend = bsSend.replace("+", "%2B");

		HttpPost httppost = new HttpPost(SERVICE_URL);
		HttpEntity StringEntity = new StringEntity(bsSend);
		httppost.setEntity(StringEntity); 

		httppost.addHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");

		// Set timeouts
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
		// Both the connect timeout and the read timeout are 20 seconds.
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
		
		HttpResponse responsePOST = HttpInstrumentation.execute(httpClient,
				httppost);

		int statusCode = responsePOST.getStatusLine().getStatusCode();
		long len = responsePOST.getEntity().getContentLength();

		BufferedReader reader = null;
		StringBuilder strbd = new StringBuilder();
		// Lines are joined with no separators, so line breaks in the reply are lost.
		reader = new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));

		String line = reader.readLine();
		while (line != null) {
			strbd.append(line);
			line = reader.readLine();
		}

		String info = strbd.toString();

		// A reply without "xml" anywhere in it is treated as no answer and returns null.
		if (info.indexOf("xml") == -1){
			info = null;
		}

		return info;
	}
	
	protected abstract String getSessionBeginRequest();
	protected void parseSessionBeginRecieve(String receive){
		
		ObjectRef foac = null;
		// Returns with no change on any failure. Each path after a successful load deletes the
		// answer object first.
		foac =  DrmNative.loadFoac(receive.getBytes());
		if (foac == null){
			return;
		}
		// session begin返回的FOAC必须是成功的
		String bsState = DrmNative.getFoacAnswerState(foac);
		// This check accepts any state that contains "1", while the account check needs exactly
		// "1".
		if (bsState.indexOf("1") <= -1){
			DrmNative.deleteFoac(foac);
			return;
		}
		
		ObjectRef category = DrmNative.getFoacDataCategory(foac);
		int iCount = DrmNative.countSubCategories(category, "ServerPubKey");
		if (iCount == 0){
			DrmNative.deleteFoac(foac);
			return;
		}
		
		ObjectRef subCategory = DrmNative.getSubCategory(category, "ServerPubKey", 0);
		String bsPubKey = DrmNative.getCategoryAttributeValue(subCategory, "Value");

		subCategory = DrmNative.getSubCategory(category, "SessionID", 0);
		mSessionID = DrmNative.getCategoryAttributeValue(subCategory, "Value");
		
		// The key is stored decoded, and the session ID is read from the same answer.
		mDecoderPubKey = RtNative.base64Decode(bsPubKey.getBytes(),0,bsPubKey.length());

		DrmNative.deleteFoac(foac);
	}
	
	/**
	 * RSA-encrypts with the server key from session begin and returns the result as base64. It
	 * needs mDecoderPubKey to be set first.
	 */
	protected String encryptString(String str){
		byte[] tmp = null;
		int length = 0;

		tmp = DrmNative.pkiRsaEncrypt(str, mDecoderPubKey);
		length = tmp.length;
		return RtNative.base64EncodeToString(tmp, 0, length);

	}
	
	protected abstract String getCheckAccountRequest();
	/**
	 * Returns true only when the answer state and the Result value are both exactly "1". Any other
	 * case, including a missing Result entry, gives false.
	 */
	protected boolean parseCheckAccountRequest(String receive){
		
		ObjectRef foac = null;
		
		foac =  DrmNative.loadFoac(receive.getBytes());
		
		if (foac == null){
			return false;
		}

		String bsState = DrmNative.getFoacAnswerState(foac);
		if (!"1".equals(bsState))
		{
			DrmNative.deleteFoac(foac);
			return false;
		}

		boolean bResult = false;
		ObjectRef category = DrmNative.getFoacDataCategory(foac);
		int iCount = DrmNative.countSubCategories(category, "Result");
		
		if (iCount == 0){
			DrmNative.deleteFoac(foac);
			return false;
		}
		ObjectRef subCategory = DrmNative.getSubCategory(category, "Result", 0);
		String result = DrmNative.getCategoryAttributeValue(subCategory, "Value");
		if (!"1".equals(result))
			bResult = false;
		else
			bResult = true;

		DrmNative.deleteFoac(foac);
		
		return bResult;
	}
	
	protected abstract String getEnvelopRequest();
	/**
	 * The envelope key is RSA-decrypted with mRsaKey's private key, so mRsaKey must be set before
	 * this call. cipher is 2 only for "ZALTERO_ENCRYPT2" and 1 for any other algorithm, and the
	 * decrypted bytes become the key string.
	 */
	public boolean parseEnvelopRequest(String receive){
		
		ObjectRef envelope;
		BufferFileRead bufReader = new BufferFileRead(receive.getBytes(), 0);

		envelope = DrmNative.loadEnvelope(bufReader);

		byte[] k = null;
		k = DrmNative.getEnvelopeKey(envelope);

		String algorithm = null;
		algorithm = DrmNative.getEnvelopeAlgorithm(envelope);

		byte[] password = null;

		password = DrmNative.pkiRsaDecrypt(k, mRsaKey.privateKey);
		
		cipher = 1;
		if ("ZALTERO_ENCRYPT2".equals(algorithm)) {
			cipher = 2;
		}
		key = new String(password);
		
		return true;
	}
	
	/**
	 * Any empty request or empty reply stops the exchange with false, and network errors propagate
	 * as exceptions.
	 */
	protected boolean decrypt() throws Exception{
		if(SERVICE_URL.isEmpty()){
			return false;
		}
		String send = getSessionBeginRequest();
		if (send.isEmpty())
			return false;
		
		String receive = null;
		receive = sendAndReceive(send);

		// sendAndReceive returns null for a non-XML response
		if (receive == null || receive.isEmpty())
			return false;

		Log.e("sendAndReceive1", receive);
		// The outcome of this parse isn't checked, so the exchange goes on even if no session ID
		// or key was found.
		parseSessionBeginRecieve(receive);
		
		// The account check runs only when there is no user ID; with a user ID the flow goes
		// straight to the envelope request.
		if (userID.isEmpty())
		{
			send = getCheckAccountRequest();
			if (send.isEmpty())
				return false;
			
			receive = sendAndReceive(send);
			if (receive == null || receive.isEmpty())
				return false;
			
			Log.e("sendAndReceive2", receive);
			boolean result = parseCheckAccountRequest(receive);
			if(!result){
				return false;
			}
		}
		
		// The final answer comes from parseEnvelopRequest, which sets cipher and key.
		send = getEnvelopRequest();
		if (send.isEmpty())
			return false;
	
		receive = sendAndReceive(send);
		if (receive == null || receive.isEmpty())
			return false;
		Log.e("sendAndReceive3", receive);
		return parseEnvelopRequest(receive);

		
	}
}
