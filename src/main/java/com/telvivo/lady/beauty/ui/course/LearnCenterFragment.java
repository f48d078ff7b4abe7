/*
 * Shows a learning-center screen: a header card with the signed-in user's avatar, name, score,
 * level badge, progress toward the next level and today's reading task, above a paged ranking
 * list. LearnCenterAppointer fetches the data. index() results come back through respData, which
 * fills the header and stores shareWord, articleID, reason and finishStatus. getList results come
 * back through respListData, which fills the adapter. The stored fields decide what the task
 * button and rule link do, so both act only after a header response, and mPage and hasMore are
 * shared by refresh, load-more and respListData to keep paging in step.
 */
package com.telvivo.lady.beauty.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.CircleImageView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CardPageBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RuleDialog;
import com.telvivo.lady.beauty.utils.RefreshHelper;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

/**
 * Header views are created in initHeadView, reached from initView, so initView must run before any
 * respData call writes into them.
 */
public class LearnCenterFragment extends LadyBaseFragment{

    private TextView t1;
    private TextView current_integral;
    private TextView need_integral;
    private TextView integral;
    private TextView nick;
    private TextView button1;
    private TextView date;
    private CircleImageView head;
    private ImageView level;
    private ProgressBar progress;
    private SwipeRefreshLayout swiperefreshlayout;
    private ByRecyclerView byRecyclerView;

    public static LearnCenterFragment newInstance() {
        return new LearnCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page layout is inflated here and handed to the base class in place of container;
        // what the base returns becomes the fragment view.
        View mContextView = inflater.inflate(R.layout.fragment_learn_center, container, false);
        return super.onCreateView(inflater, mContextView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        byRecyclerView= (ByRecyclerView) view.findViewById(R.id.list);
        swiperefreshlayout= (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        view.findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reason is null until the first header response and may be empty afterwards; in
                // either case the tap does nothing.
                if (TextUtils.isEmpty(reason)){
                    return;
                }

                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new RuleDialog(getBaseActivity(),reason))
                        .show();
            }
        });
        view.findViewById(R.id.back).setOnClickListener(v->getBaseActivity().finish());
        initListView();
    }

    /**
     * 1-based number of the last requested ranking page. loadMore raises it before requesting, and
     * respListData lowers it again on a null response.
     */
    private int mPage = 1;
    /**
     * Page size, sent to getList as a string.
     */
    private int mPageSize = 10;
    private LearnCenterAppointer appointer = new LearnCenterAppointer(this);

    BaseRecyclerAdapter<CardPageBean.ListBean> adapter;

    /**
     * Builds the list header and keeps its views in fields so respData can update them later.
     */
    private View initHeadView(){
        View v= LayoutInflater.from(getBaseActivity()).inflate(R.layout.head_learn_center,null);
        head=v.findViewById(R.id.head);
        nick=v.findViewById(R.id.nick);
        integral=v.findViewById(R.id.integral);
        current_integral=v.findViewById(R.id.current_integral);
        need_integral=v.findViewById(R.id.need_integral);
        t1=v.findViewById(R.id.t1);
        date=v.findViewById(R.id.date);
        level=v.findViewById(R.id.level);
        progress=v.findViewById(R.id.progress);
        button1=v.findViewById(R.id.button1);
        // The action depends on fields set by respData. '文章' opens the essay list, and '无' shows
        // the toast and still opens the list. Any other word with an articleID opens the essay
        // detail when finishStatus is 1 or 2, otherwise ShareTalkActivity with the id extra.
        // Before the first response shareWord and articleID are null, so nothing happens.
        button1.setOnClickListener(v1 -> {
            if ("文章".equals(shareWord)){
                AppPageDispatch.beginEssayListActivity(getBaseActivity());
            }else if ("无".equals(shareWord)){
                showToast("今日无任务");
                AppPageDispatch.beginEssayListActivity(getBaseActivity());
            }else {
                if (!TextUtils.isEmpty(articleID)){

                   if (1==finishStatus||2==finishStatus){
                       if (TextUtils.isEmpty(articleID)) {
                           AppPageDispatch.beginEssayListActivity(getBaseActivity());
                       }else {
                           AppPageDispatch.beginEssayDetailActivity(getBaseActivity(),articleID);
                       }
                    }else {
                       if (TextUtils.isEmpty(articleID)) return;
                       Intent intent=new Intent(getBaseActivity(), ShareTalkActivity.class);
                       intent.putExtra("id",articleID);
                       startActivity(intent);
                    }
                }

            }

        });
        // The user id is read from AccountUtil at tap time, not when the header is built.
        v.findViewById(R.id.mission_suc).setOnClickListener(v1 -> AppPageDispatch.beginMissionSucActivity(getBaseActivity(), AccountUtil.getInstance().getUserInfo().id));
        v.findViewById(R.id.integral_list).setOnClickListener(v1 -> AppPageDispatch.beginIntegralListActivity(getBaseActivity()));
        return  v;


    }

    /**
     * Task state from the last header response. 0 shows the no-task text and hides the button, 1
     * or 3 show the red button, and 2 the gray one; button1 also uses it to choose the detail page
     * or the share page.
     */
    int finishStatus;
    /**
     * Rule text passed to RuleDialog, set by respData.
     */
    String reason;
    private void initListView() {

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the header and the list from page 1, which replaces the
                // adapter data.
                mPage = 1;
                hasMore = true;
                appointer.index();
                appointer.getList(mPage, "" + mPageSize);
            }
        });

        RefreshHelper.initLinear(byRecyclerView, false);
        // Pull-to-refresh belongs to the outer SwipeRefreshLayout, so the list's own refresh stays
        // off and only load-more is driven by the list.
        byRecyclerView.setRefreshEnabled(false);
        byRecyclerView.setLoadMoreEnabled(true);
        byRecyclerView.setEmptyView(getEmptyView());
        // The header goes in as a list header, so it scrolls with the ranking rows while the
        // adapter data below it is replaced.
        byRecyclerView.addHeaderView(initHeadView());
        byRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        byRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        adapter = new BaseRecyclerAdapter<CardPageBean.ListBean>(R.layout.item_rank_list) {

            @Override
            protected void bindView(BaseByViewHolder<CardPageBean.ListBean> holder, CardPageBean.ListBean bean, int position) {

                holder.setText(R.id.nick,bean.getUsername())
                .setText(R.id.integral,""+bean.getScore());
                // getImage gives 0 for a level outside 1 to 10.
                holder.setImageResource(R.id.level,getImage(bean.getLevel_num()));
                // the first three ranks show a medal and crown instead of the number
                if (position==0) {
                    holder.setVisible(R.id.num,false)
                            .setGone(R.id.num_img,true)
                            .setGone(R.id.hg,true);

                    holder.setImageResource(R.id.num_img,R.drawable.rank1);
                    holder.setImageResource(R.id.hg,R.drawable.img_1st);
                }else if (1==position){
                    holder.setVisible(R.id.num,false)
                            .setGone(R.id.num_img,true)
                            .setGone(R.id.hg,true);

                    holder.setImageResource(R.id.num_img,R.drawable.rank2);
                    holder.setImageResource(R.id.hg,R.drawable.img_2st);
                }else if (2==position){
                    holder.setVisible(R.id.num,false)
                            .setGone(R.id.num_img,true)
                            .setGone(R.id.hg,true);

                    holder.setImageResource(R.id.num_img,R.drawable.rank3);
                    holder.setImageResource(R.id.hg,R.drawable.img_3st);
                }else {
                    holder.setVisible(R.id.num,true)
                            .setGone(R.id.num_img,false)
                            .setGone(R.id.hg,false)
                            .setText(R.id.num,""+(position+1));
                }
               // This local head is the row's avatar, not the header's head field.
               CircleImageView head= (CircleImageView) holder.getView(R.id.head);
                Glide.with(getBaseActivity()).load(bean.getUser_head()).into(head);
            }
        };

        byRecyclerView.setOnItemClickListener((view, position) -> {
            // position indexes straight into the adapter's list to get that user's id for the
            // mission page.
            List<CardPageBean.ListBean> listBeans = adapter.getData();
            AppPageDispatch.beginMissionSucActivity(getBaseActivity(),listBeans.get(position).getUserId());
        });
        byRecyclerView.setAdapter(adapter);

    }



    /**
     * Does nothing once hasMore is false. Otherwise it pre-increments mPage, so with mPage 2 the
     * request is for page 3; respListData rolls the number back if that response is null.
     */
    private void loadMore() {
        if (hasMore) {
            final int page = ++this.mPage;
            this.appointer.getList(page, "" + this.mPageSize);
        }

    }

    private View getEmptyView() {
        return LayoutInflater.from(this.getBaseActivity()).inflate(R.layout.layout_empty_view, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is fetched again each time the fragment resumes, so score and task state are
        // reloaded after any page opened from here is closed.
        appointer.index();
    }

    @Override
    public void loadData() {
        appointer.getList(mPage, "" + mPageSize);
    }

    String shareWord;
    String articleID;
    public void respData(CardPageBean cardPageBean) {
        // The refresh spinner stops before the null check, so a null response still ends the
        // pull-to-refresh animation.
        if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
        if (cardPageBean == null) return;
        Glide.with(getBaseActivity()).load(AccountUtil.getInstance().getUserInfo().userHead).into(head);
        nick.setText(AccountUtil.getInstance().getUserInfo().username);
        integral.setText(""+cardPageBean.getMap().getScore());
        String t1="当前积分：<font color = '#FF7D8B'>" + cardPageBean.getMap().getScore() + "</font>";
        // Example: levelNum 2, upScore 300 and score 150 give Lv3 with 150 still needed.
        String t2="距离Lv<font color = '#FF7D8B'>" + (cardPageBean.getMap().getLevelNum() + 1) + "</font>还差<font color = '#FF7D8B'>" + (cardPageBean.getMap().getUpScore() - cardPageBean.getMap().getScore()) + "</font>";
        current_integral.setText(Html.fromHtml(t1));
        need_integral.setText(Html.fromHtml(t2));
        // Integer percent of the current level's span already earned. With cuScore 100, upScore
        // 300 and score 150 this gives 50*100/200 = 25; division truncates.
        int value= ((cardPageBean.getMap().getScore()-cardPageBean.getMap().getCuScore())*100)/(cardPageBean.getMap().getUpScore()-cardPageBean.getMap().getCuScore());
        progress.setProgress(value);
        shareWord=cardPageBean.getMap().getShareWord();
        // Concatenation turns the article id into text for the intent extra and the emptiness
        // checks.
        articleID=""+cardPageBean.getMap().getArticleId();
        reason=cardPageBean.getMap().getReason();
        // The chained assignment gives finishStatus and F.FINISH_STATUS the same value.
        F.SHARE_WORD =shareWord;
        F.FINISH_STATUS =finishStatus=cardPageBean.getMap().getFinishStatus();
        // A status outside 0 to 3 leaves the task text and button as the previous response set
        // them.
        if (0==finishStatus){
            this.t1.setText("今日无任务");
            button1.setVisibility(View.GONE);
        }

       else if (1==finishStatus||3==finishStatus){
            // Reuses the local t1 string; this.t1 is the header TextView.
            t1="完成跟读文章可获得<font color = '#FF7D8B'>" + cardPageBean.getMap().getDayCardScore() + "</font>积分";
            this.t1.setText(Html.fromHtml(t1));
            button1.setVisibility(View.VISIBLE);
            button1.setBackground(getResources().getDrawable(R.drawable.bg_shape_red_round));
            button1.setText("去完成");
        }else if (2==finishStatus){
            t1="完成跟读文章可获得<font color = '#FF7D8B'>" + cardPageBean.getMap().getDayCardScore() + "</font>积分";
            this.t1.setText(Html.fromHtml(t1));
            button1.setVisibility(View.VISIBLE);
            button1.setBackground(getResources().getDrawable(R.drawable.bg_shape_gray_round));
            button1.setText("已完成");
        }
        // The date label comes from DateUtil at bind time, not from the response.
        date.setText(DateUtil.getCurrentDate());
        level.setImageResource(getImage(cardPageBean.getMap().getLevelNum()));
    }

    boolean hasMore=true;
    public void respListData(CardPageBean cardPageBean) {
        // Load-more is marked complete first so the footer resets even when the response is null.
        byRecyclerView.loadMoreComplete();
        if (cardPageBean == null) {
            if (mPage > 1) {
                // Rolls back loadMore's increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                mPage--;
            }
            return;
        }
        List<CardPageBean.ListBean> list = cardPageBean.getList();
        // The empty view is shown only when the first page comes back empty.
        byRecyclerView.setStateViewEnabled(mPage == 1 && list.size() <= 0);

        // Page 1, from the first load or a refresh, replaces the data; later pages append.
        if (mPage == 1) {
            adapter.clear();
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
       // Example: with 3 pages in all, hasMore stays true after pages 1 and 2 and turns false on
       // page 3, which ends load-more.
       hasMore= cardPageBean.getAllPageNumber() > mPage;
        if (!hasMore ) {
            byRecyclerView.loadMoreEnd();
        }

    }

    /**
     * Maps levels 1 to 10 to their badge drawables; any other level, including 0 or a negative,
     * returns 0.
     */
    private int getImage(int level){
        int resId = 0;
        switch (level){
            case 1:
                resId = R.drawable.lv1;
                break;
            case 2:
                resId = R.drawable.lv2;
                break;
            case 3:
                resId = R.drawable.lv3;
                break;
            case 4:
                resId = R.drawable.lv4;
                break;
            case 5:
                resId = R.drawable.lv5;
                break;
            case 6:
                resId = R.drawable.lv6;
                break;
            case 7:
                resId = R.drawable.lv7;
                break;
            case 8:
                resId = R.drawable.lv8;
                break;
            case 9:
                resId = R.drawable.lv9;
                break;
            case 10:
                resId = R.drawable.lv10;
                break;
        }

        return resId;
    }

}
