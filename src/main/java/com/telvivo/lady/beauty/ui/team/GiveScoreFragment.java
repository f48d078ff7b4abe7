/*
 * Lets the user enter an amount to transfer to the person named in the host activity's intent and
 * submits it through GiveScoreAppointer. The recipient name and type are read in onCreate and the
 * name is shown in loadData. The apply button checks only that the field is not empty before
 * calling give_score. On success respGiveScore reports the transfer and closes the activity.
 */
package com.telvivo.lady.beauty.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * 类描述：转出小煜
 */
public class GiveScoreFragment extends LadyBaseFragment {

  private TextView tv_topname;

  private String mTopName; //转出用户的名字
  private int mInfoType; //转出用户的类型

  private EditText et_price; //转出的小煜

  private GiveScoreAppointer appointer =new GiveScoreAppointer(this);

  public static GiveScoreFragment newInstance() {
    return new GiveScoreFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTopName = getBaseActivity().getIntent().getStringExtra("key_name");
    // A missing key_type extra falls back to 1, and that value is what give_score sends as
    // infoType.
    mInfoType = getBaseActivity().getIntent().getIntExtra("key_type" , 1 );
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Setting content view
    View contentView = inflater.inflate(R.layout.fragment_give_score, container, false);
    return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
  }

  @Override
  protected void initView(View rootView) {
    setThemeWhite();

    et_price=(EditText) Views.find(rootView, R.id.et_price);
    tv_topname = (TextView) Views.find(rootView, R.id.tv_topname);
    Views.find(rootView, R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text is sent unparsed, e.g. "12.5" goes out as score "12.5"; only an empty field is
        // stopped here.
        String price = et_price.getText().toString();
        if( TextUtils.isEmpty(price)){
          showToast("请填写小煜");
          return ;
        }
        appointer.give_score(price,mInfoType);
      }
    });

  }

  public void setThemeWhite(){
    getBaseActivity().getToolbar().setBackgroundResource( R.color.white);
    getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x);
    getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
  }

  @Override
  public void loadData() {
    // If the intent had no key_name extra, mTopName is null and this reads 转给：null.
    tv_topname.setText("转给："+mTopName);
  }

  /**
   * 转出小煜成功
   */
  public void respGiveScore(){
    showToast("小煜已成功转给 "+mTopName );
    // Finishing the host activity also ends this fragment.
    getBaseActivity().finish();
  }


}
