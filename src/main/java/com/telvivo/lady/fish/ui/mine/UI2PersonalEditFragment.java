/*
 * Lets the signed-in user view and edit their own profile: avatar, sex, address, WeChat binding,
 * and read-only role, phone and referral code. loadData builds the sex picker and asks the
 * appointer for the profile. The appointer answers through the resp* methods, and respUserInfoBean
 * stores the result in userInfoBean, which most click handlers need and quietly skip without. A
 * new avatar goes through three steps: the photo picker, then takeSuccess, then showImg, which
 * uploads the image. respUploadFile then sets mAvatarId, and 保存 refuses to submit until that has
 * happened.
 */
package com.telvivo.lady.fish.ui.mine;

import static android.app.Activity.RESULT_OK;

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
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.DateUtil;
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
import com.telvivo.lady.fish.AppPageDispatch2;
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
 * 修改个人资料
 */
public class UI2PersonalEditFragment extends LadyTakePhotoBaseFragment {
    /**
     * Request code used when opening the address list; onActivityResult reads an AddressVO back
     * under this code.
     */
    private static int REQUEST_CODE_NAME = 100;
    /**
     * When a result returns OK under this code, the profile is fetched again.
     */
    private static int REQUEST_CODE_LINK_TEL = 200;

    public static UI2PersonalEditFragment newInstance() {
        return new UI2PersonalEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_personal_edit, container, false);
        // The inflated layout is handed to the base class in the container argument, so the base
        // class builds the view from it.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    /**
     * Presenter that runs every network call for this screen and reports back through the public
     * resp* methods below.
     */
    UI2PersonalEditAppointer appointer = new UI2PersonalEditAppointer(this);
    private ImageView img_avatar;
    private TextView tv_name, tv_sex, tv_wx, tv_wx_arr, tv_phone, tv_role_type, tv_shop_address_uptype,tv_reco_code;
    private LinearLayout ll_grade, ll_shop_address, ll_auth;
    private TextView tv_addr, tv_shop_address;

    /**
     * mAvatarId stays empty until an avatar upload succeeds, and the save button checks for it.
     */
    private String mToken, mAvatarId;
    private TakePhotoHelper helper = new TakePhotoHelper();
    private CenterListPopupView mSexPop;
    private UserInfoRuiBean userInfoBean;

    @Override
    protected void initView(View view) {
        img_avatar = Views.find(view, R.id.img_avatar);
        tv_name = Views.find(view, R.id.tv_name);
        tv_wx = Views.find(view, R.id.tv_wx);
        tv_wx_arr = Views.find(view, R.id.tv_wx_arr);
        tv_addr = Views.find(view, R.id.tv_addr);
        tv_sex = Views.find(view, R.id.tv_sex);
        tv_shop_address_uptype = Views.find(view, R.id.tv_shop_address_uptype);
        tv_shop_address = Views.find(view, R.id.tv_shop_address);
        tv_phone = Views.find(view, R.id.tv_phone);

        tv_role_type = Views.find(view, R.id.tv_role_type);
        tv_reco_code = Views.find(view, R.id.tv_reco_code);
        ll_auth = Views.find(view, R.id.ll_auth);
        ll_grade = Views.find(view, R.id.ll_grade);
        ll_shop_address = Views.find(view, R.id.ll_shop_address);
        // The shop-address row starts hidden, and respUserInfoBean never makes it visible again.
        ll_shop_address.setVisibility(View.GONE);
        Views.find(view, R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mAvatarId)) {
                    showToast("请重新上传头像");
                    return;
                }
                // Only the uploaded avatar's id is sent here; the other fields are saved through
                // their own calls.
                appointer.user_editUserInfo(mAvatarId);
            }
        });
        Views.find(view, R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSexPop is created in loadData, so this relies on loadData having run before the
                // row is tapped.
                mSexPop.show();
            }
        });
        Views.find(view, R.id.ll_avatarPart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTakePhotoMenu();
            }
        });
        Views.find(view, R.id.ll_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back in onActivityResult under REQUEST_CODE_NAME.
                AppPageDispatch2.beginUI2AddressListActivity(UI2PersonalEditFragment.this, REQUEST_CODE_NAME);
            }
        });

        Views.find(view, R.id.tv_reco_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(userInfoBean == null){
                    return;
                }
                if (!TextUtils.isEmpty(userInfoBean.recoCode)) {
                    // Copies the referral code only when the profile is loaded and the code is
                    // non-empty.
                    FileDownloadUtil.copyClipboard(getBaseActivity(), userInfoBean.recoCode);
                }
            }
        });

        Views.find(view, R.id.ll_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAuthPic();
            }
        });
        Views.find(view, R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginWxLogin();
            }
        });
        ll_shop_address = Views.find(view, R.id.ll_shop_address);
        ll_shop_address.setVisibility(View.GONE);
        ll_shop_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfoBean == null) {
                    return;
                }
                // isFloat parses upPayMoney; any non-zero amount blocks the row with a toast.
                if (DateUtil.isFloat(userInfoBean.upPayMoney).floatValue() != 0) {
                    showToast("您现在处在升级状态，请到升级中心完善升级");
                    return;
                }
            }
        });
    }

    public void showAuthPic() {
        if(userInfoBean == null){
            return;
        }
        String photoUrl = userInfoBean.authorPic;
        // Opens a photo viewer on the stored authorPic URL.
        AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), photoUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NAME) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                Serializable serializable = bundle.getSerializable("KEY_BEAN");
                if(serializable != null){
                    AddressVO addressVO = (AddressVO) serializable;
                    // The three parts are joined with no separator, so "A", "B" and "C" display as
                    // "ABC".
                    tv_addr.setText(addressVO.province + addressVO.city + addressVO.district);
                }
            }
        } else if (requestCode == REQUEST_CODE_LINK_TEL) {
            if (resultCode == RESULT_OK) {
                appointer.my_info();
            }

        }
    }

    /**
     * 用户信息
     *
     * @param bean
     */
    public void respUserInfoBean(UserInfoRuiBean bean) {
        // A null bean switches to the no-data view and leaves userInfoBean as it was, so handlers
        // that check it keep returning early.
        if (bean == null) {
            visibleNoData();
            return;
        }
        userInfoBean = bean;
        // 头像
        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, img_avatar);
        // 名称
        tv_name.setText(bean.username);
        // 微信
        tv_wx.setText(bean.chatStatus == 2 ? "已绑定" : "未绑定");
        //电话号码
        tv_phone.setText(TextUtils.isEmpty(bean.telephone) ? "未知" : bean.telephone);
        tv_role_type.setText(bean.getRoleName());
        tv_reco_code.setText(bean.recoCode);
        // Only 1 and 2 set text; any other value leaves tv_sex as it was.
        if (bean.sex == 1) {
            tv_sex.setText("男");
        } else if (bean.sex == 2) {
            tv_sex.setText("女");
        }
        ll_shop_address.setVisibility(View.GONE);
        // A negative roleType hides the grade row. Otherwise the row is shown, and
        // tv_shop_address_uptype appears only when upAddressType is 1.
        if (bean.roleType < 0) {
            ll_grade.setVisibility(View.GONE);
            ll_shop_address.setVisibility(View.GONE);
        } else {
            ll_grade.setVisibility(View.VISIBLE);
            tv_shop_address_uptype.setVisibility(bean.upAddressType == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void loadData() {
        // The picker's positions map to the server's sex codes: position 0 sends 1 (男) and
        // position 1 sends 2 (女). respUpBaseInfo maps them back into text.
        mSexPop = new XPopup.Builder(getContext())
                .asCenterList("请选择性别", new String[]{"男", "女"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                appointer.up_base_info(position == 0 ? 1 : 2);
                            }
                        });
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
        showImg(result.getImages());

    }

    private String headPath;

    private void showImg(ArrayList<TImage> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        // Only the first picked image is used. Its path is kept so respUploadFile can show the
        // local file once the upload succeeds.
        headPath = images.get(0).getCompressPath();
        appointer.uploadFile(headPath);
    }

    private void showTakePhotoMenu() {
        TakePhotoDialog takePhotoDialog = new TakePhotoDialog();
        takePhotoDialog.show(getChildFragmentManager(), null);
        takePhotoDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int position) {
                switch (v.getId()) {
                    case R.id.tv_photo:
                        // The boolean picks the source: false for the tv_photo button, true for
                        // tv_take.
                        helper.takePhotoClick_head(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_head(getTakePhoto(), true);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * 头像更新成功后
     */
    public void respUpdateOwnInfoImg() {
        showToast("头像已更新");
        // Closes the host activity once the avatar update is confirmed.
        getActivity().finish();
    }

    public void respOwnInfo(String nickName, String phone) {
        showToast("编辑资料成功");
        // Empty values leave the fields as they were.
        if (!TextUtils.isEmpty(nickName)) {
            tv_name.setText(nickName);
        }
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        }

    }

    public void respUploadFile(UploadFileBean bean) {
        if (bean == null) {
            return;
        }
        // the uploaded file's address is what 保存 sends as the new avatar
        mAvatarId = bean.map.path;

        // Shows the local compressed file, not the uploaded copy, so no further download is
        // needed.
        Glide.with(getBaseActivity()).load(new File(headPath)).into(img_avatar);
    }

    public void respUpBaseInfo(int sex) {
        if (sex == 1) {
            tv_sex.setText("男");
        } else if (sex == 2) {
            tv_sex.setText("女");
        } else {
            // Any code other than 1 or 2 clears the field.
            tv_sex.setText("");
        }
    }

    public void respBindChat() {
        // Binding is confirmed by fetching the profile again, which refreshes chatStatus and the
        // WeChat label.
        appointer.my_info();
    }

    /**
     * 绑定微信
     */
    public void beginWxLogin() {
        if (userInfoBean == null) {
            return;
        }
        // When WeChat is already bound, the tap offers to unbind, after a confirm dialog, instead
        // of starting a new authorization.
        if (userInfoBean.chatStatus == 2) {
            new XPopup.Builder(getContext())
                    .asConfirm("", "微信已绑定，确定解绑微信？",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.lose_bind_chat();
                                }
                            })
                    .show();
            return;
        }
        // Starts WeChat authorization through the Umeng social SDK; the callbacks below report how
        // it ends.
        UmengSocialUtil.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // onError and onCancel dismiss this progress indicator.
                showProgress();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null result map ends the flow without binding.
                if (map == null) {
                    dismissProgress();
                    return;
                }
                //微信登录之后获取到的openid，唯一标识
                String openid = map.get("openid");
                // Each value is read under one key first, with a fallback key when that one is
                // empty.
                String accessToken = map.get("accessToken");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = map.get("access_token");
                }
                String nickName = map.get("name");
                if (TextUtils.isEmpty(nickName)) {
                    nickName = map.get("screen_name");
                }
                String avator = map.get("iconurl");
                if (TextUtils.isEmpty(avator)) {
                    avator = map.get("profile_image_url");
                }
                // Only the openid is sent to bind the account; respBindChat handles the reply.
                appointer.bind_chat(openid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissProgress();
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissProgress();
            }
        });
    }

    public void respLoseBindChat() {
        // Sets the local status to unbound without reloading the profile, then redraws the label
        // from it.
        userInfoBean.chatStatus = 1;
        tv_wx.setText(userInfoBean.chatStatus == 2 ? "已绑定" : "未绑定");
    }
}
