/*
 * Shows the user's role upgrade page: one row per role tier, each with a role name, an upgrade
 * status label and a tap action that opens the upgrade condition page. onResume calls the
 * appointer's get_role_info, and respRoleInfo takes a GetRoleInfoVO, makes the matching rows
 * visible, tags each row's text view with its RoleUpRulesBean and records two pending-upgrade
 * messages. The tap listeners set up in initView read those tags and messages, so they act on
 * whatever the latest respRoleInfo call stored. The single-role row works apart from the others:
 * respRoleInfoSingle and doSingle3class combine six single-role tiers into one status for it.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO.RoleUpRulesBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.ProvinceApplyPopup;
import com.lxj.xpopup.XPopup;

import java.util.Map;

public class MineClassFragment extends LadyBaseFragment {

    /**
     * Holds the latest response given to respRoleInfo; the menu action uses it to pick the first
     * bean of its list.
     */
    private GetRoleInfoVO mGetRoleInfoVO;

    /**
     * Each tier has three views: a row container, a text view that shows the role name and carries
     * the tier's bean as its tag, and a status label. A row stays GONE until respRoleInfo finds a
     * bean for that tier.
     */
    private RelativeLayout rl_agency;
    private TextView tv_agency, tv_agency_status;
    private RelativeLayout rl_ceo;
    private TextView tv_ceo, tv_ceo_status;
    private RelativeLayout rl_ceo_new;
    private TextView tv_ceo_new, tv_ceo_new_status;
    private RelativeLayout rl_ceo_new2;
    private TextView tv_ceo_new2, tv_ceo_new_status2;
    private RelativeLayout rl_province;
    private TextView tv_province, tv_province_status;
    private RelativeLayout rl_province_new;
    private TextView tv_province_new, tv_province_new_status;
    private RelativeLayout rl_city;
    private TextView tv_city, tv_city_status;
    private RelativeLayout rl_county;
    private TextView tv_county, tv_county_status;
    private RelativeLayout rl_county_two;
    private TextView tv_county_two, tv_county_two_status;
    private RelativeLayout rl_shop;
    private TextView tv_shop, tv_shop_status;
    private RelativeLayout rl_single;
    private TextView tv_single, tv_single_status;
     
    /**
     * Built with this fragment when the fragment is constructed, so it exists before any lifecycle
     * callback runs.
     */
    private MineClassAppointer appointer = new MineClassAppointer(this);
    
    public static MineClassFragment newInstance(){
    	return new MineClassFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Called on every resume, not only the first, so the role info is asked for again each
    	// time the page comes back to the foreground.
    	appointer.get_role_info();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_class, container, false);
        // The inflated layout is passed to the base class's onCreateView where the container would
        // normally go, and the base class's result is returned as the fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Restyles the host activity's toolbar before any views are looked up.
        setThemeTransparent();
        
        // Every later method reads these fields without null checks, so these lookups must run
        // before respRoleInfo or loadData touch the rows.
        rl_agency = Views.find(rootView, R.id.rl_agency);
        rl_ceo = Views.find(rootView, R.id.rl_ceo);
        rl_ceo_new = Views.find(rootView, R.id.rl_ceo_new);
    	rl_ceo_new2 = Views.find(rootView, R.id.rl_ceo_new2);
        rl_province = Views.find(rootView, R.id.rl_province);
    	rl_province_new = Views.find(rootView, R.id.rl_province_new); 
        rl_city = Views.find(rootView, R.id.rl_city);
        rl_county = Views.find(rootView, R.id.rl_county);
    	rl_county_two = Views.find(rootView, R.id.rl_county_two);
        rl_shop = Views.find(rootView, R.id.rl_shop);
        rl_single = Views.find(rootView, R.id.rl_single);

        tv_agency = Views.find(rootView, R.id.tv_agency);
        tv_ceo = Views.find(rootView, R.id.tv_ceo);
        tv_ceo_new = Views.find(rootView, R.id.tv_ceo_new);
        tv_ceo_new2 = Views.find(rootView, R.id.tv_ceo_new2);
        tv_province = Views.find(rootView, R.id.tv_province);
        tv_province_new = Views.find(rootView, R.id.tv_province_new);
        tv_city = Views.find(rootView, R.id.tv_city);
        tv_county = Views.find(rootView, R.id.tv_county);
        tv_county_two = Views.find(rootView, R.id.tv_county_two);
        tv_shop = Views.find(rootView, R.id.tv_shop);    
        tv_single = Views.find(rootView, R.id.tv_single);

        tv_agency_status = Views.find(rootView, R.id.tv_agency_status);
        tv_ceo_status = Views.find(rootView, R.id.tv_ceo_status);
        tv_ceo_new_status = Views.find(rootView, R.id.tv_ceo_new_status);
        tv_ceo_new_status2 = Views.find(rootView, R.id.tv_ceo_new_status2);
        tv_province_status = Views.find(rootView, R.id.tv_province_status);
        tv_province_new_status = Views.find(rootView, R.id.tv_province_new_status);
        tv_city_status = Views.find(rootView, R.id.tv_city_status);
        tv_county_status = Views.find(rootView, R.id.tv_county_status);
        tv_county_two_status = Views.find(rootView, R.id.tv_county_two_status);
        tv_shop_status = Views.find(rootView, R.id.tv_shop_status);  
        tv_single_status = Views.find(rootView, R.id.tv_single_status);  

        // A tap reads the bean that respRoleInfo tagged on this view. Rows stay GONE until
        // respRoleInfo shows and tags them in the same step, so a visible row always has a bean.
        // At inStatus 6 a pending message blocks the tap: mUpdateInfo is checked first, then
        // mUpdateInfoSingle, and the first non-empty one is shown as a toast. For example,
        // inStatus 6 with both messages null falls through and opens the condition page.
        tv_agency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_agency.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				// Statuses 7 and 8 are the ones respRoleInfo labels as upgraded, so tapping them
				// does nothing. Any other status, including the in-progress ones, opens the
				// condition page without checking the messages.
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});
        
        // Same tap rules as the agency row, applied to the old CEO bean (roleType 4).
        tv_ceo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_ceo.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});

        //新ceo
        tv_ceo_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_ceo_new.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
    	});
        // Second new-CEO row (roleType 4.8f in respRoleInfo), with the same tap rules as the
        // agency row.
        tv_ceo_new2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_ceo_new2.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
    	});

        tv_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_province.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					// Only a status 6 province bean gets the choice popup. Other statuses that are
					// not 7 or 8 go straight to the condition page with the bean's provinceType
					// unchanged.
					if (data.inStatus == 6) {
						new XPopup.Builder(getContext())
			        	.hasShadowBg(true)
			        	.asCustom(new ProvinceApplyPopup((LadyBaseActivity) getBaseActivity(), new ProvinceApplyPopup.onBtnClickListener() {
			    			@Override
			    			public void onTop() {
			    				// The tagged bean itself is changed, so the chosen provinceType
			    				// stays on it until the next respRoleInfo call tags a new bean.
			    				data.provinceType = "1";
			    				AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
			    			}
			    			@Override
			    			public void onBottom() {
			    				data.provinceType = "2";
			    				AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
			    			}
			    		}))
			        	.show();
					} else {
						AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
					}
				}
			}
		});
        
        // City row (roleType 2), same tap rules as the agency row.
        tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_city.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});
        
    	//新省代
        tv_province_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New province row (roleType 2.2f), same tap rules as the agency row. Unlike the
				// old province row, it shows no popup.
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_province_new.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});
        
        tv_county.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_county.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
					// Reached only at status 6 when both messages are empty. The county bean is
					// marked with provinceType "4" before the condition page opens, and the mark
					// stays on the bean.
					data.provinceType = "4";
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});
        
        //新优秀
        tv_county_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// County-two row (roleType 1.05f), same tap rules as the agency row.
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_county_two.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
				}
				
				if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});
        
        tv_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRoleInfoVO.RoleUpRulesBean data = (RoleUpRulesBean) tv_shop.getTag();
				if (data.inStatus == 6) {
					if (!TextUtils.isEmpty(mUpdateInfo)) {
						MineClassFragment.this.showToast(mUpdateInfo);
						return;
					} else if (!TextUtils.isEmpty(mUpdateInfoSingle)) {
						MineClassFragment.this.showToast(mUpdateInfoSingle);
						return;
					}
					// Written as two branches, but it behaves like the other rows: status 6
					// without messages opens the page, statuses 7 and 8 do nothing, and every
					// other status opens it.
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				} else if (!(data.inStatus == 7 || data.inStatus == 8)) {
					AppPageDispatch.beginMineClassConditionActivity(getContext(), data);
				}
			}
		});
         
        tv_single.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Uses the logged-in user's roleType, not a tagged bean. tv_single may carry a
                // tag, but this listener does not read it.
                float roleType = AccountUtil.getInstance().getUserInfo().roleType;
                // The check applies only to values above -1. For example, a roleType of -1 skips
                // the toast, while a value above -1 that F.isSingleRole rejects stops the tap
                // here.
                if (roleType > -1 && !F.isSingleRole(roleType)) {
                    MineClassFragment.this.showToast("您的身份不为" + F.SINGLE_ROLE_TYPE_NAME + "！");
                    return;
                }
                
				// Only mUpdateInfo, the message from the non-single rows, blocks this entry;
				// mUpdateInfoSingle is not checked here.
				if (!TextUtils.isEmpty(mUpdateInfo)) {
					MineClassFragment.this.showToast(mUpdateInfo);
					return;
				}
				// Opens the single-role page with no bean, so that page gets nothing from this
				// fragment's response.
				AppPageDispatch.beginMineClassSingleActivity(getBaseActivity(), null);
			}
		});
        
        // The label comes from the F constant, so it matches the name used in the toast above.
        tv_single.setText(F.SINGLE_ROLE_TYPE_NAME);
    }
    
    public void setThemeTransparent() {
        // Changes the activity's shared toolbar: transparent background, white back icon and white
        // title text.
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }
    
    @Override
    public void loadData() {
		// Hides every tier row. respRoleInfo only ever makes tier rows visible; the one exception
		// is the single-role row, which the isShow flag can hide again. A row shown by an earlier
		// response therefore stays visible until this method runs again.
		rl_agency.setVisibility(View.GONE);
		rl_ceo.setVisibility(View.GONE);
		rl_ceo_new.setVisibility(View.GONE);
		rl_ceo_new2.setVisibility(View.GONE);
		rl_province.setVisibility(View.GONE);
		rl_province_new.setVisibility(View.GONE);
		rl_city.setVisibility(View.GONE);
		rl_county.setVisibility(View.GONE);
		rl_county_two.setVisibility(View.GONE);
		rl_shop.setVisibility(View.GONE);
		rl_single.setVisibility(View.GONE);
	}

	public void respRoleInfo(GetRoleInfoVO vo) {
		mGetRoleInfoVO = vo;

		// 身份一级菜单显示隐藏
		Map<String, Object> map = vo.map;
		// The flag is used only when it is present and is a String: "1" hides the single-role row
		// and any other string shows it. A missing key or another type leaves the row's visibility
		// as it was.
		if (map.containsKey("isShow") && map.get("isShow") instanceof String) {
			String isShow = (String) map.get("isShow");
			if ("1".equals(isShow)) {
				rl_single.setVisibility(View.GONE);
			} else {
				rl_single.setVisibility(View.VISIBLE);
			}
		}
		
		// Clears the selected state of these text views so that the loop below selects only those
		// whose current bean is upgraded.
		tv_agency.setSelected(false);
		tv_ceo.setSelected(false);
		tv_province.setSelected(false);
		tv_city.setSelected(false);
		tv_county.setSelected(false);
		tv_county_two.setSelected(false);
		tv_shop.setSelected(false);
		tv_single.setSelected(false);
		
		// 任一非单身身份已升级时为 true
		boolean isSingleRole = false;
		// Cleared for each response. The loop sets it again for any non-single row whose status is
		// not 6, 7 or 8, and the last such row in list order decides the text.
		mUpdateInfo = null;
		// One slot per single-role tier, filled by exact roleType match. data6 holds -0.5f and
		// data1 holds 3.1f; a slot stays null when the list has no bean for that tier.
		RoleUpRulesBean data6 = null;
		RoleUpRulesBean data5 = null;
		RoleUpRulesBean data4 = null;
		RoleUpRulesBean data3 = null;
		RoleUpRulesBean data2 = null;
		RoleUpRulesBean data1 = null;
		for (RoleUpRulesBean data : vo.list) {
			// Every bean gets the response's data value as its orderId before it is used as a tag
			// or passed to another page.
			data.orderId = vo.data;
			
			// Single-role beans are checked first, so their roleType values never reach the row
			// branches below.
			if (F.isSingleRole(data.roleType)) {
				// When several single-role beans arrive, the last one in the list ends up as the
				// tag.
				tv_single.setTag(data);
				
				if(data.inStatus == 7){
					tv_single.setSelected(true);
				}
				if (data.roleType == -0.5f) {//vip
					data6 = data;
	            } else if (data.roleType == -0.4f) {//高级
	            	data5 = data;
	            } else if (data.roleType == -0.3f) {//荣誉
	            	data4 = data;
	            } else if (data.roleType == 1.1f) {//市代
	            	data3 = data;
	            } else if (data.roleType == 2.1f) {//省代
	            	data2 = data;
	            } else if (data.roleType == 3.1f) {//CEO
	            	data1 = data;
	            }
				// Skips the row handling so that single-role beans do not affect isSingleRole or
				// mUpdateInfo.
				continue;
			}
			
			// Each tier branch follows the same pattern. The name comes from F.getRoleName, using
			// the roleType and whether provinceType is an integer. The row is tagged and shown,
			// and the status label is set from inStatus: 7 or 8 gives "已升级" and a selected name, 6
			// gives "未升级", and anything else gives "升级中" and a blocking message.
			if(data.roleType==0){
				tv_shop.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_shop.setTag(data);
				rl_shop.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_shop.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_shop_status.setText("已升级");
					tv_shop.setSelected(true);
					// Any upgraded non-single row counts; doSingle3class then shows the
					// single-role entry as upgraded no matter which tiers it has.
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_shop_status.setText("未升级");
				} else{
					tv_shop_status.setText("升级中");
					// Shown as a toast when a status 6 row is tapped, until the next response
					// clears it.
					mUpdateInfo = "VIP门店升级中，请先完成VIP门店的升级。";
				}
			} else if (data.roleType==1) {
				tv_county.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_county.setTag(data);
				rl_county.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_county.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_county_status.setText("已升级");
					tv_county.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_county_status.setText("未升级");
				} else{
					tv_county_status.setText("升级中");
					mUpdateInfo = "高级门店升级中，请先完成高级门店的升级。";
				}
			} else if (data.roleType == 1.05f) {//新优秀
				tv_county_two.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_county_two.setTag(data);
				rl_county_two.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_county_two.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_county_two_status.setText("已升级");
					tv_county_two.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_county_two_status.setText("未升级");
				} else{
					tv_county_two_status.setText("升级中");
					mUpdateInfo = "优秀门店升级中，请先完成优秀门店的升级。";
				}
			} else if (data.roleType==2) {
				tv_city.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_city.setTag(data);
				rl_city.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_city.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_city_status.setText("已升级");
					tv_city.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_city_status.setText("未升级");
				} else{
					tv_city_status.setText("升级中");
					mUpdateInfo = "市代升级中，请先完成市代的升级。";
				}
			} else if (data.roleType == 2.2f) {//新省代
				tv_province_new.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_province_new.setTag(data);
				rl_province_new.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_province_new.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_province_new_status.setText("已升级");
					tv_province_new.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_province_new_status.setText("未升级");
				} else{
					tv_province_new_status.setText("升级中");
					mUpdateInfo = "新省代升级中，请先完成新省代的升级。";
				}
			} else if (data.roleType == 3) {//省代
				tv_province.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_province.setTag(data);
				rl_province.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_province.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_province_status.setText("已升级");
					tv_province.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_province_status.setText("未升级");
				} else{
					tv_province_status.setText("升级中");
					mUpdateInfo = "省代升级中，请先完成省代的升级。";
				}
			} else if (data.roleType==4) {//旧ceo
				tv_ceo.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_ceo.setTag(data);
				rl_ceo.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_ceo.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_ceo_status.setText("已升级");
					tv_ceo.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_ceo_status.setText("未升级");
				} else{
					tv_ceo_status.setText("升级中");
					mUpdateInfo = "ceo升级中，请先完成ceo的升级。";
				}
			} else if (data.roleType == 4.2f) {//新ceo
				tv_ceo_new.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_ceo_new.setTag(data);
				rl_ceo_new.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_ceo_new.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_ceo_new_status.setText("已升级");
					tv_ceo_new.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_ceo_new_status.setText("未升级");
				} else{
					tv_ceo_new_status.setText("升级中");
					mUpdateInfo = "新ceo升级中，请先完成新ceo的升级。";
				}
			} else if (data.roleType == 4.8f) {//新ceo
				tv_ceo_new2.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_ceo_new2.setTag(data);
				rl_ceo_new2.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_ceo_new2.setSelected(true);
				}
				if (data.inStatus==7||data.inStatus==8) {
					tv_ceo_new_status2.setText("已升级");
					tv_ceo_new2.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_ceo_new_status2.setText("未升级");
				} else{
					tv_ceo_new_status2.setText("升级中");
					// Both new-CEO rows use the same message, so the toast does not tell which of
					// the two is in progress.
					mUpdateInfo = "新ceo升级中，请先完成新ceo的升级。";
				}
			} else if (data.roleType==5) {
				tv_agency.setText(F.getRoleName(data.roleType, DateUtil.isInteger(data.provinceType)));
				tv_agency.setTag(data);
				rl_agency.setVisibility(View.VISIBLE);
				if(data.inStatus == 7){
					tv_agency.setSelected(true);
				}
				if(data.inStatus==7||data.inStatus==8){
					tv_agency_status.setText("已升级");
					tv_agency.setSelected(true);
					isSingleRole = true;
				} else if (data.inStatus == 6) {
					tv_agency_status.setText("未升级");
				} else{
					tv_agency_status.setText("升级中");
    				mUpdateInfo = "总经销商升级中，请先完成总经销商的升级。";
				}
			}
		}
		
		// Runs after the loop and builds mUpdateInfoSingle from the same list. The tap listeners
		// read both messages, so both must be current before the user can tap.
		respRoleInfoSingle(vo);
		
		// A logged-in user whose roleType is 0 or more is treated as upgraded for the single-role
		// entry, even when no row in the list is upgraded.
		if (AccountUtil.getInstance().getUserInfo().roleType >= 0) {
			isSingleRole = true;
		}
		
		// Slots are passed from highest to lowest position in the parameter list, so data6 is the
		// -0.5f tier and data1 the 3.1f tier.
		doSingle3class(isSingleRole, data6, data5, data4, data3, data2, data1);
	}
	
	/**
	 * 根据单身身份各等级的升级状态设置单身入口的状态
	 */
	public void doSingle3class(boolean isSingleRole, RoleUpRulesBean data6, RoleUpRulesBean data5, RoleUpRulesBean data4, RoleUpRulesBean data3, RoleUpRulesBean data2, RoleUpRulesBean data1) {
		// An upgraded non-single role, or the account check above, marks the single-role entry as
		// upgraded without looking at its tiers.
		if (isSingleRole) {
			tv_single_status.setText("已升级");
			tv_single.setSelected(true);
			return;
		}

		// When the response has no single-role beans at all, the status label is left as it was.
		if (data6 == null && data5 == null && data4 == null && data3 == null && data2 == null && data1 == null) {
			return;
		}
		
		// A tier counts as done only if its bean exists and its status is 7 or 8; a missing tier
		// counts as not done.
		boolean flag1 = data1 != null && (data1.inStatus == 7 || data1.inStatus == 8);
		boolean flag2 = data2 != null && (data2.inStatus == 7 || data2.inStatus == 8);
		boolean flag3 = data3 != null && (data3.inStatus == 7 || data3.inStatus == 8);
		boolean flag4 = data4 != null && (data4.inStatus == 7 || data4.inStatus == 8);
		boolean flag5 = data5 != null && (data5.inStatus == 7 || data5.inStatus == 8);
		boolean flag6 = data6 != null && (data6.inStatus == 7 || data6.inStatus == 8);

		// All six tiers must be done. For example, five upgraded tiers with data6 null give flag6
		// false, so the label reads "未升级".
		if (flag6 && flag5 && flag4 && flag3 && flag2 && flag1) {
			tv_single_status.setText("已升级");
			tv_single.setSelected(true);
		} else {
			tv_single_status.setText("未升级");
		}
	}

	/**
	 * Blocking message from the non-single rows, set in respRoleInfo. It is checked before
	 * mUpdateInfoSingle by every tap listener.
	 */
	private String mUpdateInfo;
	/**
	 * Blocking message from the single-role tiers, set in respRoleInfoSingle. Status 6 taps on
	 * tier rows check it, but the single-role entry does not.
	 */
	private String mUpdateInfoSingle;
	
	public void respRoleInfoSingle(GetRoleInfoVO vo) {
		// Cleared on every call; when several tiers are in progress, the last one in list order
		// decides the text.
		mUpdateInfoSingle = null;
		for (RoleUpRulesBean data : vo.list) {
			// Writes the same orderId value that respRoleInfo already set on each bean.
			data.orderId = vo.data;
			
			if (data.roleType == 3.1f) {
            	if (!(data.inStatus == 7||data.inStatus==8)) {
            		// Only a status outside 6, 7 and 8 sets a message; not-upgraded and upgraded
            		// tiers leave it alone.
            		if (!(data.inStatus == 6)) {
            			mUpdateInfoSingle = F.SINGLE_ROLE_TYPE_NAME + "-CEO升级中，请先完成荣誉会员的升级。";
            		}
            	}
            } else if (data.roleType == 2.1f) {
            	if (!(data.inStatus == 7||data.inStatus==8)) {
            		if (!(data.inStatus == 6)) {
            			mUpdateInfoSingle = F.SINGLE_ROLE_TYPE_NAME + "-省级代理升级中，请先完成荣誉会员的升级。";
            		}
            	}
            } else if (data.roleType == 1.1f) {
            	if (!(data.inStatus == 7||data.inStatus==8)) {
            		if (!(data.inStatus == 6)) {
            			mUpdateInfoSingle = F.SINGLE_ROLE_TYPE_NAME + "-市级代理升级中，请先完成荣誉会员的升级。";
            		}
            	}
            } else if (data.roleType == 0-0.3f) {
            	if (!(data.inStatus == 7||data.inStatus==8)) {
            		if (!(data.inStatus == 6)) {
            			mUpdateInfoSingle = F.SINGLE_ROLE_TYPE_NAME + "-荣誉会员升级中，请先完成荣誉会员的升级。";
            		}
            	}
            } else if (data.roleType == 0-0.4f) {
            	if (!(data.inStatus == 7||data.inStatus==8)) {
            		if (!(data.inStatus == 6)) {
            			mUpdateInfoSingle = F.SINGLE_ROLE_TYPE_NAME + "-高级会员升级中，请先完成高级会员的升级。";
            		}
            	}
            } else if (data.roleType == 0-0.5f) {
            	if (!(data.inStatus == 7||data.inStatus==8)) {
            		if (!(data.inStatus == 6)) {
            			mUpdateInfoSingle = F.SINGLE_ROLE_TYPE_NAME + "-vip会员升级中，请先完成vip会员的升级。";
            		}
            	}
            }
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds the menu_test items, which include the action_test entry handled below.
		inflater.inflate(R.menu.menu_test, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_test) {
        	// Does nothing until a response has arrived with a non-empty list. It opens the task
        	// address page with the first bean.
        	if (mGetRoleInfoVO != null && mGetRoleInfoVO.list != null && !mGetRoleInfoVO.list.isEmpty()) {
        		AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mGetRoleInfoVO.list.get(0));
        	}
        }
        // The superclass's result is returned even after action_test is handled, so this method
        // does not itself report the item as consumed.
        return super.onOptionsItemSelected(item);
    }
}
