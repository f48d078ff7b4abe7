/*
 * Bottom sheet listing the audience members it is given, one row per AudienceInfo with a name and
 * an avatar. The caller's list is kept by reference and handed to the adapter in onCreate. Tapping
 * a row passes that AudienceInfo to the listener and closes the sheet, and the close view only
 * dismisses. When no listener was supplied, a row tap reports nothing and the sheet stays open.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.liteav.masi.lvb.liveroom.roomutil.commondef.AudienceInfo;

import java.util.List;

public class AudienceOnlineListPopup extends BottomPopupView {
    private BaseAdapter mBaseAdapter;
    private RecyclerView rv_avator;

    public interface OnAudienceOnlineListener{
        void show(AudienceInfo m);
    }


    private OnAudienceOnlineListener mlistener;
    /**
     * Kept as given rather than copied, and read only once, in onCreate, so this class never
     * pushes later changes of the list to the adapter.
     */
    private List<AudienceInfo> datas;

    public AudienceOnlineListPopup(Context context, List<AudienceInfo> d, OnAudienceOnlineListener listener) {
        super(context);
        this.mlistener = listener;
        this.datas = d;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rv_avator = findViewById(R.id.rv_avator);
        View v = Views.find(this, R.id.tv_close);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter has to exist before setAdapter and addItemDecoration, since the decoration
        // is taken from the adapter itself.
        initAdapter();
        rv_avator.setAdapter(mBaseAdapter);
        rv_avator.addItemDecoration(mBaseAdapter.getItemDecoration());

        rv_avator.setLayoutManager(new LinearLayoutManager(getContext()));
        // The data is set last, after the adapter, the decoration and the layout manager are all
        // attached.
        mBaseAdapter.setData(datas);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_audience_online_list, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                AudienceInfo item = (AudienceInfo) data;
                                holder.setText(R.id.tv_username, item.userName)
                                        .setNetImage(R.id.img_userhead, item.userAvatar);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // The tapped entry is fetched again from the adapter's data by its
                                // position, not taken from the object that was bound.
                                AudienceInfo item = (AudienceInfo) getData(position);
                                // With no listener the tap is ignored entirely, and the sheet is
                                // not dismissed either.
                                if(mlistener != null){

                                    mlistener.show(item);
                                    dismiss();
                                }
                            }
                        });
                holder.setItemChildViewClickListener(
                        R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                // Every row, the first included, gets only a top gap equal to the 16dp dimension
                // in pixels.
                outRect.set(0,
                        getResources().getDimensionPixelSize(R.dimen.view_margin_16dp),
                        0,
                        0);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

        };
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_online_audience_list;
    }
}
