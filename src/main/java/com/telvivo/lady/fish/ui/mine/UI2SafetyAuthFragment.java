/*
 * Walks the user through identity verification. Tapping either card image opens the OCR camera for
 * one side of the card. Each result is checked on the UI thread, fills the form fields and
 * mIdCardBean, and starts an upload of the photo. The next button checks the name and number and
 * hands mIdCardBean to the appointer. user_submitIdCardInfo then shows step two, where a
 * six-second countdown locks the agree button while a rules page loads. Agreeing calls
 * appointer.up_agree, and respUpagree closes the activity. mIdCardBean is the one bean that OCR
 * results, typed input and respUploadFile all write into.
 */
package com.telvivo.lady.fish.ui.mine;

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

public class UI2SafetyAuthFragment extends LadyBaseFragment {
    private UI2SafetyAuthAppointer appointer = new UI2SafetyAuthAppointer(this);
    private WebView webView;

    /**
     * Step containers: step one holds the card photos and fields, step two the rules page and
     * agree button, step three is hidden on load.
     */
    private ViewGroup rl_setp_one, rl_setp_two, fl_setp_three;//认证步骤显示界面

    private ImageView img_card_front, img_card_back;

    private EditText tv_name, tv_cardno;

    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Single bean built up across both card sides and the typed fields, then submitted as a whole.
     */
    private IdCardBean mIdCardBean = new IdCardBean();

    /**
     * When true, agreeing opens MineClassActivity before this screen closes.
     */
    private boolean needClassUpdate;

    public static UI2SafetyAuthFragment newInstance() {
        return new UI2SafetyAuthFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent and false when the extra is absent.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View createView = inflater.inflate(R.layout.ui2_fragment_safety_auth, container, false);
        // The inflated layout is passed to the base class in place of the container argument.
        return super.onCreateView(inflater, createView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) Views.find(view, R.id.webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSavePassword(false);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        // setMixedContentMode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Every link is loaded inside this same WebView, and returning true marks the navigation
        // as handled here rather than by another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        rl_setp_one = Views.find(view, R.id.rl_setp_one);
        rl_setp_two = Views.find(view, R.id.rl_setp_two);
        fl_setp_three = Views.find(view, R.id.fl_setp_three);

        img_card_front = Views.find(view, R.id.img_card_front);
        img_card_back = Views.find(view, R.id.img_card_back);

        tv_name = Views.find(view, R.id.tv_name);
        tv_cardno = Views.find(view, R.id.tv_cardno);

        img_card_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes a new timestamped cache path and stores it in mFilePath, which
                // onActivityResult later reads, so the result is tied to the most recently
                // launched capture.
                mFilePath = getSaveFile(getActivity().getApplication()).getAbsolutePath();
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        mFilePath);
                // The content type comes back in the result intent and decides which card side OCR
                // reads.
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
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

        Views.find(view, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed values are read at submit time, so edits made after OCR filled the fields
                // take priority.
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
                // Reached only when both name and number are non-empty.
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
                // Only responds once the countdown has made the button clickable again.
                appointer.up_agree();
            }
        });
    }

    TextView tv_sure;

    @Override
    public void loadData() {
        fl_setp_three.setVisibility(View.GONE);
    }

    /**
     * true switches to step two, greys the agree button and starts a 6000 ms timer with 1000 ms
     * ticks; false returns to step one. Each true call starts a new timer.
     */
    public void showStepTwo(boolean res) {
        if (res) {
            rl_setp_one.setVisibility(View.GONE);
            rl_setp_two.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_grey_dark);
            new TimeCount(6000, 1000).start();
        } else {
            rl_setp_one.setVisibility(View.VISIBLE);
            rl_setp_two.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 以下为扫描部分
     */

    private String mFilePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回，识别身份证
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String type = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = mFilePath;
                if (!TextUtils.isEmpty(type)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(type)) {
                        isFront = true;
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(type)) {
                        isFront = false;
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        }
    }

    private boolean isFront;

    /**
     * Sends the photo to OCR with direction detection and compression quality 20; a null result is
     * dropped and an error is shown as a toast.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(getContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // The side and path are passed through from this request, so the result is
                    // applied to the side that was actually photographed.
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
     * Returns if the fragment is detached, otherwise posts to the UI thread because it changes
     * views.
     */
    private void alertText(final IDCardResult result, final String idCardSide, final String filePath) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String imageStatus = result.getImageStatus();
                // A null status is treated as empty so the comparison below cannot throw.
                if (imageStatus == null) {
                    imageStatus = "";
                }
                if (imageStatus.equalsIgnoreCase("non_idcard")) {
                    showToast("上传的身份证照片无效!请重新上传");
                    return;
                }

                // The side comes from the request that produced this result.
                final boolean front = IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide);
                if (front) {
                    // A front photo is accepted only if an ID number was read; name, gender and
                    // address may still be null through wordsOf.
                    if (result.getIdNumber() == null || TextUtils.isEmpty(result.getIdNumber().getWords())) {
                        showToast("照片无效,请上传的身份证正面照");
                        return;
                    }
                    tv_name.setText(wordsOf(result.getName()));
                    tv_cardno.setText(result.getIdNumber().getWords());

                    mIdCardBean.name = wordsOf(result.getName());
                    mIdCardBean.gender = wordsOf(result.getGender());
                    mIdCardBean.idCode = result.getIdNumber().getWords();
                    mIdCardBean.address = wordsOf(result.getAddress());
                    String birthdate = wordsOf(result.getBirthday());
                    // OCR dates such as "19900101" become "1990-01-01".
                    mIdCardBean.birthdate = formatData(birthdate);

                    // The local path is kept only once OCR has accepted this side, until
                    // respUploadFile replaces it with the uploaded path.
                    mIdCardBean.sfz_zheng_pic = filePath;
                    // The front flag is passed along so respUploadFile stores the returned path in
                    // the matching field.
                    appointer.uploadFile(front,mIdCardBean.sfz_zheng_pic);
                    ImageDisplayUtil.displayImageAbsolute(mIdCardBean.sfz_zheng_pic,img_card_front);
                } else {

                    // A back photo is accepted only if an expiry date was read.
                    if (result.getExpiryDate() == null || TextUtils.isEmpty(result.getExpiryDate().getWords())) {
                        showToast("照片无效,请上传的身份证反面照");
                        return;
                    }
                    // An expiry value shorter than eight characters becomes an empty string
                    // through formatData.
                    mIdCardBean.validDate = formatData(result.getExpiryDate().getWords());
                    mIdCardBean.sfz_fan_pic = filePath;
                    appointer.uploadFile(front, mIdCardBean.sfz_fan_pic);
                    ImageDisplayUtil.displayImageAbsolute(mIdCardBean.sfz_fan_pic,img_card_back);
                }
            }
        });
    }

    /**
     * Null-safe text from an OCR field, giving null when the field is missing.
     */
    private static String wordsOf(Word word) {
        return word == null ? null : word.getWords();
    }

    /**
     * Null or empty input gives ""; input under eight characters also gives ""; otherwise the
     * first eight characters become yyyy-MM-dd, e.g. "20301231" to "2030-12-31", and any further
     * characters are dropped.
     */
    public String formatData(String data) {
        String dataFormat = "";
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (data != null && data.length() >= 8) {
            dataFormat = data.substring(0, 4) + "-" + data.substring(4, 6) + "-" + data.substring(6, 8);
        }
        return dataFormat;
    }

    public File getSaveFile(Context context) {
        // Only builds a path named "<current millis>pic.jpg" in the external cache directory; the
        // file itself is written by the camera.
        return new File(context.getExternalCacheDir(), System.currentTimeMillis() + "pic" + ".jpg");
    }

    @Override
    public void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Countdown for the agree button; it writes to tv_sure, so it must only run once initView has
     * set that field.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the plain label, re-enables clicks and switches to the red background.
            tv_sure.setText("同意");
            tv_sure.setClickable(true);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_sure.setClickable(false);
            // Integer division truncates, so 5400 ms left shows as "同意(5s)".
            tv_sure.setText("同意" + "(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * Confirms submission, shows step two, and loads the rules page only when both name and number
     * are set, with the name URL-encoded as UTF-8.
     */
    public void user_submitIdCardInfo() {
        showToast("身份证已提交审核");
        showStepTwo(true);
        try {
            if (!(TextUtils.isEmpty(mIdCardBean.name))&&!(TextUtils.isEmpty(mIdCardBean.idCode))) {
                String url = F.BASE_URL + "/ruleDetailTotal.html?username=" + URLEncoder.encode(mIdCardBean.name, "utf-8") + "&idCode=" + mIdCardBean.idCode;
                webView.loadUrl(url);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean or map leaves the local path in place; otherwise the uploaded path replaces the
     * local one for the given side.
     */
    public void respUploadFile(boolean isFront,UploadFileBean uploadFileBean) {
        if(uploadFileBean==null){
            return;
        }
        if(uploadFileBean.map==null){
            return;
        }
        if(isFront){
            mIdCardBean.sfz_zheng_pic=uploadFileBean.map.path;
        }else {
            mIdCardBean.sfz_fan_pic=uploadFileBean.map.path;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSafetyAuthFragment event) {
        // A "close" event finishes the host activity.
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }

     /**
      * Finishes the activity in both cases, first starting MineClassActivity when needClassUpdate
      * is set.
      */
     public void respUpagree() {
        if(needClassUpdate){
            Intent intent=new Intent(getBaseActivity(),MineClassActivity.class);
            getBaseActivity().startActivity(intent);
        }
        getActivity().finish();
    }
}
