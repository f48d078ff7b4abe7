/*
 * A screen for writing and submitting a complaint: the user types text and attaches up to nine
 * local photos in a horizontal RecyclerView whose last entry is an add button. On submit, text
 * with no photos goes straight to the appointer along with the complaint id read from the host
 * activity's intent. When photos are attached, they are uploaded first. respUploadFileMulti then
 * turns the returned paths into one comma-joined string for the same send call. respSendComplain
 * broadcasts a list reload and closes the activity.
 */
package com.telvivo.lady.beauty.ui.complain;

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

import androidx.annotation.Nullable;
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
 * @Desc :发布投诉单
 */
public class PublishFeedbackFragment extends LadyTakePhotoBaseFragment {

    /**
     * Presenter that runs the upload and send requests; it is constructed with this fragment so it
     * can call back into it.
     */
    private PublishFeedbackAppointer appointer = new PublishFeedbackAppointer(this);
    private MyOnclickListener onclickListener;

    private RecyclerView mPhotoView;

    private BaseAdapter mBaseAdapterPhoto;

    /**
     * Cap on attached photos; the add-button entry is not counted against it.
     */
    private final int MAX_PHOTO_NUM = 9;
    private TakePhotoHelper helper;

    private String mId;  //传过来的投诉单id

    private EditText et_content;

    public static PublishFeedbackFragment newInstance() {
        return new PublishFeedbackFragment();
    }

    public PublishFeedbackFragment() {
        this.onclickListener = new MyOnclickListener();
        this.helper = new TakePhotoHelper();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent on creation and passed unchanged to send_complain;
        // it is null if the extra is absent.
        mId = getBaseActivity().getIntent().getStringExtra("key_id");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflates the complaint layout without attaching it and passes it to the base
        // implementation in the container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_publish_feedback, container, false), savedInstanceState);
    }

    @Override
    protected void initView(final View view) {

        Views.find(view, R.id.tv_submit).setOnClickListener(onclickListener);

        mPhotoView = (RecyclerView) Views.find(view, R.id.recyclerView_photo);
        // The photo list must be set up here, because addImage, submitPublish and
        // showTakePhotoMenu all read mBaseAdapterPhoto.
        loadPhotoView(mPhotoView);

        et_content = (EditText) Views.find(view, R.id.et_content);
    }

    private void addImage(List<String> imgs) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        List<AlbumBean> beans = new ArrayList<>();
        for (String img : imgs) {
            AlbumBean bean = new AlbumBean();
            bean.imgPath = img;
            beans.add(bean);
        }
        List<AlbumBean> data = mBaseAdapterPhoto.getData();
        // The add button sits at the last index, so inserting at size - 1 keeps new photos ahead
        // of it; e.g. two photos plus the button (size 3) puts the new beans at index 2.
        mBaseAdapterPhoto.addData(data.size() - 1, beans);//加到末尾添加按钮前面
    }

    @Override
    public void loadData() {
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Forwards the captured or picked images to showImg, which adds them by their compressed
        // paths.
        showImg(result.getImages());
    }

    public void respSendComplain(){
        // Tells listeners to reload the complaint list before this screen closes.
        DispatchEventBusUtils.sendFeedbackListReload();
        showToast("已成功发起投诉");
        getBaseActivity().finish();
    }

    public void respUploadFileMulti(List<UploadFileBean.MapBean> data){
        //提交投诉

        String content = et_content.getText().toString();

        // The content is read again at this point, after the upload, and an empty box stops the
        // send.
        if (TextUtils.isEmpty(content)){
            showToast("请输入投诉内容");
            return;
        }

        // An empty upload result stops the send rather than submitting without the photos the user
        // attached.
        if (data == null || data.size() == 0){
            showToast("未获取网络图片地址");
            return;
        }

        StringBuilder urls = new StringBuilder();
        for (UploadFileBean.MapBean it:data){
            urls.append(it.path).append(",");
        }
        // Drops the trailing comma left by the loop; e.g. paths a and b build "a,b," and become
        // "a,b". The list is non-empty here, so there is always a comma to remove.
        String photoUrl = urls.deleteCharAt(urls.length() - 1).toString();
        beginComplain(content,photoUrl);
    }

    public void  submitPublish(){

        String content = et_content.getText().toString();

        if (TextUtils.isEmpty(content)){
            showToast("请输入投诉内容");
            return;
        }

        List<AlbumBean> data = mBaseAdapterPhoto.getData();
        // Size 1 means only the add button is present, so nothing is uploaded and the complaint is
        // sent with a null photo URL.
        if (data.size() <= 1){
            beginComplain(content,null);
        } else {
            // Collects local paths for upload only; the complaint is not sent from here, and
            // beginComplain is reached through respUploadFileMulti with the uploaded paths.
            List<String> photos = new ArrayList<>();
            for (AlbumBean it:data){
                // Skips the add-button entry so only real local file paths are uploaded.
                if (!it.isAdd){
                    photos.add(it.imgPath);
                }
            }

            //上传图片
            appointer.uploadFileMulti(photos);
        }
    }

    public void beginComplain(String content,String photoUrl){
        // photoUrl is null when no photos were attached; otherwise it is a comma-separated list of
        // uploaded paths.
        appointer.send_complain(mId,content,photoUrl);
    }

    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit){
                //提交投诉
                submitPublish();
            }
        }
    }

    //加载recyclerView  加载 发布的内容
    public void loadPhotoView(RecyclerView recyclerView) {
        //适配器
        BaseAdapter<AlbumBean> baseAdapter = new BaseAdapter<AlbumBean>(getContext()) {
            @Override
            public BaseViewHolder<AlbumBean> getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder<AlbumBean> baseViewHolder = new BaseViewHolder<>(LayoutInflater.from(PublishFeedbackFragment.this.getContext()).inflate(R.layout.item_album_photo_l05, parent, false), new BaseViewHolder.Callbacks2<AlbumBean>() {
                    @Override
                    public void bind(BaseViewHolder<AlbumBean> holder, AlbumBean entity) {
                        AlbumBean entity1 = entity;
                        ImageView imgIcon = (ImageView) holder.getView(R.id.img_icon);
                        // The add entry shows a fixed add icon and hides delete, so it cannot be
                        // removed. A photo entry shows a placeholder, then Glide loads the local
                        // file into the icon.
                        if (entity1.isAdd) {
                            holder.setImageResource(R.id.img_icon, R.drawable.icon_album_add);
                            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
                        } else {
                            holder.setImageResource(R.id.img_icon, R.drawable.icon_person_main_pg);
                            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                            Glide.with(PublishFeedbackFragment.this.getContext()).load(new File(entity1.imgPath)).into(imgIcon);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder<AlbumBean> holder, View v, int position) {
                        AlbumBean entity = getData(position);
                        // Delete removes the tapped photo. Tapping the image opens the picker only
                        // on the add entry, so taps on a photo's image do nothing.
                        if (R.id.tv_delete == v.getId()) {
                            mBaseAdapterPhoto.removeData(position);
                        } else if (R.id.img_icon == v.getId() && entity.isAdd) {
                            showTakePhotoMenu();
                        }
                    }
                });
                // Registers the delete and image views as the child click targets that reach
                // onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.img_icon);
                return baseViewHolder;
            }
        };
        recyclerView.setAdapter(baseAdapter);

        try {
            // Sets up the horizontal layout and spacing once. If a decoration already exists, both
            // are left as they are. If reading it throws, for example because none has been added
            // yet, the catch adds the layout manager and the decoration.
            PhotoItemDecoration mItemDecoration = (PhotoItemDecoration) recyclerView.getItemDecorationAt(0);
            if (mItemDecoration == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new PhotoItemDecoration());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new PhotoItemDecoration());
        }
        // Stored after the adapter is attached; the other methods reach the photo list only
        // through this field.
        mBaseAdapterPhoto = baseAdapter;

        //初始只有添加按钮
        List<AlbumBean> albumBeans = new ArrayList<>();
        AlbumBean albumBean = new AlbumBean();
        // The list starts with only the add entry, which stays last as photos are inserted ahead
        // of it.
        albumBean.isAdd = true;
        albumBeans.add(albumBean);
        baseAdapter.setData(albumBeans);
    }

    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the last gets a right gap of the 16dp margin and the last gets
            // none; e.g. with three items, the first two get the gap.
            int space = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
            outRect.set(0, 0, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : space, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }
    }

    private void showImg(ArrayList<TImage> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<String> imgs = new ArrayList<>();
        for (TImage tImage : list) {
            // Uses the compressed output paths, which the item binder and the upload both treat as
            // local file paths.
            imgs.add(tImage.getCompressPath());
        }
        addImage(imgs);
    }

    private void showTakePhotoMenu() {
        // Counts photos without the add entry; e.g. four photos give size 5 and dataNum 4, so the
        // album picker may take 9 - 4 = 5 more, and at nine photos the menu is refused.
        int dataNum = mBaseAdapterPhoto.getData().size() - 1;
        if ((dataNum) >= MAX_PHOTO_NUM) {
            showToast("最多选择" + MAX_PHOTO_NUM + "张");
            return;
        }
        final TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_take://拍照
                        helper.takePhotoClick_common(getTakePhoto(), true);
                        break;
                    case R.id.tv_photo://相册
                        // The album limit is the number of free slots, at least 1 because of the
                        // check above.
                        helper.takePhotoClick_multi(getTakePhoto(), MAX_PHOTO_NUM - dataNum);
                        break;
                }
            }
        });
    }
}
