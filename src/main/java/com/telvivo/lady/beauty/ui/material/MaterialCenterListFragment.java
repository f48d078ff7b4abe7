/*
 * Shows a paged, pull-to-refresh list of material posts for one type id, either the account's own
 * posts (recommend 0) or a recommended feed, and handles the per-row actions. The refresh and
 * load-more actions store the requested page in mPage and ask the appointer for that page; the
 * appointer calls back into respListData, respCountDownNum and respDelJudge. mPage decides whether
 * a response replaces the adapter's data or is appended to it, so it must hold the page of the
 * request being answered. Each row shows either a video cover or a grid of photos, built by
 * loadPhotosView from a comma-separated URL string.
 */
package com.telvivo.lady.beauty.ui.material;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodJudgeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.FileDownloadUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.widget.AutoFoldTextView;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialCenterListFragment extends LadyBaseFragment {

    /**
     * Appointer bound to this fragment; it issues the list, counter and delete requests and
     * reports back through the resp methods.
     */
    private MaterialCenterListAppointer appointer = new MaterialCenterListAppointer(this);
    /**
     * Both the page size sent to the server and the threshold in respListData: a page shorter than
     * this means there are no more pages.
     */
    private int mPageSize = 10;
    /**
     * Page of the latest refresh or load-more request; 1 means a fresh first page that replaces
     * the list.
     */
    private int mPage;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * 0 selects the own-posts mode (status and delete visible, no recommend parameter in
     * requests); any other value is sent as the recommend filter.
     */
    private int mRecommend;
    private int mTypeid;

    /**
     * Packs both values into the fragment arguments, which onCreate reads back, so instances
     * should be made here rather than with the bare constructor.
     */
    public static MaterialCenterListFragment newInstance(int recommend, int typeId) {
        MaterialCenterListFragment materialCenterFragment = new MaterialCenterListFragment();
        Bundle args = new Bundle();
        args.putInt("recommend", recommend);
        args.putInt("type_id", typeId);
        materialCenterFragment.setArguments(args);
        return materialCenterFragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both reads default to 0 when a key is missing.
        mRecommend = arguments.getInt("recommend", 0);
        mTypeid = arguments.getInt("type_id", 0);

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is passed up as the container so the base fragment can build its
        // view around it.
        return super.onCreateView(inflater, viewRoot, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Keeps row children from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Adds an 8dp top gap; with clipToPadding off the gap scrolls away with the content
        // instead of cutting rows off.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), 0, 0);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Own-posts mode uses the request without a recommend value; any other mode passes
                // mRecommend through.
                if (mRecommend == 0) {
                    appointer.good_judge_list(mTypeid, mPage, mPageSize);
                } else {
                    appointer.good_judge_list(mRecommend, mTypeid, mPage, mPageSize);
                }
            }
        });

        // Load-more runs the same request as refresh; only the page number it receives differs.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                if (mRecommend == 0) {
                    appointer.good_judge_list(mTypeid, mPage, mPageSize);
                } else {
                    appointer.good_judge_list(mRecommend, mTypeid, mPage, mPageSize);
                }
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets override, which adds a 1dp bottom
        // gap under every row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(MaterialCenterListFragment.this.getActivity()).inflate(R.layout.item_material_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object entity) {
                        // Every entity in this adapter is expected to be a
                        // GoodJudgeListVO.ListBean, as set by respListData.
                        final GoodJudgeListVO.ListBean data = (GoodJudgeListVO.ListBean) entity;

                        ImageDisplayUtil.displayAvatarFormUrl(data.user_head, (ImageView) holder.getView(R.id.img_user_head));
                        holder.setText(R.id.tv_username, data.username);
                        holder.setText(R.id.tv_time, DateUtil.getReleaseTime(new Date(data.create_time)));
                        // The name is drawn selected only when recommend equals 1.
                        holder.getView(R.id.tv_username).setSelected(data.recommend == 1);
                        // In own-posts mode the review status and the delete button show;
                        // otherwise the status keeps its space (INVISIBLE) while delete takes none
                        // (GONE).
                        holder.getView(R.id.tv_state).setVisibility(mRecommend == 0 ? View.VISIBLE : View.INVISIBLE);
                        holder.getView(R.id.tv_delete).setVisibility(mRecommend == 0 ? View.VISIBLE : View.GONE);

                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                        // Maps review status 1, 2 and 3 to a label; 1 and 3 draw selected, 2 does
                        // not. Any other status leaves the label text untouched.
                        if (data.status == 1) {
                            tv_state.setText("审核中");
                            tv_state.setSelected(true);
                        } else if (data.status == 2) {
                            tv_state.setText("审核通过");
                            tv_state.setSelected(false);
                        } else if (data.status == 3) {
                            tv_state.setText("审核拒绝");
                            tv_state.setSelected(true);
                        }

                        final TextView tv_more = (TextView) holder.getView(R.id.tv_more);
                        final AutoFoldTextView tv_title = (AutoFoldTextView) holder.getView(R.id.tv_title);
                        tv_title.setText(data.title);
                        // The fold listener switches the toggle label between its expand and
                        // collapse texts each time the title folds or unfolds.
                        tv_title.setOnFlodListener(new AutoFoldTextView.OnFoldListener() {
                            @Override
                            public void onFold(boolean fold) {
                                if (fold) tv_more.setText("显示全文");
                                else tv_more.setText("收起");
                            }
                        });
                        // Attaching the toggle view is posted to the title view's queue, so it
                        // runs after the text set above instead of inside this bind.
                        tv_title.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_title.setFoldView(tv_more);
                            }
                        });
                        // The video and picture buttons share media_num; which one shows depends
                        // on video_url below.
                        holder.setText(R.id.tv_media_num_video, "下载视频 " + data.media_num);
                        holder.setText(R.id.tv_media_num_pic, "下载图片 " + data.media_num);
                        holder.setText(R.id.tv_title_num, "复制文字 " + data.title_num);
                        holder.setText(R.id.tv_type_name, data.type_name);

                        // Both media areas and both download buttons are hidden first, so the
                        // branch below decides alone which pair becomes visible.
                        holder.getView(R.id.rv_fix_phones).setVisibility(View.GONE);
                        holder.getView(R.id.fl_video).setVisibility(View.GONE);
                        holder.getView(R.id.tv_media_num_video).setVisibility(View.GONE);
                        holder.getView(R.id.tv_media_num_pic).setVisibility(View.GONE);

                        // With no video URL, content is read as comma-separated image URLs for the
                        // photo grid; otherwise content is the URL of the video's cover image.
                        if (TextUtils.isEmpty(data.video_url)) {
                            holder.getView(R.id.rv_fix_phones).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_media_num_pic).setVisibility(View.VISIBLE);
                            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_fix_phones);
                            loadPhotosView(recyclerView, data.content);
                        } else {
                            holder.getView(R.id.fl_video).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_media_num_video).setVisibility(View.VISIBLE);
                            holder.setNetImage(R.id.img_video, data.content);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The row is looked up by adapter position; its fields are used to pick
                        // the click action.
                        final GoodJudgeListVO.ListBean data = (GoodJudgeListVO.ListBean) getData(position);
                        if (view.getId() == R.id.fl_video) {
                            if (TextUtils.isEmpty(data.video_url)) {
                                showToast("无视频资源");
                                return;
                            }
                            AppPageDispatch.beginVideoPlayActivity(getBaseActivity(), data.video_url, data.type_name + "-" + data.username, data.content);

                        } else if (view.getId() == R.id.tv_media_num_video) {
                            // Type 2 counts a media download for both the video and the picture
                            // button; respCountDownNum picks video or pictures from video_url.
                            appointer.count_down_num(position, 2, data);
                        } else if (view.getId() == R.id.tv_media_num_pic) {
                            appointer.count_down_num(position, 2, data);
                        } else if (view.getId() == R.id.tv_title_num) {
                            // Type 1 counts a text copy; the copy itself happens in
                            // respCountDownNum once the server answers.
                            appointer.count_down_num(position, 1, data);
                        } else if (view.getId() == R.id.tv_delete) {
                            deleteMaterial(position, data);
                        }
                    }
                });
                // Registers the child views that route their clicks to onItemClick above.
                viewHolder.setItemChildViewClickListener(R.id.fl_video,R.id.tv_media_num_video, R.id.tv_media_num_pic, R.id.tv_title_num,R.id.tv_delete);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so a holder is only
                // reused for the same position.
                return position;
            }
        };
    }

    /**
     * Splits url on commas, one image per piece; for example "a.jpg,b.jpg" becomes two cells, and
     * an empty or null string returns before the adapter is touched. Each bind builds a new
     * adapter over these URLs.
     */
    public void loadPhotosView(RecyclerView recyclerView, String url) {
        if (TextUtils.isEmpty(url))
            return;
        final ArrayList<String> imageres = new ArrayList<>();
        String[] split = url.split(",");
        for (String s : split) {
            imageres.add(s);
        }

        BaseAdapter mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(MaterialCenterListFragment.this.getContext()).inflate(R.layout.item_post_photo, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object entity) {
                        holder.setNetImage(R.id.img_icon, entity.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // A tap opens the photo viewer at the tapped index with the full URL list
                        // from this row.
                        AppPageDispatch.beginPhotoViewActivity(MaterialCenterListFragment.this.getContext(), position, imageres);
                    }

                });

                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };
        recyclerView.setAdapter(mBaseAdapter);

        try {
            // On a RecyclerView with no decoration yet the lookup throws, and the catch block
            // installs an 8dp-spaced 3-column grid; a view that already has a grid is left as is
            // unless its span count differs from 3.
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.setHasFixedSize(true);
            } else {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.getSpanCount() != 3) {
                    // The old decoration is swapped out so the spacing matches the new 3-column
                    // span.
                    recyclerView.removeItemDecorationAt(0);
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                    layoutManager.setSpanCount(3);
                }
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setHasFixedSize(true);
        }

        // Data is set last, after the layout manager is in place.
        mBaseAdapter.setData(imageres);
    }

    public void respListData(GoodJudgeListVO vo) {
        // Paging state is closed for every response, including failed or empty ones.
        mRefreshRecyclerView.endPage();
        if (vo != null && vo.list != null) {
            // An empty first page shows the no-data view; the empty list is still set so old rows
            // are cleared.
            if (vo.list.size() == 0 && mPage == 1) {
                visibleNoData();
            }
            // Page 1 replaces the rows, later pages append.
            if (mPage == 1) {
                mBaseAdapter.setData(vo.list);
            } else {
                mBaseAdapter.addItems(vo.list);
            }

            // A full page (10 items with mPageSize 10) offers another page after mPage; any other
            // count, such as 7, marks the end.
            if (vo.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
            return;
        }
        // A null response or list only shows no-data on a first-page load; later pages keep their
        // rows.
        if (mPage == 1) {
            visibleNoData();
        }
    }


    /**
     * Called after the server counts an action. The counter is raised locally and the row rebound,
     * so the button text shows the new number without reloading the list.
     */
    public void respCountDownNum(int positon, int type, final GoodJudgeListVO.ListBean data) {
        if (type == 1) {
            data.title_num++;
            mBaseAdapter.notifyItemChanged(positon);
            // Copies the title to the clipboard after the count.
            FileDownloadUtil.copyClipboard(getBaseActivity(), data.title);

        } else if (type == 2) {
            data.media_num++;
            mBaseAdapter.notifyItemChanged(positon);
            if (TextUtils.isEmpty(data.video_url)) {
                // Downloads the pictures from content when there is no video, otherwise the video
                // file from video_url.
                appointer.downloadPic(data.content);
            } else {
                appointer.downloadMp4(data.video_url);
            }
        }
    }

    /**
     * Asks for confirmation first; only the OK button sends the delete request, and the row is
     * removed later in respDelJudge.
     */
    public void deleteMaterial(final int position, final GoodJudgeListVO.ListBean bean) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            // The dialog texts are set in onShow, once the dialog's views exist.
            @Override
            public void onShow(DialogInterface dialog1) {
                ((TextView) Views.find(((Dialog) dialog1), R.id.tv_title)).setText("确定删除此条素材！");
                ((Button) Views.find(((Dialog) dialog1), R.id.ok_btn)).setText("删除");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                if (view.getId() == R.id.ok_btn) {
                    appointer.del_judge(position, bean);
                }
            }
        });
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }


    public void respDelJudge(int position, GoodJudgeListVO.ListBean bean) {
        // Removes the row at the position captured when delete was requested.
        mBaseAdapter.removeData(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        if(event.getType().equals("login")){
        }else if(event.getType().equals("logout")){
        }
    }


}
