/*
 * Screen for writing a free-text follow-up note about one customer, whose id comes from the host
 * activity's intent. A counter beside the text field tracks its length as the user types. Tapping
 * submit rejects empty text, otherwise passes the id and text to the presenter. The presenter
 * calls respReport on success, which finishes the host activity.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class DistrictRecordAddFragment extends LadyBaseFragment {

    /**
     * Created with this fragment as its view, so its callbacks drive this fragment's progress,
     * toasts and respReport.
     */
    private DistrictRecordAddAppointer appointer = new DistrictRecordAddAppointer(this);
    private EditText et_subject;
    private TextView extra_num;
    private int mUserId;

    public DistrictRecordAddFragment() {
    }

    public static DistrictRecordAddFragment newInstance() {
        return new DistrictRecordAddFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "key_id" extra is read from the host activity's intent, with 0 when absent; the
        // value is sent unchanged as userId.
        mUserId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_district_record_add, container, false);
        // The inflated layout is passed to the base fragment's onCreateView in the container
        // position, and whatever the base returns becomes this fragment's view.
        return super.onCreateView(inflater, contentView, savedInstanceState);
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
                // The counter shows the current length over a fixed 500, for example 37 characters
                // gives "37/500"; the text length itself is not capped here.
                extra_num.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Views.find(rootView, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mContent = et_subject.getText().toString();
                // TextUtils.isEmpty only catches a zero-length string, so text of only spaces is
                // still submitted.
                if (TextUtils.isEmpty(mContent)) {
                    showToast("请输入沟通内容");
                    return;
                }
                appointer.add_service_normal_user_follow(mUserId, mContent);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Called by the presenter after a successful add; finishing the host activity returns the user
     * to the previous screen.
     */
    public void respReport() {
        FragmentActivity activity = getActivity();
        activity.finish();
    }
}
