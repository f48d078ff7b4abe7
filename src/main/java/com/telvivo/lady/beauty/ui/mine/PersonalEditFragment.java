/*
 * Shows and edits the signed-in user's profile: avatar, sex, region, WeChat binding, shop address
 * and referral code. initView wires the click handlers, and loadData builds the sex popup and asks
 * appointer.my_info() for the profile. respUserInfoBean fills the views and stores the bean in
 * userInfoBean; most handlers do nothing while it is still null. An avatar change runs from the
 * photo dialog through takeSuccess and showImg, which uploads the picture; respUploadFile then
 * sets mAvatarId, and the save button sends it. The address and shop-address screens are started
 * for a result, which onActivityResult handles.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.telvivo.lady.beauty.umeng.UmengSocialUtil;
import com.telvivo.lady.beauty.utils.FileDownloadUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * @ detail 编辑个人资料
 */
public class PersonalEditFragment extends LadyTakePhotoBaseFragment {
    /**
     * Built with this fragment as its argument; each profile request in this class goes through
     * it.
     */
    PersonalEditAppointer appointer = new PersonalEditAppointer(this);
    private CenterListPopupView mSexPop;
    /**
     * Empty until respUploadFile stores an uploaded file's path, and the save button refuses to
     * send while it is empty.
     */
    private String mAvatarId;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_addr;
    private ImageView img_avatar;
    private String mToken;
    /**
     * Compressed path of the last picked image, kept so respUploadFile can show the local file
     * once the upload returns.
     */
    private String headPath;
    private TextView tv_phone;
    private TextView tv_role_type;
    private TextView tv_reco_code;
    private LinearLayout ll_auth;
    private LinearLayout ll_grade;
    private LinearLayout ll_shop_address;
    private TextView tv_shop_address;
    private TextView tv_wx;
    private TextView tv_wx_arr;
    /**
     * Null until respUserInfoBean gets a non-null bean; the referral-code, auth, shop-address and
     * WeChat handlers return early while it is null.
     */
    private UserInfoBean userInfoBean;
    private TextView tv_shop_address_uptype;
    /**
     * Used as the request code for the address list, whose result updates tv_addr in
     * onActivityResult.
     */
    private static int REQUEST_CODE_NAME = 100;
    /**
     * Used as the request code for the shop-address edit screen; a RESULT_OK reply reloads the
     * whole profile.
     */
    private static int REQUEST_CODE_LINK_TEL = 200;

    private TakePhotoHelper helper = new TakePhotoHelper();

    public static PersonalEditFragment newInstance() {
        return new PersonalEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_personal_edit, container, false);
        // The inflated layout is handed to the base class as its container argument, and the base
        // class returns the view that is shown.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View baseView) {
        img_avatar = Views.find(baseView, R.id.img_avatar);
        tv_name = Views.find(baseView, R.id.tv_name);
        tv_wx = Views.find(baseView, R.id.tv_wx);
        tv_wx_arr = Views.find(baseView, R.id.tv_wx_arr);
        tv_addr = Views.find(baseView, R.id.tv_addr);
        tv_sex = Views.find(baseView, R.id.tv_sex);
        tv_shop_address_uptype = Views.find(baseView, R.id.tv_shop_address_uptype);
        tv_shop_address = Views.find(baseView, R.id.tv_shop_address);
        tv_phone = Views.find(baseView, R.id.tv_phone);
        tv_role_type = Views.find(baseView, R.id.tv_role_type);
        tv_reco_code = Views.find(baseView, R.id.tv_reco_code);
        ll_auth =  Views.find(baseView, R.id.ll_auth);
        ll_grade = Views.find(baseView, R.id.ll_grade);
        ll_shop_address = Views.find(baseView, R.id.ll_shop_address);

        Views.find(baseView, R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only sends the avatar id, so with no upload done there is nothing to send
                // and the user is asked to upload again.
                if (TextUtils.isEmpty(mAvatarId)) {
                    showToast("请重新上传头像");
                    return;
                }
                appointer.user_editUserInfo(mAvatarId);
            }
        });

        Views.find(baseView, R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSexPop is only built in loadData, so this handler relies on loadData having
                // already run.
                mSexPop.show();
            }
        });
        Views.find(baseView, R.id.ll_avatarPart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhotoMenu();
            }
        });

        Views.find(baseView, R.id.ll_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list for a result; the chosen AddressVO comes back under
                // "KEY_BEAN".
                AppPageDispatch.beginAddressListActivity(PersonalEditFragment.this, REQUEST_CODE_NAME);
            }
        });
        Views.find(baseView, R.id.tv_reco_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBean == null) {
                    return;
                }
                // Only a non-empty referral code is copied to the clipboard.
                if(!TextUtils.isEmpty(userInfoBean.recoCode)) {
                    FileDownloadUtil.copyClipboard(getBaseActivity(), userInfoBean.recoCode);
                }
            }
        });

        Views.find(baseView, R.id.ll_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthPic();
            }
        });
        Views.find(baseView, R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginWxLogin();
            }
        });
        ll_shop_address = Views.find(baseView, R.id.ll_shop_address);
        // Hidden until respUserInfoBean finds a shop address with a non-empty detail.
        ll_shop_address. setVisibility(View.GONE);
        ll_shop_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBean == null) {
                    return;
                }
                //判断是否在升级状态
                if (DateUtil.isFloat(userInfoBean.upPayMoney) != 0) {
                    showToast("您现在处在升级状态，请到升级中心完善升级");
                    return;
                }
                // The edit screen receives the current userInfoBean; its result is handled under
                // REQUEST_CODE_LINK_TEL.
                AppPageDispatch.beginShopAddressEditActivity(PersonalEditFragment.this, userInfoBean, REQUEST_CODE_LINK_TEL);
            }
        });
    }

    public void showAuthPic() {
        if (userInfoBean == null) {
            return;
        }
        String authorPic = userInfoBean.authorPic;
        AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), authorPic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if(null == extras){
                    return;
                }
                Serializable bean = extras.getSerializable("KEY_BEAN");
                if (bean != null) {
                    AddressVO vo = (AddressVO)bean;
                    // The parts are joined with no separator, e.g. "Zhejiang", "Hangzhou" and
                    // "Xihu" become "ZhejiangHangzhouXihu"; only the text view changes and nothing
                    // is sent.
                    String addr = vo.province + vo.city + vo.district;
                    tv_addr.setText(addr);
                }
            }
        } else if (requestCode == REQUEST_CODE_LINK_TEL) {
            if (resultCode == Activity.RESULT_OK) {
                // Reloads the profile so the shop-address row shows the edited values.
                appointer.my_info();
            }
        }
    }
    public void respUserInfoBean(UserInfoBean bean) {
        if (bean == null) {
            // A null bean shows the no-data state and leaves userInfoBean and the views as they
            // were.
            visibleNoData();
            return;
        }
        this.userInfoBean = bean;
        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, img_avatar);
        tv_name.setText(bean.username);
        // Only chatStatus 2 shows as bound; any other value shows as unbound.
        tv_wx.setText(bean.chatStatus == 2 ? "已绑定" : "未绑定");
        String mobile = TextUtils.isEmpty(bean.telephone) ? "未知" : bean.telephone;
        tv_phone.setText(mobile);
        tv_role_type.setText(bean.getRoleName());
        tv_reco_code.setText(bean.recoCode);
        // Codes 1 and 2 map to male and female; any other value leaves tv_sex's current text.
        if (bean.sex == 1) {
            tv_sex.setText("男");
        } else if (bean.sex == 2) {
            tv_sex.setText("女");
        }
        // Hidden first so that a refresh without a shop address hides a row that an earlier load
        // had shown.
        ll_shop_address.setVisibility(View.GONE);
        // A negative roleType hides both the grade and shop-address rows.
        if (bean.roleType < 0) {
            ll_grade.setVisibility(View.GONE);
            ll_shop_address.setVisibility(View.GONE);
        } else {
            ll_grade.setVisibility(View.VISIBLE);
            tv_shop_address_uptype.setVisibility(bean.upAddressType == 1 ? View.VISIBLE : View.GONE);
            if (bean.shopInfo != null && !TextUtils.isEmpty(bean.shopInfo.addressDetail)) {
                ll_shop_address.setVisibility(View.VISIBLE);
				// Region fields come from the user bean and the detail from shopInfo, joined with
				// no separator, e.g. "Zhejiang" + "Hangzhou" + "Xihu" + "No. 1 Road".
				String address= bean.province + bean.city + bean.district + bean.shopInfo.addressDetail;
                tv_shop_address.setText(address);
            }
        }
    }

    @Override
    public void loadData() {
        // Popup index 0 ("男") maps to code 1 and index 1 ("女") to code 2, the same codes
        // respUserInfoBean and respUpBaseInfo read.
        mSexPop = new XPopup.Builder(getContext())
                .asCenterList("请选择性别", new String[]{"男", "女"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                appointer.up_base_info(position == 0 ? 1 : 2);
                            }
                        });
        // Issued after the popup is built, so the sex row works even before the profile arrives.
        appointer.my_info();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the images from the result are used, and an empty list is ignored in showImg.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        if(null == images || images.size() == 0){
            return;
        }
        // Only the first image's compressed file is uploaded; any others in the list are ignored.
        headPath = images.get(0).getCompressPath();
        appointer.uploadFile(headPath);
    }


    /**
     * 选择图片
     */
    private void showTakePhotoMenu() {
        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int code) {
                // Both entries call the same helper method and differ only in the boolean, false
                // for tv_photo and true for tv_take; any other view id does nothing.
                switch (view.getId()) {
                    case R.id.tv_photo:
                        helper.takePhotoClick_head(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_head(getTakePhoto(), true);
                        break;
                }

            }
        });
    }

    public void respUpdateOwnInfoImg() {
        showToast("头像已更新");
        // Finishes the hosting activity after the avatar update has been confirmed.
        getActivity().finish();
    }
    public void respOwnInfo(String name, String mobile) {
        showToast("编辑资料成功");
        // An empty name or mobile keeps the text already shown.
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            tv_phone.setText(mobile);
        }
    }

    public void respUploadFile(UploadFileBean bean) {
        if(bean == null){
            return;
        }
        // the uploaded file's address is what 保存 sends as the new avatar
        mAvatarId = bean.map.path;
        // Shows the local file at headPath rather than loading the uploaded copy.
        Glide.with(getBaseActivity())
                .load(new File(headPath))
                .into(img_avatar);
    }

    public void respUpBaseInfo(int sex) {
        if (sex == 1) {
            tv_sex.setText("男");
        } else if (sex == 2) {
            tv_sex.setText("女");
        } else {
            // Any code other than 1 or 2 clears the text, unlike respUserInfoBean, which leaves
            // it.
            tv_sex.setText("");
        }
    }

    /**
     * 绑定微信
     */
    public void respBindChat() {
        // Reloads the profile so that chatStatus and the tv_wx label match the server after
        // binding.
        appointer.my_info();
    }

    /**
     * 获取微信授权
     */
    public void beginWxLogin() {
        if (userInfoBean == null) {
            return;
        }
        // A bound account is only offered unbinding after a confirm dialog; otherwise WeChat
        // authorization starts through Umeng.
        if (userInfoBean.chatStatus == 2) { //取消绑定
            new XPopup.Builder(getContext())
                    .asConfirm("", "微信已绑定，确定解绑微信？",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.lose_bind_chat();
                                }
                            })
                    .show();
        } else {
        UmengSocialUtil.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // onError, onCancel and a null map dismiss this progress; on a non-null map it
                // stays up while bind_chat runs.
                showProgress();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                if (map == null) {
                    dismissProgress();
                    return;
                }
                LogUtil.LogD(map.toString());
                // The value under the "openid" key is what bind_chat receives.
                String unionId = map.get("openid");
                String accessToken = map.get("accessToken");
                // Each field falls back to another key when the first is empty, e.g.
                // "access_token" for "accessToken" and "screen_name" for "name".
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = map.get("access_token");
                }
                String name = map.get("name");//用户名
                if (TextUtils.isEmpty(name)) {
                    name = map.get("screen_name");
                }
                String iconurl = map.get("iconurl");//用户头像
                if (TextUtils.isEmpty(iconurl)) {
                    iconurl = map.get("iconurl");
                    if (TextUtils.isEmpty(iconurl)) {
                        iconurl = map.get("profile_image_url");
                    }

                }
                // Of the values read from the map, only unionId is passed on.
                appointer.bind_chat(unionId);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                dismissProgress();
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                dismissProgress();
            }
        });
    }
    }

    public void respLoseBindChat() {
        // Updates the local bean without reloading; setting 1 makes tv_wx show unbound.
        userInfoBean.chatStatus = 1;
        tv_wx.setText(userInfoBean.chatStatus == 2 ? "已绑定" : "未绑定");
    }
}
