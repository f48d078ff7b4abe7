/*
 * Walks the user through identity verification for an ID card, then through a terms page that can
 * only be accepted after a countdown. Tapping either card image opens the camera activity, which
 * writes to a fresh file path held in mFilePath. onActivityResult stores that local path in
 * mIdCardBean and sends the photo to OCR. alertText then fills the fields and asks the appointer
 * to upload the photo, and respUploadFile swaps in the server path. The next button submits the
 * bean, user_submitIdCardInfo shows step two and its WebView page, and the agree button leads to
 * respUpagree, which finishes the activity.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

/**
 * 描述：安全认证
 */
public class UI3SafetyAuthFragment extends LadyBaseFragment {

    /**
     * Takes this fragment as its view and carries out the upload, submit and agree requests
     * started here.
     */
    private UI3SafetyAuthAppointer appointer = new UI3SafetyAuthAppointer(this);
    /**
     * Front and back captures share this request code, so onActivityResult tells the sides apart
     * by the content-type extra in the returned intent.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private WebView webView;
    private ViewGroup rl_setp_one;
    private ViewGroup rl_setp_two;
    private ViewGroup fl_setp_three;

    private ImageView img_card_front;
    private ImageView img_card_back;
    private EditText tv_name;
    private EditText tv_cardno;
    private TextView tv_sure;

    /**
     * Read from the host activity's intent and false when the extra is absent; respUpagree uses it
     * to decide whether MineClassActivity opens before the activity finishes.
     */
    private boolean needClassUpdate;

    public static UI3SafetyAuthFragment newInstance() {
        return new UI3SafetyAuthFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_safety_auth, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        webView = Views.find(rootView, R.id.webView);
        WebSettings webSettings = webView.getSettings();
        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //将图片调整到适合webView的大小
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);  //缩放按钮
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSavePassword(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // 设置混合模式，支持http/https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Returning true after loading the URL into this same view keeps clicked links inside the
        // embedded page instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        rl_setp_one = Views.find(rootView, R.id.rl_setp_one);
        rl_setp_two = Views.find(rootView, R.id.rl_setp_two);
        fl_setp_three = Views.find(rootView, R.id.fl_setp_three);

        img_card_front = Views.find(rootView, R.id.img_card_front);
        img_card_back = Views.find(rootView, R.id.img_card_back);
        tv_name = Views.find(rootView, R.id.tv_name);
        tv_cardno = Views.find(rootView, R.id.tv_cardno);

        img_card_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes a new timestamped path, so the front and back photos never share
                // a file; only the most recent tap's path survives in mFilePath for
                // onActivityResult.
                mFilePath = getSaveFile(getActivity().getApplication()).getAbsolutePath();
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        mFilePath);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

            }
        });

        img_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilePath = getSaveFile(getActivity().getApplication()).getAbsolutePath();
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        mFilePath);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });

        // The typed name and number overwrite any values OCR put in the bean, so manual
        // corrections win; both must be non-empty before anything is submitted.
        Views.find(rootView, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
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
                // The bean also carries whatever photo paths, gender, address and dates alertText
                // and respUploadFile have stored so far.
                appointer.user_submitIdCardInfo(mIdCardBean);
            }
        });

        Views.find(rootView, R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        tv_sure = Views.find(rootView, R.id.tv_sure);
        // Stays unclickable while a TimeCount countdown is running; onFinish makes it clickable
        // again.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointer.up_agree();
            }
        });
    }

    @Override
    public void loadData() {
        // Only steps one and two are switched later, so step three stays hidden.
        fl_setp_three.setVisibility(View.GONE);
    }

    /**
     * With true, hides step one, shows the terms step, greys the agree button and starts a
     * countdown that keeps it locked until the timer finishes; false only swaps the panels back.
     */
    public void showStepTwo(boolean isShow) {
        if (isShow) {
            rl_setp_one.setVisibility(View.GONE);
            rl_setp_two.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_grey_dark);

            // Total of 6000 ms with a tick every 1000 ms; onTick truncates, so a tick with 5999 ms
            // left shows 5s.
            TimeCount time = new TimeCount(6000, 1000);// 构造CountDownTimer对象
            time.start();// 开始计时

        } else {
            rl_setp_one.setVisibility(View.VISIBLE);
            rl_setp_two.setVisibility(View.GONE);
        }

    }

    private boolean isFront;

    private String mFilePath;

    /**
     * A single bean for the fragment's lifetime, gathering OCR fields, typed input and photo paths
     * before submission.
     */
    private IdCardBean mIdCardBean = new IdCardBean();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // The path comes from the field set on the tap, not from the result intent.
                String filePath = mFilePath;
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        isFront = true;
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                        mIdCardBean.sfz_zheng_pic = filePath;
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        isFront = false;
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                        mIdCardBean.sfz_fan_pic = filePath;
                    }
                }
            }
        }
    }

    /**
     * Builds an OCR request for one side of the card, with direction detection and quality 20 to
     * favour speed over image quality. The side is passed on to alertText, so it knows which side
     * a result belongs to. A null result is dropped silently, and an error shows its message as a
     * toast.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);

        OCR.getInstance(getContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    alertText(result, idCardSide);
                }
            }

            @Override
            public void onError(OCRError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void alertText(final IDCardResult result, final String idCardSide) {
        // A detached fragment has no activity, so the result is dropped instead of touching views.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The OCR callback may arrive off the main thread, while everything below updates views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null status becomes empty so the comparison cannot throw; only "non_idcard"
                // rejects the photo here.
                String imageStatus = result.getImageStatus();
                if (imageStatus == null) {
                    imageStatus = "";
                }
                if (imageStatus.equalsIgnoreCase("non_idcard")) {//非身份证照片

                    showToast("上传的身份证照片无效!请重新上传");
                    return;

                }

                // The side comes from the request that produced this result.
                final boolean front = IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide);

                if (front) {
                    // A front result counts only if the ID number was read; name, gender, address
                    // and birthday may still be null, since wordsOf passes null through.
                    if (result.getIdNumber() == null || TextUtils.isEmpty(result.getIdNumber().getWords())) {
                        showToast("照片无效,请上传的身份证正面照");
                    } else {
                        tv_name.setText(wordsOf(result.getName()));
                        tv_cardno.setText(result.getIdNumber().getWords());

                        mIdCardBean.name = wordsOf(result.getName());
                        mIdCardBean.gender = wordsOf(result.getGender());
                        mIdCardBean.idCode = result.getIdNumber().getWords();
                        mIdCardBean.address = wordsOf(result.getAddress());

                        String birthdate = wordsOf(result.getBirthday());
                        // For example, "19900101" becomes "1990-01-01".
                        mIdCardBean.birthdate = formatData(birthdate);

                        // The upload starts with the local path; respUploadFile later replaces it
                        // with the server's path.
                        appointer.uploadFile(front, mIdCardBean.sfz_zheng_pic);

                        ImageDisplayUtil.displayImageAbsolute(mIdCardBean.sfz_zheng_pic, img_card_front);
                    }

                } else {
                    // A back result counts only if the expiry date was read; it is reformatted the
                    // same way as the birthday.
                    if (result.getExpiryDate() == null || TextUtils.isEmpty(result.getExpiryDate().getWords())) {
                        showToast("照片无效,请上传的身份证反面照");
                    } else {
                        mIdCardBean.validDate = formatData(result.getExpiryDate().getWords());

                        appointer.uploadFile(front, mIdCardBean.sfz_fan_pic);
                        ImageDisplayUtil.displayImageAbsolute(mIdCardBean.sfz_fan_pic, img_card_back);

                    }

                }

            }
        });
    }

    /**
     * Null-safe accessor, so a field OCR did not return yields null instead of throwing.
     */
    private static String wordsOf(Word word) {
        return word == null ? null : word.getWords();
    }

    /**
     * Splits the first eight characters into year, month and day: "20301231" gives "2030-12-31".
     * Null, empty or shorter input gives "", extra characters are ignored, and digits are not
     * checked.
     */
    public String formatData(String da) {

        if (TextUtils.isEmpty(da)) return "";

        if (da.length() < 8) return "";

        StringBuilder sb = new StringBuilder();
        sb.append(da.substring(0, 4))
                .append("-")
                .append(da.substring(4, 6))
                .append("-")
                .append(da.substring(6, 8));

        return sb.toString();

    }

    /**
     * 用以获取一个图片的地址,供拍照使用
     */
    public File getSaveFile(Context mContext) {
        String cameraPath = "pic.jpg";
        // The name is the current time in milliseconds followed by "pic.jpg", in the app's
        // external cache directory.
        return new File(mContext.getExternalCacheDir(), System.currentTimeMillis() + cameraPath);
    }

    @Override
    public void onDestroy() {
        // Releases the camera helper's native resources before the base teardown.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Shows the terms step and starts its countdown, then loads the terms page only if both name
     * and number are present. The name is URL-encoded as UTF-8, while idCode is appended
     * unchanged.
     */
    public void user_submitIdCardInfo() {
        showToast("身份证已提交审核");
        showStepTwo(true);
        String url;
        try {
            if (!TextUtils.isEmpty(mIdCardBean.name) && !TextUtils.isEmpty(mIdCardBean.idCode)) {
                url = F.BASE_URL3 + "/ruleDetailTotal.html?username=" + URLEncoder.encode(mIdCardBean.name,"utf-8") + "&idCode=" + mIdCardBean.idCode;
                webView.loadUrl(url);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this branch is not expected to run.
            e.printStackTrace();
        }

    }

    /**
     * Replaces the local photo path for the given side with the path in the response; a null bean
     * or map leaves the local path in place.
     */
    public void respUploadFile(boolean isFront, UploadFileBean bean) {
        if (bean == null)
            return;

        if (bean.map == null)
            return;

        if (isFront) {
            mIdCardBean.sfz_zheng_pic = bean.map.path;
        } else {
            mIdCardBean.sfz_fan_pic = bean.map.path;

        }
    }

    /**
     * Delivered on the main thread; an event whose type is "close" finishes the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSafetyAuthFragment event) {
        if (event.getType().equals("close")) {
            getActivity().finish();
        }

    }

    public void respUpagree() {

        // Only when the opening intent asked for it is the class screen started, before this
        // activity closes.
        if (needClassUpdate) {
            Intent intent = new Intent(getBaseActivity(), MineClassActivity.class);
            getBaseActivity().startActivity(intent);
        }

        getActivity().finish();

    }

    /**
     * Inner rather than static, so it can reach tv_sure directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label, clickability and red background once the countdown ends.
            tv_sure.setText("同意");
            tv_sure.setClickable(true);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Reapplied on every tick, so the button stays locked even if something else enables
            // it mid-countdown.
            tv_sure.setClickable(false);
            long countTime = millisUntilFinished / 1000;
            tv_sure.setText("同意(" + countTime + "s)");
        }
    }


}
