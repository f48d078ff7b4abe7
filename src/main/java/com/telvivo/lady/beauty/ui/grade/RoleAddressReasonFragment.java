/*
 * Collects an application reason and up to nine photos, uploads the photos, and returns the reason
 * and the uploaded paths to the calling activity. The photo strip is a horizontal list whose
 * adapter data ends with an add tile, an AlbumBean with isAdd set. Images picked through the
 * take-photo base class are inserted before that tile, and tapping the tile opens the camera or
 * album menu. Submitting checks the text and that at least one photo exists, then hands the local
 * paths to RoleAddressReasonAppointer. The appointer's success callback, respUploadFileMulti,
 * joins the returned paths and finishes the activity with RESULT_OK.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoleAddressReasonFragment extends LadyTakePhotoBaseFragment {

    private RoleAddressReasonAppointer appointer=new RoleAddressReasonAppointer(this);
    private MyOnclickListener onclickListener=new MyOnclickListener();

    private EditText et_content;

    private BaseAdapter mBaseAdapterPhoto;
    private RecyclerView mPhotoView;
    private TakePhotoHelper helper=new TakePhotoHelper();
    /**
     * Photo limit checked before the picker opens; the add tile does not count against it.
     */
    private final int MAX_PHOTO_NUM=9;

    private String mId;

    public static RoleAddressReasonFragment newInstance() {
        return new RoleAddressReasonFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId=getBaseActivity().getIntent().getStringExtra("key_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view=(ViewGroup) inflater.inflate(R.layout.fragment_role_address_reason, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        Views.find(view,R.id.tv_submit).setOnClickListener(onclickListener);
        mPhotoView=Views.find(view, R.id.recyclerView_photo);
        loadPhotoView(mPhotoView);

        et_content=Views.find(view,R.id.et_content);


    }

    @Override
    public void loadData() {

    }

    private void addImage(List<String> photoList) {
        if (photoList == null || photoList.size() == 0) {
            return;
        }
        List<AlbumBean> dataList = new ArrayList<>();
        for (String path : photoList) {
            AlbumBean item = new AlbumBean();
            item.imgPath = path;
            dataList.add(item);
        }
        List<Object> data = mBaseAdapterPhoto.getData();
        // Inserts at data.size() - 1, the index of the add tile, so new photos go before it and
        // the tile stays last; with one photo plus the tile, new photos start at index 1.
        mBaseAdapterPhoto.addData(data.size() - 1, dataList);
    }

    public void respUploadFileMulti(List<UploadFileBean.MapBean> list){
        String contentStr=et_content.getText().toString();
        // The text is read again here because this runs only after the upload has finished.
        if (TextUtils.isEmpty(contentStr)){
            showToast("请输入申请理由");
            return;
        }

        if(list==null||list.size()==0){
            showToast("未获取网络图片地址");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (UploadFileBean.MapBean fileBean : list) {
            stringBuilder.append(fileBean.path);
            stringBuilder.append(",");
        }
        // Drops the trailing comma, so paths a and b build "a,b," and leave "a,b"; the empty-list
        // return above keeps the builder non-empty at this point.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        // The reason text is the first argument and the joined paths the second; setDataResult
        // stores them under key_name and KEY_CONTENT.
        beginComplain(contentStr, stringBuilder.toString());
    }

    public void submitPublish(){
        String contentStr = et_content.getText().toString();
        if(TextUtils.isEmpty(contentStr)){
            showToast("请输入申请理由");
            return;
        }

        List<Object> data = mBaseAdapterPhoto.getData();
        // More than one entry means at least one photo besides the add tile.
        if (data.size() > 1) {
            List<String> photoList = new ArrayList<>();
            for (Object item : data) {
                AlbumBean albumBean = (AlbumBean) item;
                // The add tile has no image path and is skipped.
                if (albumBean.isAdd) {
                    continue;
                }
                photoList.add(albumBean.imgPath);
            }
            appointer.uploadFileMulti(photoList);
        } else {
            showToast("请上传相关图片");
        }
    }

    public void setDataResult(String address,String content_addtess){
        Intent intent=new Intent();
        intent.putExtra("key_name",address);
        intent.putExtra("KEY_CONTENT",content_addtess);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * 上传文件成功
     */
    public void beginComplain(String address,String content_addtess) {
        setDataResult(address,content_addtess);
    }

    public void loadPhotoView(RecyclerView pic_listView) {
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int type) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(RoleAddressReasonFragment.this.getContext()).inflate(R.layout.item_album_photo_l05, viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object data) {
                        AlbumBean item = (AlbumBean) data;
                        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.img_icon);
                        // The add tile shows the add icon and hides its delete button, so it
                        // cannot be removed; a photo shows a placeholder first, then loads its
                        // local file with Glide.
                        if (item.isAdd) {
                            baseViewHolder.setImageResource(R.id.img_icon, R.drawable.icon_album_add);
                            baseViewHolder.getView(R.id.tv_delete).setVisibility(View.GONE);
                        } else {
                            baseViewHolder.setImageResource(R.id.img_icon, R.drawable.icon_person_main_pg);
                            baseViewHolder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                            Glide.with(RoleAddressReasonFragment.this.getContext()).load(new File(item.imgPath)).into(imageView);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View item, int position) {
                        AlbumBean albumBean = (AlbumBean) getData(position);
                        // Delete removes the tapped photo. A tap on the image acts only on the add
                        // tile, so tapping a photo's image does nothing.
                        if (item.getId() == R.id.tv_delete) {
                            mBaseAdapterPhoto.removeData(position);
                        } else if (item.getId() == R.id.img_icon && albumBean.isAdd) {
                            showTakePhotoMenu();
                        }
                    }
                });

                baseViewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.img_icon);
                return baseViewHolder;
            }
        };
        pic_listView.setAdapter(baseAdapter);
        // The layout manager and decoration are set up only when the first decoration is not
        // already a PhotoItemDecoration. With no decorations, getItemDecorationAt throws; a
        // different first decoration fails the cast. Both cases land in the catch, so repeated
        // calls do not stack decorations.
        try {
            PhotoItemDecoration itemDecoration = (PhotoItemDecoration) pic_listView.getItemDecorationAt(0);
            if (itemDecoration == null) {
                pic_listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                pic_listView.addItemDecoration(new PhotoItemDecoration());
            }
        } catch (Exception e) {
            pic_listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            pic_listView.addItemDecoration(new PhotoItemDecoration());
        }

        // The new adapter starts out holding only the add tile.
        mBaseAdapterPhoto = baseAdapter;
        List<Object> list = new ArrayList<>();
        AlbumBean item = new AlbumBean();
        item.isAdd = true;
        list.add(item);
        baseAdapter.setData(list);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        showImg(images);
    }

    private void showImg(ArrayList<TImage> images) {
        if (images == null||images.size()==0) {
            return;
        }

        List<String> tempList = new ArrayList<>();
        for (TImage image : images) {
            // Each image's compressed path is used as the local file to show and later upload.
            tempList.add(image.getCompressPath());
        }
        addImage(tempList);
    }

    private void showTakePhotoMenu() {
        List<Object> data = mBaseAdapterPhoto.getData();
        // The count leaves out the add tile: 3 photos make 4 entries and a dataNum of 3. At 9
        // photos the menu is refused with a toast.
        final int dataNum = data.size() - 1;
        if (dataNum >= MAX_PHOTO_NUM) {
            showToast("最多选择" + MAX_PHOTO_NUM + "张");
            return;
        }

        TakePhotoDialog takePhotoDialog = new TakePhotoDialog();
        takePhotoDialog.show(getChildFragmentManager(), null);
        takePhotoDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int checkItem) {
                int vId=view.getId();
                if(vId==R.id.tv_take){
                    helper.takePhotoClick_common(getTakePhoto(), true);
                }else if(vId==R.id.tv_photo){
                    // Album picking is capped at the remaining slots; with 3 photos that is 9 - 3
                    // = 6.
                    helper.takePhotoClick_multi(getTakePhoto(), MAX_PHOTO_NUM - dataNum);
                }
            }
        });
    }



    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int space=getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
            // Adds a right gap of view_margin_16dp after every item except the last adapter
            // position. With three entries, positions 0 and 1 get the gap and position 2, the add
            // tile, gets none.
            outRect.set(0, 0, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : space, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        }
    }


    public class MyOnclickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int vId=v.getId();
            // Only the submit button is routed here.
            if(vId==R.id.tv_submit){
                submitPublish();
            }
        }
    }

}
