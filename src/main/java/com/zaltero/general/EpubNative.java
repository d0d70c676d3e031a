/*
 * Static JNI declarations for EPUB documents: building a package with the built-in implementation
 * or over a Java EpubPackageHandler, loading a document, setting page layout and CSS, reading
 * links and images, and handling encryption through a security object. Java holds ObjectRef
 * handles only; packages, security objects and documents each have their own release or close
 * call. Loading uses a start call and continue calls with a pause time, and getDocLoadingProgress
 * takes the same document.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public class EpubNative {

  public static native int getModule(ObjectRef doc);

  /**
   * Needs no callbacks, whereas createPackage takes an EpubPackageHandler whose methods cover
   * loading, finding, opening and closing files in the package; both kinds are freed with
   * releasePackage.
   */
  public static native ObjectRef createStdPackage();

  public static native ObjectRef createPackage(
      EpubPackageHandler packageHandler);

  public static native int loadEpubPackage(ObjectRef doc,
                                           String packagePathSourceFilePath);

  public static native int unloadEpubPackage(ObjectRef doc);

  /**
   * Width, height and margin are floats, and EpubBaseDef has matching WRITINGMODE and PARSEMODE
   * constants for the last two arguments.
   */
  public static native int setDocLayoutParams(ObjectRef document,
                                              ObjectRef layoutManager, float nWidth, float nHeight,
                                              float margin, int writingMode, int parseMode);

  /**
   * cascadeOrder lines up with the EpubBaseDef CSSSTYLE origins; user and agent styles are passed
   * as CSS text, and applyCSSStyles is a separate step after them.
   */
  public static native int setCSSStylesPriority(ObjectRef document,
                                                int cascadeOrder, int property, int priority);

  public static native int setUserCSSStyles(ObjectRef document, String cssData);

  public static native int setAgentCSSStyles(ObjectRef document, String cssData);

  public static native int applyCSSStyles(ObjectRef document);

  /**
   * Links are indexed up to getLinkCount, each link has its own area count, and getLinkArea takes
   * both indices plus a RectF.
   */
  public static native int getLinkArea(ObjectRef doc, int linkIdx,
                                       int areaIdx, RectF rect);

  public static native int getLinkAreaCount(ObjectRef doc, int linkIdx);

  public static native ObjectRef getLinkAction(ObjectRef doc, int linkIdx);

  public static native int getLinkCount(ObjectRef doc);

  public static native int getImageRect(ObjectRef doc, int imageIndex,
                                        RectF rect);

  /**
   * Takes a Bitmap, the image index and a destination Rect; getImageRect takes the same index with
   * a RectF.
   */
  public static native int extractImage(Bitmap bmp, ObjectRef doc,
                                        int imageIndex, Rect destRect);

  public static native int getImageCount(ObjectRef doc);

  public static native int exitModule(ObjectRef doc);

  public static native int setSecurity(ObjectRef doc, ObjectRef security);

  public static native int startLoadingDoc(ObjectRef doc, ObjectRef docSource);

  public static native int continueLoadingDoc(ObjectRef doc, int pauseTime);

  public static native int getDocLoadingProgress(ObjectRef doc);

  public static native int setCipher(ObjectRef document, int cipher);

  /**
   * Passwords are byte arrays, not Strings, and checkPassword takes the same form.
   */
  public static native int setPassword(ObjectRef document,
                                       byte[] passwordData);

  public static native int getEncryptionStatus(ObjectRef document);

  /**
   * Wraps an EpubSecurityHandler, while createStdSecurity needs none; either handle is attached
   * with setSecurity and freed with releaseSecurity.
   */
  public static native ObjectRef createSecurity(EpubSecurityHandler handler);

  public static native String getDocumentInfo(ObjectRef document, String tag);

  public static native boolean checkPassword(ObjectRef document,
                                             byte[] passwordData);

  public static native String getEncryptionString(ObjectRef document,
                                                  int encryptionInfoKeyID);

  public static native ObjectRef createStdSecurity();

  public static native int releaseSecurity(ObjectRef security);

  public static native int releasePackage(ObjectRef epubPackage);

  public static native int closeDoc(ObjectRef doc);

  public static native boolean verifyEncryption(ObjectRef document);
}
