/*
 * Shows the current user's stored profile. The title bar's right button opens
 * EditUserInfoActivity, and each call to resumeData reloads the profile from UserData into the
 * head image and four text views.
 */
package com.lannorix.customer.activity.userinfo;

import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.EditUserInfoActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.util.ImageUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends BaseActivity {
    @ViewInject(R.id.ivHead)
    private MLImageView headImage;// 头像
    @ViewInject(R.id.tvName)
    private TextView nameText;// 姓名
    @ViewInject(R.id.tvSex)
    private TextView sexText;// 性别
    @ViewInject(R.id.tvBirthday)
    private TextView birthdayText;// 生日
    @ViewInject(R.id.tvCity)
    private TextView cityText;// 所在市

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_userinfo);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.userInfo, R.string.txt_user_info);
        activityList.add(UserInfoActivity.this);
    }

    @Override
    protected void registerEvents() {

        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCOActivity(EditUserInfoActivity.class);
            }
        });

    }

    @Override
    protected void initData() {

    }
     
    @Override
    protected void resumeData() {
    	showUserInfo();
    }
    
    /**
     * Each field is written only when its value is non-empty, so an empty name, birthday or city
     * leaves the view's previous text in place; a null user leaves the whole screen untouched.
     */
    private void showUserInfo(){
       UserInfo userInfo = UserData.instance().getUser();
       if(!ValueUtil.isEmpty(userInfo)){
           String headUrl = userInfo.getFace();
           // The head image is loaded only from a non-empty url; otherwise the image view is not
           // touched.
           if(ValueUtil.isStrNotEmpty(headUrl)){
               // 头像
               ImageUtils.displayImage(headImage, headUrl);
           }  
           String realName = userInfo.getRealName();
           if(ValueUtil.isStrNotEmpty(realName)){
               nameText.setText(realName);
           }   
           String sex = userInfo.getSex();
           if(ValueUtil.isStrNotEmpty(sex)){
               // Any non-empty sex value other than the WOMAN key shows as male, including codes
               // this check does not know.
               if(BundleKey.SexType.WOMAN.getValue().equals(sex)){
                   sexText.setText("女");
               }else{
                   sexText.setText("男");
               }               
           }   
           String birthday = userInfo.getBirthday();
           if(ValueUtil.isStrNotEmpty(birthday)){
               birthdayText.setText(birthday);
           }   
           String city = userInfo.getCity();
           if(ValueUtil.isStrNotEmpty(city)){
               cityText.setText(city);
           }
       }
    }
}
