/*
 * Holds the signed-in user's profile in one shared instance and maps its fields to the ORMLite
 * table sepreader_user. It can also write or read the whole object as a serialized file on
 * external storage. getInstance creates the shared object lazily. clear and logout swap in a blank
 * one, fill copies another entity's fields into it, and read replaces it with the file's contents.
 * Database writes and form loading go through UserEntityManaer. The thirdpartyLoginstate flag is
 * carried in the serialized file but has no table column.
 */
package com.dralavo.model.entity;

import android.content.Context;
import android.os.Environment;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.EncodeUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.db.Manager.UserEntityManaer;
import com.dralavo.model.base.BaseEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLException;

/**
 * 用户信息
 *
 */
@DatabaseTable(tableName = "sepreader_user")
public class UserEntity extends BaseEntity implements Serializable{

    /**
     * Column names used by the DatabaseField annotations below, so queries built with these
     * constants match the table layout.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ISLOGIN = "isLogin";
    public static final String COLUMN_USERID = "userid";
    public static final String COLUMN_USERNAME = "userName";
    public static final String COLUMN_PWD = "pwd";
    public static final String COLUMN_NICKNAME = "nickName";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_TRANFERKEY = "transferKey";
    public static final String COLUMN_EML = "eml";
    public static final String COLUMN_SEX = "sex";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_IDENTITY = "identity";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_MARRIAGE = "marriage";
    public static final String COLUMN_LIVESTATUS = "livestatus";
    public static final String COLUMN_INTEREST = "interest";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_OLDPW = "oldpw";
    public static final String COLUMN_NEWPW = "newpw";

    private static final String USER_AVATAR = "avator";
    /**
     * ORMLite assigns this key on insert because generatedId is set; fill never copies it, so the
     * shared object keeps its own id.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    private int id;
    /**
     * The column default and the field initializer both start a new row or object as logged out.
     */
    @DatabaseField(columnName = COLUMN_ISLOGIN, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean isLogin = false;                //是否登录
    @DatabaseField(columnName = COLUMN_USERNAME)
    private String userName;                        //用户名/邮箱
    /**
     * Starts as an empty string rather than null, so a freshly created or cleared user has a
     * non-null ID.
     */
    @DatabaseField(columnName = COLUMN_USERID)
    private String userID = "";                           //用户登录的唯一标识
    @DatabaseField(columnName = COLUMN_PWD)
    private String pwd;                                   //用户密码
    @DatabaseField(columnName = COLUMN_NICKNAME)
    private String nickName;                              //昵称
    @DatabaseField(columnName = COLUMN_TRANFERKEY)
    private String transferKey;                     	//使用的协议加密通道
    @DatabaseField(columnName = COLUMN_AVATAR)
    private String avatar;						        //用户头像url
    @DatabaseField(columnName = COLUMN_EML)
    private String eml;
    @DatabaseField(columnName = COLUMN_SEX)
    private String sex;
    @DatabaseField(columnName = COLUMN_BIRTHDAY)
    private String birthday;
    @DatabaseField(columnName = COLUMN_IDENTITY)
    private String identity;
    @DatabaseField(columnName = COLUMN_ADDRESS)
    private String address;
    @DatabaseField(columnName = COLUMN_MARRIAGE)
    private String marriage;
    @DatabaseField(columnName = COLUMN_LIVESTATUS)
    private String livestatus;
    @DatabaseField(columnName = COLUMN_INTEREST)
    private String interest;
    @DatabaseField(columnName = COLUMN_GENDER)
    private String gender;
    @DatabaseField(columnName = COLUMN_OLDPW)
    private String oldpw;
    @DatabaseField(columnName = COLUMN_NEWPW)
    private String newpw;

    /**
     * Has no DatabaseField, so this flag is never stored in the table; it lives in memory and in
     * the file written by persistence.
     */
    private boolean thirdpartyLoginstate = false;	//第三方登录状态

    /**
     * Shared object returned by getInstance; clear and read replace it outright, so a reference
     * taken earlier keeps pointing to the old object.
     */
    private static UserEntity mUser;

    private static final String USER_INFO = "user";
    private static final String SEP_READER_USER_INFO = "SepReaderUserInfo";

    /**
     * Private, so outside code gets instances only through getInstance, clear, or deserialization
     * in read.
     */
    private UserEntity() {

    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "id=" + id +
                ", isLogin=" + isLogin +
                ", userName='" + userName + '\'' +
                ", userID='" + userID + '\'' +
                ", pwd='" + pwd + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", transferKey='" + transferKey + '\'' +
                ", eml='" + eml + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", identity='" + identity + '\'' +
                ", address='" + address + '\'' +
                ", marriage='" + marriage + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", interest='" + interest + '\'' +
                ", gender='" + gender + '\'' +
                ", oldpw='" + oldpw + '\'' +
                ", newpw='" + newpw + '\'' +
                ", thirdpartyLoginstate=" + thirdpartyLoginstate +
                '}';
    }

    public boolean getThirdpartyLoginstate() {
        return thirdpartyLoginstate;
    }

    public void setThirdPartyLoginstate(boolean thirdpartyLoginstate) {
        this.thirdpartyLoginstate = thirdpartyLoginstate;
    }

    public boolean getLoginstate() {
        return isLogin;
    }

    public void setLoginstate(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTransferKey() {
        return transferKey;
    }

    public void setTransferKey(String transferKey) {
        this.transferKey = transferKey;
    }

    public String getEml() {
        return eml;
    }

    public void setEml(String eml) {
        this.eml = eml;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOldpw() {
        return oldpw;
    }

    public void setOldpw(String oldpw) {
        this.oldpw = oldpw;
    }

    public String getNewpw() {
        return newpw;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNewpw(String newpw) {
        this.newpw = newpw;
    }

    /**
     * Creates the shared object on first call. Both the synchronized modifier and the inner block
     * lock UserEntity.class, so two threads cannot create two instances.
     */
    public static synchronized UserEntity getInstance(){
        if(mUser == null){
            synchronized (UserEntity.class) {
                if(mUser == null){
                    mUser = new UserEntity();
                }
            }
        }
        return mUser;
    }

    /**
     * 登出
     */
    public static void logout(){

        // Only swaps in a blank shared object; no database row or saved file is touched here.
        UserEntity.clear();

    }

    /**
     * 登录
     * @param context
     */
    public static void login(Context context) throws SQLException {
        // Delegates entirely to saveToData; nothing in this method changes the shared object or
        // sets isLogin.
        saveToData(context);
    }

    public static void fillFormData(Context context) throws SQLException {
        // If the manager returns null, fill does nothing and the current shared object is kept.
        fill(UserEntityManaer.getInstance(context).getFormData());
    }

    /**
     * 插入数据库
     * @param context
     */
    public static void saveToData(Context context) throws SQLException {
        // Any SQLException from the manager passes straight to the caller.
        UserEntityManaer.getInstance(context).saveToData();
    }

    /**
     * 重置当前用户信息
     */
    public static void clear(){
        // Replaces rather than resets, so every field returns to its initializer: isLogin and
        // thirdpartyLoginstate false, userID empty, the rest null.
        mUser = new UserEntity();
    }

    /**
     * Copies every field except id into the shared object, so mUser must already exist (via
     * getInstance, clear or read) or the first setter call throws NullPointerException. A null
     * argument is ignored.
     */
    public static void fill(UserEntity userEntity) {
        if (userEntity != null) {
            mUser.setUserID(userEntity.getUserID());
            mUser.setUserName(userEntity.getUserName());
            mUser.setThirdPartyLoginstate(userEntity.getThirdpartyLoginstate());
            mUser.setLoginstate(userEntity.getLoginstate());
            mUser.setAddress(userEntity.getAddress());
            mUser.setAvatar(userEntity.getAvatar());
            mUser.setBirthday(userEntity.getBirthday());
            mUser.setEml(userEntity.getEml());
            mUser.setGender(userEntity.getGender());
            mUser.setIdentity(userEntity.getIdentity());
            mUser.setInterest(userEntity.getInterest());
            mUser.setLivestatus(userEntity.getLivestatus());
            mUser.setMarriage(userEntity.getMarriage());
            mUser.setNewpw(userEntity.getNewpw());
            mUser.setNickName(userEntity.getNickName());
            mUser.setOldpw(userEntity.getOldpw());
            mUser.setPwd(userEntity.getPwd());
            mUser.setSex(userEntity.getSex());
            mUser.setTransferKey(userEntity.getTransferKey());
        }
    }

    /**
     * Overwrites the password before writing. With thirdpartyLoginstate true it stores
     * EncodeUtil.passBase64 of a fixed literal and ignores LocalApp's mPwd; otherwise it copies
     * mPwd. Either way, whatever pwd held before is replaced. The whole object, including
     * thirdpartyLoginstate, is then serialized.
     */
    public void persistence() {
        try {
            if (getThirdpartyLoginstate()) {
                setPwd(EncodeUtil.passBase64("PLACEHOLDER_PASSWORD"));
            } else {
                setPwd(LocalApp.getInstance().mPwd);
            }
            //存储到本地
            File sdCardDir = Environment.getExternalStorageDirectory();
            // Same file that read opens, so persistence and read round-trip the object through
            // us.entity in the external storage root.
            File sdFile = new File(sdCardDir, "us.entity");
            FileOutputStream fos = new FileOutputStream(sdFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(this);
            fos.close();
        } catch (Exception e) {
            // Any failure, such as unavailable storage or a failed write, stops here in the log;
            // callers get no signal.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Deserializes us.entity and, on success, makes the result the shared object. On any failure
     * it logs, returns null and leaves mUser unchanged.
     */
    public UserEntity read() {
        UserEntity userEntity = null;
        File sdCardDir = Environment.getExternalStorageDirectory();
        File sdFile = new File(sdCardDir, "us.entity");
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(sdFile);
            ois = new ObjectInputStream(fis);
            // A file holding another type fails this cast, and the ClassCastException is caught
            // below like any read error.
            userEntity = (UserEntity) ois.readObject();
            // Runs only after readObject and the cast succeed, so a failed read never replaces the
            // shared object.
            mUser = userEntity;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }finally {
            // Closes in reverse order of opening, each close in its own try so one failing close
            // still lets the other run.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogUtil.e(e.getMessage());
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return userEntity;
    }

}
