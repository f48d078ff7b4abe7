/*
 * Shows the detail of one points transaction: a type label, a signed amount and a list of
 * label/value rows. onCreate takes the record id from the host activity's intent, loadData asks
 * the appointer for it, and the appointer hands the reply to respPrintMsg, which fills the header
 * and replaces the rows according to info_type. initView must run initRecycleInfo before any reply
 * arrives, because respPrintMsg writes to mBaseAdapterInfo.
 */
package com.telvivo.lady.beauty.ui.course;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PrintMsgVo;
import com.telvivo.lady.beauty.model.bean.RespPrintMsgVo;
import com.telvivo.lady.beauty.model.bean.ScoreItemVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseScoreDetailFragment extends LadyBaseFragment{

    private CourseScoreDetailAppointer appointer = new CourseScoreDetailAppointer(this);
    private RecyclerView rv_info;
    private BaseAdapter mBaseAdapterInfo;
    private TextView tv_name_type;
    private TextView tv_price;
    private PrintMsgVo mPrintMsgVo;


    private int mid;

    public static CourseScoreDetailFragment newInstance() {
        return new CourseScoreDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the activity's intent rather than fragment arguments, since newInstance takes
        // none; a missing extra gives 0.
        mid = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_course_score_detail, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rv_info = Views.find(view, R.id.rv_info);
        tv_name_type = Views.find(view, R.id.tv_name_type);
        tv_price = Views.find(view, R.id.tv_price);

        initRecycleInfo();
    }

    @Override
    public void loadData() {
        appointer.getPrintMsg(mid);

    }

    public void initRecycleInfo(){
        RecyclerView recycleView = rv_info;
        // Stops row views from taking focus.
        recycleView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows draw into the list's padding area.
        recycleView.setClipToPadding(false);

        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(
                        R.layout.item_scoredetail_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        ScoreItemVO data = (ScoreItemVO)obj;

                        holder.setText(R.id.tv_title,data.title);
                        holder.setText(R.id.tv_content,data.content);

                        TextView textView = holder.getView(R.id.tv_order);
                        // The order view is hidden on every row.
                        textView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                    }
                });

                baseViewHolder.setItemChildViewClickListener(R.id.ll_main,R.id.tv_order);

                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, 0,
                        getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };

        recycleView.setAdapter(baseAdapter);
        recycleView.addItemDecoration(baseAdapter.getItemDecoration());
        recycleView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mBaseAdapterInfo = baseAdapter;
    }

    public void respPrintMsg(RespPrintMsgVo vo){

        // A null reply or null data returns early and leaves the header and rows as they were.
        if(vo==null){
            return;
        }
        PrintMsgVo data = vo.data;
        if(data==null){
            return;
        }

        // Kept for later use; nothing in this fragment reads it back.
        mPrintMsgVo = data;

//        1充值 2消耗 3退课退钱
        int info_type = data.info_type;
        // Any info_type other than 1, 2 or 3 leaves the views unchanged. For example, type 2 with
        // integral 50 shows "-50" and two rows: course name and time.
        if(info_type==1){

            tv_name_type.setText("充值积分");
            tv_price.setText("+"+data.integral);

            List<ScoreItemVO> list = new ArrayList<>();

            // The value from DateUtil.isFloat is formatted to two decimals, so 12.5 shows as
            // 12.50.
            list.add(new ScoreItemVO("充值金额：", String.format("%.2f",+DateUtil.isFloat(data.integral))));
            list.add(new ScoreItemVO("充值方式：", getPayTypeName(data.payType)));
            // create_time is taken as epoch milliseconds.
            list.add(new ScoreItemVO("充值时间：", DateUtil.getDateYear3(new Date(data.create_time))));

            mBaseAdapterInfo.setData(list);

        }else if(info_type==2){

            tv_name_type.setText("消耗积分");
            tv_price.setText("-"+data.integral);

            List<ScoreItemVO> list = new ArrayList<>();
            list.add(new ScoreItemVO("学习课程：", data.courseName));

            list.add(new ScoreItemVO("学习时间：", DateUtil.getDateYear3(new Date(data.create_time))));
            mBaseAdapterInfo.setData(list);

        }else if(info_type==3){

            tv_name_type.setText("退课积分");
            tv_price.setText("+"+data.integral);

            List<ScoreItemVO> list = new ArrayList<>();
            list.add(new ScoreItemVO("学习课程：", data.courseName));
            list.add(new ScoreItemVO("学习时间：", DateUtil.getDateYear3(new Date(data.create_time))));
            mBaseAdapterInfo.setData(list);
        }

    }
    /**
     * Parses a JSON array of ScoreItemVO; null or empty text gives null rather than an empty list.
     */
    public List<ScoreItemVO> getUserList(String content) {

        Type type = new TypeToken<List<ScoreItemVO>>() {
        }.getType();

        return TextUtils.isEmpty(content) ? null : (List<ScoreItemVO>) Gsons.get().fromJson(content, type);
    }

    /**
     * Maps payType 4 through 9 to names; any other value, including 0 to 3, gives the unknown
     * label.
     */
    public String getPayTypeName(int payType){
        String result = "";
        if(payType==4){
            result = "支付宝";
        }else if(payType==5){
            result = "微信";
        }else if(payType==6){
            result = "余额";
        }else if(payType==7){
            result = "绑卡快捷支付";
        }else if(payType==8){
            result = "银行APP支付";
        }else if(payType==9){
            result = "pos机收款";
        }else {
            result = "未知";
        }
        return result;
    }

}
