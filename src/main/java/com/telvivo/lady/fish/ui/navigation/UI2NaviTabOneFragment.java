/*
 * Shows the home tab: a background image and a message icon that opens the notice list. loadData
 * asks UI2NaviTabOneAppointer for index data, which comes back through respIndex.
 */
package com.telvivo.lady.fish.ui.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvivo.base.lib.model.RoleTypeRuiData;
import com.telvivo.base.lib.model.Ui2IndexVo;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;

/**
 * 导航:首页
 */
public class UI2NaviTabOneFragment extends LadyBaseFragment {

    private ImageView img_live;
    private ImageView img_msg;

    public static UI2NaviTabOneFragment newInstance() {
        return new UI2NaviTabOneFragment();
    }

    private UI2NaviTabOneAppointer appointer = new UI2NaviTabOneAppointer(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_navi_tab_one, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        img_live = (ImageView) rootView.findViewById(R.id.img_live);
        img_msg = (ImageView) rootView.findViewById(R.id.img_msg);

        // The icon opens the notice list without waiting for index data.
        img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2NoticeListActivity(getBaseActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // Each call sends a new request and shows progress again.
        appointer.get_index();
    }

    public void respIndex(Ui2IndexVo result) {
        if (result == null) {
            return;
        }
        // A null result is skipped, but result.map is read without a check, so respIndex needs map
        // to be present whenever result is non-null.
        ImageDisplayUtil.displayImageFitxy(result.map.backPath, img_live);
        // Besides drawing the image, this passes the role type name list to
        // RoleTypeRuiData.initData, so that data is set up again each time the home tab loads.
        RoleTypeRuiData.initData(result.map.roleTypeNameList);
    }
}
