/*
 * Bottom input sheet for writing a comment, which is sent either by the submit button or by an
 * editor action from the keyboard. Views are looked up and wired in onShow rather than onCreate,
 * so setEditHint works only after the sheet has been shown. Sending hands the text to the
 * listener, sets isSend and dismisses, and empty text is never sent. Callers can read isSend
 * afterwards to tell a send from a plain close.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.BottomPopupView;

public class CommentLiveBottomPopup extends BottomPopupView {
    public interface OnCommentLiveListener{
        void onComment(String content);
    }

    /**
     * Set to true on any send and not cleared anywhere in this class, so it stays true across
     * later shows of the same instance.
     */
    private boolean isSend;
    /**
     * Applied through setEditHint on each show; null or empty falls back to the built-in default
     * hint.
     */
    private String mHint;
    private OnCommentLiveListener onListener;
    private EditText et_comment;
    private TextView tv_submit;

    public CommentLiveBottomPopup(Context context, String editHint,
                                  OnCommentLiveListener onListener) {
        super(context);
        this.onListener = onListener;
        this.mHint = editHint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onShow() {
        super.onShow();
        // Looked up again on every show, so the field and its listeners are set afresh each time
        // the sheet appears.
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId+"");
                // IME_ACTION_UNSPECIFIED has the value 0, the same id a TextView reports for a
                // hardware Enter, which is why the key-down check below is needed to avoid sending
                // twice.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || ((actionId == KeyEvent.KEYCODE_ENTER))
                || ((actionId == EditorInfo.IME_ACTION_SEARCH)) ||
                        (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    String content = et_comment.getText().toString();
                    if(TextUtils.isEmpty(content)){
                        // Returning false on empty text leaves the action to the editor's default
                        // handling and sends nothing.
                        return false;
                    }
                    // A hardware Enter key also arrives here on key-up; only the key-down sends.
                    if(event != null && event.getAction() != KeyEvent.ACTION_DOWN){
                        return true;
                    }
                    // Set before the callback and the dismiss, so isSend is already true while
                    // they run.
                    isSend = true;
                    if(onListener != null){
                        onListener.onComment(content);
                    }
                    dismiss();

                    return true;
                }
                return false;
            }
        });

        // Has to come after the lookup above, since setEditHint writes to et_comment.
        setEditHint(mHint);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Read through getComment, which looks the field up by id again.
                String content= getComment();
                if(TextUtils.isEmpty(content)){
                    // On empty text a toast is shown and the sheet stays open.
                    Msgs.shortToast(getContext(), "请输入提醒内容");
                    return;
                }
                isSend = true;
                if(onListener != null){
                    onListener.onComment(content);
                }
                dismiss();
            }
        });

        et_comment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }



    @Override
    protected void onDismiss() {
        super.onDismiss();


    }

    public boolean isSend(){
      return isSend;
    }
    public String getComment() {
        // Looks the field up by id instead of using et_comment, so it does not depend on the field
        // that onShow assigns.
        EditText et_comment = findViewById(R.id.et_comment);
        return et_comment.getText().toString();
    }
    public void setEditHint(String s) {
        // Writes to et_comment, which is assigned only in onShow; a null or empty value selects
        // the default hint.
        if(TextUtils.isEmpty(s)){
            et_comment.setHint("加入大家一起来讨论讨论...");
        }else {
            et_comment.setHint(s);
        }
    }


    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_comment_live_bottom;
    }

}
