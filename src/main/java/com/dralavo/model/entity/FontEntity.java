/*
 * Stores one reader font as a row of the sepreader_font table through ORMLite annotations; its
 * only behaviour is plain getters and setters. The annotated fields hold the font's names,
 * download state, selection flag, local path and download URL, and the database assigns the id
 * when the row is created. downloadSize, fileSize and progress have no @DatabaseField, so they
 * live only in memory and start at 0 in every new instance.
 */
package com.dralavo.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dralavo.model.base.BaseEntity;

@DatabaseTable(tableName = "sepreader_font")
public class FontEntity extends BaseEntity {
	
	/**
	 * These constants match the columnName attributes below, so changing one also changes the
	 * database column the field maps to.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_FONTNAME = "fontname";
	public static final String COLUMN_FONTCHNNAME = "fontCHNname";
	public static final String COLUMN_FONTDOWNLOADSTATE ="fontdownloadstate"; 
	public static final String COLUMN_SELECTED = "selected";
	public static final String COLUMN_LOACLPATH = "localpath";
	public static final String COLUMN_DOWNLAODURL ="downloadurl";
	
	/**
	 * Chinese font names held as string constants; nothing in this class compares them with
	 * fontname or fontCHNname.
	 */
	public static final String FZXIYUAN ="方正细圆";
	public static final String FZLIBIAN ="方正隶变";
	public static final String FZKAITI ="方正楷体";
	public static final String FZJINLEITI ="方正静蕾体";
	public static final String FZZHIYI ="方正稚艺";
	public static final String FZLANTINGHEI ="方正兰亭黑";
	public static final String FZSHUSONG ="方正书宋";
	
	/**
	 * These two fields have no columnName, so ORMLite names their columns after the fields,
	 * reourceNormal and reourceSelectd.
	 */
	@DatabaseField
	private int reourceNormal;
	@DatabaseField
	private int reourceSelectd;
	
	@DatabaseField(columnName = COLUMN_ID,generatedId=true)
	private int id;
	@DatabaseField(columnName = COLUMN_FONTNAME)
	private String fontname;
	@DatabaseField(columnName = COLUMN_FONTCHNNAME)
	private String fontCHNname;
	/**
	 * The column is declared with default 10086, and selected with default false, but a freshly
	 * constructed object still holds 0 and false.
	 */
	@DatabaseField(columnName = COLUMN_FONTDOWNLOADSTATE,defaultValue="10086")
	private int fontdownloadstate;
	@DatabaseField(columnName = COLUMN_SELECTED ,defaultValue ="false")
	private boolean selected;
	@DatabaseField(columnName = COLUMN_LOACLPATH)
	private String localpath;
	@DatabaseField(columnName = COLUMN_DOWNLAODURL)
	private String downloadurl;
	
	private long downloadSize=0;
	private long fileSize=0;
	private int progress=0;
	
	public int getReourceNormal() {
		return reourceNormal;
	}
	public void setReourceNormal(int reourceNormal) {
		this.reourceNormal = reourceNormal;
	}
	public int getReourceSelectd() {
		return reourceSelectd;
	}
	public void setReourceSelectd(int reourceSelectd) {
		this.reourceSelectd = reourceSelectd;
	}
	public String getFontCHNname() {
		return fontCHNname;
	}
	public void setFontCHNname(String fontCHNname) {
		this.fontCHNname = fontCHNname;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}	
	
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public long getdownloadSize() {
		return downloadSize;
	}
	public void setdownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFontname() {
		return fontname;
	}
	public void setFontname(String fontname) {
		this.fontname = fontname;
	}
	/**
	 * Reads and writes the fontdownloadstate column, even though the accessor name is shorter.
	 */
	public int getDownloadstate() {
		return fontdownloadstate;
	}
	public void setDownloadstate(int downloadstate) {
		this.fontdownloadstate = downloadstate;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getLocalpath() {
		return localpath;
	}
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}
		
	
	/**
	 * The URL is printed under the label httpUrl, and the reource fields, downloadSize and
	 * fileSize are left out.
	 */
	@Override
	public String toString() {
		
		return "id: "+id+" fontname: "+fontname+" fontCHNname: "+fontCHNname+" fontdownloadstate "+fontdownloadstate
				+" selected: "+selected+" localpath: "+localpath+" httpUrl: "+downloadurl+" progress: "+progress;
	}
}
