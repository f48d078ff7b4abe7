/*
 * Screen where the user reviews a service order by typing text, picking up to three photos shown
 * in a horizontal strip, and submitting. The photo adapter holds AlbumBean items, and its last
 * entry is an "add" tile that opens the photo picker. Picked photos are inserted just before that
 * tile, and photo counts leave it out. Submitting with photos first runs the appointer's multipart
 * upload, and its callback respUploadFileMulti joins the returned paths and then sends the review.
 * Without photos the review goes out at once with null pictures, and on success a list-reload
 * event is posted and the activity finishes.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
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

/**
 * 服务单评价
 */
public class PublishJudgeServiceFragment extends LadyTakePhotoBaseFragment {
    /**
     * The appointer keeps this fragment as its view and calls respUploadFileMulti and
     * respJudgeServiceOrder back on it.
     */
    private PublishJudgeServiceAppointer appointer = new PublishJudgeServiceAppointer(this);
    private MyOnclickListener onclickListener = new MyOnclickListener();
    private RecyclerView mPhotoView;
    private BaseAdapter mBaseAdapterPhoto;
    private EditText et_content;

    /**
     * Counts picked photos only, so the adapter can hold up to four items including the add tile.
     */
    private final int MAX_PHOTO_NUM = 3;
    private TakePhotoHelper helper = new TakePhotoHelper();
    private String mId;//服务单ID

    public PublishJudgeServiceFragment() {
    }

    public static PublishJudgeServiceFragment newInstance() {
        return new PublishJudgeServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra leaves mId null, and it is then sent as the order id as is.
        mId = getBaseActivity().getIntent().getStringExtra("key_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        // The container parameter is reassigned to the inflated layout, so the base class receives
        // the layout rather than the container.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_publish_judge_service, rootView, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        Views.find(rootView, R.id.tv_submit).setOnClickListener(onclickListener);
        mPhotoView = Views.find(rootView, R.id.recyclerView_photo);
        // Must run before any photo is added or submit is pressed, because addImage, submitPublish
        // and showTakePhotoMenu all read mBaseAdapterPhoto.
        loadPhotoView(mPhotoView);
        et_content = Views.find(rootView, R.id.et_content);
    }

    @Override
    public void loadData() {

    }

    //添加图片
    private void addImage(List<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() == 0)
            return;

        //新的集合
        List<AlbumBean> albumBeans = new ArrayList<AlbumBean>();
        //补充数据
        for (String imagePath : imagePaths) {
            AlbumBean bean = new AlbumBean();
            bean.imgPath = imagePath;
            albumBeans.add(bean);
        }
        //添加
        List albums = mBaseAdapterPhoto.getData();
        // Inserting at size - 1 keeps the add tile last; for example [p1, add] has size 2, so new
        // photos go in at index 1, giving [p1, new, add].
        mBaseAdapterPhoto.addData(albums.size() - 1, albumBeans);
    }

    //服务单评价成功
    public void respJudgeServiceOrder() {
        //刷新接单列表
        DispatchEventBusUtils.sendOrderReceiveListReload();
        showToast("已成功上传评价单");
        getBaseActivity().finish();
    }

    //多文件上传返回
    public void respUploadFileMulti(List<UploadFileBean.MapBean> mapBeen) {
        String content = et_content.getText().toString();
        // An empty or null list means the upload gave no paths, so a toast is shown and no review
        // is sent.
        if (mapBeen == null || mapBeen.size() == 0) {
            showToast("未获取网络图片地址");
        } else {
            StringBuilder builder = new StringBuilder();
            for (UploadFileBean.MapBean bean : mapBeen)
                builder.append(bean.path + ",");
            // Drops the trailing comma; paths a and b build "a,b," and leave "a,b". The list is
            // non-empty here, so the builder always holds at least one character.
            builder.deleteCharAt(builder.length() - 1);
            beginComplain(content, builder.toString());
        }
    }


    //上传信息
    public void submitPublish() {
        String content = et_content.getText().toString();

        List<AlbumBean> albums = mBaseAdapterPhoto.getData();
        int albumSize = albums.size();
        // More than one item means at least one real photo besides the add tile, which the loop
        // skips by isAdd.
        if (albumSize > 1) {
            List<String> pathList = new ArrayList<String>();
            for (AlbumBean album : albums) {
                //跳过添加项
                if (album.isAdd) continue;
                pathList.add(album.imgPath);
            }

            //上传图片
            appointer.uploadFileMulti(pathList);
        } else {
            // No photos, so the review is sent directly with null judgePic.
            beginComplain(content, null);
        }
    }

    //提交评价
    public void beginComplain(String content, String urls) {
        appointer.judge_service_order(mId, content, urls);
    }


    public void loadPhotoView(RecyclerView recyclerView) {
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(PublishJudgeServiceFragment.this.getContext()).inflate(R.layout.item_album_photo_l05, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object bean) {
                                AlbumBean item = (AlbumBean) bean;
                                ImageView imgIcon = holder.getView(R.id.img_icon);

                                // The delete button is hidden on the add tile, so the tile cannot
                                // be removed through tv_delete.
                                if (item.isAdd) {
                                    holder.setImageResource(R.id.img_icon, R.drawable.icon_album_add);
                                    holder.getView(R.id.tv_delete).setVisibility(View.GONE);
                                } else {
                                    // The placeholder is set first because holders are reused
                                    // between the add tile and photos; Glide then loads the local
                                    // file into the same ImageView.
                                    holder.setImageResource(R.id.img_icon, R.drawable.icon_person_main_pg);
                                    holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                                    Glide.with(PublishJudgeServiceFragment.this.getContext()).load(new File(item.imgPath)).into(imgIcon);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                AlbumBean item = (AlbumBean) getData(position);

                                if (v.getId() == R.id.tv_delete) {
                                    mBaseAdapterPhoto.removeData(position);
                                } else if (v.getId() == R.id.img_icon) {
                                    if (item.isAdd) {
                                        showTakePhotoMenu();
                                    }
                                }
                            }
                        });

                // Clicks on these two child views are routed to onItemClick with the item's
                // position.
                holder.setItemChildViewClickListener(R.id.tv_delete, R.id.img_icon);
                return holder;
            }
        };

        recyclerView.setAdapter(adapter);
        try {
            // Setup is skipped when the first decoration is already a PhotoItemDecoration, so
            // calling this again on the same RecyclerView adds no second gap. With no decoration
            // or another type, the lookup or cast throws, and the catch does the same setup as the
            // else branch.
            PhotoItemDecoration top = (PhotoItemDecoration) recyclerView.getItemDecorationAt(0);
            if (top != null) {

            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new PhotoItemDecoration());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new PhotoItemDecoration());
        }

        mBaseAdapterPhoto = adapter;
        //补充照片增加项
        List<Object> albums = new ArrayList<Object>();
        //添加项
        AlbumBean albumBean = new AlbumBean();
        albumBean.isAdd = true;
        albums.add(albumBean);
        // The adapter starts with just the add tile; setData replaces whatever it held before.
        adapter.setData(albums);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        showImg(images);
    }

    //显示图片
    private void showImg(ArrayList<TImage> pickList) {
        if (pickList == null || pickList.size() == 0)
            return;
        List<String> pathList = new ArrayList<String>();
        for (TImage image : pickList)
            pathList.add(image.getCompressPath());
        addImage(pathList);
    }

    //显示相册
    private void showTakePhotoMenu() {
        List<AlbumBean> adapterDatas = mBaseAdapterPhoto.getData();
        // Excludes the add tile; for example [p1, p2, add] gives 2, so the gallery may pick 3 - 2
        // = 1 more.
        int mPickedNum = adapterDatas.size() - 1;
        if (mPickedNum >= MAX_PHOTO_NUM) {
            showToast("最多选择" + MAX_PHOTO_NUM + "张");
            return;
        }

        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int comfrom) {
                switch (v.getId()) {
                    case R.id.tv_photo:
                        // Multi-pick is capped at the remaining slots, while the camera branch
                        // takes a single photo.
                        helper.takePhotoClick_multi(getTakePhoto(), MAX_PHOTO_NUM - mPickedNum);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_common(getTakePhoto(), true);
                        break;
                }
            }
        });
    }

    //点击事件
    public class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {
                submitPublish();
            }
        }
    }

    //设置评价图片之间的间隙
    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

        //设置间隙
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //获取自定义的尺寸值
            int spacePixels = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
            // Each item except the last gets a right gap; with three items, positions 0 and 1 get
            // spacePixels and position 2 gets none.
            outRect.set(0, 0, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : spacePixels, 0);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }
    }
}
