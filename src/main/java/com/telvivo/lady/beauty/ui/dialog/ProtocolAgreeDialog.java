/*
 * Builds and shows an AlertDialog that cannot be canceled, asking the user to accept two
 * agreements, with exit and agree buttons that notify an OnProtocolListener. showDialog inflates
 * the layout, fills its protocol text through setProtocolTxt and keeps the shown dialog in the
 * static mAlertDialog, which both button handlers dismiss. setProtocolTxt turns two bracketed
 * titles in a fixed sentence into colored links that open the matching agreement page.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;

/**
 * 协议同意弹框
 */
public class ProtocolAgreeDialog {
    /**
     * Holds the dialog from the latest showDialog call and is shared by all calls, so after two
     * calls the buttons of either dialog dismiss only the newer one.
     */
    public static AlertDialog mAlertDialog;

    public static void showDialog(Context context, OnProtocolListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps cannot close the dialog, so one of the two buttons is the
        // only way out.
        builder.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_protocol_agree, null, false);
        builder.setView(view);
        TextView tv_protocol = view.findViewById(R.id.tv_protocol);
        setProtocolTxt(context, tv_protocol);
        Button cancel_building_btn = view.findViewById(R.id.cancel_btn);
        Button remove_building_btn = view.findViewById(R.id.ok_btn);

        cancel_building_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });

        remove_building_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });
        // Assigned only after show(), so the handlers read it at click time rather than capturing
        // it earlier.
        mAlertDialog = builder.show();
    }

    public static void setProtocolTxt(Context context, TextView tv_protocol) {
        String str = "APP需要您同意《用户协议》和《隐私政策》并联网方可使用。";
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpanUserProtocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginProtocolUser(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 设置字体颜色
                ds.setColor(Color.parseColor("#2196F3"));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // The offsets index the fixed sentence: 8 is the opening bracket of 《用户协议》 and the end
        // offset 14 is exclusive, so chars 8 to 13, brackets included, become the link; changing
        // the sentence needs new offsets.
        spannableString.setSpan(clickableSpanUserProtocol, 8, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginProtocolPrivacy(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 设置字体颜色
                ds.setColor(Color.parseColor("#2196F3"));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // Same scheme for 《隐私政策》: chars 15 to 20, with the end offset 21 exclusive.
        spannableString.setSpan(clickableSpanPrivacy, 15, 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 8, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 15, 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_protocol.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnProtocolListener {
        void onAgree();

        void onExit();
    }

}
