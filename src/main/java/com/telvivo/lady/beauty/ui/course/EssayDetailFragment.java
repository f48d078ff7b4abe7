/*
 * Shows one essay's HTML in a WebView header above a paged list of recorded readings, each with up
 * to two audio clips that play through one shared MediaPlayer. loadData reads the essay id from
 * the activity intent and asks the appointer for the essay body, while onResume and loadMore ask
 * for list pages; the appointer answers through respCourseDetail and respData. A tap on a clip
 * pauses or resumes the player when idTag already names that clip, and otherwise starts a worker
 * thread that prepares the new source. The thread field, playerLock and idTag together let a newer
 * tap or teardown make older workers and their icon updates drop out.
 */
package com.telvivo.lady.beauty.ui.course;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Glides;
import com.telvivo.base.lib.widget.CircleImageView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.MissionBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.RefreshHelper;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayDetailFragment extends LadyBaseFragment {
    ByRecyclerView recyc;
    TextView read;

    private EssayDetailAppointer appointer = new EssayDetailAppointer(this);
    /**
     * Set from the last page response; while false, loadMore sends no request.
     */
    boolean hasMore = true;
    /**
     * Page last asked for, starting at 1; loadMore bumps it before the request and respData steps
     * it back when that request answers null.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private BaseRecyclerAdapter<MissionBean.ListBean> mBaseAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Key of the clip the player holds, built as the row's create_time plus "one_work" or
     * "two_work"; empty when nothing is loaded or the last load failed.
     */
    private String idTag = "";
    /**
     * Latest worker thread; a worker only loads a source while it is still this value, so clearing
     * or replacing it retires older workers. volatile so workers see writes made on the UI thread.
     */
    private volatile Thread thread;
    /**
     * Lets only one worker at a time run initMediaPlayer on the shared player.
     */
    private final Object playerLock = new Object();

    public static EssayDetailFragment newInstance() {
        return new EssayDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_essay_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        read = (TextView) view.findViewById(R.id.read);
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginTalkRecordActivity(getBaseActivity(),id);
                thread = null;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        recyc = (ByRecyclerView) view.findViewById(R.id.list);
        RefreshHelper.initLinear(recyc, true, 1);
        recyc.setOnRefreshListener(this::loadData);
        // Pull-to-refresh is off; the list is requested again from onResume instead.
        recyc.setRefreshEnabled(false);
        recyc.setOnLoadMoreListener(() -> loadMore());
        recyc.setEmptyView(getEmptyView());
        // The essay WebView sits in the list header, so it scrolls with the readings.
        recyc.addHeaderView(initHeadView());
        initAdapter();
        recyc.setAdapter(mBaseAdapter);
        // The read button is shown only when F.FINISH_STATUS is 1, checked once when the view is
        // built.
        if (F.FINISH_STATUS == 1) {
            read.setVisibility(View.VISIBLE);
        } else {
            read.setVisibility(View.GONE);
        }
    }

    private View getEmptyView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_empty_view, null);
    }

    WebView content;

    private View initHeadView() {
        View inflate = LayoutInflater.from(getBaseActivity()).inflate(R.layout.content_essay_head, null);
        content = inflate.findViewById(R.id.content);

        setupWebView();

        return inflate;
    }

    private void setupWebView() {
        WebSettings settings = content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(true); //设置不加载网络图片
        settings.setAllowFileAccess(false); //设置webview不能加载本地文件
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true); //启用DOM存储

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        content.setWebViewClient(new WebViewClient() {
            //点击后继续在当前浏览器中响应
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        content.setWebChromeClient(new WebChromeClient());
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                content.getContentHeight();
                content.getScale();
                super.onPageFinished(view, url);
            }
        });
    }

    private void loadMore() {
        if (hasMore) {
            // Pre-increments mPage so the request asks for the next page; respData undoes the step
            // if the answer is null.
            appointer.getList(id,++mPage, "" + mPageSize);
        }
    }

    public void initAdapter() {
        mBaseAdapter = new BaseRecyclerAdapter<MissionBean.ListBean>(R.layout.item_record_list) {
            @Override
            protected void bindView(BaseByViewHolder<MissionBean.ListBean> holder, MissionBean.ListBean model, int position) {
                CircleImageView imageView = (CircleImageView) holder.getView(R.id.circleImageView);
                Glides.loadPicForLocalUrl(model.getUser_head(), imageView);
                holder.setText(R.id.textView2, model.getUsername())
                        .setText(R.id.textView4, DateUtil.hSec2Date(model.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));
                ImageView levelImg = (ImageView) holder.getView(R.id.textView3);
                levelImg.setImageResource(getImage(model.getLevel_num()));
                holder.addOnClickListener(R.id.ll1).addOnClickListener(R.id.ll2);
                // The play flags pick each clip's icon; every path that sets a flag calls
                // resetPlay first, so one clip at a time shows the pause icon.
                if (model.isPlay1()) {
                    holder.setImageResource(R.id.wenzhang, R.drawable.play_pause);
                } else {
                    holder.setImageResource(R.id.wenzhang, R.drawable.talk_red);
                }
                if (model.isPlay2()) {
                    holder.setImageResource(R.id.xinde, R.drawable.play_pause);
                } else {
                    holder.setImageResource(R.id.xinde, R.drawable.talk_red);
                }
                // A clip row is hidden when its JSON string is empty.
                holder.setVisible(R.id.ll1, !TextUtils.isEmpty(model.getOne_work()))
                .setVisible(R.id.ll2, !TextUtils.isEmpty(model.getTwo_work()));
                try {
                    if (!TextUtils.isEmpty(model.getOne_work())) {
                        JSONObject jsonObject = new JSONObject(model.getOne_work());
                        if (jsonObject.has("time")) {
                            // time is read as a string and parsed as whole seconds, shown as
                            // minutes:seconds without zero padding, e.g. 125 gives 2:5.
                            int time = Integer.parseInt(jsonObject.getString("time"));
                            int fen = time / 60;
                            int miao = time % 60;
                            holder.setText(R.id.xte, fen + ":" + miao);
                        }
                    }

                    if (!TextUtils.isEmpty(model.getTwo_work())) {
                        JSONObject jsonObject = new JSONObject(model.getTwo_work());
                        if (jsonObject.has("time")) {
                            int time = Integer.parseInt(jsonObject.getString("time"));
                            int fen = time / 60;
                            int miao = time % 60;
                            holder.setText(R.id.xde, fen + ":" + miao);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //每个条目使用各自的类型，条目之间不复用视图
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };


        recyc.setOnItemChildClickListener(new ByRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // position indexes the adapter's data list, the same list that holds the play
                // flags.
                List<MissionBean.ListBean> data = mBaseAdapter.getData();
                MissionBean.ListBean listBean = data.get(position);
                String ones="";
                String twos="";
                // A clip whose JSON lacks "url" leaves its url empty. Bad JSON in the first clip
                // also leaves the second clip's url empty.
                try {
                    if (!TextUtils.isEmpty(listBean.getOne_work())) {
                        JSONObject jsonObject = new JSONObject(listBean.getOne_work());
                        ones = jsonObject.optString("url");
                    }
                    if (!TextUtils.isEmpty(listBean.getTwo_work())) {
                        JSONObject jsonObject = new JSONObject(listBean.getTwo_work());
                        twos = jsonObject.optString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // ll1 is the first clip and ll2 the second; both follow the same steps with their
                // own key and flag.
                switch (view.getId()) {
                    case R.id.ll1:
                        showProgress();
                        // A key equal to idTag means the player already holds this clip, so the
                        // tap toggles pause and resume instead of loading again.
                        if (mediaPlayer != null && idTag.equals(data.get(position).getCreate_time() + "one_work")) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                resetPlay(data);
                                data.get(position).setPlay1(false);
                            } else {
                                mediaPlayer.start();
                                resetPlay(data);
                                data.get(position).setPlay1(true);
                            }
                            // Redraws every row so the icon cleared by resetPlay updates too.
                            mBaseAdapter.notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(ones)) {
                            // Assigning the new thread below makes any older worker still waiting
                            // for playerLock return without touching the player.
                            if (thread != null) {
                                thread = null;
                            }
                            String oneWorkUrl = ones;
                            // prepare() blocks while the source loads, so it runs on a worker
                            // thread. resetPlay, the new flag and the redraw run on the UI
                            // thread.
                            thread = new Thread(() -> {
                                synchronized (playerLock) {
                                    // A worker replaced by a newer tap or cleared by teardown
                                    // exits here before loading.
                                    if (thread != Thread.currentThread()) {
                                        return;
                                    }
                                    // initMediaPlayer sets idTag to this key and empties it again
                                    // on failure.
                                    initMediaPlayer(oneWorkUrl, data.get(position).getCreate_time() + "one_work");
                                }
                                getBaseActivity().runOnUiThread(() -> {
                                    // If another clip has been loaded since, or this load failed
                                    // and emptied idTag, the icons are left alone.
                                    if (!(data.get(position).getCreate_time() + "one_work").equals(idTag)) {
                                        return;
                                    }
                                    resetPlay(data);
                                    data.get(position).setPlay1(true);
                                    mBaseAdapter.notifyDataSetChanged();
                                });
                            });
                            thread.start();
                        }
                        dismissProgress();
                        break;
                    case R.id.ll2:
                        showProgress();
                        // Same toggle as the first clip, keyed with "two_work" and using the
                        // second play flag.
                        if (mediaPlayer != null && idTag.equals(data.get(position).getCreate_time() + "two_work")) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                resetPlay(data);
                                data.get(position).setPlay2(false);
                            } else {
                                mediaPlayer.start();
                                resetPlay(data);
                                data.get(position).setPlay2(true);
                            }
                            mBaseAdapter.notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(twos)) {
                            if (thread != null) {
                                thread = null;
                            }
                            String twoWorkUrl = twos;
                            // Same worker as for the first clip; older workers exit through the
                            // thread check.
                            thread = new Thread(() -> {
                                synchronized (playerLock) {
                                    if (thread != Thread.currentThread()) {
                                        return;
                                    }
                                    initMediaPlayer(twoWorkUrl, data.get(position).getCreate_time() + "two_work");
                                }
                                getBaseActivity().runOnUiThread(() -> {
                                    if (!(data.get(position).getCreate_time() + "two_work").equals(idTag)) {
                                        return;
                                    }
                                    resetPlay(data);
                                    data.get(position).setPlay2(true);
                                    mBaseAdapter.notifyDataSetChanged();
                                });
                            });
                            thread.start();
                        }
                        dismissProgress();
                        break;
                }
            }


        });
    }

    /**
     * Clears both flags on every row, so the caller can then mark the one clip that plays.
     */
    private void resetPlay(List<MissionBean.ListBean> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlay1(false);
            data.get(i).setPlay2(false);
        }
    }

    /**
     * Essay id read from the intent in loadData; list requests pass it as stored.
     */
    String id;

    @Override
    public void onResume() {
        super.onResume();
        // Requests page 1 again so the rows are replaced, using the id read in loadData.
        mPage = 1;
        appointer.getList(id,mPage, "" + mPageSize);
    }

    @Override
    public void loadData() {
        // Reads the id on each call and requests only the essay body; list pages come from
        // onResume and loadMore.
        id = getBaseActivity().getIntent().getStringExtra("id");
        appointer.course_detail(id);
    }

    public void respData(MissionBean listVO) {
        // Runs on every answer, null included, so the load-more spinner stops.
        recyc.loadMoreComplete();
        if (recyc.isRefreshing()) {
            recyc.setRefreshing(false);
        }

        // Null means the request failed: a later page is stepped back so the next load-more
        // retries it, and the rows stay as they are.
        if (listVO == null) {
            if (mPage > 1) {
                mPage--;
            }
            return;
        }

        List<MissionBean.ListBean> courseList = listVO.getList();
        recyc.setEmptyViewEnabled(courseList.size() <= 0);

        // Page 1, as sent by onResume, replaces the rows; later pages append.
        if (mPage == 1) {
            mBaseAdapter.clear();
            mBaseAdapter.setNewData(courseList);
        } else {
            mBaseAdapter.addData(courseList);
        }

        // e.g. allPageNumber 3 after page 3 gives false, so loadMoreEnd marks the list finished
        // and loadMore stops sending.
        hasMore = listVO.getAllPageNumber() > mPage;
        if (!hasMore) {
            recyc.loadMoreEnd();
        }
    }

    /**
     * Loads the body only when the result, its data and the header WebView all exist; post runs
     * the load through the WebView's message queue on the UI thread.
     */
    public void respCourseDetail(CourseDetailVO resultVO) {
        if (resultVO != null && resultVO.data != null) {
            if (content != null) {
                content.post(() ->
                        content.loadDataWithBaseURL(null, getHtmlData(resultVO.data.content), "text/html", "utf-8", null)
                );
            }
        }
    }

    /**
     * Wraps the body in a page whose viewport meta follows the device width and whose CSS caps
     * images at the container width, so wide images scale down.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

    /**
     * Reuses one player: reset() returns it to the idle state that setDataSource needs. idTag is
     * set before preparation and cleared after a swallowed failure, so the next tap loads again.
     */
    private void initMediaPlayer(String url, String tag) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            idTag = tag;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            // start runs on the worker right after prepare, so playback begins before the UI
            // thread updates the icons.
            mediaPlayer.start();
            // Set again on each load; when a clip ends it clears every play flag and redraws the
            // list.
            mediaPlayer.setOnCompletionListener(player -> {
                List<MissionBean.ListBean> data = mBaseAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setPlay1(false);
                    data.get(i).setPlay2(false);
                }
                mBaseAdapter.notifyDataSetChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
            idTag = "";
        }
    }

    /**
     * Only pauses; the player and idTag stay, so a later tap on the same clip resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing thread makes a worker that has not yet passed its thread check return; the
        // player is then released and nulled, so a later view builds a new one.
        thread = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Levels 1 to 10 map to the lv1 to lv10 drawables; any other level returns 0.
     */
    private int getImage(int level) {
        int img = 0;
        switch (level){
            case 1:
                img=R.drawable.lv1;
                break;
            case 2:
                img=R.drawable.lv2;
                break;
            case 3:
                img=R.drawable.lv3;
                break;
            case 4:
                img=R.drawable.lv4;
                break;
            case 5:
                img=R.drawable.lv5;
                break;
            case 6:
                img=R.drawable.lv6;
                break;
            case 7:
                img=R.drawable.lv7;
                break;
            case 8:
                img=R.drawable.lv8;
                break;
            case 9:
                img=R.drawable.lv9;
                break;
            case 10:
                img=R.drawable.lv10;
                break;

        }

        return img;
    }
}
