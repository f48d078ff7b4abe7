/*
 * Collects a back-order reason and up to nine photos, then submits them. The photos sit in a
 * horizontal RecyclerView whose last item is always an add tile, and picked or shot images are
 * inserted before it. On submit, text without photos goes straight to the back-order request. With
 * photos, the files are uploaded first and the returned paths, joined with commas, are sent along
 * with the text. On success a list reload event is sent, a toast is shown and the activity
 * finishes.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AlbumBean;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishBackServiceFragment extends LadyTakePhotoBaseFragment {

    /**
     * Created with this fragment as its view, so every network result comes back to the resp
     * methods below.
     */
    private PublishBackServiceAppointer appointer = new PublishBackServiceAppointer(this);

    private MyOnclickListener onclickListener = new MyOnclickListener();

    private BaseAdapter mBaseAdapterPhoto;
    private RecyclerView mPhotoView;
    private TakePhotoHelper helper = new TakePhotoHelper();
    /**
     * Photo cap that does not count the add tile; both the menu check and the gallery pick count
     * use it.
     */
    private final int MAX_PHOTO_NUM = 9;
    private String mId;
    private EditText et_content;

    public static PublishBackServiceFragment newInstance(){
        return new PublishBackServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order id from the host intent's key_id extra; it is sent as id in the back-order request
        // and is null when the extra is missing.
        mId = getBaseActivity().getIntent().getStringExtra("key_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_publish_back_service, rootView, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        Views.find(view, R.id.tv_submit).setOnClickListener(onclickListener);

        mPhotoView = Views.find(view, R.id.recyclerView_photo);
        loadPhotoView(mPhotoView);

        et_content = Views.find(view, R.id.et_content);
    }

    @Override
    public void loadData() {

    }



    // 添加图片到列表（插在“添加”按钮之前）
    private void addImage(List<String> pathList){
        if(pathList == null || pathList.size() == 0) return;

        List<AlbumBean> albumList = new ArrayList<>();
        for(String curpath : pathList) {
            AlbumBean albumBean = new AlbumBean();
            albumBean.imgPath = curpath;
            albumList.add(albumBean);
        }

        List<AlbumBean> data = (List<AlbumBean>)mBaseAdapterPhoto.getData();

        // Inserting at size minus one keeps the add tile last, e.g. with two photos plus the tile
        // (size 3) the new images go in from index 2.
        mBaseAdapterPhoto.addData(data.size() - 1,albumList);
    }

    /**
     * 申请退单
     */
    public void respBackServiceOrder() {
        DispatchEventBusUtils.sendOrderReceiveListReload();

        showToast("已成功申请退单");
        getBaseActivity().finish();
    }

    /**
     * 文件上传回调
     * @param mapBeanList
     */
    public void respUploadFileMulti(List<UploadFileBean.MapBean> mapBeanList) {
        String content = et_content.getText().toString();

        // The text is checked again here because it can still be edited while the upload runs.
        if(TextUtils.isEmpty(content)) {
            showToast("请输入退单原因");
            return;
        }

        // An empty or missing path list stops the submission, so nothing is sent without the
        // uploaded photos.
        if(mapBeanList == null || mapBeanList.size() == 0) {
            showToast("未获取网络图片地址");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for(UploadFileBean.MapBean map : mapBeanList) {
            stringBuilder.append(map.path);
            stringBuilder.append(",");
        }

        // Drops the trailing comma, e.g. paths a and b give a,b; the list was checked non-empty
        // above, so at least one comma is there to remove.
        String files = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        beginComplain(content,files);
    }

    /**
     * 提交发布
     */
    public void submitPublish() {
        String content = et_content.getText().toString();
        if(TextUtils.isEmpty(content)) {
            showToast("请输入投诉内容");
            return;
        }

        List<AlbumBean> data = (List<AlbumBean>)mBaseAdapterPhoto.getData();

        // A size above one means at least one photo besides the add tile; the tile itself is
        // skipped when the paths are gathered.
        if(data.size() > 1) {
            // 多图
            List<String> uploadList = new ArrayList<>();
            for(AlbumBean item : data) {
                if(item.isAdd) {
                    continue;
                } else {
                    uploadList.add(item.imgPath);
                }
            }
            appointer.uploadFileMulti(uploadList);
        } else {
            // 无图
            beginComplain(content,null);
        }
    }

    public void beginComplain(String complainCommend, String complainPic) {
        // The reason goes in as backCommend and the joined paths, or null, as backPic.
        appointer.back_service_order(mId,complainCommend,complainPic);
    }

    public void loadPhotoView(RecyclerView recyclerView) {
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(PublishBackServiceFragment.this.getContext()).inflate(R.layout.item_album_photo_l05, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        AlbumBean albumBean = (AlbumBean)item;
                        ImageView view = holder.getView(R.id.img_icon);
                        // The add tile shows the add icon with its delete button hidden, so it
                        // cannot be removed by tapping.
                        if(albumBean.isAdd) {
                            holder.setImageResource(R.id.img_icon,R.drawable.icon_album_add);
                            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
                        } else {
                            // The placeholder drawable shows until Glide has loaded the photo file
                            // into the same view.
                            holder.setImageResource(R.id.img_icon,R.drawable.icon_person_main_pg);
                            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                            Glide.with(PublishBackServiceFragment.this.getContext()).load(new File(albumBean.imgPath)).into(view);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        AlbumBean itemBean = (AlbumBean)getData(position);
                        int id = v.getId();
                        if (id == R.id.tv_delete) {
                            mBaseAdapterPhoto.removeData(position);
                        } else if (id == R.id.img_icon){
                            // A tap on a photo's image does nothing; only the add tile opens the
                            // photo menu.
                            if(itemBean.isAdd) {
                                showTakePhotoMenu();
                            }

                        }
                    }
                });
                // Registers the child views whose clicks reach onItemClick, where they are told
                // apart by view id.
                holder.setItemChildViewClickListener(R.id.tv_delete,R.id.img_icon);
                return holder;
            }
        };

        recyclerView.setAdapter(adapter);

        PhotoItemDecoration itemDecoration = null;

        // getItemDecorationAt throws when no decoration exists at index 0, so on first use the
        // catch installs the horizontal layout manager and the spacing; a later call finds the
        // decoration and adds no duplicate.
        try{
            itemDecoration = (PhotoItemDecoration)recyclerView.getItemDecorationAt(0);
            if(itemDecoration == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
                recyclerView.addItemDecoration(new PhotoItemDecoration());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
            recyclerView.addItemDecoration(new PhotoItemDecoration());
        }

        // The list starts with only the add tile, and addImage and the size checks rely on it
        // staying last.
        mBaseAdapterPhoto = adapter;
        List<Object> list = new ArrayList<>();
        AlbumBean albumBean = new AlbumBean();
        albumBean.isAdd = true;
        list.add(albumBean);
        adapter.setData(list);

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        if (images == null || images.size() == 0) return;
        List<String> path = new ArrayList<>();
        for (TImage image : images) {
            // The compressed file path of each image is used, not the original.
            path.add(image.getCompressPath());
        }

        addImage(path);
    }

    // 显示拍照menu
    private void showTakePhotoMenu(){
        List<AlbumBean> data = mBaseAdapterPhoto.getData();
        // Minus one leaves out the add tile, e.g. three photos plus the tile give 3.
        int dataNum = data.size() - 1;
        if(dataNum >= MAX_PHOTO_NUM) {
            showToast("最多选择" + MAX_PHOTO_NUM + "张");
            return;
        }

        TakePhotoDialog takePhotoDialog = new TakePhotoDialog();
        takePhotoDialog.show(getChildFragmentManager(), null);
        takePhotoDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                switch (v.getId()){
                    // The gallery pick is limited to the remaining room, e.g. 9 minus 3 photos
                    // allows 6 more; dataNum is fixed at the moment the menu opens.
                    case R.id.tv_photo:
                        // 选择照片
                        helper.takePhotoClick_multi(getTakePhoto(),MAX_PHOTO_NUM - dataNum);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_common(getTakePhoto(),true);
                        break;
                }
            }
        });
    }

    public class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    submitPublish();
                    break;
            }
        }
    }

    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets a right gap of the 16dp dimension except the last one, the add tile,
            // so no gap trails the row.
            int right = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
            int bottom = 0;
            int position = parent.getChildAdapterPosition(view);
            if(position == parent.getAdapter().getItemCount() -1) {
                right = 0;
            }

            outRect.set(0,0,right,bottom);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }
}
