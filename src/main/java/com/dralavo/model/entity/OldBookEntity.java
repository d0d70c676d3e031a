/*
 * Maps one row of the mtBooks table through ORMLite, and convertOldBookEntity turns such a row
 * into a BookEntity. Only fields with @DatabaseField are persisted; userID and the price,
 * purchase, label, progress and contents fields have no annotation and exist only in memory. Most
 * methods are plain accessors, but getBookName, getAuthor, getBookType and getLocalURL return ""
 * instead of null. getAuthor and getBookType also write that "" back into the field. Conversion
 * changes the download flag of the entity passed in, so converting the same object twice does not
 * give the same flag.
 */
package com.dralavo.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dralavo.model.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "mtBooks")
public class OldBookEntity extends BaseEntity implements Serializable {

	/**
	 * SOURCE_TYPE_LOCAL and DOWNLOAD_FINISHED share the value 111; DOWNLOAD_FINISHED is the value
	 * convertOldBookEntity tests dowloadIsOK against.
	 */
	public static final int SOURCE_TYPE_LOCAL = 111;
	public static final int DOWNLOAD_FINISHED = 111;
	/**
	 * DOWNLOAD_UNFINISHED is 0 here, while convertOldBookEntity writes 0 for a finished download,
	 * so the stored flag and the converted flag use opposite meanings for 0.
	 */
	public static final int DOWNLOAD_UNFINISHED = 0;

	/**
	 * Values for bookSource; this class declares them but never reads them.
	 */
	public static final int SOURCE_TYPE_TRY = 2;
	public static final int SOURCE_TYPE_ALREADY_BUY = 3; // 已经购买

	/**
	 * Column names for the annotated fields; no annotation in this class uses COLUMN_BOOKREADPOINT
	 * or COLUMN_USERID.
	 */
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_BOOKID = "bookId";
	public static final String COLUMN_BOOKPRICE = "price";
	public static final String COLUMN_BOOKREADPOINT = "readpoint";
	public static final String COLUMN_COVERIMG = "coverImg";
	public static final String COLUMN_AUTHOR = "author";
	public static final String COLUMN_BUYDATE = "buyDate";// 购买日期
	public static final String COLUMN_BUYTYPE = "bookType";// 购买类型
	public static final String COLUMN_BOOKDOWNURL = "bookDownUrl";
	public static final String COLUMN_SHORTCOTENT = "shortContet";
	public static final String COLUMN_VENDOR = "vendor";// 供应商
	public static final String COLUMN_VENDORDATE = "vendorDate";// 供应日期
	public static final String COLUMN_BOOKNAMEPINYIN = "bookNamePinyin";
	public static final String COLUMN_FILESIZE = "fileSize";
	public static final String COLUMN_PRODUCTID = "productId";
	public static final String COLUMN_BOOKNAME = "bookName";
	public static final String COLUMN_BOOKSOURCE = "bookSource";// 书的类型
	public static final String COLUMN_DOWNLOADISOK = "dowloadIsOK";// 是否下载完成
	public static final String COLUMN_STAR = "star";// 评分
	public static final String COLUMN_DOWNSCHEDULE = "downSchedule";// 下载进度
	public static final String COLUMN_LOCALURL = "localURL";// 阅读接口需要的本地地址
	public static final String COLUMN_FILEDATE = "fileDate";// 存放时间
	public static final String COLUMN_READSCHEDULETOCHA = "readScheduleToCha";// 书籍阅读进度，中文%
	public static final String COLUMN_READSCHEDULETOPRE = "readScheduleToPre";// 书籍阅读进度，百分比
	public static final String COLUMN_LABLE = "lable";// 书籍标签
	public static final String COLUMN_PASSWORD = "password";// 书籍供应商密钥
	public static final String COLUMN_CIPHER = "cipher";// 书籍供应商密钥类型
	public static final String COLUMN_LASTDATE = "lastDate";// 书籍最后阅读时间

	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_USERID = "userID";// 用来标志用户书籍
	public static final String COLUMN_USEPWD = "userpwd";// 用户密码
	public static final String COLUMN_IMGNAME = "coverImgName";

	/**
	 * generatedId has the database assign this key when the row is created.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;// 主键id

	@DatabaseField(columnName = COLUMN_BOOKID)
	private int bookID;

	@DatabaseField(columnName = COLUMN_PRODUCTID)
	private int productID;
	
	@DatabaseField(columnName = COLUMN_BOOKNAME)
	private String bookName;

	@DatabaseField(columnName = COLUMN_COVERIMG)
	private String coverimg;// 书籍封面

	@DatabaseField(columnName = COLUMN_AUTHOR)
	private String author;// 作者

	@DatabaseField(columnName = COLUMN_BUYDATE)
	private String buyDate;// 购买日期

	@DatabaseField(columnName = COLUMN_BUYTYPE)
	private String bookType;// 购买类型

	@DatabaseField(columnName = COLUMN_BOOKDOWNURL)
	private String bookDownUrl;// 下载地址

	@DatabaseField(columnName = COLUMN_BOOKPRICE)
	private float price;// 书籍价格

	@DatabaseField(columnName = COLUMN_SHORTCOTENT)
	private String shortContet = "";// 书籍简述

	@DatabaseField(columnName = COLUMN_VENDOR)
	private String vendor = "";// 书籍供应商

	@DatabaseField(columnName = COLUMN_VENDORDATE)
	private String vendorDate = "";// 书籍供应日期

	@DatabaseField(columnName = COLUMN_BOOKNAMEPINYIN)
	private String bookNamePinyin = "";// 书名拼音

	@DatabaseField(columnName = COLUMN_DOWNSCHEDULE)
	private String downSchedule = "";// 下载进度

	@DatabaseField(columnName = COLUMN_LOCALURL)
	private String localURL = "";// 本地url

	@DatabaseField(columnName = COLUMN_FILESIZE)
	private int fileSize;// 书籍大小

	@DatabaseField(columnName = COLUMN_FILEDATE)
	private String fileDate = "";// 存放日期

	@DatabaseField(columnName = COLUMN_BOOKSOURCE)
	private int bookSource;// 书籍类型

	/**
	 * In this table a finished download holds DOWNLOAD_FINISHED (111); convertOldBookEntity
	 * translates it to 0 or 1.
	 */
	@DatabaseField(columnName = COLUMN_DOWNLOADISOK)
	private int dowloadIsOK;// 是否下载完成

	@DatabaseField(columnName = COLUMN_READSCHEDULETOCHA)
	private String readScheduleToCha = "";// 书籍阅读进度，中文

	@DatabaseField(columnDefinition = COLUMN_READSCHEDULETOPRE)
	private String readScheduleToPre = "";// 书籍阅读进度，百分比

	/**
	 * Named by a literal instead of a constant; convertOldBookEntity does not copy it.
	 */
	@DatabaseField(columnName = "fontSize")
	private String fontSize = "";// 书籍阅读的字体大小
	@DatabaseField(columnName = COLUMN_LABLE)
	private String lable = "";// 书籍标签
	@DatabaseField(columnName = COLUMN_PASSWORD)
	private String password = "";// 密钥
	@DatabaseField(columnName = COLUMN_LASTDATE)
	private String lastDate = "";// 最后阅读时间
	@DatabaseField(columnName = COLUMN_USERNAME)
	private String username = "";// 用户名
	private String userID = "";// 用户id
	@DatabaseField(columnName = COLUMN_USEPWD)
	private String userpwd = "";// 用户密码
	@DatabaseField(columnName = COLUMN_IMGNAME)
	private String imgName = "";// 封面图片名

	@DatabaseField(columnName = COLUMN_CIPHER)
	private int cipher;// 供应商密钥类型
	@DatabaseField(columnName = COLUMN_STAR)
	private String star;// 评分

	/**
	 * From here on the fields have no annotation, so they exist only for the lifetime of the
	 * object and are not copied by convertOldBookEntity.
	 */
	private String riginalPrice = "";// 原价
	private String riginalReadpoint ;
	private String discountReadpoint;
	private Boolean hasBought = false;// 是否已经购买了此书
	private String discountPrice = "";// 折扣价
	private int progress = 0;// 下载进度
	private String authorInfo;
	private boolean hasTableOfContents;

	
	/**
	 * ORMLite needs a no-argument constructor to build an instance for each row it reads.
	 */
	public OldBookEntity() {
	}

	/**
	 * Sets only the key and the name; every other field keeps its declared initial value.
	 */
	public OldBookEntity(int id, String bookName) {
		this.id = id;
		this.bookName = bookName;
	}

	
	/**
	 * The bookLabels field is declared below these accessors and is not persisted; it stays null
	 * until setBookLabels is called.
	 */
	public ArrayList<BookLabelEntity> getBookLabels() {
		return bookLabels;
	}

	public void setBookLabels(ArrayList<BookLabelEntity> bookLabels) {
		this.bookLabels = bookLabels;
	}

	private ArrayList<BookLabelEntity> bookLabels;
	public String getRiginalReadpoint() {
		return riginalReadpoint;
	}

	public void setRiginalReadpoint(String riginalReadpoint) {
		this.riginalReadpoint = riginalReadpoint;
	}

	public String getDiscountReadpoint() {
		return discountReadpoint;
	}

	public void setDiscountReadpoint(String discountReadpoint) {
		this.discountReadpoint = discountReadpoint;
	}

	public String getReadScheduleToPre() {
		return readScheduleToPre;
	}

	public void setReadScheduleToPre(String readScheduleToPre) {
		this.readScheduleToPre = readScheduleToPre;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getDownSchedule() {
		return downSchedule;
	}

	public void setDownSchedule(String downSchedule) {
		this.downSchedule = downSchedule;
	}

	public String getFileDate() {
		return fileDate;
	}

	public void setFileDate(String fileDate) {
		this.fileDate = fileDate;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCipher() {
		return cipher;
	}

	public void setCipher(int cipher) {
		this.cipher = cipher;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookID() {
		return bookID;
	}

	public void setBookID(int bookID) {
		this.bookID = bookID;
	}

	/**
	 * Null or empty gives "", so callers never get null; the field itself is left unchanged.
	 */
	public String getBookName() {
		if (bookName == null || "".equals(bookName)) {
			return "";
		}
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getProductID() {
		return productID;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}


	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	/**
	 * Replaces a null author with "" in the field before returning, so later reads and toString
	 * show "" rather than null.
	 */
	public String getAuthor() {
		if (author == null) {
			author = "";
		}
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	/**
	 * Same lazy replacement as getAuthor: a null bookType is stored back as "" and then returned.
	 */
	public String getBookType() {
		if (bookType == null) {
			bookType = "";
		}
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getBookDownUrl() {
		return bookDownUrl;
	}

	public void setBookDownUrl(String bookDownUrl) {
		this.bookDownUrl = bookDownUrl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getShortContet() {
		return shortContet;
	}

	public void setShortContet(String shortContet) {
		this.shortContet = shortContet;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVendorDate() {
		return vendorDate;
	}

	public void setVendorDate(String vendorDate) {
		this.vendorDate = vendorDate;
	}

	public String getBookNamePinyin() {
		return bookNamePinyin;
	}

	public void setBookNamePinyin(String bookNamePinyin) {
		this.bookNamePinyin = bookNamePinyin;
	}

	/**
	 * Null gives "". The equals test runs first, but it does not throw, because "".equals(null) is
	 * false.
	 */
	public String getLocalURL() {
		if ("".equals(localURL) || localURL == null) {
			return "";
		}
		return localURL;
	}

	public void setLocalURL(String localURL) {
		this.localURL = localURL;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getBookSource() {
		return bookSource;
	}

	public void setBookSource(int bookSource) {
		this.bookSource = bookSource;
	}

	public int getDowloadIsOK() {
		return dowloadIsOK;
	}

	public void setDowloadIsOK(int dowloadIsOK) {
		this.dowloadIsOK = dowloadIsOK;
	}

	public String getReadScheduleToCha() {
		return readScheduleToCha;
	}

	public void setReadScheduleToCha(String readScheduleToCha) {
		this.readScheduleToCha = readScheduleToCha;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	/**
	 * The type is Boolean, not boolean, so setHasBought(null) is accepted and getHasBought then
	 * returns null, which throws if unboxed.
	 */
	public Boolean getHasBought() {
		return hasBought;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;

	}

	public void setHasBought(Boolean hasBought) {
		this.hasBought = hasBought;
	}

	public String getRiginalPrice() {
		return riginalPrice;
	}

	public void setRiginalPrice(String riginalPrice) {
		this.riginalPrice = riginalPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getAuthorInfo() {
		return authorInfo;
	}

	public void setAuthorInfo(String authorInfo) {
		this.authorInfo = authorInfo;
	}

	public boolean isHasTableOfContents() {
		return hasTableOfContents;
	}

	public void setHasTableOfContents(boolean hasTableOfContents) {
		this.hasTableOfContents = hasTableOfContents;
	}

	/**
	 * Builds a BookEntity from the argument, not from this instance, copying field by field
	 * through the getters, so a null author, bookType, bookName or localURL arrives as "". Fields
	 * with no setter call here are not carried over: star, fileDate, fontSize, imgName, userID,
	 * bookLabels and the in-memory price and progress fields.
	 */
	public BookEntity convertOldBookEntity(OldBookEntity oldBookEntity) {
		// Changes the argument itself: 111 becomes 0 and any other value becomes 1. Calling this
		// twice on one object turns a finished book into 1, because the first call left 0, which
		// is not 111.
		if (oldBookEntity.getDowloadIsOK() == DOWNLOAD_FINISHED) {
			oldBookEntity.setDowloadIsOK(0);
		} else {
			oldBookEntity.setDowloadIsOK(1);
		}

		// The id is copied as-is, so the BookEntity keeps the same key as the old row.
		BookEntity bookEntity = new BookEntity();
		bookEntity.setId(oldBookEntity.getId());
		bookEntity.setBookID(oldBookEntity.getBookID());
		bookEntity.setBookName(oldBookEntity.getBookName());
		bookEntity.setProductID(oldBookEntity.getProductID());
		bookEntity.setCoverimg(oldBookEntity.getCoverimg());
		bookEntity.setAuthor(oldBookEntity.getAuthor());
		bookEntity.setBuyDate(oldBookEntity.getBuyDate());
		bookEntity.setBookType(oldBookEntity.getBookType());
		bookEntity.setBookDownUrl(oldBookEntity.getBookDownUrl());
		bookEntity.setPrice(oldBookEntity.getPrice());
		bookEntity.setShortContet(oldBookEntity.getShortContet());
		bookEntity.setVendor(oldBookEntity.getVendor());
		bookEntity.setVendorDate(oldBookEntity.getVendorDate());
		bookEntity.setBookNamePinyin(oldBookEntity.getBookNamePinyin());
		bookEntity.setLocalURL(oldBookEntity.getLocalURL());
		bookEntity.setFileSize(oldBookEntity.getFileSize());
		bookEntity.setBookSource(oldBookEntity.getBookSource());
		// Receives the value flipped at the top of the method, not the originally stored 111 or
		// other value.
		bookEntity.setDowloadIsOK(oldBookEntity.getDowloadIsOK());
		bookEntity.setReadScheduleToCha(oldBookEntity.getReadScheduleToCha());
		
		
		// When the text progress exists, the percentage is taken from it with "%" stripped, so
		// "45%" becomes "45"; the stored percentage is used only when the text is null or empty.
		if(oldBookEntity.getReadScheduleToCha()!=null && !"".equals(oldBookEntity.getReadScheduleToCha())){
			bookEntity.setReadScheduleToPre(oldBookEntity.getReadScheduleToCha().replace("%", ""));
		}else {
			bookEntity.setReadScheduleToPre(oldBookEntity.getReadScheduleToPre());
		}
		
		bookEntity.setLable(oldBookEntity.getLable());
		bookEntity.setPassword(oldBookEntity.getPassword());
		bookEntity.setCipher(oldBookEntity.getCipher());
		bookEntity.setLastDate(oldBookEntity.getLastDate());
		bookEntity.setUsername(oldBookEntity.getUsername());
		bookEntity.setUserpwd(oldBookEntity.getUserpwd());

		return bookEntity;

	}

	/**
	 * Multi-line debug text; userID shows only the in-memory value, and password, userpwd, cipher
	 * and lastDate are not printed.
	 */
	@Override
	public String toString() {

		return "\nid: " + id + "\nbookID :" + bookID + "\nuserID :"
				+ userID + "\n bookName :" + bookName + "\n localURL :"
				+ localURL + "\n author :" + author + " \ncoverimg :"
				+ coverimg + "\n bookType " + bookType + "\n shortContet :"
				+ shortContet + "\n hasBought :" + hasBought + "\n price :"
				+ price + "\n fileSize :" + fileSize + "\n bookSource :"
				+ bookSource + "\n dowloadIsOK :" + dowloadIsOK
				+ "\n riginalPrice :" + riginalPrice + "\n discountPrice :"
				+ discountPrice + "\n";
	}

}
