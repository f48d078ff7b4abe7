/*
 * Provides an in-app debug menu for switching the server address and the account token and for
 * copying tokens. getDebugInfo fills a TextView with the stored HTTP info and, when logged in, the
 * token info; a tap on it creates an instance bound to the Activity that opens a chain of dialogs.
 * Each menu item leads to a further dialog that reads or writes HttpDebugDatebase,
 * TokenDebugDatebase or the clipboard. Applying a new server address goes to the main page through
 * AppPageDispatch.beginMain, while applying a new token finishes the current Activity.
 */
package com.telvivo.lady.beauty.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.debug.HttpDebugDatebase;
import com.telvivo.base.lib.debug.TokenDebugDatebase;
import com.telvivo.base.lib.debug.TokenDebugJson;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import java.util.List;

/**
 * 内部测试地址转换
 *
 */
public class AppDebugUtils {

    /**
     * The Activity that every dialog, toast and clipboard lookup uses; set once by the private
     * constructor, which only getDebugInfo's click handler calls.
     */
    private Activity mActivity;

    private Activity getActivity() {
        return mActivity;
    }

    /*默认设置值，测试环境或者调试环境*/
    public static String getDebugInfo(final Activity activity, TextView textView) {
        // With a null TextView nothing is shown or wired up; the return value is an empty string
        // in every case.
        if (textView != null) {
            String httpDataBaseString = HttpDebugDatebase.getHttpInfo();
            String token = "";
            // Token info is only looked up for a logged-in account, otherwise the second line is
            // empty.
            if (AccountUtil.getInstance().hasLogin()) {
                token = TokenDebugDatebase.getTokenInfo(AccountUtil.getInstance().getToken());
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(httpDataBaseString + "\n" + token);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap builds a new instance around the activity captured by this
                    // listener.
                    new AppDebugUtils(activity).showDebugOption();
                }
            });
        }
        return "";

    }

    public static void initDebug() {
        // Calls initData with false on both databases, the token one first and then the HTTP one.
        Boolean enabled = false;
        TokenDebugDatebase.initData(enabled);
        HttpDebugDatebase.initData(enabled);
    }

    public static void addNewToken(String token,UserInfoBean userInfoBean) {
        TokenDebugDatebase.addNewToken(token,userInfoBean);
    }

    private static void throwHttpError() {
        // Only the token database is reset here.
        TokenDebugDatebase.initData(false);
    }

    private AppDebugUtils(Activity activity) {
        mActivity = activity;
    }

    private void showDebugOption() {
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.mipmap.icon_logo_custom)
                .setTitle("调试工具(内部模式)")
                .setItems(new String[]{"服务器域名", "账户Token", "友盟推送Token"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the item array above: 0 for the server address,
                        // 1 for the account token, 2 for the push token.
                        if (which == 0) {
                            showHttpOption();
                        } else if (which == 1) {
                            showTokenOption();
                        } else if (which == 2) {
                            copyUmengPushToken();
                        }
                    }
                }).create().show();
    }

    /**
     * 复制友盟推送token
     */
    private void copyUmengPushToken() {
        String pushToken = AccountUtil.getInstance().getPushToken();
        // The text form of setText puts the push token on the system clipboard, and the long toast
        // also shows its value.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
        cmb.setText(pushToken);
        Msgs.longToast(getActivity(), "友盟推送token已复制到系统剪贴板: " + pushToken);
    }

    private void showHttpOption() {
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.mipmap.icon_logo_custom)
                .setTitle("调试工具(服务器域名)")
                .setItems(new String[]{"Http最近选项", "Http查看或清空", "Http手动更新"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showHttpSelect();
                        } else if (which == 1) {
                            showHttpStatus();
                        } else if (which == 2) {
                            showHttpUpdate();
                        }
                    }
                }).create().show();
    }

    private void showHttpStatus() {
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.mipmap.icon_logo_custom)
                .setTitle("查看域名工具(调试模式)")
                .setMessage(HttpDebugDatebase.getHttpInfo())
                .setNegativeButton("清空所有域名", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears every stored address through HttpDebugDatebase, then closes this
                        // dialog.
                        HttpDebugDatebase.clearAllHttp();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void showHttpUpdate() {
        new XPopup.Builder(getActivity())
                .asInputConfirm("更新Http工具(调试模式)", HttpDebugDatebase.getHttpInfo()
                        , new OnInputConfirmListener() {

                            @Override
                            public void onConfirm(String text) {
                                // The input starts with the current HTTP info; a rejected value
                                // only shows a toast and leaves the page as it is, while an
                                // accepted one goes to the main page.
                                boolean updateResult = HttpDebugDatebase.updateUrl(text);
                                if (!updateResult) {
                                    Msgs.shortToast(getActivity(), "无效Http");
                                    return;
                                }
                                AppPageDispatch.beginMain(getActivity());
                            }
                        })
                .show();
    }

    private void showHttpSelect() {
        final List<String> datas = HttpDebugDatebase.getDatas();
        // Stops with a toast on a null or empty list so no empty picker opens.
        if (datas == null || datas.size() == 0) {
            Msgs.shortToast(getActivity(), "没有可选的域名");
            return;
        }

        // The labels come from getHttpInfoArr while the click uses datas.get(which), so both must
        // list the addresses in the same order.
        final String[] httpInfos = HttpDebugDatebase.getHttpInfoArr();
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.mipmap.icon_logo_custom)
                .setTitle("选择服务器域名工具(调试模式)")
                .setItems(httpInfos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applies the chosen address and goes straight to the main page.
                        HttpDebugDatebase.updateUrl(datas.get(which));
                        AppPageDispatch.beginMain(getActivity());
                    }
                }).create().show();
    }

    private void showTokenOption() {
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.mipmap.icon_logo_custom)
                .setTitle("Token工具(调试模式)")
                .setItems(new String[]{"Token最近选项", "Token手动更新", "Token复制"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showTokenSelect();
                        } else if (which == 1) {
                            showTokenUpdate();
                        } else if (which == 2) {
                            showTokenCopy();
                        }
                    }
                }).create().show();
    }

    private void showTokenCopy() {
        // Copies the raw current token, while the toast text does not show it.
        String token = AccountUtil.getInstance().getToken();
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
        cmb.setText(token);
        Msgs.shortToast(getActivity(), "当前token已复制到系统剪贴板");
    }

    private void showTokenUpdate() {
        String token = AccountUtil.getInstance().getToken();
        new XPopup.Builder(getActivity())
                .asInputConfirm("更新Token工具(调试模式)", TokenDebugDatebase.getTokenInfo(token)
                        , new OnInputConfirmListener() {

                            @Override
                            public void onConfirm(String text) {
                                // A valid token finishes the current Activity instead of going to
                                // the main page as the HTTP path does.
                                boolean updateResult = TokenDebugDatebase.updateToken(text);
                                if (!updateResult) {
                                    Msgs.shortToast(getActivity(), "无效token");
                                    return;
                                }
                                getActivity().finish();
                            }
                        })
                .show();
    }

    private void showTokenSelect() {
        final List<TokenDebugJson> datas = TokenDebugDatebase.getDatas();
        // Stops with a toast on a null or empty list so no empty picker opens.
        if (datas == null || datas.size() == 0) {
            Msgs.shortToast(getActivity(), "没有可选的token");
            return;
        }

        // The labels are built from the same datas list, so index which maps to the picked entry's
        // token.
        final String[] tokenInfos = TokenDebugDatebase.getTokenInfoArr(datas);
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.mipmap.icon_logo_custom)
                .setTitle("选择Token工具(调试模式)")
                .setItems(tokenInfos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TokenDebugDatebase.updateToken(datas.get(which).token);
                        getActivity().finish();
                    }
                }).create().show();
    }

    private void showInputDialog() {
        // Builds a title-input dialog around a grey EditText at least 60dp tall, with cancel
        // dismissing it.
        final EditText inputServer = new EditText(getActivity());
        inputServer.setMinHeight(DeviceUtil.dp2px(getActivity(), 60));
        inputServer.setBackgroundColor(Color.parseColor("#999999"));
        inputServer.setHint("填写标题");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog.Builder alertDialogBuilder = builder.setTitle("填写会议标题")
                .setIcon(R.mipmap.icon_logo_custom)
                .setView(inputServer)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputName = inputServer.getText().toString();
            }
        });
        alertDialogBuilder.show();
    }

}
