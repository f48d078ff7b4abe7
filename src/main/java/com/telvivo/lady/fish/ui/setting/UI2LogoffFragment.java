/*
 * Collects the reason for an account cancellation request, shows a live character count, and on
 * submit passes non-empty text to UI2LogoffAppointer. loadData is empty because nothing is
 * fetched. After a successful send the appointer calls respReport, which closes the host activity.
 */
package com.telvivo.lady.fish.ui.setting;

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

public class UI2LogoffFragment extends LadyBaseFragment {

    public static UI2LogoffFragment newInstance() {
        return new UI2LogoffFragment();
    }

    /**
     * Holds this fragment as its view so network callbacks can update the progress indicator,
     * toasts and the screen.
     */
    private UI2LogoffAppointer appointer = new UI2LogoffAppointer(this);
    private EditText et_subject;
    private TextView extra_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_logoff, container, false);
        // The inflated layout, not the activity's container, is handed to the base implementation
        // as its container.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    public void loadData() {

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
                int length = s.length();
                // The counter only displays the count. For example, 40 characters show "40/500";
                // no limit is applied here.
                extra_num.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Views.find(rootView, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = et_subject.getText().toString();

                // Only a fully empty field is rejected; text made only of spaces is still
                // submitted.
                if (TextUtils.isEmpty(content)) {
                    showToast("请描述您的理由");
                    return;
                }
                appointer.user_report(content);
            }
        });

    }

    /**
     * Called by the appointer only after a 2xx response.
     */
    public void respReport() {
        getActivity().finish();
    }
}
