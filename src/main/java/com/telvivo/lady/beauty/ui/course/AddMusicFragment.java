/*
 * A paged, pull-to-refresh list of background music tracks to pick from. loadData resets to page
 * 1, and loadMore moves to the next page while more remain. Both go through AddMusicAppointer,
 * which calls respData with the result, or with null on failure. respData replaces the list for
 * page 1, appends later pages and sets hasMore from the total page count. Tapping a track returns
 * it to the caller as the "entity" extra with RESULT_OK and closes the activity.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MusicBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.RefreshHelper;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMusicFragment extends LadyBaseFragment {

    ByRecyclerView recyc;

    /**
     * Page most recently requested, starting at 1; respData tests it to choose between replacing
     * and appending.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Cleared once the total page count is not above mPage, which stops further load-more
     * requests.
     */
    boolean hasMore = true;

    private BaseRecyclerAdapter<MusicBean.ListBean> mBaseAdapter;
    private AddMusicAppointer appointer = new AddMusicAppointer(this);

    public static AddMusicFragment newInstance() {
        return new AddMusicFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_essay_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(final View view) {
        recyc = (ByRecyclerView) view.findViewById(R.id.list);

        //下拉刷新，上拉加载,配置监听事件
        RefreshHelper.initLinear(recyc, true, 1);

        recyc.setEmptyView(getEmptyView());

        //设置下拉刷新
        recyc.setOnRefreshListener(() -> this.loadData());

        recyc.setOnLoadMoreListener(() -> this.loadMore());

        initAdapter();

        // The adapter is built before it is set, and loadData runs last so the first response
        // finds it in place.
        recyc.setAdapter(mBaseAdapter);

        loadData();
    }

    private void loadMore() {
        if (hasMore) {
            // The page is advanced before the request; respData undoes this if the request fails.
            mPage++;
            appointer.course_list(mPage, mPageSize);
        }
    }

    private View getEmptyView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_empty_view, null);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseRecyclerAdapter<MusicBean.ListBean>(R.layout.item_music_sel) {
            @Override
            protected void bindView(BaseByViewHolder<MusicBean.ListBean> holder, MusicBean.ListBean item, int pos) {

                holder.setText(R.id.textView6,item.getTitle());
                holder.setText(R.id.textView7, "");
                // backUrl is parsed as a JSON object and only its time field, in seconds, is used;
                // a value that is not JSON leaves the duration blank.
                try {
                    JSONObject jsonObject = new JSONObject(item.getBackUrl());
                    if (jsonObject.has("time")) {

                        //秒转化成 分:秒
                        int duration = jsonObject.getInt("time");
                        // Seconds are not zero-padded, so e.g. 125 shows as 2:5 and 600 as 10:0.
                        String min = duration / 60 + "";
                        String sec = duration % 60 + "";
                        holder.setText(R.id.textView7, min + ":" + sec);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        recyc.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                List<MusicBean.ListBean> data = mBaseAdapter.getData();

                MusicBean.ListBean item = data.get(position);

                Intent intent = new Intent();
                intent.putExtra("entity",item);
                // Returns the chosen track to the activity that started this one for a result.
                getBaseActivity().setResult(Activity.RESULT_OK,intent);
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
        // A refresh always starts over at page 1 and re-enables load-more.
        mPage = 1;
        hasMore = true;
        appointer.course_list(mPage, mPageSize);
    }

    public void respData(MusicBean mMusicBean){
        if (recyc.isRefreshing()){
            recyc.setRefreshing(false);
        }

        if (mMusicBean == null){
            // Rolls back a failed load-more so the next attempt asks for the same page; page 1 is
            // never decremented.
            if (mPage > 1) {
                mPage--;
            }
            recyc.loadMoreComplete();
            return;
        }

        List<MusicBean.ListBean> list = mMusicBean.getList();
        // Enables the empty view whenever the returned page has no items.
        recyc.setEmptyViewEnabled(list.size() <= 0);
        if (mPage == 1) {
            mBaseAdapter.clear();
            mBaseAdapter.setNewData(list);
        } else {
            mBaseAdapter.addData(list);
        }
        // e.g. with 3 pages in total, page 2 leaves hasMore true, while page 3 sets it false and
        // ends load-more.
        hasMore = mMusicBean.getAllPageNumber() > mPage;
        if (!hasMore) {
            recyc.loadMoreEnd();
        } else {
            recyc.loadMoreComplete();
        }
    }
}
