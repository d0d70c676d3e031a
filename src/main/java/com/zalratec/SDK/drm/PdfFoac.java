/*
 * Builds the same three FOAC requests for a PDF and drives its decryption. drm() opens the file
 * into the inherited document with PdfDocNative.loadDoc. It then checks the document for DRM
 * wrapping and loads its encryption parameters into mEncryptParams, and calls decrypt() only for
 * wrapped documents. The request builders take their flow code, file ID and order ID from
 * mEncryptParams instead of the document. drm() closes the document on every exit, while
 * mEncryptParams and security are freed only in destroy().
 */
package com.zalratec.SDK.drm;

import android.text.TextUtils;
import android.util.Log;

import com.zaltero.general.DrmNative;
import com.zaltero.general.ObjectRef;
import com.zaltero.general.PdfDocNative;
import com.zaltero.general.PdfDrmNative;
import com.zaltero.general.PdfSecurityNative;
import com.zaltero.general.RtNative;
import com.zalratec.SDK.FxitSDKObjManager;

import java.security.SecureRandom;

/**
 * 用于处理PDF的FOAC加密
 */
public class PdfFoac extends BaseFoac {
    /**
     * These parameters are filled by isZalteroDRM() and read by every request builder, so that
     * method must run before any request is made.
     */
    protected ObjectRef mEncryptParams = null;// FOAC加密时用到
    /**
     * Native security handle; in this class only destroy() uses it, destroying it when non-null.
     */
    private ObjectRef security = null;

    /**
     * Passes all four arguments unchanged to BaseFoac; the document is opened only in drm().
     */
    public PdfFoac(String fileName, String ordID, String userName,
                   String password) {
        super(fileName, ordID, userName, password);
    }

    /**
     * Returns true only when document is a wrapper and getEncryptParams gives a non-null result.
     * For a non-wrapper, mEncryptParams is left as it was. For a wrapper with no parameters,
     * mEncryptParams becomes null and the result is false.
     */
    public boolean isZalteroDRM() {
        boolean isfoxitDRM = false;
        if (PdfDrmNative.isDocWrapper(document)) {
            mEncryptParams = PdfDrmNative.getEncryptParams(document);
            if (mEncryptParams != null) {
                PdfDrmNative.getEncryptParamsItemString(mEncryptParams, 9);
                isfoxitDRM = true;
            }
        }
        return isfoxitDRM;
    }

    /**
     * Frees whichever of the encryption parameters and the security handle are non-null.
     */
    public void destroy() {
        if (mEncryptParams != null) {
            PdfDrmNative.releaseEncryptParams(mEncryptParams);
        }
        if (security != null) {
            PdfSecurityNative.destroySecurity(security);
        }
    }

    /**
     * Builds SessionBegin with the flow code from item 6 of mEncryptParams. Only a null FOAC
     * object or data category gives null here. The sub-category, flow code and serialization are
     * not checked, unlike the EPUB version.
     */
    @Override
    protected String getSessionBeginRequest() {
        String request = null;
        ObjectRef foac = DrmNative.createFoac(true);
        if (foac != null) {
            DrmNative.setFoacSessionID(foac, "6F9629FF-8A86-D011-B42D-00C04FC964FF");
            ObjectRef rootCategory = DrmNative.getFoacDataCategory(foac);
            if (rootCategory == null) {
                DrmNative.deleteFoac(foac);
            } else {
                DrmNative.setFoacRequestID(foac, "SessionBegin");
                ObjectRef flowCodeCategory = DrmNative.addSubCategory(
                        rootCategory, "FlowCode", true);
                // Reads mEncryptParams, so the DRM check in drm() must already have filled it.
                String flowCode = PdfDrmNative
                        .getEncryptParamsItemString(mEncryptParams, 6);
                DrmNative.setCategoryAttribute(flowCodeCategory, "Value", flowCode);
                String XmlContent = DrmNative.saveFoac(foac);
                DrmNative.deleteFoac(foac);
                request = "XmlContent=" + XmlContent;
            }
        }
        return request;
    }

    /**
     * Builds AuthAccount from item 5 (file ID) and item 7 (order ID) of mEncryptParams, plus the
     * user name and password, all passed through encryptString. One variable, cat, is reused
     * because each sub-category is written once, right after it is created.
     */
    @Override
    protected String getCheckAccountRequest() {
        String retStr = null;
        // 对字符串进行加密
        String fileID = PdfDrmNative.getEncryptParamsItemString(
                mEncryptParams, 5);
        String EncryptFileID = encryptString(fileID);
        String orderID = PdfDrmNative.getEncryptParamsItemString(
                mEncryptParams, 7);
        String EncryptOrderID = encryptString(orderID);
        String userName = encryptString(mUserName);
        String password = encryptString(mPassword);

        ObjectRef foac = DrmNative.createFoac(true);
        DrmNative.setFoacSessionID(foac, "6F9629FF-8A86-D011-B42D-00C04FC964FF");
        DrmNative.setFoacRequestID(foac, "AuthAccount");
        ObjectRef cat;
        ObjectRef rootCategory = DrmNative.getFoacDataCategory(foac);
        if (rootCategory == null) {
            DrmNative.deleteFoac(foac);
        } else {
            // 创建加密账号
            cat = DrmNative.addSubCategory(rootCategory, "EncryptAccount", true);
            DrmNative.setCategoryAttribute(cat, "Value", userName);
            // 创建加密口令
            cat = DrmNative.addSubCategory(rootCategory, "EncryptPassword", true);
            DrmNative.setCategoryAttribute(cat, "Value", password);
            // 创建加密订单号
            cat = DrmNative.addSubCategory(rootCategory, "EncryptOrderID", true);
            DrmNative.setCategoryAttribute(cat, "Value", EncryptOrderID);
            // 创建加密文档编号
            cat = DrmNative.addSubCategory(rootCategory, "EncryptFileID", true);
            DrmNative.setCategoryAttribute(cat, "Value", EncryptFileID);

            String XmlContent = DrmNative.saveFoac(foac);
            DrmNative.deleteFoac(foac);
            retStr = "XmlContent=" + XmlContent;
        }
        return retStr;
    }

    /**
     * Builds GetEnvelop with the same elements as the EPUB version, taking the file and order IDs
     * from mEncryptParams items 5 and 7.
     */
    @Override
    public String getEnvelopRequest() {
        String retStr = null;
        // 对字符串进行加密
        String fileID = PdfDrmNative.getEncryptParamsItemString(
                mEncryptParams, 5);
        String EncryptFileID = encryptString(fileID);
        String orderID = PdfDrmNative.getEncryptParamsItemString(
                mEncryptParams, 7);
        // The order ID goes under OrderID without encryptString, while the file ID is encrypted.
        String EncryptOrderID = orderID;
        String password = encryptString(mPassword);
        // 创建1024位的密钥对，使用随机种子
        byte[] generator = new byte[12];
        new SecureRandom().nextBytes(generator);
        // Each call seeds a new 1024-bit pair from 12 random bytes and keeps it in mRsaKey. A null
        // key returns before any FOAC object is made.
        mRsaKey = DrmNative.createRsaKey(1024, generator, null);
        if (mRsaKey == null) {
            return retStr;
        }
        String PubKey = RtNative.base64EncodeToString(
                mRsaKey.publicKey, 0, mRsaKey.publicKey.length);

        ObjectRef foac = DrmNative.createFoac(true);
        DrmNative.setFoacSessionID(foac, "6F9629FF-8A86-D011-B42D-00C04FC964FF");
        DrmNative.setFoacRequestID(foac, "GetEnvelop");
        ObjectRef rootCategory = DrmNative.getFoacDataCategory(foac);
        if (rootCategory == null) {
            DrmNative.deleteFoac(foac);
        } else {
            // 创建订单号
            ObjectRef orderIDCategory = DrmNative.addSubCategory(rootCategory,
                    "OrderID", true);
            DrmNative.setCategoryAttribute(orderIDCategory, "Value", EncryptOrderID);
            // 创建加密文档编号
            ObjectRef encryptFileIDCategory = DrmNative.addSubCategory(
                    rootCategory, "EncryptFileID", true);
            DrmNative.setCategoryAttribute(encryptFileIDCategory, "Value", EncryptFileID);
            // 创建加密的公钥
            ObjectRef encryptPubKeyCategory = DrmNative.addSubCategory(
                    rootCategory, "ClientPubKey", true);
            DrmNative.setCategoryAttribute(encryptPubKeyCategory, "Value", PubKey);
            // 创建Mail
            if (!TextUtils.isEmpty(mUserName)) {
                ObjectRef useMailCategory = DrmNative.addSubCategory(rootCategory,
                        "Usermail", true);
                DrmNative.setCategoryAttribute(useMailCategory, "Value", mUserName);
            }
            // 创建UserID
            if (!TextUtils.isEmpty(userID)) {
                ObjectRef UserIDCategory = DrmNative.addSubCategory(rootCategory,
                        "userID", true);
                DrmNative.setCategoryAttribute(UserIDCategory, "Value", userID);
            }
            // 创建加密的口令
            ObjectRef encryptPasswordCategory = DrmNative.addSubCategory(rootCategory,
                    "EncryptPassword", true);
            DrmNative.setCategoryAttribute(encryptPasswordCategory, "Value", password);
            // 创建加密的设备序列号
            ObjectRef encryptDeviceSNCategory = DrmNative.addSubCategory(rootCategory,
                    "EncryptDeviceSN", true);
            // EncryptDeviceSN gets the same encrypted password already written under
            // EncryptPassword.
            DrmNative.setCategoryAttribute(encryptDeviceSNCategory, "Value", password);
            String XmlContent = DrmNative.saveFoac(foac);
            DrmNative.deleteFoac(foac);
            retStr = "XmlContent=" + XmlContent;
        }
        return retStr;
    }

    /**
     * Returns true only for a non-empty mPassword and a load result of 0, when the document is
     * either not DRM-wrapped or decrypt() succeeds. For example, load code 4 logs a format error,
     * closes and returns false. A plain PDF skips decrypt(), closes and returns true.
     */
    @Override
    public boolean drm() {
        boolean result = false;
        if (!TextUtils.isEmpty(mPassword)) {
            FxitSDKObjManager.getInstance();
            // A new ObjectRef is passed to loadDoc as its third argument each time, replacing any
            // earlier document reference.
            document = new ObjectRef();
            int ret = PdfDocNative.loadDoc(filePath, null, document);
            if (ret != 0) {// Error message
                // Only codes 2, 4, 6 and 128 are logged; any other nonzero code is closed without
                // a message and still returns false.
                switch (ret) {
                    case 2:
                        Log.i("DrmUtil:Pdf", "Error of any kind, without specific reason!");
                        break;
                    case 4:
                        Log.i("DrmUtil:Pdf", "File not exist or format error!");
                        break;
                    case 6:
                        Log.i("DrmUtil:Pdf", "Parameter error!");
                        break;
                    case 128:
                        Log.i("DrmUtil:Pdf", "License error!");
                        break;
                }
                releaseDocument();
            } else {
                // The check also fills mEncryptParams, which decrypt()'s request builders need, so
                // it has to run before decrypt().
                if (isZalteroDRM()) {
                    try {
                        boolean dRet = decrypt();
                        if (!dRet) {
                            releaseDocument();
                            return result;
                        }
                    } catch (Exception e) {
                        releaseDocument();
                        Log.i("pdffoac.decrypt()", e.toString());
                        return result;
                    }
                }
                // The success path closes the document too, so no document stays open after drm()
                // returns.
                releaseDocument();
                result = true;
            }
        }
        return result;
    }

    /**
     * Closes the native document and clears the reference, so a repeated call does nothing.
     */
    private void releaseDocument() {
        if (document != null) {
            PdfDocNative.closeDoc(document);
            document = null;
        }
    }
}
