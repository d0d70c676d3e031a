/*
 * A plain holder of the values used to open a book, such as its id, title, local path, password
 * bytes, price, cipher, resource type and progress.
 */
package com.zalratec.UI;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.ReaderProgress;
import com.zalratec.UI.Listener.IReaderEventListener;

public class ReaderInitBookInfo {
	public IReaderEventListener mIReaderEventListener;
	public int mBookid;
	public String mTitle="";
	public String mLocalFilePath;
	public byte[] mPassword=null;
	public float price=1.5F;
	public int mCipher;
	public Contant.BookResource bookResource;
	public ReaderProgress mReaderProgress;//进度实体
}
