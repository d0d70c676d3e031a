/*
 * Lets the signed-in user view and edit a profile: nickname, email, sex, birthday, identity,
 * province and city, marriage, living status, interests and avatar. initParams sets up the title
 * bar, installs the save action and requests the current profile, filling the fields when the
 * reply arrives. Taps on the selectable fields open either a date picker or a list dialog through
 * makeDialog, whose ListType picks the TextView to update. The avatar goes from gallery or camera
 * through onActivityResult to a crop step and then an upload. Both the save and the upload copy
 * accepted values into the UserEntity singleton and tell the user controller that user info
 * changed.
 */
package com.dralavo.ui.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.CityUtils;
import com.dralavo.common.utils.FormatUtil;
import com.dralavo.common.utils.ImageUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.SdCardUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.dialog.SimpleListDialog;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.BaseUserModel;
import com.dralavo.model.httpmsg.UserInfo;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener so the binder can route every bound click to the single onClick
 * below.
 */
public class EditUserInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields are filled by the view binder and set back to null by its unbind. The load
     * callback checks mIcon for null to detect that.
     */
    @Bind(R.id.iv_private_info_img)
    protected ImageView mIcon;

    @Bind(R.id.et_private_info_nickname)
    protected EditText mName;

    @Bind(R.id.tv_private_info_eml)
    protected TextView mEmail;

    @Bind(R.id.tv_private_info_data)
    protected TextView mDateText;

    @Bind(R.id.city_text)
    protected TextView mCityText;

    @Bind(R.id.province_text)
    protected TextView mProvinceText;

    @Bind(R.id.sex_text)
    protected TextView mSexText;

    @Bind(R.id.identify_text)
    protected TextView mIdentifyText;

    @Bind(R.id.marriage_text)
    protected TextView mMarriageText;
    @Bind(R.id.livestatus_text)
    protected TextView mLiveStatusText;
    @Bind(R.id.edit_likes)
    protected EditText mLikesEdit;
    /**
     *
     * 0：图库
     *
     * 1：自拍
     *
     * 2：数据处理
     */
    private final static int INDEX_SELECT_PHOTO = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * INDEX_DATA_DEAL marks the crop result that carries the final bitmap.
     */
    private final static int INDEX_PICTURE = 1;
    private final static int INDEX_DATA_DEAL = 2;
    /**
     * Supplies the province list and the cities of each province. It is assigned in initParams and
     * read by the load callback and by the province and city clicks.
     */
    private CityUtils mCityUtils;

    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments.
     */
    public static EditUserInfoFragment newInstance() {
        Bundle args = new Bundle();
        EditUserInfoFragment fragment = new EditUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edituserinfo;
    }

    @Override
    protected void initParams(View view) {
        // The wait dialog shown here is closed by either callback of getUserInfo below, unless the
        // fragment is detached by then.
        getBaseActivity().showLeftBack();
        getBaseActivity().setCenterTitleText(R.string.edit_userInfo_title);
        getBaseActivity().showWaitDialog("加载中");
        // In the save handler, the nickname is the only field that must be non-empty. Every other
        // field is sent as its displayed text, whether empty or not.
        getBaseActivity().setTitleRightButtonText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String name= mName.getText().toString();
                if (!TextUtils.isEmpty(name)){
                    getBaseActivity().showWaitDialog("提交数据中");
                    final UserInfo userInfo=new UserInfo();
                    userInfo.eml=mEmail.getText().toString();
                    userInfo.sex=mSexText.getText().toString();
                    userInfo.nickName=mName.getText().toString();
                    userInfo.birthday=mDateText.getText().toString();
                    userInfo.identity=mIdentifyText.getText().toString();
                    // The address is sent as province and city joined with no separator, e.g.
                    // Hubei plus Wuhan gives HubeiWuhan. The load callback splits it apart again
                    // by searching for a known province name.
                    userInfo.address=mProvinceText.getText().toString()+mCityText.getText().toString();
                    userInfo.marriage=mMarriageText.getText().toString();
                    userInfo.livestatus=mLiveStatusText.getText().toString();
                    userInfo.interest=mLikesEdit.getText().toString();
                    // userInfo is final so the callback can copy the submitted values into
                    // UserEntity. The local copy changes only when the server confirms the save.
                    SendActionHelper.getInstance().editUserInfo(getActivity(), userInfo, new NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            BaseHttpMsgModel model= (BaseHttpMsgModel) result;
                            // isSuccess must equal T for the profile to be stored locally, the
                            // message toasted and listeners notified. Any other value just closes
                            // the dialog without a message.
                            if (model!=null&&model.isSuccess.equals("T")){
                                UserEntity.getInstance().setEml(userInfo.eml);
                                UserEntity.getInstance().setSex(userInfo.sex);
                                UserEntity.getInstance().setNickName(userInfo.nickName);
                                UserEntity.getInstance().setBirthday(userInfo.birthday);
                                UserEntity.getInstance().setIdentity(userInfo.identity);
                                UserEntity.getInstance().setAddress(userInfo.address);
                                UserEntity.getInstance().setMarriage(userInfo.marriage);
                                UserEntity.getInstance().setLivestatus(userInfo.livestatus);
                                UserEntity.getInstance().setInterest(userInfo.interest);
                                ToastUtil.makeText(model.resultMessage,Toast.LENGTH_SHORT);
                                LocalApp.getInstance().mUserController.notifyUserInfoChange();
                            }
                            // Closes the submit dialog for both a confirmed and a rejected save.
                            getBaseActivity().dismissWaitDialog();
                        }

                        @Override
                        public void onFail(String result) {
                            // A failed request shows the returned text and closes the dialog; the
                            // field values stay as typed.
                            ToastUtil.makeText(result,Toast.LENGTH_SHORT);
                            getBaseActivity().dismissWaitDialog();
                        }
                    });
                }else{
                    ToastUtil.makeText(getString(R.string.edit_userInfo_name_isNotEmpty),Toast.LENGTH_SHORT);
                }
            }
        });
        // Must be set before getUserInfo is sent, because its success callback reads mCityUtils to
        // split the address.
        mCityUtils = CityUtils.getInstance(getActivity());
        SendActionHelper.getInstance().getUserInfo(getActivity(), new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null activity means the fragment has been detached; returning here avoids
                // touching the views of a screen that is gone.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissWaitDialog();
                UserInfo userInfo = (UserInfo) result;

                // A null mIcon means the views were unbound, so nothing is filled.
                if (userInfo != null && mIcon != null) {
                    if (!TextUtils.isEmpty(userInfo.address)) {
                        List<String> provinces = mCityUtils.getProvince();
                        // The first province in list order that appears anywhere in the address
                        // wins, and the city is the text after it. For example, HubeiWuhan with
                        // Hubei at index 0 gives city substring(5) = Wuhan. If no province
                        // matches, both fields keep their current text.
                        for (String province : provinces) {
                            if (userInfo.address.indexOf(province) != -1) {
                                mProvinceText.setText(province);
                                mCityText.setText(userInfo.address.substring(userInfo.address.indexOf(province) + province.length(), userInfo.address.length()));
                                break;
                            }
                        }
                    }
                    // Null or empty values become empty strings, so any earlier text is replaced.
                    mEmail.setText(TextUtils.isEmpty(userInfo.eml) ? "" : userInfo.eml);
                    mSexText.setText(TextUtils.isEmpty(userInfo.sex) ? "" : userInfo.sex);
                    mName.setText(TextUtils.isEmpty(userInfo.nickName) ? "" : userInfo.nickName);
                    mDateText.setText(TextUtils.isEmpty(userInfo.birthday) ? "" : userInfo.birthday);
                    mIdentifyText.setText(TextUtils.isEmpty(userInfo.identity) ? "" : userInfo.identity);
                    mMarriageText.setText(TextUtils.isEmpty(userInfo.marriage) ? "" : userInfo.marriage);
                    mLiveStatusText.setText(TextUtils.isEmpty(userInfo.livestatus) ? "" : userInfo.livestatus);
                    mLikesEdit.setText(TextUtils.isEmpty(userInfo.interest)?"":userInfo.interest);
                    // Puts the cursor at the end of the restored interests text.
                    mLikesEdit.setSelection(mLikesEdit.getText().length());
                    // The avatar URL comes from UserEntity, not from the reply. The default image
                    // shows while loading and on error, and DiskCacheStrategy.ALL keeps the image
                    // in the disk cache.
                    Glide.with(getActivity()).load(UserEntity.getInstance().getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().placeholder(R.drawable.img_photo_default).error(R.drawable.img_photo_default).into(mIcon);
                }
            }

            @Override
            public void onFail(String result) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissWaitDialog();

            }
        });
    }

    @OnClick({R.id.iv_private_info_img, R.id.iv_privateinfo_dele, R.id.sex_text, R.id.tv_private_info_data, R.id.identify_text, R
            .id.province_text, R.id.city_text, R.id.marriage_text, R.id.livestatus_text})
    @Override
    public void onClick(View v) {
        // Dispatches by view id; each id listed in @OnClick has a case here.
        switch (v.getId()) {
            case R.id.iv_private_info_img:
                String[] items = {"选择本地图片", "拍照"};
                SimpleListDialog<String> popupDialog = new SimpleListDialog<>(getActivity(), Arrays.asList(items));
                popupDialog.setOnItemClickListener(new SimpleListDialog.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(View v, String item, int position) {
                        // position follows the order of items: 0 opens the system content picker
                        // for any image type, and 1 opens the camera.
                        switch (position) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                // 设置文件类型
                                intentFromGallery.setType("image/*");
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery, INDEX_SELECT_PHOTO);
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可用，存储照片文件
                                if (SdCardUtil.isSdCardAvailable()) {
                                    // When storage is available, the camera writes to
                                    // faceImage.jpg in external storage, the same path
                                    // onActivityResult reads for INDEX_PICTURE.
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(), "faceImage.jpg")));
                                }
                                startActivityForResult(intentFromCapture, INDEX_PICTURE);
                                break;
                        }
                    }
                });
                popupDialog.show();
                break;
            case R.id.iv_privateinfo_dele:
                // The delete icon only clears the nickname box; the change reaches the server on
                // the next save.
                mName.setText("");
                break;

            case R.id.sex_text:
                // The option lists for sex, identity, marriage and living status come from
                // string-array resources.
                makeDialog(Arrays.asList(getResources().getStringArray(R.array.userInfo_sex)), ListType.SEX);
                break;
            case R.id.tv_private_info_data:
                Calendar calendar = Calendar.getInstance();
                // Opens on today's date. The chosen date is written as year/month/day without zero
                // padding, so monthOfYear 2 and day 7 end in /3/7. That text is what save sends as
                // birthday.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based
                        mDateText.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.identify_text:
                makeDialog(Arrays.asList(getResources().getStringArray(R.array.userInfo_identify)), ListType.IDENTIFY);
                break;
            case R.id.province_text:
                makeDialog(mCityUtils.getProvince(), ListType.PROVINCE);
                break;
            case R.id.city_text:
                // The city list depends on the chosen province, so this tap does nothing until a
                // province is shown.
                if (!TextUtils.isEmpty(mProvinceText.getText())) {
                    String provinceName = mProvinceText.getText().toString();
                    makeDialog(mCityUtils.getCitys(provinceName), ListType.CITY);
                }
                break;
            case R.id.marriage_text:
                makeDialog(Arrays.asList(getResources().getStringArray(R.array.userInfo_marriage)), ListType.MARRIAGE);
                break;
            case R.id.livestatus_text:
                makeDialog(Arrays.asList(getResources().getStringArray(R.array.userInfo_livestatus)), ListType.LIVESTATUS);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("resultcode=" + resultCode + "mrequestcode=" + requestCode + ",data=" + data);
        // Cancelled results are skipped for every request code; super is still called below.
        if (resultCode != getActivity().RESULT_CANCELED) {
            switch (requestCode) {
                case INDEX_SELECT_PHOTO:
                    // data is checked for null before data.getData() is called.
                    Intent intent = data == null ? null : ImageUtil.startPhotoZoom(getActivity(), data.getData());
                    if (intent != null) {
                        startActivityForResult(intent, INDEX_DATA_DEAL);
                    }
                    break;
                case INDEX_PICTURE:
                    // Reads the file that the capture request named rather than data, because a
                    // camera given EXTRA_OUTPUT returns its photo in that file.
                    if (SdCardUtil.isSdCardAvailable()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory() + "/faceImage.jpg");
                        Intent picTureIntent = ImageUtil.startPhotoZoom(getActivity(), Uri.fromFile(tempFile));
                        if (picTureIntent != null) {
                            startActivityForResult(picTureIntent, INDEX_DATA_DEAL);
                        }
                    } else {
                        Log.e("未找到SD卡", "无法存储照片");
                    }
                    break;
                case INDEX_DATA_DEAL:
                    LogUtil.d("data deal");
                    // The final bitmap arrives as the data extra. The preview is updated before
                    // the upload so the user sees it at once.
                    Bundle extras = data == null ? null : data.getExtras();
                    if (null != extras) {
                        LogUtil.d("ex l");
                        Bitmap photo = extras.getParcelable("data");
                        Drawable drawable = new BitmapDrawable(photo);
                        final Bitmap bmp = FormatUtil.drawableToBitmap(drawable);
                        mIcon.setImageBitmap(bmp);
                        // On success, the server's avatar URL is stored only if it is non-empty,
                        // and then listeners are notified. A failed upload leaves the preview
                        // showing without updating UserEntity.
                        SendActionHelper.getInstance().updateAvatar(getActivity(), bmp, new NetCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                BaseUserModel baseUserModel = (BaseUserModel) result;
                                if (!TextUtils.isEmpty(baseUserModel.avatar)) {
                                    UserEntity.getInstance().setAvatar(baseUserModel.avatar);
                                    LocalApp.getInstance().mUserController.notifyUserInfoChange();
                                }
                            }

                            @Override
                            public void onFail(String result) {

                            }
                        });
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selects which TextView makeDialog writes the chosen item to.
     */
    public enum ListType {
        LIVESTATUS,
        MARRIAGE,
        IDENTIFY,
        SEX,
        CITY,
        PROVINCE
    }

    /**
     * Shows arrays in a list dialog and writes the tapped item into the field chosen by listType.
     * Choosing a new province leaves the city text as it was.
     */
    private void makeDialog(List<String> arrays, final ListType listType) {
        SimpleListDialog<String> popupDialog = new SimpleListDialog<>(getActivity(), arrays);
        popupDialog.setOnItemClickListener(new SimpleListDialog.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String item, int position) {
                switch (listType) {
                    case LIVESTATUS:
                        mLiveStatusText.setText(item);
                        break;
                    case MARRIAGE:
                        mMarriageText.setText(item);
                        break;
                    case IDENTIFY:
                        mIdentifyText.setText(item);
                        break;
                    case SEX:
                        mSexText.setText(item);
                        break;
                    case PROVINCE:
                        mProvinceText.setText(item);
                        break;
                    case CITY:
                        mCityText.setText(item);
                        break;
                }
            }
        });
        popupDialog.show();
    }
}
