/*
 * Shows a list taken from a ChoiceDataBean that the host activity passes under the "KEY_BEAN"
 * intent extra, and returns the tapped entry. onCreate reads the bean, initView builds the adapter
 * and attaches it to the RecyclerView, and loadData sets the toolbar title and hands the bean's
 * datas to the adapter. Tapping a row puts that DataBean into a result intent under the same key,
 * sets RESULT_OK and finishes the activity, so the caller reads both its input and its answer from
 * one key.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ChoiceDataBean;
import com.telvivo.lady.beauty.model.bean.DataBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * className：ChoiceDataFragment
 * description：选择列表数据并返回所选项
 *
 */
public class ChoiceDataFragment extends LadyBaseFragment {

    private RecyclerView mRecyclerView;

    private ChoiceDataBean mChoiceDataBean;

    private BaseAdapter mBaseAdapter;

    public static ChoiceDataFragment newInstance() {
        return new ChoiceDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast has no null check, and loadData later dereferences this bean, so the starting
        // intent must carry a ChoiceDataBean.
        mChoiceDataBean = (ChoiceDataBean) getActivity().getIntent().getSerializableExtra("KEY_BEAN");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choice_data, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        // Rows cannot take focus, so focus stays on the list itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Must run before setAdapter and addItemDecoration, because both read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_choice_identity_data_list, parent, false);

                BaseViewHolder baseViewHolder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Each item is taken to be a DataBean, and its name fills tv_title.
                        holder.setText(R.id.tv_title, ((DataBean) data).name);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The clicked position indexes into the list that loadData set.
                        DataBean dataBean = (DataBean) getData(position);
                        setDataResult(dataBean);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;


            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets only a bottom offset, the view_margin_1dp dimension, which
                // separates consecutive rows.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so a holder built for
                // one position is not reused for another.
                return position;
            }
        };

    }


    public void setDataResult(DataBean dataBean) {

        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", dataBean);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    @Override
    public void loadData() {

        // Needs onCreate to have stored the bean and initView to have built the adapter.
        getBaseActivity().setToolBarTitle(mChoiceDataBean.title);

        mBaseAdapter.setData(mChoiceDataBean.datas);
    }
}
