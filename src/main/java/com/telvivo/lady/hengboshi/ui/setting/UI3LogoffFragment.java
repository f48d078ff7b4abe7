/*
 * Collects a free-text reason for a logoff request, shows a running character count, and submits
 * the reason through UI3LogoffAppointer.user_report. Empty text is stopped with a toast before any
 * request is made. After the appointer reports success, respReport finishes the host activity and
 * so closes the request screen.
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

public class UI3LogoffFragment extends LadyBaseFragment {
    public static UI3LogoffFragment newInstance() {
        return new UI3LogoffFragment();
    }

    /**
     * Built during field initialisation with this fragment as its view, so its callbacks can show
     * toasts, hide progress and call respReport.
     */
    private UI3LogoffAppointer appointer = new UI3LogoffAppointer(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_logoff, container, false);
        // The inflated root is handed to the base class as the container, so ui2_fragment_logoff
        // must have a ViewGroup root.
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
                // Shows the current length against 500: 37 typed characters read 37/500.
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

                // Blocks only null or zero-length text; a reason made only of spaces still goes to
                // the server.
                if (TextUtils.isEmpty(subject)) {
                    showToast("请描述您的理由");
                    return;
                }

                appointer.user_report(subject);
            }
        });
    }

    public void respReport() {
        // Reached from the appointer only after a successful response, following its success
        // toast.
        getActivity().finish();
    }

    private EditText et_subject;
    private TextView extra_num;

    @Override
    public void loadData() {

    }
}
