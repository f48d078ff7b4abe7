/*
 * Shows a purchase menu with two entries: one opens the goods-buying screen and the other opens
 * the supply order list, both through AppPageDispatch. The fragment loads no data of its own, and
 * loadData is left empty.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class MinePurchaseFragment extends LadyBaseFragment {

    private int mPosiSelected;

    public static MinePurchaseFragment newInstance() {
        return new MinePurchaseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // newInstance sets no arguments, so this bundle is null for fragments created there and
        // mPosiSelected keeps its default of 0.
        if (bundle != null) {
            mPosiSelected = getArguments().getInt("key_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_purchase, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Both handlers pass getContext() to AppPageDispatch at click time, so they depend on the
        // fragment still being attached.
        Views.find(rootView, R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginGoodBuyActivity(getContext());
            }
        });

        Views.find(rootView, R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSupplyOrderActivity(getContext());
            }
        });
    }

    @Override
    public void loadData() {

    }
}
