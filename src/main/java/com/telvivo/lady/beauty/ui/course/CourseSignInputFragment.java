/*
 * Collects a name, phone number, ID number and a health-code photo, then checks them against a
 * scanned course QR code before signing in. loadData takes the course bean from the launching
 * activity, and tapping the image requests storage permission and takes a photo whose path
 * takeSuccess stores. The submit button validates the fields and opens the QR scanner with request
 * code 100, and onActivityResult compares the scanned course id with the bean's courseId. A match
 * uploads the photo through the appointer; respUploadFile then swaps in the server path and
 * submits the sign-in, and respAddCourseVO closes the activity with RESULT_OK.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseSignBean;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 二维码扫码输入所需信息
 */
public class CourseSignInputFragment extends LadyTakePhotoBaseFragment {

    private EditText et_name;
    private EditText et_idcard;
    private ImageView img_pic;
    private EditText et_phone;
    private CourseSignInputAppointer appointer = new CourseSignInputAppointer(this);
    /**
     * Shared form state: loadData creates it, the submit handler fills the text fields,
     * takeSuccess and respUploadFile set healthCode, and onActivityResult sets code.
     */
    private com.telvivo.lady.beauty.model.bean.CourseSignBean mCourseSignBean;
    private TakePhotoHelper helper = new TakePhotoHelper();
    /**
     * Local compressed path of the last photo taken; onActivityResult uploads this file.
     */
    private String mFilePath;

    public static CourseSignInputFragment newInstance() {
        return new CourseSignInputFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_sign_input, container, false);

        // The inflated layout is passed to the base class's onCreateView as its container
        // argument.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        et_name = (EditText) Views.find(contentView, R.id.et_name);
        et_idcard = (EditText) Views.find(contentView, R.id.et_idcard);
        img_pic = (ImageView) Views.find(contentView, R.id.img_pic);
        et_phone = (EditText) Views.find(contentView, R.id.et_phone);
        img_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPhoto();
            }
        });

        Views.find(contentView, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are copied into the bean before validation, so a rejected submit
                // still leaves the typed values in the bean.
                mCourseSignBean.username = et_name.getText().toString();
                mCourseSignBean.telephone = et_phone.getText().toString();
                mCourseSignBean.idCard = et_idcard.getText().toString();

                if (TextUtils.isEmpty(mCourseSignBean.username)) {
                    showToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(mCourseSignBean.telephone)) {
                    showToast("请输入手机号");
                    return;
                }

                // Lengths are only bounded from below: a 10-character phone number is rejected but
                // a 12-character one passes, and an ID number needs at least 18 characters.
                if (mCourseSignBean.telephone.length() < 11) {
                    showToast("请输入有效手机号");
                    return;
                }

                if (TextUtils.isEmpty(mCourseSignBean.idCard)) {
                    showToast("请输入身份证号");
                    return;
                }

                if (mCourseSignBean.idCard.length() < 18) {
                    showToast("请输入有效身份证号");
                    return;
                }

                // healthCode is non-empty here only after takeSuccess has stored a photo path,
                // unless the bean arrived with a value already set.
                if (TextUtils.isEmpty(mCourseSignBean.healthCode)) {
                    showToast("请上传健康码");
                    return;
                }


                // Request code 100 ties the scanner's result to the check in onActivityResult.
                AppPageDispatch.beginQrCodeScanActivity(CourseSignInputFragment.this, 100);
            }
        });

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // A result with no images leaves the previous photo and path unchanged.
        if (images == null || images.size() == 0) {
            return;
        }

        mFilePath = images.get(0).getCompressPath();
        // The local path goes into healthCode so that the submit check passes; respUploadFile
        // later overwrites it with the uploaded file's server path.
        mCourseSignBean.healthCode = mFilePath;

        Glide.with(getBaseActivity())
                .load(new File(mFilePath))
                .into(img_pic);
    }

    public void applyPhoto() {
        XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The photo is taken only when every requested permission was granted.
                        if (all) {
                            helper.takePhotoClick_common(getTakePhoto(), false);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getBaseActivity(), permissions);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    @Override
    public void loadData() {
        Intent intent = getBaseActivity().getIntent();
        // A bean passed under KEY_BEAN replaces the current one; without it, an empty bean is
        // created so the later handlers never see null.
        Serializable beanSerializable = intent.getSerializableExtra("KEY_BEAN");
        if (beanSerializable != null) {
            mCourseSignBean = (CourseSignBean) beanSerializable;
        }
        if (mCourseSignBean == null) {
            mCourseSignBean = new CourseSignBean();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, and scans that did not return RESULT_OK, are
        // ignored.
        if (requestCode != 100 || resultCode != Activity.RESULT_OK) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        if (mCourseSignBean == null) {
            mCourseSignBean = new CourseSignBean();
        }

        String result = bundle.getString("content");
        if (TextUtils.isEmpty(result)) {
            showToast("无效二维码");
            return;
        }

        // Example: the content "JSYMR:42" passes the prefix test and yields courseId "42"; replace
        // removes every occurrence of the prefix, not only the leading one.
        if(!result.startsWith("JSYMR:")){
            showToast("无效煜美人的二维码");
            return;
        }
        String courseId = result.replace("JSYMR:", "");

        if (TextUtils.isEmpty(courseId) || mCourseSignBean.courseId == null) {
            showToast("课程ID无效");
            return;
        }
        // The comparison ignores case, and the scanned id, not the bean's courseId, is what
        // becomes code.
        if (!courseId.equalsIgnoreCase(mCourseSignBean.courseId)) {
            showToast("扫码课程和签到课程不匹配");
            return;
        }
        mCourseSignBean.code = courseId;
        // The upload runs first; the sign-in request is sent only from respUploadFile, once the
        // server has returned the file path.
        appointer.uploadFile(mFilePath);
    }


    public File getSaveFile(Context context) {
        // Names the file with the current millisecond time followed by pic.jpg, for example
        // 12345pic.jpg, inside the app's external cache directory.
        return new File(context.getExternalCacheDir(), System.currentTimeMillis() + "pic.jpg");
    }


    public void respUploadFile(com.telvivo.lady.beauty.model.bean.UploadFileBean uploadFileBean) {
        if (uploadFileBean == null) {
            return;
        }
        // A missing result or map ends the flow silently: the progress indicator has already been
        // dismissed and no message is shown.
        if (uploadFileBean.map == null) {
            return;
        }
        String path = uploadFileBean.map.path;
        mCourseSignBean.healthCode = path;
        appointer.scan_course(mCourseSignBean);
    }

    public void respAddCourseVO() {
        showToast("签到成功");
        // The launching screen receives RESULT_OK, with no data, before this activity closes.
        getBaseActivity().setResult(Activity.RESULT_OK);
        getBaseActivity().finish();
    }
}
