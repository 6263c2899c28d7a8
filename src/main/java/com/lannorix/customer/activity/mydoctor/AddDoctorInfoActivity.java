/*
 * Collects a patient's hospital number, bed number, condition type, free-text description and up
 * to six local images, then sends them as a request to follow the doctor passed in through the
 * intent extras. Pressing submit opens a confirmation dialog. Confirming uploads each image path
 * and collects the returned file ids, and only once every upload has returned an id are they
 * joined into a comma list and sent with the rest as an ATTENTION_DOCTOR request. Success shows a
 * dialog that closes any open DoctorInfoActivity and returns to MainActivity. The chosen condition
 * type, the description text and the image list are fields shared by the click handlers, the text
 * watcher, the gallery callback and the upload callbacks.
 */
package com.lannorix.customer.activity.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.utils.BitmapUtils;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.userinfo.DoctorInfoActivity;
import com.lannorix.customer.adapter.GridViewAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.AboutCustomerEntity;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.GridImage;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.chat.to.UploadFileEntity;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.manager.DataAnalysisManager;
import com.lannorix.customer.util.AppUtils;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.GalleryFinalUtil;
import com.lannorix.customer.util.QinIuUploadUtil;
import com.lannorix.customer.util.QinIuUtil;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.dialog.PictureDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建医生详细填写界面
 */
public class AddDoctorInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The annotated view fields are filled by ViewUtils.inject in installViews and stay null until
     * then.
     */
    @ViewInject(R.id.tvHospital)
    private TextView mHospitalTV;
    @ViewInject(R.id.tvDepart)
    private TextView mDepartTV;
    @ViewInject(R.id.etHospitalNo)
    private EditText mHospitalNoET;
    @ViewInject(R.id.etBedNo)
    private EditText mBedNoET;
    @ViewInject(R.id.etDesc)
    EditText mDescET;
    @ViewInject(R.id.tvLength)
    private TextView mDescLengthTV;
    @ViewInject(R.id.btnCommint)
    private Button mCommintBtn;
    /**
     * tv01 to tv04 are the four condition-type choices. onClick maps each one to a descType value,
     * and updateTypeIcons marks only the matching view as chosen.
     */
    @ViewInject(R.id.tv01)
    private TextView tv01;
    @ViewInject(R.id.tv02)
    private TextView tv02;
    @ViewInject(R.id.tv03)
    private TextView tv03;
    @ViewInject(R.id.tv04)
    private TextView tv04;

    @ViewInject(R.id.gvImg)
    private PointGridView gridView;
    /**
     * Built over imageList in registerEvents, so every change to the list must be followed by
     * notifyDataSetChanged for the grid to show it.
     */
    private GridViewAdapter adapter;
    /**
     * Holds the compressed local images in grid order. addLocalImage adds to it, onActivityResult
     * removes from it, and the submit reads it.
     */
    List<GridImage> imageList;

    private String hospitalNo;
    private String bedNo;
    private String hospital;
    private String department;
    /**
     * The text watcher sets this to the trimmed field text, and updateDescLength reads it. Tapping
     * tv01 to tv03 replaces it with a preset string without changing the field, and submitForm
     * then overwrites it with the untrimmed field text.
     */
    String desc;
    private Doctor doctor;
    private UserInfo user;
    private String token;
    /**
     * Starts on the first choice, so initData marks tv01 as chosen before the user taps anything.
     */
    private BundleKey.CustDesc descType = BundleKey.CustDesc.surgery_1;
    /**
     * Comma-separated file ids from the last complete set of uploads. It is null when the builder
     * was empty, and submitAttention sends it only when it is non-empty.
     */
    String mediaIds;
    /**
     * Caps the grid at six images and sets how many more the gallery may pick.
     */
    int maxImageCount = 6;
    /**
     * Both counters are reset at the start of each submit. The upload callback sends the form once
     * uploadedCount reaches totalImageCount.
     */
    int uploadedCount = 0;
    int totalImageCount = 0;
    /**
     * Gathers the ids returned by the image uploads for one submit. It is emptied when each
     * submit's uploads start.
     */
    final StringBuffer mediaIdBuilder = new StringBuffer();

    /**
     * Reads the Doctor stored under "doctorInfo" and shows its hospital and department, each only
     * when non-empty. It writes to the injected views, so they must be in place before this runs.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            doctor = (Doctor) bundle.getSerializable("doctorInfo");
            if (ValueUtil.isNotEmpty(doctor)) {
                hospital = doctor.getHospital();
                department = doctor.getDepartment();
            }

            // 添加医生-医生信息
            if (ValueUtil.isNotEmpty(hospital)) {
                mHospitalTV.setText(hospital);
            }
            
            if (ValueUtil.isNotEmpty(department)) {
                mDepartTV.setText(department);
            }
        }

        // Cached here. submitAttention sends nothing if the token, the doctor or the user is
        // empty.
        token = UserData.instance().getLoginToken();
        user = UserData.instance().getUser();
        // Refreshes the icons and the length label so they match the defaults: the first type and
        // a count of 0.
        updateTypeIcons();
        updateDescLength();
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_mydoctor_add_doctor_info);
        // Must follow setContentView, because injection looks up each id in the inflated layout.
        ViewUtils.inject(this);
        
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_clink_tosend);
        // finishAndGoHome later scans this shared list to find the screens it should close.
        activityList.add(this);// 保存当前Activity
    }
    
    @Override
    protected void registerEvents() {
        // 疾病状态描述内容改变监听
        mDescET.addTextChangedListener(new TextWatcher() {
            // The limit counts characters of the trimmed desc, so leading and trailing spaces do
            // not count toward the 100.
            private int maxLength = 100;                // 疾病状态描述内容的最大长度
            private int selectionStart = 0;
            private int selectionEnd = 0;

            @Override
            public void afterTextChanged(Editable arg0) {
                // Cursor positions are read first because the deletion below is anchored on them.
                selectionStart = mDescET.getSelectionStart();
                selectionEnd = mDescET.getSelectionEnd();

                // onTextChanged runs before this callback, so desc already holds the new text
                // here.
                if (desc.length() > maxLength) {
                    // With no selection this removes the one character just before the cursor,
                    // which is the one just typed.
                    arg0.delete(selectionStart - 1, selectionEnd);

                    int tempSelection = selectionStart;
                    // setText moves the cursor, so the saved start position is put back right
                    // after it.
                    mDescET.setText(arg0);
                    mDescET.setSelection(tempSelection);
                    ToastHelper.showToast("已超出字数限制");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Keeps desc and the length label in step with every edit.
                desc = mDescET.getText().toString().trim();
                updateDescLength();
            }
        });
        


        imageList = new ArrayList<>();
        imageList.clear();
        adapter = new GridViewAdapter(this, imageList, maxImageCount, false);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The add tile sits after the last image, so its position equals imageList.size().
                // For example, with 3 images a tap at position 3 opens the picture dialog, while
                // with 6 images position 6 is not below the cap and a toast is shown instead.
                if (position == imageList.size()) {  // 点击"加号"
                    if (position < maxImageCount) {
                        showPictureDialog();
                    } else {
                        ToastHelper.showToast("最多只能添加6张");
                    }
                } else {  // 点击应该预览的图片
                    // For a preview, every image path is passed along with the tapped index, so
                    // the viewer can page through all of them.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.clear();
                    for (GridImage gi : imageList) {
                        urls.add(gi.getPath());
                    }
                    ImageLoaderUtil.launch(AddDoctorInfoActivity.this, position, urls, true);
                }
            }
        });
        
        tv01.setOnClickListener(this);
        tv02.setOnClickListener(this);
        tv03.setOnClickListener(this);
        tv04.setOnClickListener(this);

        mCommintBtn.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch, including touches on the text fields, before the
        // normal dispatch.
        AppUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 病情描述长度显示
     */
    final void updateDescLength() {
        // A null or empty desc shows 0. Otherwise the count of the current desc is formatted into
        // txt_length.
        int length = ValueUtil.isNotEmpty(desc) ? desc.length() : 0;
        mDescLengthTV.setText(String.format(ValueUtil.getString(R.string.txt_length), length));
    }

    /**
     * 关闭医生信息页面并返回首页
     */
    final void finishAndGoHome() {
        // Finishes every DoctorInfoActivity in the shared list. Any exception is printed and
        // ignored, so the move to the home screen still happens.
        try {
            for (Activity activity : activityList) {
                if (activity instanceof DoctorInfoActivity)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Opens MainActivity before finishing this screen, so the user lands there.
        startCOActivity(MainActivity.class);
        finish();
    }

    /**
     * 更新描述类型图标
     */
    private void updateTypeIcons() {
        // Each case sets single_choiced on exactly one of the four views and single_unchoice on
        // the other three.
        switch (descType) {
            case surgery_1:
                tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
                tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                break;
            case arthritis_2:
                tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
                tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                break;
            case lumbar_disc_3:
                tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
                tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                break;
            case others_4:
                tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
                tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
                break;
        }
    }

    /**
     * 提交表单
     */
    protected void submitForm() {
        // Both numbers are taken as typed, without trimming, and may be empty.
        hospitalNo = mHospitalNoET.getText().toString();
        bedNo = mBedNoET.getText().toString();

        if (descType == null) {
            ToastHelper.showToast("请选择您当前的状态");
        } else {
            // Reads the field again, so a preset desc set by a type tap is replaced here by the
            // actual field text. The entity gets a description only when this is non-empty.
            desc = mDescET.getText().toString();            // 疾病状态文本描述

            AboutCustomerEntity entity = new AboutCustomerEntity();
            entity.setHospitalNo(hospitalNo);
            entity.setBedNo(bedNo);
            if (ValueUtil.isNotEmpty(desc)) {
                entity.setDesc(desc);
            }

            confirmSubmit(entity);
        }
    }

    /**
     * 提交确认框
     */
    private void confirmSubmit(final AboutCustomerEntity entity) {
        // The doctor from the intent extras must be present, since its name is read here to build
        // the question.
        String msg = "是否提交病情描述给" + doctor.getDoctorName() + "医生？"
                + "<br>*提交后不能修改删除";
        HintDialog dialog = new HintDialog(this, msg, new DialogCallBack() {

            @Override
            public void onSure() {
                // Confirming starts the uploads, and the form is sent from their callbacks. The
                // analytics event is recorded right after the uploads start.
                uploadImagesThenSubmit(entity);
                DataAnalysisManager.trackEvent("Customer_RequestAddGroup_Submit");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        });
        dialog.show();
    }

    /**
     * 封装上传操作，关注等接口调用，说明或图片可能为空
     *
     * @param entity
     */
    public void submitAttention(AboutCustomerEntity entity) {
        // When the token, the doctor or the user is empty, the method returns without a request or
        // a message.
        if (!ValueUtil.isEmpty(token) && !ValueUtil.isEmpty(doctor) && !ValueUtil.isEmpty(user)) {
            AttentionEntity attentionEntity = new AttentionEntity();
            attentionEntity.setToken(token);
            // The doctor's code goes in as the qrcode, and the hospital comes from the doctor
            // rather than from the form.
            attentionEntity.setQrcode(doctor.getDoctorEcode());
            attentionEntity.setMobile(user.getMobile());
            attentionEntity.setCustomerName(user.getRealName());
            attentionEntity.setHospital(doctor.getHospital());

            if (ValueUtil.isNotEmpty(entity)) {
                attentionEntity.setBedNo(entity.getBedNo());                     // 患者床号
                attentionEntity.setCustomerDesc(entity.getDesc());               // 疾病文本描述
                // The hospital number typed in the form is sent as the customer code.
                attentionEntity.setCustomerCode(entity.getHospitalNo());         // 住院号码
            }
            if (ValueUtil.isNotEmpty(mediaIds)) {
                attentionEntity.setDescMediaIds(mediaIds);                       // 图片描述id
            }

            dao.request(OperateCode.ATTENTION_DOCTOR, attentionEntity, new AddDoctorInfoListener());
            // The loading dialog is shown after the request is issued, and every
            // AddDoctorInfoListener callback dismisses it.
            DialogUtils.showLoading(this);
        }
    }

    /**
     * 图片上传成功后，提交表单
     *
     * @param entity
     */
    final void uploadImagesThenSubmit(final AboutCustomerEntity entity) {
        // Resetting the counters and the id builder lets a submit retried after a failed upload
        // start from a clean state.
        totalImageCount = imageList.size();
        uploadedCount = 0;
        mediaIdBuilder.setLength(0);
        // With no images the form is sent at once, and mediaIds keeps whatever value it already
        // had.
        if (ValueUtil.isEmpty(imageList)) {
            submitAttention(entity);
        } else {
            for (int i = 0; i < imageList.size(); i++) {
                String path = imageList.get(i).getPath();
                if (ValueUtil.isNotEmpty(path)) {
                    QinIuUploadUtil qinIuUploadUtil = new QinIuUploadUtil();
                    UploadFileEntity uploadFileEntity = new UploadFileEntity();
                    uploadFileEntity.setPath(path);
                    uploadFileEntity.setUploadType(QinIuUtil.QiniuUploadType.Path.getValue());
                    uploadFileEntity.setType(BundleKey.UploadFileType.img.getValue());
                    // Each image gets its own upload and callback. Every callback that receives a
                    // file id counts one completion and appends that id and a comma.
                    qinIuUploadUtil.upload(dao, uploadFileEntity, new QinIuUploadUtil.UploadCallback() {
                        @Override
                        public void onFailure() {
                            DialogUtils.dismissLoading();
                            ToastHelper.showToast("图片上传失败，请重新提交");
                        }

                        @Override
                        public void onProgress(String path, double percent) {
                        }

                        @Override
                        public void onComplete(String path, ResponseInfo info,
                                               JSONObject response) {
                            if (response != null) {
                                Integer ownerId = QinIuUtil.getFileId(response);
                                if (ValueUtil.isNotEmpty(ownerId)) {    // 全部图片上传完才介绍数据
                                    uploadedCount++;
                                    if (ValueUtil.isNotEmpty(String.valueOf(ownerId))) {
                                        mediaIdBuilder.append(String.valueOf(ownerId)).append(",");
                                    }

                                    // Only the final completion builds the list. For example, ids
                                    // 12 and 15 leave "12,15," in the builder, and cutting the
                                    // last character gives "12,15".
                                    if (uploadedCount == totalImageCount) {
                                        if (ValueUtil.isNotEmpty(mediaIdBuilder.toString())) {
                                            mediaIds = mediaIdBuilder.toString().substring(0,
                                                    mediaIdBuilder.toString().length() - 1);   // 去除字符串最后的逗号
                                        } else {
                                            mediaIds = null;
                                        }

                                        DialogUtils.dismissLoading();
                                        submitAttention(entity);
                                    }
                                    // Returning here keeps a successful upload from reaching the
                                    // failure path below.
                                    return;
                                }
                            }
                            // No file id came back, so this upload failed.
                            onFailure();
                        }
                    });

                    // The loading dialog is shown once for each upload started.
                    DialogUtils.showLoading(this);
                }
            }
        }
    }

    /**
     * 显示提交成功，回退到主界面
     */
    final void showSubmitSuccess() {
        // Confirming the success dialog closes the doctor screens and returns home.
        HintDialog dialog = new HintDialog(this, "提交成功，医生正在为您制定病程方案，请耐心等待。", true, new DialogCallBack() {

            @Override
            public void onSure() {
                finishAndGoHome();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        });
        dialog.show();
    }

    // 监听添加图库图片
    GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo p : resultList) {
                    if (ValueUtil.isNotEmpty(p.getPhotoPath())) {
                        // 图片压缩保存本地
                        String filePathDest = BitmapUtils.compressToFile(p.getPhotoPath(), AddDoctorInfoActivity.this);
                        addLocalImage(filePathDest);
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    /**
     * Camera mode opens the camera with request code 1000. Otherwise the gallery opens in
     * multi-select mode, limited to maxCount picks.
     */
    final void openGallery(final boolean isCamera, int maxCount) {
        GalleryFinalUtil.openGallery(AddDoctorInfoActivity.this, false, false, false, false, maxCount, new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void onConfigured(FunctionConfig config) {
                if (isCamera) {
                    GalleryFinal.openCamera(1000, config, galleryCallback);
                } else {
                    GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY, config, galleryCallback);
                }
            }
        });
    }

    private void addLocalImage(String filePathDest) {
        // An empty result path from compression is skipped, so the image is not added to the grid.
        if (!ValueUtil.isEmpty(filePathDest)) {
            GridImage gi = new GridImage();
            gi.setPath(filePathDest);
            gi.setLocalPath(true);
            imageList.add(gi);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * posts[0] is the id of the tapped dialog option. The camera always takes one photo, and the
     * gallery is limited to the free slots: with 2 images already added, 4 can be picked.
     */
    protected void showPictureDialog() {
        PictureDialog dialog = new PictureDialog(this);
        dialog.show();
        dialog.setListener(new UIListener() {
            @Override
            public void notifyUI(Object... posts) {
                switch ((Integer) posts[0]) {
                    case R.id.tvCamera:
                        openGallery(true, 1);
                        break;
                    case R.id.tvPic:
                        int availCount = maxImageCount - imageList.size();
                        openGallery(false, availCount);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * tv01 to tv03 set a matching hint and a preset desc. tv04 sets only the hint and the type, so
     * desc keeps its previous value. None of them writes into the field itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv01:
                mDescET.setHint(R.string.txt_inputhint_desc_1);
                desc = ValueUtil.getString(R.string.txt_desc_1);
                descType = BundleKey.CustDesc.surgery_1;
                updateTypeIcons();
                break;
            case R.id.tv02:
                mDescET.setHint(R.string.txt_inputhint_desc_2);
                desc = ValueUtil.getString(R.string.txt_desc_2);
                descType = BundleKey.CustDesc.arthritis_2;
                updateTypeIcons();
                break;
            case R.id.tv03:
                mDescET.setHint(R.string.txt_inputhint_desc_3);
                desc = ValueUtil.getString(R.string.txt_desc_3);
                descType = BundleKey.CustDesc.lumbar_disc_3;
                updateTypeIcons();
                break;
            case R.id.tv04:
                mDescET.setHint(R.string.txt_inputhint_desc_4);
                descType = BundleKey.CustDesc.others_4;
                updateTypeIcons();
                break;
            case R.id.btnCommint: // 确认提交
                submitForm();
                break;
            default:
                break;
        }
    }

    /**
     * 添加医生请求监听
     */
    class AddDoctorInfoListener implements ResponseResultListener {

        @Override
        public void loginAgain() {
            DialogUtils.dismissLoading();
            openLoginAct();
        }

        @Override
        public void onFailed(String errorInfo) {
            DialogUtils.dismissLoading();
            ToastHelper.showToast(errorInfo);
        }

        @Override
        public void onSuccess() {
            DialogUtils.dismissLoading();
            showSubmitSuccess();
        }
    }

    /**
     * Only an OK result with request code 100 is handled: the positions listed under
     * "imgDeleteArrayList" are removed from the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            ArrayList<Integer> positions = data.getIntegerArrayListExtra("imgDeleteArrayList");
                            if (ValueUtil.isNotEmpty(positions)) {
                                for (int i = 0; i < positions.size(); i++) {
                                    // Each position is looked up in imageList as the list stands
                                    // when it is read, and the image found there is removed.
                                    Integer pos = positions.get(i);
                                    GridImage gi = imageList.get(pos);
                                    imageList.remove(gi);
                                }
                                // The grid is refreshed once, after all the removals.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}
