/*
 * Shows a paged list of finished tasks in which each row can hold up to two audio clips, one_work
 * and two_work, each stored as JSON with "url" and "time". Every resume and every pull-to-refresh
 * requests page 1 from MissionSucAppointer, and load-more requests the next page while hasMore is
 * set. respData replaces or appends rows and works out hasMore from the total page count. Tapping
 * a clip area toggles playback on one MediaPlayer shared by all rows. A worker thread calls the
 * synchronized initMediaPlayer, which records idTag for the clip now loaded, so a later tap on
 * that same clip pauses or resumes it without loading it again. The play flags on each row drive
 * its icons.
 */
package com.telvivo.lady.beauty.ui.course;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MissionBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.RefreshHelper;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionSucFragment extends LadyBaseFragment {
    private BaseRecyclerAdapter<MissionBean.ListBean> mBaseAdapter;
    ByRecyclerView recyc;
    /**
     * User id read from the "key_id" intent extra in initView, 0 if absent, and sent as userId
     * with every page request.
     */
    private int id = 0;
    //分页
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Set by respData; while it is false, the load-more listener sends no request.
     */
    boolean hasMore = true;
    private MissionSucAppointer appointer;
    /**
     * The single player for all rows. onDestroyView releases it and sets it to null, and initView
     * builds a new one when the view is created again.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public static MissionSucFragment newInstance() {
        return new MissionSucFragment();
    }

    public MissionSucFragment() {
        appointer = new MissionSucAppointer(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_essay_list, container, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        // The id must be read before any request; onResume, which runs after the view is created,
        // is the first caller of getList.
        id = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        recyc = (ByRecyclerView) contentView.findViewById(R.id.list);

        RefreshHelper.initLinear(recyc, true, 1);
        recyc.setOnRefreshListener(() -> {
            mPage = 1;
            appointer.getList(id, mPage, "" + mPageSize);
        });
        // mPage is increased before the request, and respData decreases it again on a null reply,
        // so the next load-more asks for the same page again.
        recyc.setOnLoadMoreListener(() -> {
            if (hasMore) {
                mPage++;
                appointer.getList(id, mPage, "" + mPageSize);
            }
        });
        recyc.setEmptyView(getEmptyView());
        initAdapter();
        recyc.setAdapter(mBaseAdapter);
    }

    private View getEmptyView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_empty_view, null);
    }

    public void initAdapter() {

        mBaseAdapter = new BaseRecyclerAdapter<MissionBean.ListBean>(R.layout.item_record_list1) {
            @Override
            protected void bindView(BaseByViewHolder<MissionBean.ListBean> viewHolder, MissionBean.ListBean item, int position) {

                viewHolder.setText(R.id.textView2, item.getTitle())
                        .setText(R.id.textView4, DateUtil.hSec2Date(item.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));
                ((ImageView) viewHolder.getView(R.id.textView3)).setImageResource(getImage(item.getLevel_num()));
                viewHolder.addOnClickListener(R.id.ll1).addOnClickListener(R.id.ll2);
                // Both elapsed-time labels are reset to 0:00 on every bind, and nothing in this
                // class updates them afterwards.
                viewHolder.setText(R.id.xts, "0:00");
                viewHolder.setText(R.id.xds, "0:00");

                // The icon follows the row's play flags, which the click handler sets through
                // resetPlay and setPlay1 or setPlay2.
                if (item.isPlay1()) {
                    viewHolder.setImageResource(R.id.wenzhang, R.drawable.play_pause);
                } else {
                    viewHolder.setImageResource(R.id.wenzhang, R.drawable.talk_red);
                }
                if (item.isPlay2()) {
                    viewHolder.setImageResource(R.id.xinde, R.drawable.play_pause);
                } else {
                    viewHolder.setImageResource(R.id.xinde, R.drawable.talk_red);
                }

                // A clip area is shown only when its JSON string is non-empty, so a row may show
                // zero, one or two clips.
                viewHolder.setVisible(R.id.ll1, !TextUtils.isEmpty(item.getOne_work()))
                        .setVisible(R.id.ll2, !TextUtils.isEmpty(item.getTwo_work()));

                try {

                    if (!TextUtils.isEmpty(item.getOne_work())) {
                        JSONObject jsonObjectWenzhang = new JSONObject(item.getOne_work());
                        if (jsonObjectWenzhang.has("time")) {
                            // "time" is split into minutes and remainder with no zero padding; for
                            // example, 125 shows as 2:5.
                            int time = Integer.parseInt(jsonObjectWenzhang.getString("time"));
                            String minute = time / 60 + "";
                            String second = time % 60 + "";
                            viewHolder.setText(R.id.xte, minute + ":" + second);
                        }
                    }

                    if (!TextUtils.isEmpty(item.getTwo_work())) {
                        JSONObject jsonObjectXinde = new JSONObject(item.getTwo_work());
                        if (jsonObjectXinde.has("time")) {
                            int time = Integer.parseInt(jsonObjectXinde.getString("time"));
                            String minute = time / 60 + "";
                            String second = time % 60 + "";
                            viewHolder.setText(R.id.xde, minute + ":" + second);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder and its duration labels are not
                // reused for another row.
                return position;
            }
        };
        // Handles taps on the ll1 and ll2 areas that bindView registered as clickable children.
        recyc.setOnItemChildClickListener(new ByRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                showProgress();
                List<MissionBean.ListBean> data = mBaseAdapter.getData();
                // The URLs start empty, so a missing or unparsable clip leaves nothing to load.
                String wenzhang = "";
                String xinde = "";
                MissionBean.ListBean listBean = data.get(position);
                try {
                    if (!TextUtils.isEmpty(listBean.getOne_work())) {
                        JSONObject jsonObjectWenzhang = new JSONObject(listBean.getOne_work());
                        // optString gives "" when "url" is absent, so the URL then stays empty and
                        // no new clip is started.
                        wenzhang = jsonObjectWenzhang.optString("url");

                    }
                    if (!TextUtils.isEmpty(listBean.getTwo_work())) {
                        JSONObject jsonObjectXinde = new JSONObject(listBean.getTwo_work());
                        xinde = jsonObjectXinde.optString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                switch (v.getId()) {
                    case R.id.ll1:
                        // idTag equal to this row's create_time plus "one_work" means the player
                        // already holds this clip, so the tap pauses or resumes it. resetPlay
                        // clears every flag first, so only this row then shows as playing.
                        if(mediaPlayer != null && idTag.equals(data.get(position).getCreate_time()+"one_work")){
                            if(mediaPlayer.isPlaying()){
                                mediaPlayer.pause();
                                resetPlay(data);
                                data.get(position).setPlay1(false);
                            }else{
                                mediaPlayer.start();
                                resetPlay(data);
                                data.get(position).setPlay1(true);
                            }
                        }else if (!TextUtils.isEmpty(wenzhang)) {
                            // Dropping the reference does not stop an earlier worker; because
                            // initMediaPlayer is synchronized, overlapping loads run one after
                            // another.
                            if (thread != null) {
                                thread = null;
                            }
                            String finalWenzhang = wenzhang;
                            String tag1 = data.get(position).getCreate_time()+"one_work";
                            thread = new Thread(() -> {
                                initMediaPlayer(finalWenzhang,tag1);
                                // started is true only if idTag still names this clip after
                                // loading. It is false when loading threw and cleared idTag, or
                                // when a later load replaced it.
                                boolean started = tag1.equals(idTag);
                                // The flag and the list refresh are posted to the main thread,
                                // because adapter changes must happen there.
                                getBaseActivity().runOnUiThread(() -> {
                                    resetPlay(data);
                                    data.get(position).setPlay1(started);
                                    mBaseAdapter.notifyDataSetChanged();
                                });
                            });
                            thread.start();
                        }
                        // These run at once, before the worker finishes, so the progress closes
                        // while a new clip is still loading; the row's flag is set later by the
                        // posted runnable.
                        mBaseAdapter.notifyDataSetChanged();
                        dismissProgress();
                        break;
                    case R.id.ll2:
                        // Same flow as ll1, using the two_work clip, setPlay2 and the "two_work"
                        // tag suffix.
                        if(mediaPlayer != null && idTag.equals(data.get(position).getCreate_time()+"two_work")){
                            if(mediaPlayer.isPlaying()){
                                mediaPlayer.pause();
                                resetPlay(data);
                                data.get(position).setPlay2(false);
                            }else{
                                mediaPlayer.start();
                                resetPlay(data);
                                data.get(position).setPlay2(true);
                            }
                        }else if (!TextUtils.isEmpty(xinde)) {
                            if (thread != null) {
                                thread = null;
                            }
                            String finalXinde = xinde;
                            String tag2 = data.get(position).getCreate_time()+"two_work";
                            thread = new Thread(() -> {
                                initMediaPlayer(finalXinde,tag2);
                                boolean started = tag2.equals(idTag);
                                getBaseActivity().runOnUiThread(() -> {
                                    resetPlay(data);
                                    data.get(position).setPlay2(started);
                                    mBaseAdapter.notifyDataSetChanged();
                                });
                            });
                            thread.start();
                        }
                        mBaseAdapter.notifyDataSetChanged();
                        dismissProgress();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Clears both flags on every row, so that after one flag is set, at most one row shows as
     * playing.
     */
    private void resetPlay(List<MissionBean.ListBean> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlay1(false);
            data.get(i).setPlay2(false);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests page 1 again, which replaces the rows.
        mPage = 1;
        appointer.getList(id, mPage, "" + mPageSize);
    }

    public void respData(MissionBean resp) {
        // Both the load-more and refresh indicators are ended first, so they stop even when the
        // reply is null.
        recyc.loadMoreComplete();
        if (recyc.isRefreshing()) {
            recyc.setRefreshing(false);
        }
        if (resp == null) {
            // A failed later page steps mPage back; for example, if page 3 fails, mPage returns to
            // 2 and the next load-more asks for 3 again.
            if (mPage > 1) {
                mPage--;
            }
            return;
        }
        List<MissionBean.ListBean> list = resp.getList();
        // The empty view is turned on whenever the returned page has no rows, on any page.
        recyc.setEmptyViewEnabled(list.size() <= 0 ? true : false);
        // Page 1 clears the adapter and sets the new rows, so a refresh drops any play flags held
        // on the old row objects.
        if (mPage == 1) {
            mBaseAdapter.clear();
            mBaseAdapter.setNewData(list);
        } else {
            mBaseAdapter.addData(list);
        }
        // For example, with 3 pages in total, pages 1 and 2 leave hasMore true and page 3 sets it
        // false and ends load-more.
        hasMore = resp.getAllPageNumber() > mPage ? true : false;
        if (!hasMore) {
            recyc.loadMoreEnd();
        }

    }

    /**
     * The most recently started loading worker; it is replaced on each new clip tap.
     */
    private Thread thread;
    /**
     * Tag of the clip last loaded into the player, or "" when none is loaded or the last load
     * failed; row tags always end in "one_work" or "two_work", so "" never matches a row.
     */
    private String idTag = "";
    /**
     * Loads and starts a clip synchronously, so it is called only from a worker thread. idTag is
     * recorded first and cleared again if loading fails.
     */
    private synchronized void initMediaPlayer(String playUrl,String idTag) {

        try {
            this.idTag = idTag;
            // reset() returns the player to idle, which setDataSource needs when a clip was loaded
            // before. Errors are printed and clear idTag.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playUrl);
            // Looping is off, so a finished clip stops and isPlaying() turns false; a later tap on
            // the same row then calls start() again.
            mediaPlayer.setLooping(false);

            mediaPlayer.prepare(); // might take long! (for buffering, etc)
            mediaPlayer.start();

        } catch (Exception e) {
            this.idTag = "";
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is only paused; the row flags and idTag stay, so a tap after returning resumes
        // the same clip.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This locks the same monitor as initMediaPlayer, so the release waits for any load in
        // progress. A worker that loads after this finds mediaPlayer null; initMediaPlayer catches
        // the resulting exception and clears idTag.
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * Each level from 1 to 10 has its own drawable; any other value, including 0, returns 0.
     */
    private int getImage(int levelNum) {
        switch (levelNum) {
            case 1:
                return R.drawable.lv1;
            case 2:
                return R.drawable.lv2;
            case 3:
                return R.drawable.lv3;
            case 4:
                return R.drawable.lv4;
            case 5:
                return R.drawable.lv5;
            case 6:
                return R.drawable.lv6;
            case 7:
                return R.drawable.lv7;
            case 8:
                return R.drawable.lv8;
            case 9:
                return R.drawable.lv9;
            case 10:
                return R.drawable.lv10;
            default:
                return 0;
        }

    }
}
