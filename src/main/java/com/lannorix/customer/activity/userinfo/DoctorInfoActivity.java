/*
 * Doctor detail screen filled from a Doctor passed as the serializable "doctorInfo" extra.
 * initData fills the avatar, name, sex, position, hospital and description, and leaves a view
 * untouched when its field is empty. The submit button first looks for the doctor's id in
 * DoctorData.getMyDoctorsList. A match shows a toast; otherwise the same Doctor is forwarded under
 * the same key to AddDoctorInfoActivity.
 */
package com.lannorix.customer.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.mydoctor.AddDoctorInfoActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.manager.DataAnalysisManager;
import com.lannorix.customer.util.ImageLoader;
import com.lannorix.customer.util.QinIuUtil;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 医生信息详情
 */
public class DoctorInfoActivity extends BaseActivity {
    @ViewInject(R.id.ivHeadIcon)
    private MLImageView headIcon;// 医生头像
    @ViewInject(R.id.tvName)
    private TextView nameText;// 医生姓名
    @ViewInject(R.id.tvSex)
    private TextView sexText;// 性别
    @ViewInject(R.id.tvPosition)
    private TextView positionText;// 职位
    @ViewInject(R.id.tvHospital)
    private TextView hospitalText;// 医院
    @ViewInject(R.id.tvDesc)
    private TextView descText;// 擅长领域

    @ViewInject(R.id.btnCommint)
    private Button commitButton;// 申请提交

    /**
     * Set only in initData from the intent extras, and stays null when the extras or the
     * "doctorInfo" entry are missing.
     */
    private Doctor doctor;// 医生

    /**
     * 检查是否可以申请（如果已经在我的医生里面，则不需要申请）
     */
    protected void checkBeforeApply() {
        // Precondition: doctor was set by initData, because this line reads it without a null
        // check.
        int doctorId = doctor.getId();
        boolean isHisDoctor = false;
        List<Doctor> myDoctors = DoctorData.getMyDoctorsList();
        // 遍历我的医生列表
        for (Doctor myDoctor : myDoctors) {
            if (myDoctor.getId() == doctorId) {
                isHisDoctor = true;
            }
        }
        if (isHisDoctor) {
            ToastHelper.showToast("该医生已经是您的主治医生了,无需申请入组");
        } else {
            navigateToApply();
        }
    }

    /**
     * 跳转到申请界面
     */
    protected void navigateToApply() {
        if (!ValueUtil.isEmpty(doctor)) {
            Bundle params = new Bundle();
            // The same key initData reads is used here, so the apply screen receives the Doctor
            // the same way this screen did.
            params.putSerializable("doctorInfo", doctor);
            startCOActivity(AddDoctorInfoActivity.class, params);
        }
    }

    @Override
    protected void resumeData() {
    }

    @Override
    protected void initData() {
        Bundle params = getIntent().getExtras();
        if (!ValueUtil.isEmpty(params)) {
            doctor = (Doctor) params.getSerializable("doctorInfo");
            if (!ValueUtil.isEmpty(doctor)) {
                // 设置头像
                String face = doctor.getFace();
                if (ValueUtil.isStrNotEmpty(face)) {
                    try {
                        // The img2 suffix is added to the avatar address before loading. Any
                        // exception while building the URL or starting the loader is printed, and
                        // the remaining fields are still filled.
                        String url = QinIuUtil.addImgSuffix(face, QinIuUtil.Qiniu.img2.getSuffix());
                        new ImageLoader(headIcon, 512, ImageLoader.IMAGE_DIR, R.drawable.doctor_default_head).execute(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 设置姓名
                String name = doctor.getDoctorName();
                if (ValueUtil.isStrNotEmpty(name)) {
                    nameText.setText(name);
                }
                // 设置性别
                String sex = doctor.getSex();
                // An empty sex hides the label with INVISIBLE, which keeps its space in the
                // layout. Any non-empty value other than the WOMAN value is shown as man.
                if (ValueUtil.isStrNotEmpty(sex)) {
                    sexText.setVisibility(View.VISIBLE);
                    if (BundleKey.SexType.WOMAN.getValue().equals(sex)) {
                        sexText.setText(R.string.txt_woman);
                    } else {
                        sexText.setText(R.string.txt_man);
                    }
                } else {
                    sexText.setVisibility(View.INVISIBLE);
                }
                // 设置职位
                String position = doctor.getPosition();
                // Empty position, hospital or description keep whatever text the layout gives
                // those views.
                if (ValueUtil.isStrNotEmpty(position)) {
                    positionText.setText(position);
                }
                // 设置医院
                String hospital = doctor.getHospital();
                if (ValueUtil.isStrNotEmpty(hospital)) {
                    hospitalText.setText(hospital);
                }
                // 设置擅长领域
                String expertIn = doctor.getDoctorDesc();
                if (ValueUtil.isStrNotEmpty(expertIn)) {
                    descText.setText(expertIn);
                }
            }
        }

    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_userinfo_doctor_info);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_doctor_info);
        activityList.add(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void registerEvents() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBeforeApply();
                // The event is tracked on every tap, including when the doctor is already in the
                // list and no apply screen opens.
                DataAnalysisManager.trackEvent("Customer_DoctorDetail_RequestAddGroupBtn");
            }
        });
    }

}
