/*
 * Shows a three-column grid of four fixed role tiers, each drawn as an icon and a name. A tapped
 * tier opens the online course list for that tier, but only when the logged-in user's roleType
 * equals the tier's float id. initView prepares the grid and builds the adapter. loadData fills
 * the grid with the hard-coded tiers, so initView must run before loadData.
 */
package com.telvivo.lady.beauty.ui.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseTypeBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassCourseOnlineTypeFragment extends LadyBaseFragment {
    public static ClassCourseOnlineTypeFragment newInstance() {
        return new ClassCourseOnlineTypeFragment();
    }

    private RecyclerView rv_types;
    private BaseAdapter mBaseAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_class_course_online_type, container, false);

        return super.onCreateView(inflater, (ViewGroup) layout, savedInstanceState);
    }

    @Override
    protected void initView(View ownerView) {
        rv_types = (RecyclerView) Views.find(ownerView, R.id.rv_types);
        // The decoration's column count of 3 must match the span count of the GridLayoutManager
        // below, or the spacing will not line up with the columns.
        rv_types.addItemDecoration(new GridSpacingItemDecoration(3, this.getResources().getDimensionPixelSize(R.dimen.view_margin_10dp), false));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rv_types.setLayoutManager(gridLayoutManager);

        // Runs last, because it sets the adapter on rv_types, which must already be found.
        initAdapter();
    }

    @Override
    public void loadData() {
        // The ids are float tier values compared with the user's roleType; for example, "董事" has
        // the id 4.2.
        List<CourseTypeBean> list = new ArrayList<>();
        list.add(new CourseTypeBean(1f, R.drawable.icon_class_role_1, "联盟店"));
        list.add(new CourseTypeBean(4.2f, R.drawable.icon_class_role_4_2, "董事"));
        list.add(new CourseTypeBean(4.8f, R.drawable.icon_class_role_g, "经销商"));
        list.add(new CourseTypeBean(5.2f, R.drawable.icon_class_role_h, "区域合伙人"));

        mBaseAdapter.setData(list);
    }

    public void initAdapter() {
        // Set on the view first and then kept in mBaseAdapter, so that loadData can fill it.
        BaseAdapter adapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ClassCourseOnlineTypeFragment.this.getActivity()).inflate(R.layout.item_grid_course_type, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        CourseTypeBean bean = (CourseTypeBean) item;
                        holder.setImageResource(R.id.img_icon, bean.logoRes);
                        holder.setText(R.id.tv_name, bean.title);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Any exception while reading the item or the user info is logged, and
                        // the tap then does nothing.
                        try {
                            CourseTypeBean bean = (CourseTypeBean) getData(position);
                            // The comparison is exact float equality. For example, a user with
                            // roleType 4.8 who taps "经销商" (4.8) opens its list, but a tap on "董事"
                            // (4.2) shows the toast.
                            float roleType = AccountUtil.getInstance().getUserInfo().roleType;
                            //只有当前等级的角色才可以查看课程
                            if (roleType == bean.id) {
                                // The tier's id is passed on as the role value for the list
                                // screen.
                                AppPageDispatch.beginClassCourseOnlineListActivity(ClassCourseOnlineTypeFragment.this.getContext(), bean.id);
                            } else {
                                // The toast says that only the current level may view these
                                // courses.
                                ClassCourseOnlineTypeFragment.this.showToast("必须是当前等级才可查看！");
                            }
                        } catch (Exception e) {
                            Log.e("ClassCourseOnlineType", "Failed to open course list for tapped tier", e);
                        }
                    }
                });

                // Taps are listened for on the tv_title child.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // One view type per position, so a holder is never reused for another tier.
                return position;
            }
        };
        rv_types.setAdapter(adapter);
        mBaseAdapter = adapter;
    }
}
