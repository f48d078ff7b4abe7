/*
 * Shows one flash-sale activity's detail and opens its follow-up screens. onResume asks
 * SecondkillDetailAppointer for the activity whose id came in the intent, and respDetail fills the
 * views from the reply. It parses the JSON-string fields into required goods, activity goods and
 * reward steps, sets the submit label from infoType, and for acType 1 or 2 works out the privilege
 * count and whether the use button is shown. The parsed lists and acType stay in fields, so
 * showSecondkillGoodPop can build its popup from the last response.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.ListNumVo;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.bean.StepSpVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SecondkillGoodPop;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SecondkillDetailFragment extends LadyBaseFragment {


	public static SecondkillDetailFragment newInstance() {
		return new SecondkillDetailFragment();
	}

	private SecondkillDetailAppointer appointer = new SecondkillDetailAppointer(this);
	private TextView tv_time;
	private TextView tv_content;
	private Button btn_see_act;
	private TextView tv_sp_score;
	private TextView tv_time_vali;
	private TextView tv_orderlist;
	private Button btn_sp_detail;
	private Button btn_sp_use;
	private Button btn_submit;
	private List<GoodVo> needGoodList = new ArrayList<>();
	private List<GoodVo> activityGoodList = new ArrayList<>();
	private List<StepSpVo> stepList = new ArrayList<>();
	private int acType;
	private List<Float> noBuyRoleList = new ArrayList<>();
	private List<ListNumVo> numList;
	/**
	 * Activity id from the intent extra "key_id", 0 when absent. It is sent with each detail
	 * request and passed to the special and order screens.
	 */
	private int mId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the detail is fetched again each time the user comes back from
		// a screen this one opened.
		appointer.kill_ac_detail(mId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container = (ViewGroup) inflater.inflate(R.layout.fragment_second_kill_detail, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView(View rootView) {
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		tv_content = (TextView) rootView.findViewById(R.id.tv_content);
		btn_see_act = (Button) rootView.findViewById(R.id.btn_see_act);

		tv_sp_score = (TextView) rootView.findViewById(R.id.tv_sp_score);
		tv_time_vali = (TextView) rootView.findViewById(R.id.tv_time_vali);

		tv_orderlist = (TextView) rootView.findViewById(R.id.tv_orderlist);
		btn_sp_detail = (Button) rootView.findViewById(R.id.btn_sp_detail);
		btn_sp_use = (Button) rootView.findViewById(R.id.btn_sp_use);
		btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
	}


	@Override
	public void loadData() {
		visibleLoading();
	}

	/**
	 * Returns without changes when the reply or its data is null. Every click listener is set with
	 * setOnClickListener, so each new response replaces the old listeners instead of adding more.
	 */
	public void respDetail(RespKillAcDetailVO respKillAcDetailVO) {
		if (respKillAcDetailVO == null) return;
		if (respKillAcDetailVO.data == null) return;
		RespKillAcDetailVO.DataDTO respData = respKillAcDetailVO.data;
		acType = respKillAcDetailVO.data.acType;

		//活动说明

		tv_time.setText(String.format("活动时间：%s 至 %s", DateUtil.getDateYear(new Date(respData.startTime)), DateUtil.getDateYear(new Date(respData.endTime))));

		Type type0 = new TypeToken<List<GoodVo>>() {
		}.getType();
		// Each list is cleared and refilled only when its JSON parses to a non-null list. A null
		// result leaves the previous response's items in place.
		List<GoodVo> needs = Gsons.get().fromJson(respData.needGoodIds, type0);
		if (needs != null) {
			needGoodList.clear();
			needGoodList.addAll(needs);
		}

		Type type = new TypeToken<List<GoodVo>>() {
		}.getType();
		List<GoodVo> data = Gsons.get().fromJson(respData.activityGoodIds, type);
		if (data != null) {
			activityGoodList.clear();
			activityGoodList.addAll(data);
		}

		Type type1 = new TypeToken<List<StepSpVo>>() {
		}.getType();
		List<StepSpVo> stepSpVos = Gsons.get().fromJson(respData.steps, type1);
		if (stepSpVos != null) {
			stepList.clear();
			stepList.addAll(stepSpVos);
			// Sorts the steps by limitNum in ascending order, for example limitNum 5, 1, 3 becomes
			// 1, 3, 5, so the step text lists thresholds from smallest up.
			Collections.sort(stepList, new Comparator<StepSpVo>() {
				@Override
				public int compare(StepSpVo o1, StepSpVo o2) {
					return o1.limitNum - o2.limitNum;
				}
			});
		}

		numList = respKillAcDetailVO.data.listNum;

		//活动信息
		if (respData.infoType == 1) {
			StringBuilder stringBuilder = new StringBuilder();
			for (StepSpVo stepSpVo : stepList) {
				stringBuilder.append(String.format("发货%s件商品，获得%s个特权；", stepSpVo.limitNum + "", stepSpVo.sendNum + ""));
			}
			String pointStr = stringBuilder.toString();
			btn_submit.setText("去发货");

		} else if (respData.infoType == 2) {
			StringBuilder stringBuilder = new StringBuilder();
			for (StepSpVo stepSpVo : stepList) {
				stringBuilder.append(String.format("购进%s件商品，获得%s个特权；", stepSpVo.limitNum + "", stepSpVo.sendNum + ""));
			}
			String pointStr = stringBuilder.toString();
			btn_submit.setText("去购进");

		} else if (respData.infoType == 3) {
			StringBuilder stringBuilder = new StringBuilder();
			for (StepSpVo stepSpVo : stepList) {
				stringBuilder.append(String.format("购进%s元商品，获得%s个特权；", stepSpVo.limitNum + "", stepSpVo.sendNum + ""));
			}
			String pointStr = stringBuilder.toString();
			btn_submit.setText("去购进");
		}

		tv_content.setText(respData.desction);
		btn_see_act.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSecondkillGoodPop();
			}
		});

		// Each comma-separated role token is converted with DateUtil.isFloat and collected, so the
		// user's roleType can be checked against the list below. An empty string leaves the
		// earlier list untouched.
		if (!TextUtils.isEmpty(respData.noBuyRoleTypes)) {
			String[] split = respData.noBuyRoleTypes.split(",");
			noBuyRoleList.clear();
			for (String s : split) {
				noBuyRoleList.add(DateUtil.isFloat(s));
			}
		}

		//活动特权
		btn_sp_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPageDispatch.beginSecondkillSpecialActivity(getBaseActivity(), mId);
			}
		});

		tv_time_vali.setText(String.format("到期时间：%s", DateUtil.getDateYear(new Date(respData.valideTime))));

		// For acType 1 the count is respData.num. The use button is hidden when that count is 0,
		// the validity time has passed, or the user's role is in the no-buy list.
		if (acType == 1) {
			tv_sp_score.setText("" + respData.num);
			if (respData.num == 0 || System.currentTimeMillis() > respData.valideTime || noBuyRoleList.contains(AccountUtil.getInstance().getUserInfo().roleType)) {
				btn_sp_use.setVisibility(View.GONE);
			} else {
				btn_sp_use.setVisibility(View.VISIBLE);
			}
			btn_sp_use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppPageDispatch.beginSecondkillGoodShopActivity(getBaseActivity(), respData.id, "SecondkillGoodBuySpFragment");
				}
			});
		} else if (acType == 2) {
			// For acType 2 the count is the sum of every listNum entry, for example nums 2 and 3
			// show 5. A null numList shows 0.
			int sum = 0;
			if (numList != null) {
				for (ListNumVo listNumVo : numList) {
					sum += listNumVo.num;
				}
			}
			tv_sp_score.setText("" + sum);

			List<GoodVo> listNumGoods = new ActKillGoodUtil().getListNumGoods(needGoodList, numList, true);
			// The use button is hidden when ActKillGoodUtil finds no goods for the current counts,
			// or under the same expiry and role rules as acType 1.
			if (listNumGoods.size() == 0 || System.currentTimeMillis() > respData.valideTime || noBuyRoleList.contains(AccountUtil.getInstance().getUserInfo().roleType)) {
				btn_sp_use.setVisibility(View.GONE);
			} else {
				btn_sp_use.setVisibility(View.VISIBLE);
			}
			btn_sp_use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppPageDispatch.beginSecondkillGoodShopActivity(getBaseActivity(), respData.id, "SecondkillGoodBuySpTwoFragment");
				}
			});
		}

		//特权记录单
		tv_orderlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPageDispatch.beginSecondkillOrderActivity(getBaseActivity(), respData.infoType, mId);
			}
		});


		//去发货、购进
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// infoType 1 opens the shipping page, and every other infoType opens the buying
				// page.
				if (respData.infoType == 1) {
					AppPageDispatch.beginSecondkillGoodShopActivity(getBaseActivity(), respData.id, "SecondkillGoodBuySendFragment");
				} else {
					AppPageDispatch.beginSecondkillGoodShopActivity(getBaseActivity(), respData.id, "SecondkillGoodBuyFragment");
				}
			}
		});
		// Submit is enabled only while the current time is before the activity's end time, checked
		// once per response.
		btn_submit.setEnabled(System.currentTimeMillis() < respData.endTime);
	}

	/**
	 * acType 1 shows the required goods next to the activity goods. acType 2 shows the required
	 * goods next to the list that ActKillGoodUtil derives from numList. Any other acType shows no
	 * popup.
	 */
	public void showSecondkillGoodPop() {
		if (acType == 1) {
			new XPopup.Builder(getBaseActivity())
					.hasShadowBg(true)
					.asCustom(new SecondkillGoodPop(getBaseActivity(), needGoodList, activityGoodList))
					.show();
		} else if (acType == 2) {
			List<GoodVo> listNumGoods = new ActKillGoodUtil().getListNumGoods(needGoodList, numList, false);
			new XPopup.Builder(getBaseActivity())
					.hasShadowBg(true)
					.asCustom(new SecondkillGoodPop(getBaseActivity(), needGoodList, listNumGoods))
					.show();
		}
	}
}
