/*
 * Collects a free-text opinion or complaint and submits it through FeedbackAppointer. A text
 * watcher keeps a character counter beside the input, shown as length/500. The submit button
 * rejects empty text with a toast before calling user_report. When the appointer reports success,
 * respReport closes the hosting activity; loadData has nothing to load.
 */
package com.telvivo.lady.beauty.ui.complain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * 意见回馈
 */
public class FeedbackFragment extends LadyBaseFragment {
    /**
     * The appointer keeps this fragment as its view and calls back showProgress, the toast
     * methods, inVisibleAll and respReport.
     */
    private FeedbackAppointer appointer = new FeedbackAppointer(this);

    private EditText et_subject;
    private TextView extra_num;



    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_feedback, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_subject = (EditText)view.findViewById(R.id.et_subject);
        extra_num = (TextView)view.findViewById(R.id.extra_num);
        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter shows the full current length after each change; for example, typing
                // "hello" shows 5/500. The 500 is only displayed, and this watcher does not cut
                // the text.
                int length = charSequence.length();
                extra_num.setText(length+"/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Views.find(view, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String contentStr = et_subject.getText().toString();

                // Text made only of spaces passes this check, because TextUtils.isEmpty tests only
                // for null or zero length.
                if (TextUtils.isEmpty(contentStr)) {
                    showToast("请描述您的问题");
                    return;
                }

                appointer.user_report(contentStr);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Called only after a successful response; finishing the host activity also ends this
     * fragment.
     */
    public void respReport() {
        getActivity().finish();
    }
}
