/*
 * Shows a list of options passed in on the host activity's intent under KEY_BEAN and returns the
 * picked DataBean to the caller as an activity result. onCreate reads the ChoiceDataBean. initView
 * wires the header and builds the adapter. loadData then fills the header, toolbar title and rows
 * from that bean. Tapping a row and tapping the header both end in setDataResult, which sends
 * RESULT_OK with the chosen bean under the same KEY_BEAN key and closes the activity.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ChoiceDataBean;
import com.telvivo.lady.beauty.model.bean.DataBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class ChoiceReceiveCityFragment extends LadyBaseFragment {

    public static ChoiceReceiveCityFragment newInstance()
    {
        return new ChoiceReceiveCityFragment();
    }

    private RecyclerView mRecyclerView;
    private TextView tv_cur_city;
    private BaseAdapter mBaseAdapter;
    private ChoiceDataBean mChoiceDataBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is ready for loadData. It stays null when the extra is absent,
        // and then the list stays empty.
        mChoiceDataBean = (ChoiceDataBean)getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choice_receive_city, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_cur_city = view.findViewById(R.id.tv_cur_city);
        tv_cur_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
                // The header ignores the list and returns the logged-in user's profile city, used
                // as both constructor arguments of a new DataBean.
                DataBean dataBean = new DataBean(userInfoBean.city,userInfoBean.city);
                setDataResult(dataBean);
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // The adapter must exist before it is set and before its decoration is read on the next
        // lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives every row its own type, so
                // RecyclerView does not reuse a holder across positions.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(ChoiceReceiveCityFragment.this.getActivity()).inflate(R.layout.item_choice_identity_data_list, parent, false);
                BaseViewHolder viewHolder = new BaseViewHolder(itemView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object data) {
                        DataBean bean = (DataBean) data;
                        viewHolder.setText(R.id.tv_title, bean.name);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        // The row is fetched by position and cast, so every entry in datas must be
                        // a DataBean, as bind also assumes.
                        final DataBean bean = (DataBean) getData(position);
                        setDataResult(bean);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a bottom gap of the 1dp margin dimension and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };
    }

    public void setDataResult(DataBean bean) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN",bean);
        // setResult comes before finish so the caller receives RESULT_OK together with the bean.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void loadData() {
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (mChoiceDataBean != null) {
            // The header shows the bean's title, and the toolbar title set by the activity is
            // replaced with the same text.
            tv_cur_city.setText(mChoiceDataBean.title);
            getBaseActivity().setToolBarTitle(mChoiceDataBean.title);
            mBaseAdapter.setData(mChoiceDataBean.datas);
        }
    }
}
