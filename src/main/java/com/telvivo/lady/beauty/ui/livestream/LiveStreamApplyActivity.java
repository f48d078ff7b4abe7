/*
 * Builds the application form in code inside the base fragment container: two emoji-filtered text
 * fields, a tappable time label and a submit button. pickTime chains a date dialog into a time
 * dialog and stores the result in mStartTime. submit checks that value together with the trimmed
 * texts before posting them with the account token through apply_watch. On an HTTP success it
 * sends the live-stream reload event and closes. The call is registered with the base activity,
 * and each callback returns early when the call was cancelled.
 */
package com.telvivo.lady.beauty.ui.livestream;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;

import java.util.Calendar;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 云直播申请：填写直播标题、主讲老师和开始时间，提交 apply_watch，成功后刷新"我的直播间"
 */
public class LiveStreamApplyActivity extends LadyBaseActivity {
    private EditText et_title;
    private EditText et_speaker;
    private TextView tv_time;
    /**
     * Chosen start time in epoch milliseconds; it stays 0 until a time is picked, and submit
     * rejects 0 because it is not in the future.
     */
    private long mStartTime;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "云直播申请";
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // 16dp in pixels, used as the form padding and as the time label's vertical padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        // The same filter array is set on both text fields.
        InputFilter[] filters = {new EmojiInputFilter()};
        et_title = new EditText(this);
        et_title.setHint("请输入直播标题");
        et_title.setFilters(filters);
        form.addView(et_title);
        et_speaker = new EditText(this);
        et_speaker.setHint("请输入主讲老师");
        et_speaker.setFilters(filters);
        form.addView(et_speaker);
        tv_time = new TextView(this);
        tv_time.setHint("请选择开始时间");
        tv_time.setPadding(0, pad, 0, pad);
        tv_time.setOnClickListener(v -> pickTime());
        form.addView(tv_time);
        Button btn = new Button(this);
        btn.setText("提交申请");
        btn.setOnClickListener(v -> submit());
        form.addView(btn);
        Views.<FrameLayout>find(this, R.id.fragmentContainer).addView(form,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void pickTime() {
        // The calendar starts at the current moment, so both dialogs open preset to the current
        // date and time.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            // Only the date changes here; the hour and minute still hold the current time until
            // the time dialog sets them.
            c.set(year, month, day);
            // The time dialog, in 24-hour mode, opens only after a date is confirmed; cancelling
            // either dialog leaves mStartTime and the label unchanged.
            new TimePickerDialog(this, (v, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                // Seconds are zeroed, so picking 14:30 stores 14:30:00 of the chosen day in local
                // time.
                c.set(Calendar.SECOND, 0);
                mStartTime = c.getTimeInMillis();
                tv_time.setText(DateUtil.getDateYear3_1(c.getTime()));
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty.
        String title = et_title.getText().toString().trim();
        String speaker = et_speaker.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入直播标题");
            return;
        }
        if (TextUtils.isEmpty(speaker)) {
            showToast("请输入主讲老师");
            return;
        }
        // Compared with the clock at submit time, so a time that was in the future when picked but
        // has since passed is refused too, as is the unset value 0.
        if (mStartTime <= System.currentTimeMillis()) {
            showToast("请选择以后的开始时间");
            return;
        }
        showProgress();
        // start_time is sent as the decimal string of the epoch milliseconds.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "info_title", title, "speak_user", speaker, "start_time", "" + mStartTime);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).apply_watch(params);
        // Tracked by the base activity; both callbacks remove it again unless the call was
        // cancelled, in which case they return before touching the UI.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                dismissProgress();
                // For a non-2xx status the HTTP status message is shown and the form stays open.
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                // Any 2xx response counts as accepted: the server's message is shown, listeners of
                // the live-stream list are told to reload, and the form closes.
                showToast(response.body().getMessage());
                DispatchEventBusUtils.sendLiveStreamMineReload();
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                dismissProgress();
                // Network or parsing failures show the exception message and keep the form open
                // for a retry.
                showToast(t.getMessage());
            }
        });
    }
}
