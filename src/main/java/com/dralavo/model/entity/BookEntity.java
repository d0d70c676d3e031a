/*
 * Maps one row of the sepreader_book table through ORMLite: each field with @DatabaseField is
 * stored under the column named by its COLUMN_ constant, and id is generated by the database on
 * insert. progress, hasBought, the four unannotated price and readpoint strings, authorInfo,
 * bookLabels and hasTableOfContents live only in memory and come back at their defaults when a row
 * is read. bookSource and dowloadIsOK hold int codes defined by the SOURCE_TYPE_ and DOWNLOAD_
 * constants. Access is through plain getters and setters, with a few getters turning null into an
 * empty string.
 */
package com.dralavo.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.model.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对应book表
 */

@DatabaseTable(tableName = "sepreader_book")
public class BookEntity extends BaseEntity implements Serializable {
    //阅读进度
    private String progress;
    //book表定义属性
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int    id;
    /**
     * The book's own number, separate from the generated key id; its column is bookId, which
     * differs in case from the field name.
     */
    @DatabaseField(columnName = COLUMN_BOOKID)
    private int    bookID;
    /**
     * Stored as a string, unlike the int bookID and productID.
     */
    @DatabaseField(columnName = COLUMN_USERID)
    private String userID;
    @DatabaseField(columnName = COLUMN_BOOKNAME)
    private String bookName;
    @DatabaseField(columnName = COLUMN_PRODUCTID)
    private int    productID;
    @DatabaseField(columnName = COLUMN_COVERIMG)
    private String coverimg;
    @DatabaseField(columnName = COLUMN_AUTHOR)
    private String author;
    @DatabaseField(columnName = COLUMN_BUYDATE)
    private String buyDate;
    /**
     * Stored in the column bookType, though its constant is named COLUMN_BUYTYPE.
     */
    @DatabaseField(columnName = COLUMN_BUYTYPE)
    private String bookType;
    @DatabaseField(columnName = COLUMN_BOOKDOWNURL)
    private String bookDownUrl;
    /**
     * The only persisted price; riginalPrice and discountPrice are strings that are not stored.
     */
    @DatabaseField(columnName = COLUMN_BOOKPRICE)
    private float price;

    /**
     * Boxed and not persisted: it starts false on each new object, including rows read back, and
     * setHasBought(null) makes unboxing the getter's result throw NullPointerException.
     */
    private Boolean hasBought=false;
    @DatabaseField(columnName = COLUMN_SHORTCOTENT)
    private String  shortContet;
    @DatabaseField(columnName = COLUMN_VENDOR)
    private String vendor;

    /**
     * Dates such as vendorDate, buyDate and lastDate are kept as strings; nothing in this class
     * parses or checks them.
     */
    @DatabaseField(columnName = COLUMN_VENDORDATE)
    private String vendorDate;
    @DatabaseField(columnName = COLUMN_BOOKNAMEPINYIN)
    private String bookNamePinyin;
    /**
     * 书籍下载本地地址
     */
    @DatabaseField(columnName = COLUMN_LOCALURL)
    private String localURL;
    /**
     * 图书大小
     */
    @DatabaseField(columnName = COLUMN_FILESIZE)
    private int    fileSize;
    /**
     * 数据来源 1本地 2试读 3已购
     */
    @DatabaseField(columnName = COLUMN_BOOKSOURCE)
    private int    bookSource;
    /**
     * 图书是否下载完毕 0表示未下载完成 1表示下载完成
     */
    @DatabaseField(columnName = COLUMN_DOWNLOADISOK)
    private int    dowloadIsOK;

    /**读取进度*/
    @DatabaseField(columnName = COLUMN_READSCHEDULETOCHA)
    private String readScheduleToCha;
    /**读取进度*/
    @DatabaseField(columnName = COLUMN_READSCHEDULETOPRE)
    private String readScheduleToPre;
    /**
     * 书籍分类标签
     */
    @DatabaseField(columnName = COLUMN_LABLE)
    private String lable;
   /**
     * 解密密码
     */
    @DatabaseField(columnName = COLUMN_PASSWORD)
    private String   password;
    /**
     * 是否加密
     */
    @DatabaseField(columnName = COLUMN_CIPHER)
    private int      cipher;
    /**
     * lastDate
     */
    @DatabaseField(columnName = COLUMN_LASTDATE)
    private String   lastDate;
    /**
     * 用户名
     */
    @DatabaseField(columnName = COLUMN_USERNAME)
    private String   username;
    /**
     * 用户密码
     */
    @DatabaseField(columnName = COLUMN_USEPWD)
    private String   userpwd;
    /**
     * 阅点
     */
    @DatabaseField(columnName = COLUMN_BOOKREADPOINT)
    private String   readpoint;
    /**
     * 原价
     */
    private String riginalPrice;
    /**
     * 折扣价
     */
    private String discountPrice;
    /**
     * 原阅点
     */
    private String riginalReadpoint;
    /**
     * 折扣阅点
     */
    private String discountReadpoint;

    /**
     * 作者信息
     */
    private String authorInfo;

    /**
     * Not persisted; the getter hands out this same list, so changes made by a caller show up in
     * this entity.
     */
    private ArrayList<BookLabelEntity> bookLabels;



    /**
     * 是否有目录
     */
    private boolean hasTableOfContents;

    /**
     * The annotations take their column names from these constants, so changing a value changes
     * the column the field is read from and written to, which must match the existing table.
     */
    public static final String COLUMN_ID               = "id";
    public static final String COLUMN_BOOKID            = "bookId";
    public static final String COLUMN_USERID            = "userID";
    public static final String COLUMN_BOOKNAME          = "bookName";
    public static final String COLUMN_PRODUCTID         = "productId";
    public static final String COLUMN_COVERIMG          = "coverImg";
    public static final String COLUMN_AUTHOR            = "author";
    public static final String COLUMN_BUYDATE           = "buyDate";
    public static final String COLUMN_BUYTYPE           = "bookType";
    public static final String COLUMN_BOOKDOWNURL       = "bookDownUrl";
    public static final String COLUMN_BOOKPRICE         = "price";
    public static final String COLUMN_SHORTCOTENT       = "shortContet";
    public static final String COLUMN_VENDOR            = "vendor";
    public static final String COLUMN_VENDORDATE        = "vendorDate";
    public static final String COLUMN_BOOKNAMEPINYIN    = "bookNamePinyin";
    public static final String COLUMN_LOCALURL          = "localURL";
    public static final String COLUMN_FILESIZE          = "fileSize";
    public static final String COLUMN_BOOKSOURCE        = "bookSource";
    public static final String COLUMN_DOWNLOADISOK      = "dowloadIsOK";
    public static final String COLUMN_READSCHEDULETOCHA = "readScheduleToCha";
    public static final String COLUMN_READSCHEDULETOPRE = "readScheduleToPre";
    public static final String COLUMN_LABLE             = "lable";
    public static final String COLUMN_PASSWORD          = "password";
    public static final String COLUMN_CIPHER            = "cipher";
    public static final String COLUMN_LASTDATE          = "lastDate";

    public static final String COLUMN_USERNAME    = "username";
    public static final String COLUMN_USEPWD      = "userpwd";
    public static final String COLUMN_BOOKREADPOINT    = "readpoint";

    /**
     * Codes for bookSource. A new BookEntity has bookSource 0, which matches none of these three
     * until a setter assigns one.
     */
    public static final int SOURCE_TYPE_LOCAL       = 1;//本地
    public static final int SOURCE_TYPE_TRY         = 2;//试读
    public static final int SOURCE_TYPE_ALREADY_BUY = 3;//已购
    /**
     * Codes for dowloadIsOK; the int default 0 equals DOWNLOAD_UNFINISHED, so an entity never
     * assigned reads as not finished.
     */
    public static final int DOWNLOAD_UNFINISHED     = 0;//未下载完
    public static final int DOWNLOAD_FINISHED       = 1;//下载完

    /**
     * ORMLite builds each row it reads through a no-argument constructor, so this one must stay.
     */
    public BookEntity() {
    }

    /**
     * Sets only id and bookName; every other field keeps its default, such as bookSource 0 and
     * author null.
     */
    public BookEntity(int id, String bname) {
        this.id = id;
        bookName = bname;
    }





    public ArrayList<BookLabelEntity> getBookLabels() {
        return bookLabels;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setBookLabels(ArrayList<BookLabelEntity> bookLabels) {
        this.bookLabels = bookLabels;
    }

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

    public String getReadpoint() {
        return readpoint;
    }

    public void setReadpoint(String readpoint) {
        this.readpoint = readpoint;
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

    /**
     * id stays 0 on a new object until ORMLite assigns the generated key on create or the
     * two-argument constructor sets it.
     */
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
     * Returns "" for a null name without changing the field, so toString still prints null.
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
     * Unlike getBookName, this writes "" back into the field on null, so a later toString shows ''
     * and a later save through ORMLite stores "" in place of null.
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

    /**
     * Returns null when never set; there is no empty-string fallback here, unlike getAuthor.
     */
    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        // Each value passed in is logged at debug level before being stored.
        LogUtil.d("time buyDate1=" + buyDate);
        this.buyDate = buyDate;
    }

    /**
     * Same null handling as getAuthor: "" is written into the field, not just returned.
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
     * Null and "" both come back as "", so a caller cannot tell a missing path from an empty one;
     * the field is left as it was.
     */
    public String getLocalURL() {
        if ("".equals(localURL) || null==localURL) {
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

    /**
     * Returns the raw code; see the SOURCE_TYPE_ constants, and expect 0 when never set.
     */
    public int getBookSource() {
        return bookSource;
    }

    public void setBookSource(int bookSource) {
        this.bookSource = bookSource;
    }

    /**
     * Returns the stored code as is; any int other than 0 or 1 passes through unchecked.
     */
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

    /**
     * lable is the stored label string, separate from the memory-only bookLabels list.
     */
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
     * Returns the Boolean object, which is null only after setHasBought(null).
     */
    public Boolean getHasBought() {
        return hasBought;
    }

    /**
     * progress is memory-only and separate from the stored readScheduleToCha and readScheduleToPre
     * columns.
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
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

    /**
     * Memory-only flag; false on every object built or read, until set.
     */
    public boolean isHasTableOfContents() {
        return hasTableOfContents;
    }

    public void setHasTableOfContents(boolean hasTableOfContents) {
        this.hasTableOfContents = hasTableOfContents;
    }

    /**
     * Lists every field, stored or not, from the raw values, so nulls show as null even where a
     * getter would give ""; bookLabels prints through each BookLabelEntity's inherited Object
     * toString, since that class does not override it.
     */
    @Override
    public String toString() {
        return "BookEntity{" +
                "id=" + id +
                ", bookID=" + bookID +
                ", userID='" + userID + '\'' +
                ", bookName='" + bookName + '\'' +
                ", productID=" + productID +
                ", coverimg='" + coverimg + '\'' +
                ", author='" + author + '\'' +
                ", buyDate='" + buyDate + '\'' +
                ", bookType='" + bookType + '\'' +
                ", bookDownUrl='" + bookDownUrl + '\'' +
                ", price=" + price +
                ", shortContet='" + shortContet + '\'' +
                ", vendor='" + vendor + '\'' +
                ", vendorDate='" + vendorDate + '\'' +
                ", bookNamePinyin='" + bookNamePinyin + '\'' +
                ", localURL='" + localURL + '\'' +
                ", fileSize=" + fileSize +
                ", bookSource=" + bookSource +
                ", dowloadIsOK=" + dowloadIsOK +
                ", readScheduleToCha='" + readScheduleToCha + '\'' +
                ", readScheduleToPre='" + readScheduleToPre + '\'' +
                ", lable='" + lable + '\'' +
                ", password='" + password + '\'' +
                ", cipher=" + cipher +
                ", lastDate='" + lastDate + '\'' +
                ", username='" + username + '\'' +
                ", userpwd='" + userpwd + '\'' +
                ", readpoint='" + readpoint + '\'' +
                ", riginalPrice='" + riginalPrice + '\'' +
                ", hasBought=" + hasBought +
                ", discountPrice='" + discountPrice + '\'' +
                ", authorInfo='" + authorInfo + '\'' +
                ", hasTableOfContents=" + hasTableOfContents +
                ", riginalReadpoint='" + riginalReadpoint + '\'' +
                ", discountReadpoint='" + discountReadpoint + '\'' +
                ", bookLabels=" + bookLabels +
                ", progress=" + progress +
                '}';
    }
}
