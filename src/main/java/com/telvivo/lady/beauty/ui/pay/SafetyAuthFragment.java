/*
 * Runs a two-step identity check. In step one the user photographs each side of an ID card through
 * the OCR camera screen. Each photo is recognized, its fields fill the form, and it is uploaded
 * through SafetyAuthAppointer. In step two a rules page loads in the WebView, and an agree button
 * unlocks after a countdown. mIdCardBean is the record that OCR results, the edit fields and
 * upload replies all write into, and it is what gets submitted. An EventBus "close" event, or the
 * agree reply, finishes the host activity.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdCardBean;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.event.EventSafetyAuthFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.grade.MineClassActivity;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafetyAuthFragment extends LadyBaseFragment {

    private EditText tv_name;
    private EditText tv_cardno;
    private ViewGroup rl_setp_one;
    private ViewGroup rl_setp_two;
    private ImageView img_card_front;
    private ImageView img_card_back;
    private WebView webView;

    /**
     * Shared record that collects OCR fields, the user's typed name and number, and the photo
     * paths (first local, then server). The Next button sends all of it.
     */
    private IdCardBean mIdCardBean = new IdCardBean();
    private boolean isFront;
    /**
     * Holds the path the camera screen writes to. Each card click overwrites it, so
     * onActivityResult always reads the latest capture. The result intent carries only the content
     * type, not the path.
     */
    private String mFilePath;
    /**
     * Both card sides use this one request code, and onActivityResult tells them apart by content
     * type.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Built with this fragment, so the appointer can call the public reply methods below.
     */
    private SafetyAuthAppointer appointer = new SafetyAuthAppointer(this);
    private TextView tv_sure;
    /**
     * Read from the host activity's intent, defaulting to false. In respUpagree it decides whether
     * MineClassActivity opens before the screen closes.
     */
    private boolean needClassUpdate;

    public static SafetyAuthFragment newInstance() {
        return new SafetyAuthFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag comes from the hosting activity's intent, not from fragment arguments, so
        // callers must put it on the activity launch intent.
        Intent intent = getBaseActivity().getIntent();
        needClassUpdate = intent.getBooleanExtra("needClassUpdate", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_safety_auth, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        webView = Views.find(view, R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置加载进来的页面自适应手机屏幕
        webSettings.setJavaScriptEnabled(true);   //js
        webSettings.setSupportZoom(true);    //设置缩放
        webSettings.setBuiltInZoomControls(false);   //设置支持缩放
        webSettings.setAllowFileAccess(true);       //设置可以访问文件
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
        webSettings.setSavePassword(false);  //设置WebView是否保存密码
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setAppCacheEnabled(true);//打开关闭缓存的使用
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true); //存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上public static final int MIXED_CONTENT_COMPATIBILITY_MODE  当时https，html引用图片时，可以加载显示。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Each link is loaded into this same WebView. Returning true keeps the system from handing
        // the URL to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //返回true代表要覆盖原生的webView不执行父类默认操作
                return true;
            }
        });

        rl_setp_one = Views.find(view, R.id.rl_setp_one);
        rl_setp_two = Views.find(view, R.id.rl_setp_two);

        img_card_front = Views.find(view, R.id.img_card_front);
        img_card_back = Views.find(view, R.id.img_card_back);
        tv_name = Views.find(view, R.id.tv_name);
        tv_cardno = Views.find(view, R.id.tv_cardno);

        img_card_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //生成临时文件
                mFilePath = getSaveFile(getActivity().getApplication()).getAbsolutePath();
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mFilePath);
                // The content type tells the camera screen which side to frame. onActivityResult
                // reads it back from the result to choose the OCR side.
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

            }
        });
        img_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilePath = getSaveFile(getActivity().getApplication()).getAbsolutePath();
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mFilePath);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });

        // Checks the name first and then the number, stopping with a toast at the first empty one.
        // Typed values overwrite whatever OCR put into the bean, so the user's corrections are
        // what gets submitted.
        Views.find(view, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdCardBean.name = tv_name.getText().toString();
                if (TextUtils.isEmpty(mIdCardBean.name)) {
                    showToast("请输入身份证姓名！");
                    return;
                }
                mIdCardBean.idCode = tv_cardno.getText().toString();
                if (TextUtils.isEmpty(mIdCardBean.idCode)) {
                    showToast("请输入身份证号！");
                    return;
                }
                // Sends the whole bean, including the photo paths, which respUploadFile may
                // already have replaced with server paths.
                appointer.user_submitIdCardInfo(mIdCardBean);
            }
        });
        Views.find(view, R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        tv_sure = Views.find(view, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointer.up_agree();
            }
        });
    }

    @Override
    public void loadData() {
        // The try only guards URLEncoder.encode. UTF-8 is always supported in Java, so the catch
        // is not expected to run.
        try {
            UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
            // Both the real name and the ID code must be present before the form is prefilled and
            // the rules page loads. The name is URL-encoded because it may hold non-ASCII
            // characters, while the ID code is appended as it is.
            if (!TextUtils.isEmpty(userInfoBean.realName) && !TextUtils.isEmpty(userInfoBean.idCode)) {
                String url = F.BASE_URL + "/ruleDetailTotal.html?username="
                        + URLEncoder.encode(userInfoBean.realName, "UTF-8") + "&idCode=" + userInfoBean.idCode;
                webView.loadUrl(url);
                tv_name.setText(userInfoBean.realName);
                tv_cardno.setText(userInfoBean.idCode);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The step depends only on realName. A user with a name but no ID code still sees step
        // two, but the rules page is not loaded.
        if (TextUtils.isEmpty(AccountUtil.getInstance().getUserInfo().realName)) {
            showStepTwo(false);
        } else {
            showStepTwo(true);
        }
    }

    /**
     * Switches which panel is visible. Showing step two greys out the agree button and starts a
     * new countdown on every call.
     */
    public void showStepTwo(boolean isShow) {
        if (isShow) {
            rl_setp_one.setVisibility(View.GONE);
            rl_setp_two.setVisibility(View.VISIBLE);
            //倒计时按钮显示
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_grey_dark);
            // 6000 ms total, ticking every 1000 ms. A tick at 4999 ms left shows "同意(4s)", and the
            // button stays unclickable until onFinish.
            TimeCount timeCount = new TimeCount(6000, 1000);
            timeCount.start();
        } else {
            rl_setp_one.setVisibility(View.VISIBLE);
            rl_setp_two.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Only successful returns for the camera request go on. The side comes from the
            // returned content type and the file from mFilePath. Any unknown content type is
            // ignored.
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = mFilePath;
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        isFront = true;
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        isFront = false;
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        }
    }

    /**
     * 身份证识别
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Builds the OCR request for one file and one side. The result is handed to alertText,
        // which switches to the UI thread before it touches any views.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);
        // A null result is dropped without feedback, and an error only shows its message as a
        // toast.
        OCR.getInstance(getContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    alertText(result, idCardSide, filePath);
                }
            }

            @Override
            public void onError(OCRError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Returns early when the fragment is no longer attached to an activity. Otherwise it rejects
     * images flagged as non-ID and then branches on the side that was requested.
     */
    private void alertText(final IDCardResult result, final String idCardSide, final String filePath) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String status = result.getImageStatus();
                // A null status becomes an empty string, so the comparison cannot throw and the
                // photo goes on to the field checks.
                status = status == null ? "" : status;
                if (status.equalsIgnoreCase("non_idcard")) {
                    showToast("上传的身份证照片无效!请重新上传");
                    return;
                }
                // The side comes from the request that produced this result. Only the ID number
                // (front) or expiry date (back) is checked before the other fields are read.
                final boolean front = IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide);
                if (front) {
                    if (result.getIdNumber() == null || TextUtils.isEmpty(result.getIdNumber().getWords())) {
                        showToast("照片无效,请上传的身份证正面照");
                        return;
                    }
                    // The name may be missing in the OCR result. wordsOf returns null instead of
                    // throwing on an absent Word.
                    tv_name.setText(wordsOf(result.getName()));
                    tv_cardno.setText(result.getIdNumber().getWords());
                    mIdCardBean.name = wordsOf(result.getName());
                    mIdCardBean.gender = wordsOf(result.getGender());
                    mIdCardBean.idCode = result.getIdNumber().getWords();
                    mIdCardBean.address = wordsOf(result.getAddress());
                    // A birthday such as "19900101" becomes "1990-01-01", and a missing or short
                    // value becomes "".
                    String sfzDate = formatData(wordsOf(result.getBirthday()));
                    mIdCardBean.birthdate = sfzDate;
                    // The local path is stored only once OCR has accepted this side.
                    // respUploadFile replaces it with the server path once the upload answers.
                    mIdCardBean.sfz_zheng_pic = filePath;
                    // Uploads the local photo. The side is passed along so the reply is stored for
                    // the right side even if another capture changes the field meanwhile.
                    appointer.uploadFile(front, mIdCardBean.sfz_zheng_pic);
                    // The preview shows the local file. Replacing the path with the server path
                    // later does not change the preview.
                    ImageDisplayUtil.displayImageAbsolute(mIdCardBean.sfz_zheng_pic, img_card_front);
                } else {
                    if (result.getExpiryDate() == null || TextUtils.isEmpty(result.getExpiryDate().getWords())) {
                        showToast("照片无效,请上传的身份证反面照");
                        return;
                    }
                    // 反面
                    String sfzDate2 = formatData(result.getExpiryDate().getWords());
                    // The expiry date is formatted the same way as the birthday, for example
                    // "20300101" becomes "2030-01-01".
                    mIdCardBean.validDate = sfzDate2;
                    // As on the front, the local path is stored only after the expiry check
                    // passes, and respUploadFile may replace it later.
                    mIdCardBean.sfz_fan_pic = filePath;
                    appointer.uploadFile(front, mIdCardBean.sfz_fan_pic);
                    ImageDisplayUtil.displayImageAbsolute(mIdCardBean.sfz_fan_pic, img_card_back);
                }
            }
        });
    }

    /**
     * Null-safe read of one OCR field's text.
     */
    private static String wordsOf(Word word) {
        return word == null ? null : word.getWords();
    }

    //20200101 2020-01-01
    public String formatData(String data) {
        // Splits the first eight characters as yyyyMMdd by position without checking that they are
        // digits. Null or fewer than eight characters gives "", and any extra characters are
        // dropped, so "202001019" becomes "2020-01-01".
        if (TextUtils.isEmpty(data) || data.length() < 8) {
            return "";
        }
        return data.substring(0, 4) + "-" + data.substring(4, 6) + "-" + data.substring(6, 8);
    }

    /**
     * 获取保存拍摄的照片的路径
     */
    public File getSaveFile(Context context) {
        // The name is made unique by the millisecond timestamp, and the file sits in the app's
        // external cache directory.
        return new File(context.getExternalCacheDir(), System.currentTimeMillis() + "pic.jpg");
    }

    @Override
    public void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    //===============================================appointer===============================================
    public void user_submitIdCardInfo() {
        // Shows the submitted toast and moves to step two, which starts the countdown. It then
        // loads the rules page with the name and number now held in the bean.
        showToast("身份证已提交审核");
        showStepTwo(true);
        try {
            if (!TextUtils.isEmpty(mIdCardBean.name) && !TextUtils.isEmpty(mIdCardBean.idCode)) {
                String url = F.BASE_URL + "/ruleDetailTotal.html?username="
                        + URLEncoder.encode(mIdCardBean.name, "utf-8") + "&idCode=" + mIdCardBean.idCode;
                webView.loadUrl(url);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The side flag passed at upload time chooses which path field gets the server path. A null
     * response or null map leaves the local path in place.
     */
    public void respUploadFile(boolean isFront, UploadFileBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.map == null) {
            return;
        }
        if (isFront) {
            mIdCardBean.sfz_zheng_pic = responseBean.map.path;
        } else {
            mIdCardBean.sfz_fan_pic = responseBean.map.path;
        }
    }

    //===============================================eventbus===============================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSafetyAuthFragment event) {
        // Only the "close" type is handled, and other types are ignored.
        switch (event.getType()) {
            case "close"://关闭本页面
                getActivity().finish();
                break;
        }
    }

    /**
     * When the flag is set it opens MineClassActivity first, then always finishes the host
     * activity.
     */
    public void respUpagree() {
        if (needClassUpdate) {
            Intent intent = new Intent(getBaseActivity(), MineClassActivity.class);
            getBaseActivity().startActivity(intent);
        }
        getActivity().finish();
    }
    //===============================================多线程===============================================

    class TimeCount extends CountDownTimer {
        /**
         * Inner, non-static timer that drives the fragment's tv_sure button while the countdown
         * runs.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the plain label, makes the button clickable again and turns it red.
            tv_sure.setText("同意");
            tv_sure.setClickable(true);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick, so the button stays locked for the whole
            // countdown.
            tv_sure.setClickable(false);
            tv_sure.setText("同意(" + millisUntilFinished / 1000 + "s)");
        }

    }

}
