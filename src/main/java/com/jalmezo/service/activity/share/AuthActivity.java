/*
 * Runs a two-step identity check in which the user photographs both sides of an identity card and
 * a headshot with three TakePhotoView controls. Each control is tied to an image type, and that
 * value also serves as the activity request code. Every returned photo is stored as a dirty
 * MPhotoInfo in the shared photos list and previewed with a rotation chosen from its dimensions.
 * Step one uploads the two card sides, one after the other, for recognition; if both pass, it
 * fills in the name and number and shows the second panel. Step two sends the headshot with that
 * name and number for a face check, then uploads every dirty photo and finishes with RESULT_OK.
 */
package com.jalmezo.service.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalmezo.service.R;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.identity.OCRIdentity;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.utils.CheckFormUtil;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.RotateTransformation;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证,上传身份证和技师头像
 */
public class AuthActivity extends MyTitleActivity implements ProgressButton.onShowPhotoListener, View.OnClickListener {
    @BindView(R.id.tpv_front)
    TakePhotoView tpvFront;
    @BindView(R.id.tpv_reverse)
    TakePhotoView tpvReverse;
    @BindView(R.id.btn_get_identity)
    Button btnGetIdentity;
    @BindView(R.id.tpv_head)
    TakePhotoView tpvHead;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.txt_front)
    TextView txtFront;
    @BindView(R.id.img_front)
    ImageView imgFront;
    @BindView(R.id.txt_head)
    TextView txtHead;
    @BindView(R.id.txt_reverse)
    TextView txtReverse;
    @BindView(R.id.img_reverse)
    ImageView imgReverse;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_hint_front)
    ImageView imgHintFront;
    @BindView(R.id.img_hint_reverse)
    ImageView imgHintReverse;
    @BindView(R.id.linear_first)
    LinearLayout linearFirst;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_identity)
    EditText editIdentity;
    @BindView(R.id.linear_second)
    LinearLayout linearSecond;
    @BindView(R.id.linear_front)
    LinearLayout linearFront;
    @BindView(R.id.linear_reverse)
    LinearLayout linearReverse;

    /**
     * Image type codes. Each also serves as the request code that onActivityResulted maps back to
     * a control through getTpv, and loadIdentityData turns FRONT versus any other code into the
     * side flag it sends.
     */
    private static final int IDENTITY_FRONT = 0;
    private static final int IDENTITY_REVERSE = 1;
    private static final int IDENTITY_HEAD = 2;

    //照片列表基础数据
    private List<MPhotoInfo> photos = new ArrayList<>();//业务对象图片数据容器
    /**
     * Set by onWindowFocusChanged and read only inside the delayed preview runnable, so a photo
     * that returns while another window has focus is still recorded but not previewed.
     */
    private boolean hasFocus = true;//窗口是否处于焦点状态,无焦点时不加载图片

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks views up by id in
        // the inflated layout; each init call below uses bound fields, so they must all follow
        // bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);
        //初始化拍照控件并绑定事件
        initTpv();
        initPhotos();
        initSubmitFirst();
        initSubmitSecond();
    }

    /**
     * 初始化第二步提交点击事件
     */
    private void initSubmitSecond() {
        // Step two checks all three photos, including the headshot that step one does not require;
        // the first missing one, in front, reverse, head order, stops submission with a toast.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tpvFront.getPhotoName() == null || tpvFront.getPhotoName().length() == 0) {
                    ToastUtil.show(AuthActivity.this, "请拍身份证国徽面");
                    return;
                }
                if (tpvReverse.getPhotoName() == null || tpvReverse.getPhotoName().length() == 0) {
                    ToastUtil.show(AuthActivity.this, "请拍身份证人像面");
                    return;
                }
                if (tpvHead.getPhotoName() == null || tpvHead.getPhotoName().length() == 0) {
                    ToastUtil.show(AuthActivity.this, "请拍技师头像");
                    return;
                }

                String name = editName.getText().toString();
                String idNo = editIdentity.getText().toString();
                // Any non-empty message returned stops submission and is shown as is; the name and
                // number here are either the recognised values or the user's edits of them.
                String fm = new CheckFormUtil()
                        .addFormElement(name, "请填写姓名")
                        .addFormElement(idNo, "请填写身份证号")
                        .getErrMessage();
                if (fm.length() > 0) {
                    ToastUtil.show(AuthActivity.this, fm);
                    return;
                }
                // checkIdentity opens a progress dialog that stays up through saveIdentityData
                // when the face check passes.
                checkIdentity(name, idNo);

            }
        });
    }

    /**
     * 初始化第一步提交点击事件
     */
    private void initSubmitFirst() {
        // Step one needs only the two card sides; loadIdentityData starts with the front side and
        // chains on to the reverse side by itself.
        btnGetIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tpvFront.getPhotoName() == null || tpvFront.getPhotoName().length() == 0) {
                    ToastUtil.show(AuthActivity.this, "请拍身份证国徽面");
                    return;
                }
                if (tpvReverse.getPhotoName() == null || tpvReverse.getPhotoName().length() == 0) {
                    ToastUtil.show(AuthActivity.this, "请拍身份证人像面");
                    return;
                }
                loadIdentityData(IDENTITY_FRONT);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the second panel is showing, the toolbar home button returns to the first panel
        // instead of leaving, and returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            if (linearSecond.getVisibility() == View.VISIBLE) {
                linearFirst.setVisibility(View.VISIBLE);
                linearSecond.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the home button: back from step two returns to step one, and the name and
        // number stay in their fields.
        if (linearSecond.getVisibility() == View.VISIBLE) {
            linearFirst.setVisibility(View.VISIBLE);
            linearSecond.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The prompt areas and preview images all route to onClick below, which starts a capture on
     * the matching control.
     */
    private void initPhotos() {
        linearFront.setOnClickListener(this);
        imgFront.setOnClickListener(this);
        linearReverse.setOnClickListener(this);
        imgReverse.setOnClickListener(this);
        txtHead.setOnClickListener(this);
        imgHead.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_front:
            case R.id.img_front:
                // performClick fires whatever listener the control set on its take button, so the
                // capture behaves as if that button had been tapped.
                tpvFront.getBtn_take().performClick();
                break;
            case R.id.linear_reverse:
            case R.id.img_reverse:
                tpvReverse.getBtn_take().performClick();
                break;
            case R.id.txt_head:
            case R.id.img_head:
                tpvHead.getBtn_take().performClick();
                break;
        }
    }

    /**
     * 验证身份证与头像是否一致
     */
    private void checkIdentity(String name, String idNo) {
        // The dialog is left open when the check passes and is closed later in saveIdentityData's
        // callbacks.
        showProgressDialog("正在验证...");
        MyRequestBody requestBody = new MyRequestBody();
        // Only a dirty headshot is sent, as a part named after its image type ("2"); the card
        // photos are left for the save step.
        for (MPhotoInfo bean : photos) {
            if (bean.isDirty()) {
                if (IDENTITY_HEAD == bean.getImageType()) {
                    File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                    requestBody.addImageFile("" + bean.getImageType(), path);
                }
            }
        }
        MyHttpUtils.getInstance().checkFace(this, idNo, name, requestBody.getBody(), new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String context, boolean isFristPage) {

            }

            @Override
            public void onPostResponse(int code, Object model, String context, boolean isFristPage) {
                // Only code 200 moves on to saving; any other code shows the server text and ends
                // the flow with the dialog closed.
                if (code == 200) {
                    saveIdentityData(idNo, name);
                } else {
                    ToastUtil.show(AuthActivity.this, context);
                    hideProgressDialog();
                }
            }

            @Override
            public void onPostFailure(int code, String context) {
                ToastUtil.show(AuthActivity.this, context);
                hideProgressDialog();
            }
        });
    }

    /**
     * 保存上传的身份证和头像图片
     */
    private void saveIdentityData(String idNo, String name) {
        MyRequestBody requestBody = new MyRequestBody();
        // Every dirty photo is uploaded, each part named by its image type with a file name built
        // from it; for example, type 0 goes as part "0" named "0.jpg". Photos not marked dirty are
        // skipped.
        for (MPhotoInfo bean : photos) {
            if (bean.isDirty()) {
                File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                requestBody.addImageFile("" + bean.getImageType(), path, bean.getImageType() + ".jpg");
            }
        }
        MyHttpUtils.getInstance().saveIdentityData(this, idNo, name, requestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int code, String context, boolean isFristPage) {
                ToastUtil.show(AuthActivity.this, context);
                setResult(RESULT_OK);
                finish();
                hideProgressDialog();
            }

            @Override
            public void onPostFailure(int code, String context) {
                ToastUtil.show(AuthActivity.this, context);
                hideProgressDialog();
            }
        });
    }

    /**
     * 依次上传身份证照片进行识别,第一次为国徽面，第二次为人像面
     */
    private void loadIdentityData(final int code) {
        // Only the first call opens the dialog; the chained reverse call reuses it, so one dialog
        // spans both uploads.
        if (code == IDENTITY_FRONT) showProgressDialog("正在上传身份证...");
        MyRequestBody requestBody = new MyRequestBody();
        for (MPhotoInfo bean : photos) {
            // Sends at most one photo, the requested side, since each type has a single entry; if
            // that photo is not dirty, the request carries no image.
            if (bean.isDirty() && code == bean.getImageType()) {
                File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                requestBody.addImageFile("" + bean.getImageType(), path);
            }
        }
        // The side flag is the text of code != 0, so the front (0) sends "false" and the reverse
        // (1) sends "true".
        MyHttpUtils.getInstance().getIdentityData(this, "" + (code != 0), requestBody.getBody(), new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String context, boolean isFristPage) {
                OCRIdentity identity = (OCRIdentity) model;
                // A null model means no recognition result, so the chain stops with the dialog
                // closed.
                if (identity == null) {
                    ToastUtil.show(AuthActivity.this, "无法获取到用户信息");
                    hideProgressDialog();
                } else {
                    String Name = identity.getName();
                    String IdCard = identity.getIdCard();
                    String Risk_type = identity.getRisk_type();
                    String HasEdit = identity.getHasEdit();
                    // A side passes only when the risk type is one of the two accepted card kinds
                    // and HasEdit is not "true"; any other combination stops the chain with a
                    // toast and closes the dialog.
                    if ("正常身份证".equals(Risk_type) || "临时身份证".equals(Risk_type)) {
                        if ("true".equals(HasEdit)) {
                            ToastUtil.show(AuthActivity.this, "照片已经过编辑，请上传原图");
                            hideProgressDialog();
                        } else {
                            ToastUtil.show(AuthActivity.this, "身份证认证成功！");
                            // When the front passes, the method recurses once for the reverse;
                            // when the reverse passes, its recognised name and number fill the
                            // form, the second panel opens and the dialog closes. For example,
                            // front ok then reverse ok leads to step two, but front ok then
                            // reverse edited stays on step one.
                            if (code == IDENTITY_FRONT) {
                                loadIdentityData(IDENTITY_REVERSE);
                            } else {
                                editName.setText(Name);
                                editIdentity.setText(IdCard);
                                linearFirst.setVisibility(View.GONE);
                                linearSecond.setVisibility(View.VISIBLE);
                                setTitleBarTitleText("实名认证");
                                hideProgressDialog();
                            }
                        }
                    } else {
                        ToastUtil.show(AuthActivity.this, "验证身份的证件，非身份证，请上传身份证！");
                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void onPostFailure(int code, String context) {
                // A failure on either side ends the chain and closes the dialog, so a failed
                // reverse upload also discards the passed front.
                ToastUtil.show(AuthActivity.this, context);
                hideProgressDialog();
            }
        });
    }


    /**
     * 初始化三个拍照控件及相关事件绑定
     */
    private void initTpv() {
        // Each control gets its image type before anything else uses it; only the headshot control
        // switches to the front camera.
        initTpv(tpvFront, IDENTITY_FRONT);
        initTpv(tpvReverse, IDENTITY_REVERSE);
        initTpv(tpvHead, IDENTITY_HEAD);
        //设置头像调用前置摄像头
        tpvHead.setFrontCamera(true);
    }

    /**
     * 照相控件初始化方法
     *
     * @param tpv_photo        拍照控件对象
     * @param Image_type       相片类型
     * @return                 初始化后的照相控件
     */
    private TakePhotoView initTpv(TakePhotoView tpv_photo, int Image_type) {
        tpv_photo.setImageType(Image_type);//需要首先设置
        tpv_photo.setOnShowPhotoListener(this);
        return tpv_photo;
    }

    /**
     * 点击控件的查看大图事件响应
     *
     * @param parent    点击的View实例
     * @param view      当前点击的View
     * @param imageType 图片类型
     */
    @Override
    public void onShowPhoto(ViewGroup parent, View view, int imageType) {
        showPhoto(imageType);
    }

    /**
     * 触发查看图片并进行相关判断及处理
     *
     * @param imageType 图片类型
     */
    private void showPhoto(int imageType) {
        //查找缓存的图片对象
        MPhotoInfo photo = findPhotoByImageType(imageType);

        String file;
        //未在本地重新拍摄且处于联网模式时查看网络图片,否则查看本地图片
        if (!photo.isDirty() && XMLUtils.isOnlineMode(this)) {
            file = photo.getFullPath();
        } else {
            file = getTpv(imageType).getPhotoFile().getPath();
        }
        PhotoUtils.viewImage(this, file);
    }

    /**
     * 根据照相的图片类型获取对应的图片对象
     *
     * @param imageType 图片类型
     * @return 图片对象
     */
    protected MPhotoInfo findPhotoByImageType(int imageType) {
        // A linear scan that returns the first match. Because takePhotoCallBack adds an entry only
        // when none is found, there is at most one entry per type; the result is null before the
        // first capture of a type.
        for (MPhotoInfo bean : photos) {
            if (bean.getImageType() == imageType)
                return bean;

        }
        return null;
    }

    /**
     * 当Activity从返回时触发,如果拍照成功,则需要读取旋转图片
     *
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResulted(final int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // The request code is used as the image type to pick the control. onActivityResult_2 lets
        // that control handle the result and reports whether the photo file exists, and the photo
        // is recorded and previewed only when it does.
        boolean isFileExists = getTpv(requestCode).onActivityResult_2(requestCode, resultCode, data);

        if (isFileExists) {
            // The photo is recorded at once, before the delayed preview, so the photos list
            // already holds the dirty entry if submit is tapped within the second.
            takePhotoCallBack(requestCode);
            //延迟1秒执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取图片控件
                    ImageView img = getPhotoImage(requestCode);
                    File file = new File(getApp().getOrderPhotoDir(), getTpv(requestCode).getPhotoName());
                    int[] wh = PhotoUtils.getImageWidthHeight(file.getAbsolutePath());

                    try {
                        // Nothing loads without window focus, and any exception is swallowed, so a
                        // failed preview leaves the prompt text showing.
                        if (hasFocus) {
                            // The rotation compares wh[0] with wh[1]: card sides stay unrotated
                            // when wh[0] >= wh[1] and turn 90 otherwise (4000 and 3000 give 0,
                            // 3000 and 4000 give 90); the headshot uses the opposite test, so 3000
                            // and 4000 give 0.
                            switch (requestCode) {
                                case IDENTITY_FRONT:
                                    Glide.with(AuthActivity.this)
                                            .load(new File(getApp().getOrderPhotoDir(), getTpv(requestCode).getPhotoName()))
                                            .transform(new RotateTransformation(AuthActivity.this, wh[0] >= wh[1] ? 0 : 90))
                                            .into(img);
                                    break;
                                case IDENTITY_REVERSE:
                                    Glide.with(AuthActivity.this)
                                            .load(new File(getApp().getOrderPhotoDir(), getTpv(requestCode).getPhotoName()))
                                            .transform(new RotateTransformation(AuthActivity.this, wh[0] >= wh[1] ? 0 : 90))
                                            .into(img);
                                    break;
                                case IDENTITY_HEAD:
                                    Glide.with(AuthActivity.this)
                                            .load(new File(getApp().getOrderPhotoDir(), getTpv(requestCode).getPhotoName()))
                                            .transform(new RotateTransformation(AuthActivity.this, wh[0] <= wh[1] ? 0 : 90))
                                            .into(img);
                                    break;
                            }
                            // Only after the load is requested is the prompt hidden and the image
                            // shown.
                            visibleImg(requestCode);
                        }
                    } catch (Exception ex) {
                        //图片加载失败时忽略
                    }
                }
            }, 1000);
        }
    }

    /**
     * 获取页面焦点状态改变时的事件
     *
     * @param hasFocus 是否有焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }

    /**
     * 拍照后显示图片控件并隐藏提示
     *
     * @param requestCode 请求代码
     */
    private void visibleImg(int requestCode) {
        //提示信息控件
        TextView txtPhoto = getPhotoTxt(requestCode);
        txtPhoto.setVisibility(View.GONE);
        //显示图片控件
        ImageView imgPhoto = getPhotoImage(requestCode);
        imgPhoto.setVisibility(View.VISIBLE);
        //设置查看大图提示控件
        ImageView imgHint = getPhotoHintImg(requestCode);
        // The headshot has no hint image, so getPhotoHintImg returns null for it and the null
        // check is needed.
        if (imgHint != null) imgHint.setVisibility(View.GONE);
    }

    /**
     * 获取对应图片的提示文本框
     *
     * @param requestCode 请求代码
     * @return 提示文本框, 没有符合条件的返回正面的文本框
     */
    private TextView getPhotoTxt(int requestCode) {
        TextView txtPhoto;
        switch (requestCode) {
            case IDENTITY_FRONT:
                txtPhoto = txtFront;
                break;
            case IDENTITY_REVERSE:
                txtPhoto = txtReverse;
                break;
            case IDENTITY_HEAD:
                txtPhoto = txtHead;
                break;
            // Unknown codes fall back to the front controls rather than null; getPhotoImage does
            // the same.
            default:
                txtPhoto = txtFront;
        }
        return txtPhoto;
    }

    /**
     * 获取查看大图的点击提示图片信息
     *
     * @param requestCode 请求代码
     * @return 提示图片, 头像没有提示图片时返回null
     */
    private ImageView getPhotoHintImg(int requestCode) {
        ImageView imgHint = null;
        switch (requestCode) {
            case IDENTITY_FRONT:
                imgHint = imgHintFront;
                break;
            case IDENTITY_REVERSE:
                imgHint = imgHintReverse;
                break;
        }
        return imgHint;
    }

    /**
     * 根据当前业务需要的Code得到对应的图片控件
     *
     * @param requestCode 请求代码
     * @return 对应的图片控件 如果没有符合条件的,则返回正面的图片控件
     */
    private ImageView getPhotoImage(int requestCode) {
        ImageView imgPhoto;
        switch (requestCode) {
            case IDENTITY_FRONT:
                imgPhoto = imgFront;
                break;
            case IDENTITY_REVERSE:
                imgPhoto = imgReverse;
                break;
            case IDENTITY_HEAD:
                imgPhoto = imgHead;
                break;
            default:
                imgPhoto = imgFront;
        }
        return imgPhoto;
    }

    /**
     * 根据当前业务需要的Code得到对应的TakePhotoView控件
     *
     * @param requestCode 请求代码
     * @return 当前激活的照相控件 如果没有符合条件的,则返回null
     */
    protected TakePhotoView getTpv(int requestCode) {
        // Unlike the view lookups, an unknown code gives null here.
        TakePhotoView tpv = null;
        switch (requestCode) {
            case IDENTITY_FRONT:
                tpv = tpvFront;
                break;
            case IDENTITY_REVERSE:
                tpv = tpvReverse;
                break;
            case IDENTITY_HEAD:
                tpv = tpvHead;
                break;
        }

        return tpv;
    }


    /**
     * 当前照相界面正常退出时触发
     *
     * @param imageType 图片类型
     */
    private void takePhotoCallBack(int imageType) {
        // Creates the entry for a type on its first capture and reuses it afterwards, so a retake
        // overwrites the same record rather than adding another.
        MPhotoInfo photo = findPhotoByImageType(imageType);
        //不存在时新建图片对象
        if (photo == null) {
            photo = new MPhotoInfo();
            photo.setUserId(getApp().getUserInfo().getUserId());
            photo.setDocNo("");//单据号
            photo.setMainGuid("");//单据guid
            photo.setMainID(0);
            photo.setConsumerGuid("");
            photo.setImageType(imageType);
            photos.add(photo);
        }
        //每次触发照相照片修改
        photo.setIsModify(true);
        //修改图片需要提交到服务器
        photo.setDirty(true);
        // Every capture stamps the time, file name and title again, which keeps the record in step
        // with the latest photo.
        photo.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        //存在直接修改图片名称
        photo.setPhoto(getTpv(imageType).getPhotoName());
        // The title is the control's title with the full-width colon removed.
        photo.setTitle(getTpv(imageType).getTitle().replace("：", ""));
        //如果存在定位信息,则设置经纬度
        AppLocation app_location = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (app_location != null) {
            photo.setLongitude(app_location.getLongitude());//经度
            photo.setLatitude(app_location.getLatitude());//纬度
        }
    }

}
