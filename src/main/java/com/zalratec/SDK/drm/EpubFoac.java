/*
 * Builds the three FOAC XML requests (SessionBegin, AuthAccount, GetEnvelop) for an EPUB package
 * and drives its decryption. drm() loads the file into stdPackage and reads its encryption status.
 * For status 1 it points the inherited document field at the package, then calls the inherited
 * decrypt(). The request builders override BaseFoac hooks and read their values with
 * EpubNative.getEncryptionString on document, so document must be set before any of them runs.
 * Each builder creates a native FOAC object, adds sub-categories whose "Value" attribute carries
 * the data, serializes it with saveFoac and deletes the object.
 */
package com.zalratec.SDK.drm;

import android.text.TextUtils;
import android.util.Log;

import com.zaltero.general.DrmNative;
import com.zaltero.general.EpubNative;
import com.zaltero.general.ObjectRef;
import com.zaltero.general.RtNative;
import com.zalratec.SDK.FxitSDKObjManager;

import java.security.SecureRandom;

// 用于处理EPUB的FOAC加密
public class EpubFoac extends BaseFoac {
    /**
     * Native EPUB package handle, held from loading in drm() until release(); null whenever
     * nothing is loaded.
     */
    private ObjectRef stdPackage;

    /**
     * Passes all four arguments unchanged to BaseFoac; no native resource is created until drm()
     * runs.
     */
    public EpubFoac(String fileName, String ordID, String userName,
                    String password) {
        super(fileName, ordID, userName, password);
    }

    /**
     * Puts the document's encryption string at index 5 into a FlowCode sub-category. Returns
     * "XmlContent=" followed by the serialized XML. It returns null if the data category,
     * sub-category, flow code, attribute write or serialization fails. Each such failure deletes
     * the FOAC object before falling through, so no native object stays allocated.
     */
    @Override
    protected String getSessionBeginRequest() {
        String request = null;
        ObjectRef foac = DrmNative.createFoac(true);
        if (foac != null) {
            Log.e("getSessionBeginRequest", "1");
            // Every request in both classes sets this same fixed session ID string.
            DrmNative.setFoacSessionID(foac, "6F9629FF-8A86-D011-B42D-00C04FC964FF");
            ObjectRef rootCategory = DrmNative.getFoacDataCategory(foac);
            if (rootCategory == null) {
                DrmNative.deleteFoac(foac);
            } else {
                Log.e("getSessionBeginRequest", "2");
                DrmNative.setFoacRequestID(foac, "SessionBegin");
                ObjectRef flowCodeCategory = DrmNative.addSubCategory(
                        rootCategory, "FlowCode", true);
                if (flowCodeCategory == null) {
                    DrmNative.deleteFoac(foac);
                } else {
                    Log.e("getSessionBeginRequest", "3");
                    String flowCode = EpubNative.getEncryptionString(
                            document, 5);
                    Log.e("getSessionBeginRequest", "flowCode:" + flowCode);
                    if (flowCode == null) {
                        DrmNative.deleteFoac(foac);
                    } else {
                        Log.e("getSessionBeginRequest", "4");
                        int eRet = DrmNative.setCategoryAttribute(
                                flowCodeCategory, "Value", flowCode);
                        if (eRet != 0) {
                            DrmNative.deleteFoac(foac);
                        } else {
                            // saveFoac returns a Java String, so deleting the native object
                            // afterwards, on both branches, leaves XmlContent intact.
                            String XmlContent = DrmNative.saveFoac(foac);
                            if (XmlContent == null) {
                                DrmNative.deleteFoac(foac);
                            } else {
                                DrmNative.deleteFoac(foac);
                                request = "XmlContent="
                                        + XmlContent;
                            }
                        }
                    }
                }
            }
        }
        return request;
    }

    /**
     * Builds the AuthAccount request. The file ID (index 11), order ID (index 6), user name and
     * password each pass through the inherited encryptString and land under EncryptFileID,
     * EncryptOrderID, EncryptAccount and EncryptPassword. Only a missing data category or a null
     * saveFoac result makes it return null. The individual sub-category and attribute calls are
     * not checked.
     */
    @Override
    protected String getCheckAccountRequest() {
        String request = null;
        // 对字符串进行加密
        String fileID = EpubNative.getEncryptionString(document, 11);
        String EncryptFileID = encryptString(fileID);
        String orderID = EpubNative.getEncryptionString(document, 6);
        String EncryptOrderID = encryptString(orderID);
        String userName = encryptString(mUserName);
        String password = encryptString(mPassword);

        ObjectRef foac = DrmNative.createFoac(true);
        DrmNative.setFoacSessionID(foac, "6F9629FF-8A86-D011-B42D-00C04FC964FF");
        DrmNative.setFoacRequestID(foac, "AuthAccount");
        ObjectRef rootCategory = DrmNative.getFoacDataCategory(foac);
        if (rootCategory == null) {
            DrmNative.deleteFoac(foac);
        } else {
            // 创建加密账号
            ObjectRef encryptAccount = DrmNative
                    .addSubCategory(rootCategory,
                            "EncryptAccount", true);
            DrmNative.setCategoryAttribute(encryptAccount, "Value",
                    userName);
            // 创建加密口令
            ObjectRef encryptPassword = DrmNative
                    .addSubCategory(rootCategory,
                            "EncryptPassword", true);
            DrmNative.setCategoryAttribute(encryptPassword, "Value",
                    password);
            // 创建加密订单号
            ObjectRef encryptOrderID = DrmNative.addSubCategory(
                    rootCategory, "EncryptOrderID", true);
            DrmNative.setCategoryAttribute(encryptOrderID, "Value",
                    EncryptOrderID);
            // 创建加密文档编号
            ObjectRef encryptFileID = DrmNative.addSubCategory(
                    rootCategory, "EncryptFileID", true);
            DrmNative.setCategoryAttribute(encryptFileID, "Value",
                    EncryptFileID);

            String XmlContent = DrmNative.saveFoac(foac);
            if (XmlContent == null) {
                DrmNative.deleteFoac(foac);
            } else {
                DrmNative.deleteFoac(foac);
                request = "XmlContent=" + XmlContent;
            }

        }
        return request;
    }

    /**
     * Builds the GetEnvelop request. It creates a fresh RSA key pair, sends its public half, and
     * returns null if key creation or the data category fails.
     */
    @Override
    public String getEnvelopRequest() {
        String request = null;
        // 对字符串进行加密
        String fileID = EpubNative.getEncryptionString(document, 11);
        String EncryptFileID = encryptString(fileID);
        String orderID = EpubNative.getEncryptionString(document, 6);
        // The order ID is sent as read, without encryptString, and under OrderID rather than
        // EncryptOrderID.
        String EncryptOrderID = orderID;
        String password = encryptString(mPassword);
        // EncryptDeviceSN carries the same encrypted password value that also goes under
        // EncryptPassword.
        String EncryptDeviceSN = password;
        // 创建1024位的密钥对，使用随机种子
        byte[] generator = new byte[12];
        new SecureRandom().nextBytes(generator);
        mRsaKey = DrmNative.createRsaKey(1024, generator, null);
        // Returning here happens before any FOAC object exists, so nothing needs deleting.
        if (mRsaKey == null) {
            return request;
        }
        // The whole publicKey array (offset 0, full length) is Base64-encoded and sent as
        // ClientPubKey; the private half stays in mRsaKey.
        String PubKey = RtNative.base64EncodeToString(mRsaKey.publicKey,
                0, mRsaKey.publicKey.length);
        ObjectRef foac = DrmNative.createFoac(true);
        DrmNative.setFoacSessionID(foac, "6F9629FF-8A86-D011-B42D-00C04FC964FF");
        DrmNative.setFoacRequestID(foac, "GetEnvelop");
        ObjectRef rootCategory = DrmNative.getFoacDataCategory(foac);
        if (rootCategory == null) {
            DrmNative.deleteFoac(foac);
        } else {
            // 创建订单号
            ObjectRef orderIDCategory = DrmNative.addSubCategory(
                    rootCategory, "OrderID", true);
            DrmNative.setCategoryAttribute(orderIDCategory, "Value",
                    EncryptOrderID);
            // 创建加密文档编号
            ObjectRef encryptFileIDCategory = DrmNative
                    .addSubCategory(rootCategory, "EncryptFileID",
                            true);
            DrmNative.setCategoryAttribute(
                    encryptFileIDCategory, "Value",
                    EncryptFileID);
            // 创建加密的公钥
            ObjectRef encryptPubKeyCategory = DrmNative
                    .addSubCategory(rootCategory, "ClientPubKey",
                            true);
            DrmNative.setCategoryAttribute(
                    encryptPubKeyCategory, "Value", PubKey);
            // TextUtils.isEmpty is true for both null and "", so either value leaves out the
            // Usermail element, and likewise userID below.
            if (!TextUtils.isEmpty(mUserName)) {
                ObjectRef useMailCategory = DrmNative
                        .addSubCategory(rootCategory, "Usermail",
                                true);
                DrmNative.setCategoryAttribute(useMailCategory,
                        "Value", mUserName);
            }
            if (!TextUtils.isEmpty(userID)) {
                ObjectRef UserIDCategory = DrmNative.addSubCategory(
                        rootCategory, "userID", true);
                DrmNative.setCategoryAttribute(UserIDCategory,
                        "Value", userID);
            }
            // 创建加密的口令
            ObjectRef encryptPasswordCategory = DrmNative
                    .addSubCategory(rootCategory, "EncryptPassword",
                            true);
            DrmNative.setCategoryAttribute(encryptPasswordCategory,
                    "Value", password);
            // 创建加密的设备序列号
            ObjectRef encryptDeviceSNCategory = DrmNative
                    .addSubCategory(rootCategory, "EncryptDeviceSN",
                            true);
            DrmNative.setCategoryAttribute(encryptDeviceSNCategory,
                    "Value", EncryptDeviceSN);

            // Once the data category exists, request is always set, from whatever saveFoac
            // returned.
            String XmlContent = DrmNative.saveFoac(foac);
            DrmNative.deleteFoac(foac);
            request = "XmlContent=" + XmlContent;
        }
        return request;
    }

    /**
     * Returns true only when mPassword is non-empty, the package loads with 0, and either the
     * status is not 1 or -1, or decrypt() succeeds. For example, an empty password returns false
     * without loading anything. A load result of 3 releases the package and returns false. Status
     * 0 is logged as unencrypted and returns true.
     */
    @Override
    public boolean drm() {
        boolean result = false;
        if (!TextUtils.isEmpty(mPassword)) {
            // The returned instance is not kept; the call only runs before any native EPUB call.
            FxitSDKObjManager.getInstance();
            try {
                stdPackage = EpubNative.createStdPackage();
                int retValue = EpubNative.loadEpubPackage(stdPackage,
                        filePath);
                if (retValue != 0) {
                    release();
                    return result;
                }
                // 获取加密状态，以便进行下一步的加解密
                int encryptStatus = EpubNative
                        .getEncryptionStatus(stdPackage);
                switch (encryptStatus) {
                    case -1:
                        Log.i("DrmUtil：Epub", "加密状态：未知或错误");
                        release();
                        return result;
                    case 1:
                        // decrypt() works on document, so the loaded package is assigned to it
                        // first.
                        document = stdPackage;
                        boolean dRet = decrypt();
                        if (!dRet) {
                            release();
                            return result;
                        } else {
                            Log.i("DrmUtil:Epub", "加密状态：标准密码");
                        }
                        break;
                    default:
                        Log.i("DrmUtil:Epub", "加密状态：未加密");
                        break;
                }
            } catch (Exception e) {
                release();
                Log.i("DrmUtil:Epub", "获取证书异常");
                return result;
            }
            // The success path releases too, so no package stays loaded after drm() returns.
            release();
            result = true;
        }
        return result;
    }

    /**
     * Unloads before releasing, then clears stdPackage, so a repeated call does nothing.
     */
    private void release() {
        if (stdPackage != null) {
            EpubNative.unloadEpubPackage(stdPackage);
            EpubNative.releasePackage(stdPackage);
            stdPackage = null;
        }
    }


}
