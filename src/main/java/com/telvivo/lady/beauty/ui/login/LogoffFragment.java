/*
 * Collects the reason for an account cancellation request in a text field and shows a live
 * "length/500" character count beside it. The submit button rejects empty text with a toast.
 * Otherwise it passes the text to LogoffAppointer, which runs the request. After a successful
 * submission the appointer calls respReport, and the activity closes.
 */
package com.telvivo.lady.beauty.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * 注销申请
 */
public class LogoffFragment extends LadyBaseFragment {
    /**
     * Created together with the fragment and bound to it, so its callbacks reach this fragment's
     * progress, toast and respReport methods.
     */
    private LogoffAppointer appointer= new LogoffAppointer(this);
    private EditText et_subject;
    private TextView extra_num;
    public static LogoffFragment newInstance() {
        return new LogoffFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_logoff, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    protected void initView(View root) {
        et_subject=root.findViewById(R.id.et_subject);
        extra_num=root.findViewById(R.id.extra_num);
        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the full text length after each change. For example, typing 12
                // characters shows "12/500". The 500 is only displayed; this code does not cap the
                // input.
                int position=s.length();
                extra_num.setText(position+"/"+500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Views.find(root, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject=et_subject.getText().toString();
                // isEmpty rejects only zero-length text; the toast asks the user to describe a
                // reason.
                if(TextUtils.isEmpty(subject)){
                    showToast("请描述您的理由");
                    return;
                }
                appointer.user_report(subject);
            }
        });

    }

    public void respReport() {
        // Called by the appointer after a successful submit; it closes the host activity.
        getActivity().finish();
    }

    @Override
    public void loadData() {
    }
}
