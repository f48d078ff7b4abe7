/*
 * Shows a quarterly assessment screen. A header holds the user's avatar, name, complaint link and
 * two proportion bars, and below it is a paged list of users filtered by role. loadData picks the
 * current calendar quarter, stores its first and last months, requests the header summary and
 * starts a swipe refresh. The refresh and load-more actions request list pages through the
 * appointer. Responses come back through respNewInUserNum and respListData, and mPage lets
 * respListData tell a first page, which replaces the rows, from a later one, which is appended.
 */
package com.telvivo.lady.beauty.ui.district;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.RoleTypeNameVo;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.NewInUserListVo;
import com.telvivo.lady.beauty.model.bean.NewInUserNumVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RoleTypeDistrictFilterPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

/**
 * 季度进店考核
 */
public class DistrictQuarterAchieveFragment extends LadyBaseFragment {
    /**
     * Built as a field with this fragment as its view, so the appointer's callbacks return to this
     * instance.
     */
    private DistrictQuarterAchieveAppointer appointer = new DistrictQuarterAchieveAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private LinearLayout ll_empty;
    private TextView tv_role;
    private int mPage;
    /**
     * Sent with every list request and compared with each response's list size to decide whether
     * more pages exist.
     */
    private int mPageSize = 10;
    private RoleTypeDistrictFilterPopup mDestineFilterPopup;
    /**
     * Sent as roleType with each list request. It starts at 1 and is replaced by the role chosen
     * in the filter popup.
     */
    private float roleType = 1;
    private int provinceType;
    /**
     * loadData overwrites both months with the current quarter's months before it sends its
     * requests.
     */
    private String fromMonth = "2022-01";
    private String endMonth = "2022-03";
    private TextView tv_count;
    private RecyclerView mRecyclerView;
    private String keyword;
    private TextView tv_time_kaohe;
    private ImageView img_icon;
    private TextView tv_name;
    private TextView tv_tousu;
    private ProgressBar progressbar1;
    private TextView tv_breaf_a;
    private TextView tv_lock;
    private TextView tv_breaf_b;
    private View vw_prs0;
    private View vw_prs1;
    private View vw_prs0_a;
    private View vw_prs1_a;
    private int userId;

    public static DistrictQuarterAchieveFragment newInstance() {
        return new DistrictQuarterAchieveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_district_quarter_achieve, container, false);
        return super.onCreateView(inflater,rootView,savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "key_id" from the host activity's intent, giving 0 when it is absent. A 0 is sent
        // as an empty userId and also keeps the complaint link hidden.
        userId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    protected void initView(View root) {
        mRefreshRecyclerView = (RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before it is requested, so respListData can tell whether the
                // response is the first page.
                mPage = page;
                appointer.new_in_user_list(userId,roleType, fromMonth, endMonth, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.new_in_user_list(userId,roleType, fromMonth, endMonth, mPage, mPageSize);
            }
        });

        // Must run before setAdapter, since mBaseAdapter is only assigned inside initAdapter.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        tv_role = Views.find(root, R.id.tv_role);
        tv_count = Views.find(root, R.id.tv_count);
        ll_empty = Views.find(root, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        tv_role.setOnClickListener(v -> showRoleTypeFilterPopup(tv_role, tv_role));

        progressbar1 = Views.find(root, R.id.progressbar1);
        vw_prs0 = Views.find(root, R.id.vw_prs0);
        vw_prs1 = Views.find(root, R.id.vw_prs1);
        vw_prs0_a = Views.find(root, R.id.vw_prs0_a);
        vw_prs1_a = Views.find(root, R.id.vw_prs1_a);
        tv_time_kaohe = Views.find(root, R.id.tv_time_kaohe);
        img_icon = Views.find(root, R.id.img_icon);
        tv_name = Views.find(root, R.id.tv_name);
        tv_tousu = Views.find(root, R.id.tv_tousu);
        tv_lock = Views.find(root, R.id.tv_lock);
        tv_breaf_a = Views.find(root, R.id.tv_breaf_a);
        tv_breaf_b = Views.find(root, R.id.tv_breaf_b);
    }

    /**设置代理进度条*/
    private void setProgressBar(float rate){
        // Splits a row between two views by layout weight. For a rate of 0.25 the filled view gets
        // weight 0.25, the empty view gets 0.75 and the ProgressBar gets 25. The cast truncates,
        // so 0.257 also shows 25, and a rate above 1 clamps only the empty weight to 0.
        float filledWeight = rate;
        float emptyWeight = 1 - filledWeight;
        int realShowRate = (int) ((filledWeight * 100));
        //设置进度
        progressbar1.setProgress(realShowRate);
        vw_prs0.setLayoutParams(new LinearLayout.LayoutParams(0, 1, filledWeight));
        vw_prs1.setLayoutParams(new LinearLayout.LayoutParams(0, 1, emptyWeight < 0 ? 0 : emptyWeight));
    }

    /**设置代理进度条*/
    private void setLimitProgressBar(float rate){
        // Works the same way for the second bar, but puts the truncated percent on the label
        // instead of a ProgressBar; a rate of 0.5 shows "50%".
        float filledWeight = rate;
        float emptyWeight = 1 - filledWeight;
        //设置文本
        tv_lock.setText((int) (rate * 100) + "%");
        vw_prs0_a.setLayoutParams(new LinearLayout.LayoutParams(0, 1, filledWeight));
        vw_prs1_a.setLayoutParams(new LinearLayout.LayoutParams(0, 1, emptyWeight < 0 ? 0 : emptyWeight));
    }

    /**
     * The popup is built on the first call and reused after that, so its listeners keep the view
     * and label from that first call. Choosing an entry sets the label text, stores the role and
     * province type, and starts a swipe refresh.
     */
    public void showRoleTypeFilterPopup(View view, TextView txView) {
        // The label stays selected while the popup is open, and the popup's onDismiss callback
        // clears it.
        txView.setSelected(true);
        if (mDestineFilterPopup == null) {
            mDestineFilterPopup = (RoleTypeDistrictFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);
                        }
                    })
                    .atView(view)
                    .hasShadowBg(false)
                    .asCustom(new RoleTypeDistrictFilterPopup(getContext(), new RoleTypeDistrictFilterPopup.OnRoleTypeFilterListener() {
                        @Override
                        public void onClick(RoleTypeNameVo filter) {
                            txView.setText(filter.name);
                            roleType = filter.role;
                            provinceType = filter.provinceType;
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    }));
        }
        mDestineFilterPopup.show();
    }

    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    public void beginSearch(String keyword) {
        ll_empty.setVisibility(View.GONE);
        this.keyword = keyword;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter(){
        // Each item is cast to NewInUserListVo.ListBean in bind and onItemClick, so the adapter
        // must only hold such items.
        mBaseAdapter  = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_district_quarter_achieve_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        NewInUserListVo.ListBean data = (NewInUserListVo.ListBean) item;

                        ImageDisplayUtil.displayAvatarFormUrl(data.user_head, (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name, data.username);
                        holder.setText(R.id.tv_content, F.getRoleName(data.role_type, data.province_type));

                        TextView textView = (TextView) holder.getView(R.id.tv_content);
                        // The relative drawable setter needs API 17, so older devices get no
                        // badge. An su_type of 1 shows the icon at the start; any other value
                        // passes 0, which clears an icon left over from a recycled row.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(data.su_type == 1 ? R.drawable.icon_su_xuan : 0,0,0,0);
                        }
                        // create_time is passed to Date as milliseconds since the epoch.
                        holder.setText(R.id.tv_code, "升级时间：" + DateUtil.getDateYear6(new Date(data.create_time)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        NewInUserListVo.ListBean data = (NewInUserListVo.ListBean) getData(position);
                        AppPageDispatch.beginDistrictMemberDetailActivity(getContext(), data.id, 0);
                    }
                });
                // Registers img_shop for the holder's child click handling.
                viewHolder.setItemChildViewClickListener(R.id.img_shop);
                return viewHolder;
            }
        };
    }

    public void respListData(NewInUserListVo vo) {
        // endPage is called first so paging state ends even when the response is null.
        mRefreshRecyclerView.endPage();
        // This path includes network failure, where the appointer passes null. Rows already shown
        // are kept, and only the toast and the empty view appear.
        if (vo == null || vo.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        // The first page replaces the rows, updates the count label and shows the empty view only
        // if the list is empty; later pages are appended.
        if (mPage == 1) {
            tv_count.setText("人数：" + vo.count + "人");
            mBaseAdapter.setData(vo.list);
            showEmptyView(vo.list.isEmpty());
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        // Any page whose size is not mPageSize ends paging. With a size of 10, 7 items show no
        // more, while exactly 10 items call showNextMore with the current page.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void loadData() {
        // The quarter comes from the month: month 5 falls in 4–6, giving fromMonth "<year>-04" and
        // endMonth "<year>-06". A month outside 1–12 leaves both months unchanged.
        int currentYear = DateUtil.getCurrentDate_Year();
        int currentMonth = DateUtil.getCurrentDate_MM();
        if (currentMonth >=1 && currentMonth <= 3) {
            //一月-三月
            fromMonth = currentYear + "-01";
            endMonth = currentYear + "-03";
            tv_time_kaohe.setText(String.format("季度考核计算周期：%s年01月-%s年03月", currentYear +  "", currentYear +  ""));
        }
        else if (currentMonth >= 4 && currentMonth <= 6) {
            //四月-六月
            fromMonth = currentYear + "-04";
            endMonth = currentYear + "-06";
            tv_time_kaohe.setText(String.format("季度考核计算周期：%s年04月-%s年06月", currentYear +  "", currentYear +  ""));
        }
        else if (currentMonth >= 7 && currentMonth <= 9) {
            //七月-九月
            fromMonth = currentYear + "-07";
            endMonth = currentYear + "-09";
            tv_time_kaohe.setText(String.format("季度考核计算周期：%s年07月-%s年09月", currentYear +  "", currentYear +  ""));
        }
        else if (currentMonth >= 10 && currentMonth <= 12) {
            //十月-十二月
            fromMonth = currentYear + "-10";
            endMonth = currentYear + "-12";
            tv_time_kaohe.setText(String.format("季度考核计算周期：%s年10月-%s年12月", currentYear +  "", currentYear +  ""));
        }
        // The summary request and the list refresh both use the months set just above.
        appointer.new_in_user_num(userId,fromMonth, endMonth);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respNewInUserNum(NewInUserNumVo vo) {
        // A null summary leaves the header as it was.
        if(vo == null)
            return;
        NewInUserNumVo.MapBean map = vo.map;
        ImageDisplayUtil.displayAvatarFormUrl(map.userHead, img_icon);
        tv_name.setText(map.username);
        // The complaint link shows only for a specific user (a non-zero userId) who has at least
        // one pending complaint; otherwise it is hidden.
        if(userId != 0 && map.noFCom > 0){
            tv_tousu.setVisibility(View.VISIBLE);
            tv_tousu.setText(String.format("待处理投诉(%s)","" + map.noFCom));
            tv_tousu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginDistrictComplainOtherDaiActivity(getBaseActivity(),userId);
                }
            });
        }else{
            tv_tousu.setVisibility(View.GONE);
        }
        // The counts are cast to int for display, so any fraction is dropped.
        tv_breaf_a.setText(String.format("本季度新增代理 \n%s","" + (int)map.upNum));
        setLimitProgressBar(map.quKNe);
        tv_breaf_b.setText(String.format("本季度新增门店：%s", (int)map.totalNum + ""));
        //设置进度条
        if(map.totalNum <= 0 ){
            setProgressBar(0);
        }else{
            float progressRate = map.upNum / map.totalNum;
            setProgressBar(progressRate);
        }
    }
}
