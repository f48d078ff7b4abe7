/*
 * Shows a centered popup holding a single image, optionally loaded from a URL. A tap on the image
 * is both the action and the close: it calls the optional onImgClickListener and then dismisses.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class GetToastDialog extends CenterPopupView {
    private String imageUrl;
    private ImageView imgToast;
    private onImgClickListener listener;

    /**
     * This constructor leaves imageUrl null, so the image keeps whatever the layout gives it.
     */
    public GetToastDialog(Context context, onImgClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public GetToastDialog(Context context, String imageUrl, onImgClickListener listener) {
        super(context);
        this.listener = listener;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imgToast = Views.find(this, R.id.img_toast);
        // A null or empty URL skips loading.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageDisplayUtil.displayAvatarFormUrl(imageUrl, imgToast);
        }
        imgToast.setOnClickListener(view -> {
            if (listener != null) listener.onImgClick();
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_get_toast;
    }

    public interface onImgClickListener {
        void onImgClick();
    }
}
