/*
 * Shows a text box for describing a problem, with a live character counter, and a submit button
 * that hands the text to UI3FeedbackAppointer.user_report. Empty input is rejected with a toast
 * before anything is sent. The appointer is built with this fragment as its view so that it can
 * call back into it, and respReport closes the host activity.
 */
package com.telvivo.lady.hengboshi.ui.setting;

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
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI3FeedbackFragment extends LadyBaseFragment {

    public static UI3FeedbackFragment newInstance() {
        return new UI3FeedbackFragment();
    }

    /**
     * Created once per fragment instance during field initialisation, so it is given this fragment
     * before any view exists.
     */
    private UI3FeedbackAppointer appointer = new UI3FeedbackAppointer(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui3_fragment_feedback, container, false);
        // The inflated layout is passed to the base class as its container, so the layout's root
        // must be a ViewGroup or this cast throws.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        et_subject = (EditText) contentView.findViewById(R.id.et_subject);
        extra_num = (TextView) contentView.findViewById(R.id.extra_num);

        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Counts the characters now in the box against 500: typing 12 characters shows
                // 12/500.
                extra_num.setText(length + "/" + 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Views.find(contentView, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = et_subject.getText().toString();

                // Only null or zero-length text is blocked; text made only of spaces is still sent
                // as is.
                if (TextUtils.isEmpty(subject)) {
                    showToast("请描述您的问题");
                    return;
                }

                appointer.user_report(subject);
            }
        });
    }

    public void respReport() {
        getActivity().finish();
    }

    private EditText et_subject;
    private TextView extra_num;

    @Override
    public void loadData() {

    }
}
