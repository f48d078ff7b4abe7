/*
 * Sends the network requests for ClassCourseOnlineListFragment: the course type list, one page of
 * courses for a type, and unlocking a course with a scanned code. Each builds its parameters with
 * the account token, creates an APIService call, hands it to the fragment through retrofitCallAdd
 * and enqueues it. Every callback returns at once if the call was cancelled. Otherwise it removes
 * the call, clears the progress and loading views, then passes the result, or null, to the
 * matching fragment method.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.bean.StuCourseTypesVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassCourseOnlineListAppointer extends BaseAppointer<ClassCourseOnlineListFragment> {
	public ClassCourseOnlineListAppointer(ClassCourseOnlineListFragment fragment) {
		super(fragment);
	}

	/**
	 * 获取课程类型列表
	 */
	public void stu_course_type_list() {
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken()//用户登录信息
		);
		Call<ApiResponseBody<StuCourseTypesVO>> call = ServiceUtil.createService(APIService.class)
				.stu_course_type_list(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<StuCourseTypesVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<StuCourseTypesVO>> call, Response<ApiResponseBody<StuCourseTypesVO>> response) {
				// A cancelled call returns before any fragment method runs.
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// Unlike onFailure, an unsuccessful HTTP response shows its message and never
				// calls respTypeData.
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				ApiResponseBody<StuCourseTypesVO> t = response.body();
				// The body's result is passed on as is; a null body here would throw.
				view.respTypeData(t.getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<StuCourseTypesVO>> call, Throwable e) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.respTypeData(null);
				view.dismissProgress();
				view.inVisibleAll();
			}
		});
	}

	/**
	 * 获取课程列表
	 */
	public void stu_course_list(StuCourseTypesVO.ListBean bean,float roletype,int pageNum,int pageSize) {
		// infoType 1 and status 2 are sent on every request. roletype is a float, so 1f is sent as
		// "1.0". bean must not be null because its id becomes stuType.
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),//用户登录信息
				"infoType", 1 + "",
				"status", 2 + "",
				"roleType", roletype + "",//用户角色类型
				"stuType", bean.id + "",//课程类别ID
				"pageNum", pageNum + "",//页数
				"pageSize", pageSize + ""//每页条数
		);
		Call<ApiResponseBody<StuCourseListVO>> call = ServiceUtil.createService(APIService.class)
				.stu_course_list(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<StuCourseListVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<StuCourseListVO>> call, Response<ApiResponseBody<StuCourseListVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					// The list callback runs with null even on an HTTP error, so the fragment
					// hears back on every path that is not cancelled.
					view.respListData(null);
					return;
				}
				ApiResponseBody<StuCourseListVO> t = response.body();
				view.respListData(t.getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<StuCourseListVO>> call, Throwable e) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.respListData(null);
				view.dismissProgress();
				view.inVisibleAll();
			}
		});
	}
	/**
	 * 验证微课码
	 */
	public void scan_course(int position, String code) {
		// This is the only request here that shows a progress indicator; both callbacks dismiss
		// it.
		view.showProgress();//提交解锁课程
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),//用户登录信息
				"code", code//二维码后的字符串
		);
		Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
				.scan_course(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// The position is returned to the fragment unchanged, so it can tell which row was
				// unlocked.
				view.respScanCourse(position);
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable e) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// A network or parsing failure shows the exception's message, and respScanCourse
				// is not called.
				view.showToast(e.getMessage());
			}
		});
	}
}
