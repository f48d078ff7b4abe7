/*
 * Collects the text for handling one complaint, whose id comes from the host intent's "key_id"
 * extra (0 if missing). A character counter follows every edit, and submit rejects empty text
 * before passing the id and text to the appointer. After a successful submission the appointer
 * calls respReport, which sends an app-submit event and closes the activity.
 */
package com.telvivo.lady.beauty.ui.district;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class DistrictComplainHandleFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view; it drives the progress, toasts and respReport on this
     * screen.
     */
    private DistrictComplainHandleAppointer appointer = new DistrictComplainHandleAppointer(this);
    private EditText et_subject;
    private TextView extra_num;
    private int mId;

    public static DistrictComplainHandleFragment newInstance() {
        return new DistrictComplainHandleFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent in onCreate, before initView wires the submit
        // button that sends it.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_district_complain_handle, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_subject = (EditText) rootView.findViewById(R.id.et_subject);
        extra_num = (TextView) rootView.findViewById(R.id.extra_num);
        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 500, e.g. 37 characters shows "37/500"; this only
                // displays the count and does not limit input.
                int length = s.length();
                extra_num.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Views.find(rootView, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                String content = et_subject.getText().toString();
                // TextUtils.isEmpty does not trim, so whitespace-only text passes this check and
                // is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }

                appointer.finish_complain(mId, content);
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Sends the "finish_complain" submit event with no payload, then closes the host activity.
     */
    public void respReport() {
        DispatchEventBusUtils.sendAppSubmit("finish_complain", null);
        getActivity().finish();

    }

}
