/*
 * A centered popup that sends one store location, taken from the MarketListBean.ListBean passed at
 * construction, to a navigation app the user picks. onCreate wires three labels. tv_gaode and
 * tv_baidu each ask MapNaviUtils whether their app is installed. If it is, they start navigation;
 * if not, they show a toast and a dialog that offers a download page. tv_sure only closes the
 * popup.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.MapNaviUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.model.bean.MarketListBean;
import com.lxj.xpopup.core.CenterPopupView;

public class UI3MapSelectPopup extends CenterPopupView {
    private TextView tv_gaode;
    private TextView tv_baidu;
    private TextView tv_sure;

    private final MarketListBean.ListBean mListBean;
    /**
     * This is the constructor's context, kept for the navigation calls, the toasts and the
     * download intent.
     */
    private final Context mContext;

    public UI3MapSelectPopup(Context context, MarketListBean.ListBean listBean) {
        super(context);
        mContext = context;
        mListBean = listBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_dialog_map;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_baidu = Views.find(this, R.id.tv_baidu);
        tv_gaode = Views.find(this, R.id.tv_gaode);
        tv_sure = Views.find(this, R.id.tv_sure);

        tv_gaode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //高德
                if (MapNaviUtils.isGdMapInstalled()) {
                    // The first three arguments are 0, 0 and null. The destination is the bean's
                    // latitude and longitude, labelled with province, city and district joined
                    // with no separator, so "A"+"B"+"C" gives "ABC".
                    MapNaviUtils.openGaoDeNavi(mContext,
                            0, 0,
                            null,
                            Double.valueOf(mListBean.latitude), Double.valueOf(mListBean.longitude),
                            mListBean.province + mListBean.city + mListBean.district);
                } else {
                    Toast.makeText(mContext, "您还未安装高德地图！", Toast.LENGTH_LONG).show();
                    // The positive button opens a web page through an ACTION_VIEW intent, and the
                    // cancel button only closes this confirm dialog.
                    new AlertDialog.Builder(getContext())
                            .setMessage("下载高德地图？")
                            .setPositiveButton("下载", (dialog, which) -> {
                                Uri uri = Uri.parse("http://www.autonavi.com/");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(intent);
                            }).setNegativeButton(com.telvivo.base.lib.R.string.cancel, null)
                            .show();
                }
            }
        });

        tv_baidu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //百度
                if (MapNaviUtils.isBaiduMapInstalled()) {
                    // Uses the same argument layout as the tv_gaode branch, sent through
                    // openBaiDuNavi.
                    MapNaviUtils.openBaiDuNavi(mContext,
                            0, 0,
                            null,
                            Double.valueOf(mListBean.latitude), Double.valueOf(mListBean.longitude),
                            mListBean.province + mListBean.city + mListBean.district);
                } else {
                    Toast.makeText(mContext, "您还未安装百度地图！", Toast.LENGTH_LONG).show();
                    new AlertDialog.Builder(mContext)
                            .setMessage("下载百度地图？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("下载", (dialog, which) -> {
                                Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(intent);
                            }).show();
                }
            }
        });

        // This is the only way to close the popup here, because picking a map leaves it open.
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
