/*
 * Collects a free-text follow-up note for the user whose id arrives as key_id and submits it
 * through the appointer. A live counter shows the typed length against 500, and an empty note is
 * rejected with a toast. After a successful save the appointer calls respReport, which closes the
 * host activity.
 */
package com.telvivo.lady.hengboshi.ui.district;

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

public class UI3DistrictRecordAddFragment extends LadyBaseFragment {
    private UI3DistrictRecordAddAppointer appointer = new UI3DistrictRecordAddAppointer(this);
    /**
     * Read from the key_id extra, 0 when absent; sent unchanged with the note.
     */
    private int mUserId;
    public static UI3DistrictRecordAddFragment newInstance() {
        return new UI3DistrictRecordAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserId = getBaseActivity().getIntent().getIntExtra("key_id",0);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_district_record_add, container, false), savedInstanceState);
    }

    private EditText et_subject;
    private TextView extra_num;
    @Override
    protected void initView(View view) {
        et_subject  =(EditText)view.findViewById(R.id.et_subject);
        extra_num  =(TextView) view.findViewById(R.id.extra_num);

        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 37 typed characters show 37/500; the counter only displays the
                // length.
                int number = s.length();
                extra_num.setText(number+"/"+500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        Views.find(view, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String  input = et_subject.getText().toString();
                // Empty text stops here, so no request starts and no progress indicator appears.
                if (TextUtils.isEmpty(input)){
                    showToast("请输入沟通内容");
                    return;
                }

                appointer.add_service_normal_user_follow(mUserId,input);
            }
        });



    }

    @Override
    public void loadData() {

    }


    /**
     * Called after a successful save; finishing the activity returns to the previous screen.
     */
    public void respReport() {
        getActivity().finish();
    }

}
