/*
 * Shows a join-application form for a name and phone number, or a pending-review notice in its
 * place. The "key_id" extra on the host activity's intent is read in onCreate, and initView then
 * uses it to pick which panel to show. The submit handler runs only when both fields have text. It
 * passes them to UI3joinAppointer, and on response it posts a join-refresh event and closes the
 * host activity.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI3JoinGroupFragment extends LadyBaseFragment {

    public static UI3JoinGroupFragment newInstance() {

        return new UI3JoinGroupFragment();
    }

    /**
     * Built when the field is initialised, with this fragment as its view, so it exists before
     * onCreate runs.
     */
    UI3joinAppointer ui3joinAppointer=new UI3joinAppointer(this);
    int status;
    EditText tvTel;
    EditText tv_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, not from fragment arguments; a missing extra gives
        // 0, which shows the form.
        status=getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui3_join_group, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // When the pending notice is shown, the fields and submit listener are never set up, so
        // tv_name and tvTel stay null.
        if(resetPageStatus(view)){
           return;
        }

        tv_name = (EditText) view.findViewById(R.id.tv_name);
        tvTel = (EditText) view.findViewById(R.id.tv_telno);
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name or phone makes the tap do nothing, with no message to the user.
                if(TextUtils.isEmpty(tv_name.getText().toString())){
                    return;
                }
                if(TextUtils.isEmpty(tvTel.getText().toString())){
                    return;
                }
                // The phone number is passed first and the name second.
                ui3joinAppointer.apply_top_role(tvTel.getText().toString(),tv_name.getText().toString(), new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... args) {
                        // The refresh event is posted before the host activity finishes.
                        DispatchEventBusUtils.sendJoinRefresh();
                        getBaseActivity().finish();
                    }
                });
            }
        });

    }

    /**
     * Returns true only for status 1: it hides the step-one layout and fills the empty-state texts
     * with an under-review notice. Any other value, such as 0 or 2, hides that notice and returns
     * false so the form is wired up.
     */
    private boolean resetPageStatus(View view) {
        if(status == 1){
            view.findViewById(R.id.rl_setp_one).setVisibility(View.GONE);
            TextView tving_text = (TextView) view.findViewById(R.id.tv_cart_empty_info);
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            tving_text.setText("审核中");
            tv_status.setText("您已提交申请，请等待后台审核");
            return true;
        }
        view.findViewById(R.id.ll_join_empty).setVisibility(View.GONE);
        return false;
    }

    @Override
    public void loadData() {

    }
}
