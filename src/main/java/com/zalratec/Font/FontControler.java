/*
 * Makes sure a usable font file exists on external storage and that its path is stored in the
 * reading config. If external storage is not mounted it does nothing. If no font path is saved, or
 * the saved file is gone, the bundled raw font is copied to a fixed default path when that file is
 * missing. That default path is then saved. A saved path whose file still exists is left alone.
 */
package com.zalratec.Font;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.Helper.FileHelper;
import com.sytalio.R;

import java.io.File;
import java.io.InputStream;

public class FontControler {
	
	static public void checkOutFont(Context ctx){

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.e("===", "SD卡不可用");
			return;
		}
		
		String fonturl=ReadConfigEntity.getInstance(ctx).getFontLocalUrl();
		// This branch covers no saved path at all. The else branch covers a saved path whose file
		// has been deleted. Both end up on the same default file.
		if(TextUtils.isEmpty(fonturl))
		{	
			Log.e("用户保存的字体文件不存在,使用默认字体：",
					Environment.getExternalStorageDirectory() + "/SepReader/font/fzlantinghei.ttf");
            if(!new File(Environment.getExternalStorageDirectory()+"/SepReader/font/fzlantinghei.ttf").exists())
            {
                Log.e("默认字体，不存在，从新写入SD卡", "");

                // The folder and an empty file are created first, then the raw resource stream is
                // written into that file.
                FileHelper.newFolder(Environment.getExternalStorageDirectory()+"/SepReader/font");
                FileHelper.newFile(Environment.getExternalStorageDirectory()+"/SepReader/font/fzlantinghei.ttf");



                Resources res = ctx.getResources();
                InputStream is =  res.openRawResource(R.raw.droidsansfallback);


                FileHelper.write(Environment.getExternalStorageDirectory()+"/SepReader/font/fzlantinghei.ttf", is);
            }
			// The default path is saved even when the file already existed, so the next call takes
			// the else branch and only checks that it still exists.
			ReadConfigEntity.getInstance(ctx).setFontLocalUrl(Environment.getExternalStorageDirectory() + "/SepReader/font/fzlantinghei.ttf");
			 
		}else{
			if(!new File(fonturl).exists())
			{
				Log.e("用户保存的字体文件不存在,使用默认字体：",
						Environment.getExternalStorageDirectory() + "/SepReader/font/fzlantinghei.ttf");
				if(!new File(Environment.getExternalStorageDirectory()+"/SepReader/font/fzlantinghei.ttf").exists())
				{
                    Log.e("默认字体，不存在，从新写入SD卡", "");

					FileHelper.newFolder(Environment.getExternalStorageDirectory()+"/SepReader/font");
					FileHelper.newFile(Environment.getExternalStorageDirectory()+"/SepReader/font/fzlantinghei.ttf");

					Resources res = ctx.getResources();
					InputStream is =  res.openRawResource(R.raw.droidsansfallback);
					FileHelper.write(Environment.getExternalStorageDirectory()+"/SepReader/font/fzlantinghei.ttf", is);
				}
				ReadConfigEntity.getInstance(ctx).setFontLocalUrl(Environment.getExternalStorageDirectory() + "/SepReader/font/fzlantinghei.ttf");
			}
		}
		
	}
}
