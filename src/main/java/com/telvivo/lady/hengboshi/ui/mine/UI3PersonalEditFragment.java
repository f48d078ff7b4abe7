/*
 * Shows the signed-in user's profile and lets them change the avatar, sex and WeChat binding.
 * loadData builds the sex popup and asks the appointer for the profile, and the appointer answers
 * through the resp* methods. The avatar goes through several steps: the photo menu and the
 * take-photo callback pick an image, it is uploaded, and respUploadFile stores the returned path.
 * The save button then sends that path, and respUpdateOwnInfoImg closes the screen. The profile is
 * cached in userInfoBean, and most click handlers do nothing until it has arrived.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

import androidx.annotation.Nullable;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.model.UserInfoHengBean;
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
import com.telvivo.lady.hengboshi.AppPageDispatch3;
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
 * 个人资料
 */
public class UI3PersonalEditFragment extends LadyTakePhotoBaseFragment {
    /**
     * Built with this fragment, so the appointer's network results come back through the public
     * resp* methods below.
     */
    UI3PersonalEditAppointer appointer = new UI3PersonalEditAppointer(this);

    private String mToken;
    /**
     * Local path of the last compressed image picked; respUploadFile loads the preview from it
     * once the upload succeeds.
     */
    private String headPath;
    private ImageView img_avatar;
    /**
     * Set only by respUploadFile from the upload result; the save button refuses to send while it
     * is empty.
     */
    private String mAvatarId;
    /**
     * Created in loadData, so the sex row's click relies on loadData having already run.
     */
    private CenterListPopupView mSexPop;
    private TextView tv_wx, tv_wx_arr, tv_addr, tv_shop_address, tv_phone, tv_sex, tv_role_type, tv_name, tv_reco_code, tv_shop_address_uptype;
    private LinearLayout ll_auth, ll_grade, ll_shop_address;
    /**
     * REQUEST_CODE_NAME is used for the address list; onActivityResult reads the result for each
     * code. Both fields are static but not final.
     */
    private static int REQUEST_CODE_NAME = 100, REQUEST_CODE_LINK_TEL = 200;

    public static UI3PersonalEditFragment newInstance() {
        return new UI3PersonalEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ui3_fragment_personal_edit, container, false);
        // The inflated layout is passed to the base class as the container argument, and the base
        // class's result is what this method returns.
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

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
        // Hidden from the start; respUserInfoBean keeps this row hidden in every branch.
        ll_shop_address.setVisibility(View.GONE);
        Views.find(view, R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving sends only the avatar path, so a save without an upload on this screen
                // shows a toast and sends nothing.
                if (TextUtils.isEmpty(mAvatarId)) {
                    showToast("请重新上传头像");
                    return;
                }
                appointer.user_editUserInfo(mAvatarId);
            }
        });
        Views.find(view, R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSexPop.show();
            }
        });
        Views.find(view, R.id.ll_avatarPart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhotoMenu();
            }
        });
        Views.find(view, R.id.ll_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address list is started for a result; onActivityResult fills tv_addr from
                // the KEY_BEAN extra it returns.
                AppPageDispatch3.beginUI3AddressListActivity(UI3PersonalEditFragment.this, REQUEST_CODE_NAME);
            }
        });
        Views.find(view, R.id.tv_reco_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the profile has loaded are ignored.
                if (userInfoBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userInfoBean.recoCode)) {
                    FileDownloadUtil.copyClipboard(getBaseActivity(), userInfoBean.recoCode);
                }
            }
        });
        Views.find(view, R.id.ll_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthPic();
            }
        });
        Views.find(view, R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginWxLogin();
            }
        });
        ll_shop_address = Views.find(view, R.id.ll_shop_address);
        ll_shop_address.setVisibility(View.GONE);
        ll_shop_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBean == null) {
                    return;
                }
                // If DateUtil.isFloat gives a nonzero value for upPayMoney, the click shows a
                // toast and stops; otherwise it does nothing more.
                if (DateUtil.isFloat(userInfoBean.upPayMoney)!=0) {
                    showToast("您现在处在升级状态，请到升级中心完善升级");
                    return;
                } }
        });
    }

    /**
     * Opens the photo viewer on the profile's authorPic; does nothing until the profile has
     * loaded.
     */
    public void showAuthPic() {
        if (userInfoBean == null) {
            return;
        }
        String authorPic = userInfoBean.authorPic;
        AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), authorPic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label changes here. The parts are joined with no separator, so province "X",
        // city "Y" and district "Z" display as "XYZ". A missing extras bundle or bean returns
        // early.
        if (requestCode == UI3PersonalEditFragment.REQUEST_CODE_NAME) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    Serializable serializable = extras.getSerializable("KEY_BEAN");
                    if (serializable == null) {
                        return;
                    }
                    AddressVO address = (AddressVO) serializable;
                    tv_addr.setText(address.province + address.city + address.district);
                    break;
            }
        }
        // A successful result for this code reloads the whole profile instead of patching single
        // labels.
        if (requestCode == UI3PersonalEditFragment.REQUEST_CODE_LINK_TEL) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    appointer.my_info();
                    break;
            }
        }
    }

    /**
     * Last profile received from the server; it stays null until respUserInfoBean gets a non-null
     * result.
     */
    private UserInfoHengBean userInfoBean;

    /**
     * A null result switches to the no-data state and keeps any earlier userInfoBean.
     */
    public void respUserInfoBean(UserInfoHengBean result) {
        if (result == null) {
            visibleNoData();
            return;
        }
        this.userInfoBean = result;
        ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.userHead, img_avatar);
        tv_name.setText(userInfoBean.username);
        // Only chatStatus 2 counts as bound; every other value shows the unbound text.
        tv_wx.setText(userInfoBean.chatStatus == 2 ? "已绑定" : "未绑定");
        tv_phone.setText(TextUtils.isEmpty(userInfoBean.telephone) ? "未知" : userInfoBean.telephone);
        String roleName = userInfoBean.getRoleName();
        // getRoleName must not return null, since equals is called on it. The two listed names
        // hide the role label; otherwise a roleType of 0 shows the upgrade prompt instead of the
        // role name.
        if (roleName.equals("普通用户") || roleName.equals("未定义")) {
            tv_role_type.setVisibility(View.GONE);
        } else {
            tv_role_type.setText(userInfoBean.roleType == 0 ? "立即升级" : roleName);
        }
        tv_reco_code.setText(result.recommendCode);
        // Codes 1 and 2 map to male and female; any other code leaves whatever text the label
        // already had.
        if (result.sex == 1) {
            tv_sex.setText("男");
        } else if (result.sex == 2) {
            tv_sex.setText("女");
        }
        ll_shop_address.setVisibility(View.GONE);

        // A negative roleType hides the grade row. Otherwise the grade row shows, and the uptype
        // label appears only when upAddressType is 1. The shop row stays hidden either way.
        if (result.roleType < 0) {
            ll_grade.setVisibility(View.GONE);
            ll_shop_address.setVisibility(View.GONE);
        } else {
            ll_grade.setVisibility(View.VISIBLE);
            tv_shop_address_uptype.setVisibility(result.upAddressType == 1 ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void loadData() {
        // List position 0 is sent as sex code 1 and position 1 as code 2, the same codes that
        // respUpBaseInfo and respUserInfoBean turn back into labels.
        mSexPop = new XPopup.Builder(getContext()).asCenterList("请选择性别", new String[]{"男", "女"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        appointer.up_base_info(position == 0 ? 1 : 2);
                    }
                });
        // my_info is also called after a link-tel result and after binding WeChat, to refresh the
        // screen.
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
        // The picked images go straight to showImg, which starts the upload.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        // Only the first image's compressed path is used. It is kept in headPath because
        // respUploadFile later previews from this local file.
        String path = images.get(0).getCompressPath();
        headPath = path;
        appointer.uploadFile(path);
    }


    private TakePhotoHelper helper = new TakePhotoHelper();

    private void showTakePhotoMenu() {
        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener<TakePhotoDialog>() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                switch (view.getId()) {
                    case R.id.tv_take:
                        // The take and photo buttons call the same helper and differ only in the
                        // boolean they pass.
                        helper.takePhotoClick_head(getTakePhoto(), true);
                        break;
                    case R.id.tv_photo:
                        helper.takePhotoClick_head(getTakePhoto(), false);
                        break;

                }
            }
        });
    }

    /**
     * After a successful save the hosting activity is finished, so the user leaves the edit
     * screen.
     */
    public void respUpdateOwnInfoImg() {
        showToast("头像已更新");
        getActivity().finish();
    }

    /**
     * An empty name or phone leaves the current label unchanged.
     */
    public void respOwnInfo(String name, String phone) {
        showToast("编辑资料成功");
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        }

    }

    public void respUploadFile(UploadFileBean data) {
        if (data == null) {
            return;
        }
        // the uploaded file's address is what 保存 sends as the new avatar
        mAvatarId = data.map.path;
        // The preview loads from the local file at headPath, not from the uploaded path, so it
        // depends on showImg having set headPath first.
        Glide.with(getBaseActivity()).load(new File(headPath)).into(img_avatar);
    }

    /**
     * Codes other than 1 or 2 clear the label.
     */
    public void respUpBaseInfo(int type) {
        if (type == 1) {
            tv_sex.setText("男");
        } else if (type == 2) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("");
        }
    }

    /**
     * After binding, the profile is fetched again so that chatStatus and the WeChat label update.
     */
    public void respBindChat() {
        appointer.my_info();
    }

    public void beginWxLogin() {
        if (userInfoBean == null) {
            return;
        }
        // When already bound, the row offers to unbind instead of starting WeChat authorization.
        if (userInfoBean.chatStatus == 2) {
            new XPopup.Builder(getContext())
                    .asConfirm("", "微信已绑定，确定解绑微信？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            appointer.lose_bind_chat();
                        }
                    }).show();
            return;
        }
        // The progress shown in onStart is dismissed here on a null result, on error and on
        // cancel.
        UmengSocialUtil.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showProgress();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                if (data == null) {
                    dismissProgress();
                    return;
                }
                LogUtil.LogD(data.toString());
                // Only the openid entry is passed to bind_chat. The token, nickname and icon each
                // fall back to a second key when the first is empty.
                String unionid = data.get("openid");
                String accessToken = data.get("accessToken");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = data.get("access_token");
                }
                String nickname = data.get("name");
                if (TextUtils.isEmpty(nickname)) {
                    nickname = data.get("screen_name");
                }
                String iconurl = data.get("iconurl");
                if (TextUtils.isEmpty(iconurl)) {
                    iconurl = data.get("profile_image_url");
                }
                appointer.bind_chat(unionid);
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

    /**
     * The cached profile is marked unbound locally instead of refetched. This relies on
     * userInfoBean being set, which beginWxLogin checks before it offers to unbind.
     */
    public void respLoseBindChat() {
        userInfoBean.chatStatus = 1;
        tv_wx.setText(userInfoBean.chatStatus == 2 ? "已绑定" : "未绑定");


    }
}
