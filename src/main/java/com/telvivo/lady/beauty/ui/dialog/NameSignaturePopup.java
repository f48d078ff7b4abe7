/*
 * Shows a bottom sheet holding an ElecSignatureView where the user draws a signature: retry clears
 * the drawing, close dismisses, and confirm exports it. Confirm runs savePic, which after a 100 ms
 * delay takes the view's bitmap, writes it as a JPEG through savePicture, and reports either the
 * file or an error text to the OnNameSignatureListener. The dialog dismisses itself only on
 * success, so after a failure it stays open for another try.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.widget.ElecSignatureView;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NameSignaturePopup extends BottomPopupView {

    private Activity mAct;
    private ElecSignatureView elec;
    private TextView copy;
    private OnNameSignatureListener mlistener;
    /**
     * Created on the thread that constructs the popup, so savePic's delayed work runs on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    public NameSignaturePopup(Context context, OnNameSignatureListener listener) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        this.mAct = (Activity) context;
        this.mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        elec = (ElecSignatureView) findViewById(R.id.elec);

        Views.find(this, R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Views.find(this, R.id.tv_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                elec.clear();
            }
        });
        Views.find(this, R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                savePic();
            }
        });
    }

    public void savePic() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = elec.getBitmap();
                // With no listener, a null bitmap goes on to savePicture, which returns null, so
                // the method still ends at the next check without dismissing.
                if (bitmap == null && mlistener != null) {
                    mlistener.fail("请填写相关签名");
                    return;
                }
                // A millisecond timestamp in the name gives each save its own file instead of
                // overwriting the previous one.
                File file = savePicture(bitmap, "poster" + System.currentTimeMillis() + ".jpg");
                if (file == null) {
                    if (mlistener != null) mlistener.fail("签名保存失败");
                    return;
                }

                if (mlistener != null) mlistener.signature(file);
                dismiss();
            }
        }, 100);
    }

    public File savePicture(Bitmap bm, String picName) {
        LogUtil.LogI("xing", "savePicture: ------------------------");
        if (bm == null) {
            LogUtil.LogI("xing", "savePicture: ------------------图片为空------");
            return null;
        }
        BufferedOutputStream bos = null;
        // The file is placed in the app's external files directory under the nameSign folder.
        File file = new File(getContext().getExternalFilesDir("nameSign"), picName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Encodes at JPEG quality 90 out of 100; JPEG keeps no transparency from the bitmap.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing again here also covers the path where compress or flush throws before the
            // first close; a failure while closing is only printed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_name_signature;
    }

    public interface OnNameSignatureListener {
        void signature(File file);

        void fail(String msg);
    }
}
