/*
 * Builds a page where the user publishes material as either a set of images or one MP4 video,
 * tagged with a content category. mType (0 = images, 1 = video) is the state shared across the
 * class: it picks which input area is visible, which picker is accepted and which upload chain
 * runs. In image mode, submitPublish sends all local photo paths in one multi-file upload, and
 * respUploadFileMulti then posts the share with the returned paths. In video mode, the MP4 is
 * uploaded first, then the cover frame taken in sendFileByUri, and respUploadFile posts the share
 * with both returned addresses. The category list is requested in loadData and chosen in a
 * separate activity whose result comes back through onActivityResult.
 */
package com.telvivo.lady.beauty.ui.material;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.utils.ImageUtils;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AlbumBean;
import com.telvivo.lady.beauty.model.bean.ChoiceDataBean;
import com.telvivo.lady.beauty.model.bean.DataBean;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MaterialPublishPopup;
import com.telvivo.lady.beauty.utils.UriUtils;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends a base fragment that supplies the photo-taking plumbing used here: getTakePhoto and the
 * takeSuccess callback.
 */
public class PublishMaterialFragment extends LadyTakePhotoBaseFragment {

    private TextView tv_type;
    private TextView tv_content_type;
    private BaseAdapter mBaseAdapterPhoto;
    private RecyclerView mPhotoView;
    private EditText et_content;
    private LinearLayout mVideoView;
    private ImageView iv_head_portrait;

    /**
     * Sends the category, upload and share requests used below; the public resp* methods act on
     * their results and continue each chain.
     */
    private PublishMaterialAppointer appointer = new PublishMaterialAppointer(this);
    /**
     * Request code for the MP4 picker; it is kept apart from 210, the category chooser code, so
     * that onActivityResult can tell the two results apart.
     */
    private final int request_file_mp4 = 100;

    /**
     * Stays null until respGoodFirstTypeListVO stores a list; while it is null,
     * beginContentTypeList fetches the list again instead of opening the chooser.
     */
    private List<GoodFirstTypeListVO.ListBean> mTypelist;

    private String mTypeId;//选中分类接口的返回id

    private String mMp4FilePath;//选中的mp4文件路径
    private String mMp4CoverPath;//选中mp4的封面
    private String mMp4CoverUrl;//将mp4封面上传到服务器上的url
    private String mMp4FileUrl;//将mp4文件上传到服务器上的url

    private String[] TABNAMES = new String[]{
            "公司文化", "盆腔系列", "面部系列", "养生系列", "其他"
    };

    public static PublishMaterialFragment newInstance() {
        return new PublishMaterialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base class as its container argument, so the view
        // returned is whatever the base builds around it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_publish_material, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    private MyOnclickListener onclickListener = new MyOnclickListener();

    /**
     * Shared handler for the submit button and the two selector rows, dispatched by view id.
     */
    public class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    submitPublish();
                    break;
                case R.id.ll_type:
                    beginTypeList();
                    break;
                case R.id.ll_content_type:
                    beginContentTypeList();
                    break;
            }
        }
    }

    @Override
    protected void initView(View contentView) {
        Views.find(contentView, R.id.ll_type).setOnClickListener(onclickListener);
        Views.find(contentView, R.id.ll_content_type).setOnClickListener(onclickListener);
        Views.find(contentView, R.id.tv_submit).setOnClickListener(onclickListener);
        mPhotoView = Views.find(contentView, R.id.recyclerView_photo);
        // Builds mBaseAdapterPhoto; later calls to addImage, submitPublish and showTakePhotoMenu
        // all assume it exists.
        loadPhotoView(mPhotoView);
        mVideoView = Views.find(contentView, R.id.ll_video);
        // Hidden at start because mType starts at 0, which is image mode.
        mVideoView.setVisibility(View.GONE);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileFromLocal();
            }
        });
        tv_type = Views.find(contentView, R.id.tv_type);
        tv_content_type = Views.find(contentView, R.id.tv_content_type);
        iv_head_portrait = Views.find(contentView, R.id.iv_head_portrait);
        et_content = Views.find(contentView, R.id.et_content);
    }


    @Override
    public void loadData() {
        // The label matches index 0 of the type chooser, which agrees with the initial mType of 0;
        // categories are fetched early so the chooser can open without waiting.
        tv_type.setText("图片");
        appointer.good_first_type_list();
    }

    /**
     * Shows the photo list for mode 0 and the video picker for mode 1; any other value leaves both
     * views as they are.
     */
    public void setTypeView() {
        if (mType == 0) {
            mPhotoView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else if (mType == 1) {
            mVideoView.setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds picked paths as album items just before the trailing add tile, so that tile stays last:
     * with data [a, add] and two new paths, insertion at index 1 gives [a, b, c, add].
     */
    private void addImage(List<String> paths) {
        if (paths == null || paths.size() == 0) return;
        List<AlbumBean> beanList = new ArrayList<>();
        for (String path : paths) {
            AlbumBean bean = new AlbumBean();
            bean.imgPath = path;
            beanList.add(bean);
        }
        List<Object> beans = mBaseAdapterPhoto.getData();
        mBaseAdapterPhoto.addData(beans.size() - 1, beanList);
    }

   public void respUpShare(){
       new XPopup.Builder(getContext()).hasShadowBg(true)
               .asCustom(new MaterialPublishPopup(getContext(),getBaseActivity())).show();
   }

    public void respGoodFirstTypeListVO(GoodFirstTypeListVO vo) {
        // A null response clears the list, so the next category tap triggers a new request.
        mTypelist = vo == null ? null : vo.list;
    }

    /**
     * Only acts in video mode, as the last step of the video chain; in image mode a successful
     * result here is ignored.
     */
    public void respUploadFile(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("未图片地址");
        } else {
            // Step three of a video publish: mMp4CoverUrl holds the returned cover address, while
            // mMp4CoverPath keeps the local file.
            if (mType == 1) {
                mMp4CoverUrl = path;
                String content = et_content.getText().toString();
                appointer.up_share(mTypeId, content, path, mMp4FileUrl);
            }

        }
    }

    /**
     * Second step of the video chain: the MP4 address is stored for the share call, then the cover
     * file saved by sendFileByUri is uploaded.
     */
    public void respUploadFileMp4(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("未获取mp4地址");
        } else {
            mMp4FileUrl = path;
            appointer.uploadFilePic(mMp4CoverPath);

        }
    }

    /**
     * Final step in image mode: the returned paths are joined with commas and posted with no video
     * address.
     */
    public void respUploadFileMulti(List<UploadFileBean.MapBean> urls) {
        if (urls == null || urls.size() == 0) {
            showToast("未获取网络图片地址");
        } else {
            if (mType == 0) {
                StringBuilder builder = new StringBuilder();
                for (UploadFileBean.MapBean url : urls) {
                    builder.append(url.path).append(",");
                }
                // The list is known to be non-empty here, so the builder ends in a comma to drop;
                // for three paths a, b, c this gives "a,b,c".
                String pic = builder.deleteCharAt(builder.length() - 1).toString();
                String content = et_content.getText().toString();
                appointer.up_share(mTypeId, content, pic, null);
            }
        }
    }


    /**
     * The chosen position becomes mType directly (0 images, 1 video), and the current mode is
     * preselected; switching modes does not clear photos or a chosen video.
     */
    public void beginTypeList() {
        new XPopup.Builder(getContext())
                .asCenterList("请选择发布类型", new String[]{"图片", "视频"},
                        null, mType,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tv_type.setText(text);
                                mType = position;
                                setTypeView();
                            }
                        })
                .show();
    }

    /**
     * Each category becomes a DataBean holding its title and its id as a string, and the chooser
     * is started with request code 210.
     */
    public void beginContentTypeList() {
        if (mTypelist == null) {
            appointer.good_first_type_list();
            return;
        }
        ChoiceDataBean dataBean = new ChoiceDataBean();
        dataBean.title = "选择发布内容分类";
        ArrayList<DataBean> dataBeans = new ArrayList<>();
        for (int i = 0; i < mTypelist.size(); i++) {
            dataBeans.add(new DataBean(mTypelist.get(i).title, "" + mTypelist.get(i).id));
        }
        dataBean.datas = dataBeans;
        AppPageDispatch.beginChoiceDataActivity(this, 210, dataBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 210) {
            if (resultCode == Activity.RESULT_OK) {
                // The chooser returns its DataBean under "KEY_BEAN"; its value becomes mTypeId,
                // which submitPublish requires before anything is uploaded.
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                DataBean bean = (DataBean) bundle.getSerializable("KEY_BEAN");
                String value = bean.value;
                String name = bean.name;
                tv_content_type.setText(bean.name);
                mTypeId = value;
            }
        } else if (requestCode == request_file_mp4) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri uri = data.getData();
                if (uri != null)
                    sendFileByUri(uri);
            }

        }
    }

    /**
     * Opens the system content picker limited to openable video/mp4 items; the pick returns to
     * onActivityResult under request_file_mp4.
     */
    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/mp4");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "vm4"), request_file_mp4);
    }

    /**
     * 通过uri改得到路径
     *
     * @param uri
     */
    public void sendFileByUri(Uri uri) {
        // Resolves the content Uri to a local file path; an empty result means the pick cannot be
        // used and the user is told to choose again.
        String path = UriUtils.getFilePathByUri(getContext(), uri);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Files larger than 20 MiB (20,971,520 bytes) are rejected before any frame extraction
            // takes place.
            if (file.length() > 1024 * 1024 * 20) {//20M
                showToast("你选的媒体文件过大！", Toast.LENGTH_LONG);
                return;
            }

            // Only paths ending in ".mp4" or ".MP4" go on; any other extension falls through with
            // no message.
            if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
                // An MP4 picked while in image mode is refused with a wrong-format toast.
                if (mType == 1) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(path);
                        // With no time argument, getFrameAtTime returns a representative frame; it
                        // serves as the video cover.
                        Bitmap bitmap = media.getFrameAtTime();
                        //视频时间
                        int duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                        // The cover bitmap is written to a file so that respUploadFileMp4 can
                        // upload it after the video.
                        mMp4CoverPath = ImageUtils.bitmapToFile(bitmap);
                        mMp4FilePath = path;

                        iv_head_portrait.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        showToast(e.getMessage());
                        e.printStackTrace();
                    } finally {
                        try {
                            // Release is in finally so the retriever is freed whether or not
                            // extraction failed.
                            media.release();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    showToast("请选择正确的文件格式", Toast.LENGTH_LONG);
                }
            }
        } else {
            showToast("此文件无效，请重新选择", Toast.LENGTH_LONG);
        }
    }

    /**
     * Checks the category, then the text, then mode-specific input, and stops at the first missing
     * item with a toast.
     */
    public void submitPublish() {
        if (TextUtils.isEmpty(mTypeId)) {
            showToast("请选择发布内容类型");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            showToast("请填写发布内容");
            return;
        }

        if (mType == 0) {
            List<Object> beans = mBaseAdapterPhoto.getData();
            // A size of 1 or less means only the add tile is present.
            if (beans.size() <= 1) {
                showToast("请上传图片");
                return;
            }
            List<String> paths = new ArrayList<>();
            for (Object object : beans) {
                AlbumBean bean = (AlbumBean) object;
                // The add tile has no image path and is never uploaded.
                if (bean.isAdd) continue;
                paths.add(bean.imgPath);
            }
            if (paths.size() == 0) {
                showToast("请上传图片");
                return;
            }
            // Starts the image chain; respUploadFileMulti continues it.
            appointer.uploadFileMulti(paths);
        }
        if (mType == 1) {
            if (TextUtils.isEmpty(mMp4FilePath)) {
                showToast("请选择发布内容类型");
            } else {//上传mp4文件
                // Starts the video chain: MP4 upload, then cover upload, then the share post.
                appointer.uploadFileMp4(mMp4FilePath);
            }
        }
    }

    public void loadPhotoView(RecyclerView recyclerView) {
        // Every item is an AlbumBean, either the add tile (isAdd) or a picked image shown from its
        // local file.
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(PublishMaterialFragment.this.getContext()).inflate(R.layout.item_album_photo_l05, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                AlbumBean bean = (AlbumBean) o;
                                ImageView imageView = holder.getView(R.id.img_icon);
                                if (bean.isAdd) {
                                    holder.setImageResource(R.id.img_icon, R.drawable.icon_album_add);
                                    holder.getView(R.id.tv_delete).setVisibility(View.GONE);
                                } else {
                                    // A placeholder is set before Glide loads the file, so a
                                    // recycled holder does not keep showing an earlier image while
                                    // loading.
                                    holder.setImageResource(R.id.img_icon, R.drawable.icon_person_main_pg);
                                    holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                                    Glide.with(PublishMaterialFragment.this.getContext()).load(new File(bean.imgPath)).into(imageView);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // A delete tap removes the item at that position; an image tap
                                // opens the picker menu only when the tapped item is the add tile.
                                final AlbumBean bean = (AlbumBean) getData(position);
                                if (view.getId() == R.id.tv_delete) {
                                    mBaseAdapterPhoto.removeData(position);
                                } else {
                                    if (view.getId() == R.id.img_icon) {
                                        if (bean.isAdd) {
                                            showTakePhotoMenu();
                                        }
                                    }
                                }
                            }
                        });
                // Routes clicks on these two child views to onItemClick together with the item
                // position.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.img_icon);
                return baseViewHolder;
            }
        };
        recyclerView.setAdapter(baseAdapter);
        // getItemDecorationAt(0) throws when there is no decoration yet, so the catch sets the
        // horizontal layout and decoration the first time; if one exists, it is cast so that a
        // second call does not add a duplicate.
        try {
            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(0);
            PhotoItemDecoration itemDecoration1 = (PhotoItemDecoration) itemDecoration;
            if (itemDecoration1 == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.addItemDecoration(new PhotoItemDecoration());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new PhotoItemDecoration());
        }
        mBaseAdapterPhoto = baseAdapter;
        // The list starts with only the add tile, which addImage keeps at the end.
        List<Object> beans = new ArrayList<>();
        AlbumBean albumBean = new AlbumBean();
        albumBean.isAdd = true;
        beans.add(albumBean);
        baseAdapter.setData(beans);
    }

    private TakePhotoHelper helper = new TakePhotoHelper();
    /**
     * Upper limit on picked photos, not counting the add tile.
     */
    private final int MAX_PHOTO_NUM = 9;
    /**
     * 0 = image mode, 1 = video mode; set from beginTypeList and read by every mode-dependent
     * branch.
     */
    private int mType = 0;

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        if (images == null || images.size() == 0) return;
        List<String> paths = new ArrayList<>();
        for (TImage image : images) {
            paths.add(image.getCompressPath());
        }
        addImage(paths);
    }

    private void showTakePhotoMenu() {
        // The add tile is subtracted: with 4 photos the data size is 5, currNum is 4, and the
        // gallery may pick up to 5 more.
        int currNum = mBaseAdapterPhoto.getData().size() - 1;
        if (currNum >= MAX_PHOTO_NUM) {
            showToast("最多选择9张");
            return;
        }
        final TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                if (view.getId() == R.id.tv_photo) {
                    // Gallery multi-pick is capped at the remaining free slots, MAX_PHOTO_NUM -
                    // currNum.
                    helper.takePhotoClick_multi(getTakePhoto(), MAX_PHOTO_NUM - currNum);
                }
                if (view.getId() == R.id.tv_take) {
                    // The camera takes one compressed photo per use.
                    boolean compress = true;
                    helper.takePhotoClick_common(getTakePhoto(), compress);
                }
            }
        });
    }

    /**
     * Puts a 16dp gap on the trailing side of each item except the last in the adapter, which is
     * always the add tile; with three items, positions 0 and 1 get the gap and position 2 does
     * not.
     */
    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int eage = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
            int position = parent.getChildAdapterPosition(view);
            int left = position == (parent.getAdapter().getItemCount() - 1) ? 0 : eage;
            outRect.set(0, 0, left, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        }
    }
}
