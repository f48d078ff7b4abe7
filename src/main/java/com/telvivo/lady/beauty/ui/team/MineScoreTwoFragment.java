/*
 * Shows a single direct score that is refreshed on every resume through MineScoreTwoAppointer,
 * whose reply is handed to respMyInnerScore. That method stores direct_score and top_status in
 * fields. The click listeners are attached once in initView and read those fields when tapped, so
 * they always use the latest reply. The detail link opens the score record screen in mode 1. The
 * submit link opens the take-score screen in mode 1 with the stored score.
 */
package com.telvivo.lady.beauty.ui.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * @describe MineScore2
 */
public class MineScoreTwoFragment extends LadyBaseFragment {

    private MineScoreTwoAppointer appointer = new MineScoreTwoAppointer(this);

    private TextView tv_score_di;

    public static MineScoreTwoFragment newInstance() {
        return new MineScoreTwoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_mine_score_two, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_score_di = Views.find(view, R.id.tv_score_di);
        Views.find(view, R.id.tv_score_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginScoreRecordActivity(getBaseActivity(), null, 1);

            }
        });
        Views.find(view, R.id.tv_score_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // direct_score is read when the button is tapped, so before the first reply
                // arrives it still holds its initial null.
                AppPageDispatch.beginTakeScoreActivity(getBaseActivity(), 1,direct_score);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A fresh request on every resume keeps the score current after returning from the
        // take-score screen.
        appointer.my_inner_score();
    }

    @Override
    public void loadData() {
        showProgress();
    }

    private String direct_score;
    public int mTopStatus;
    public void respMyInnerScore(MyInnerScoreVO.MapBean map) {
        tv_score_di.setText(""+map.direct_score);
        mTopStatus = map.top_status;
        // The value is kept as received so it can be passed unchanged to the take-score screen.
        direct_score = map.direct_score;

    }
}
