/*
 * Shows one goods-transfer record: a title, a price with a yuan sign in front, and up to three
 * thumbnail images. initView inflates the layout and binds the views, and both constructors call
 * it, so setData can rely on them. setData first hides all three image slots. It then shows and
 * fills one slot for each list entry, up to three, and getPicUrl takes each image URL from the
 * entry's `pic` JSON string.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodTransferVO;
import com.telvivo.lady.beauty.model.bean.PicMainVo;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ItemGoodTransferRecordView extends FrameLayout {
    private Context mContext;

    private TextView tv_title_name;
    private TextView tv_price;
    private ImageView img_judge1;
    private ImageView img_judge2;
    private ImageView img_judge3;

    public ItemGoodTransferRecordView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemGoodTransferRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        View rootView = inflate(mContext, R.layout.widget_good_transfer_record, this);
        tv_title_name = rootView.findViewById(R.id.tv_title_name);
        tv_price = rootView.findViewById(R.id.tv_price);
        img_judge1 = rootView.findViewById(R.id.img_judge1);
        img_judge2 = rootView.findViewById(R.id.img_judge2);
        img_judge3 = rootView.findViewById(R.id.img_judge3);
    }

    public void setData(String good_title, List<GoodTransferVO> judge_transfer_list, String trans_price) {
        tv_title_name.setText(good_title);
        // The price is joined to the sign unchanged, so a null `trans_price` shows as "￥null"
        // under Java string concatenation.
        tv_price.setText("￥" + trans_price);

        // Every slot is reset to GONE before any is shown, so a later call with a shorter list
        // does not leave earlier images visible.
        img_judge1.setVisibility(GONE);
        img_judge2.setVisibility(GONE);
        img_judge3.setVisibility(GONE);

        // A null or empty list leaves all three slots hidden. Entries after the third are ignored.
        // For example, five entries fill slots 1 to 3, and two entries fill only slots 1 and 2.
        if (judge_transfer_list != null && judge_transfer_list.size() != 0) {
            if (judge_transfer_list.size() >= 3) {
                img_judge1.setVisibility(VISIBLE);
                img_judge2.setVisibility(VISIBLE);
                img_judge3.setVisibility(VISIBLE);

                ImageDisplayUtil.displayImage(getPicUrl(judge_transfer_list.get(0).pic), img_judge1);
                ImageDisplayUtil.displayImage(getPicUrl(judge_transfer_list.get(1).pic), img_judge2);
                ImageDisplayUtil.displayImage(getPicUrl(judge_transfer_list.get(2).pic), img_judge3);
            } else if (judge_transfer_list.size() >= 2) {
                img_judge1.setVisibility(VISIBLE);
                img_judge2.setVisibility(VISIBLE);

                ImageDisplayUtil.displayImage(getPicUrl(judge_transfer_list.get(0).pic), img_judge1);
                ImageDisplayUtil.displayImage(getPicUrl(judge_transfer_list.get(1).pic), img_judge2);
            } else if (judge_transfer_list.size() >= 1) {
                img_judge1.setVisibility(VISIBLE);

                ImageDisplayUtil.displayImage(getPicUrl(judge_transfer_list.get(0).pic), img_judge1);
            }
        }
    }

    /**
     * Parses `pic` as a JSON array of PicMainVo and returns the `url` of the first element. When
     * parsing gives null or an empty list, it returns "" instead, and that empty string is passed
     * on to the image loader.
     */
    public String getPicUrl(String pic) {
        List<PicMainVo> list_pic = Gsons.get().fromJson(pic, new TypeToken<List<PicMainVo>>() {
        }.getType());
        String pic_url = "";
        if (list_pic != null && list_pic.size() != 0) {
            pic_url = list_pic.get(0).url;
        }
        return pic_url;
    }
}
