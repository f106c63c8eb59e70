/*
 * A horizontal row that shows a photo slot (a ProgressButton), a title, a capture button and an
 * optional example button, and drives taking a photo with the camera. A click on the capture
 * button checks camera and storage permissions, points the slot at a new file in the app's order
 * photo directory, and launches the camera through PhotoUtils, keeping the previous file in
 * beforeFile. The result arrives as an UpdatePhotoEvent on EventBus, which the view receives only
 * while attached to a window. The view passes it to the ProgressButton and answers with an
 * UpdatePhotoResultEvent. Many accessors simply forward to the ProgressButton.
 */
package com.jalmezo.service.widget.view.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.model.event.UpdatePhotoEvent;
import com.jalmezo.service.model.event.UpdatePhotoResultEvent;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.utils.other.DialogManager;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 照片上传Layout。
 */
public class TakePhotoView extends LinearLayout implements View.OnClickListener {

    /**
     * Created lazily by getExampleButton and reused across rebuilds; setShowExampleButton controls
     * its visibility.
     */
    private Button exampleButton;

    /**
     * 点击 '示例图片' 按钮时回调的接口
     */
    public interface OnShowExampleListener {
        void showExamplePhoto(ViewGroup v);
    }

    /**
     * 点击拍照按钮后、拍照前回调的接口，返回false则不拍照。
     */
    public interface OnTakePhotoListener {
        boolean beforeTakePhoto(ViewGroup v);
    }

    private String title = "";
    /**
     * When non-zero it becomes the title's weight, and each button then gets weight 1.
     */
    protected int weight = 0;//显示weight，均匀布局
    /**
     * Passed straight to setVisibility on every rebuilt title, so it must hold one of View's
     * visibility constants.
     */
    private int titleVisibility = VISIBLE;

    private CharSequence btn_take_text = "拍照";

    protected TextView tv_title = null;
    protected ProgressButton progressButton = null;
    protected Button btn_take = null;//照相机按钮(可以为前置或后置相机)
    private ProgressButton.onShowPhotoListener onShowPhotoListener = null;

    private OnTakePhotoListener onTakePhotoListener;
    private OnShowExampleListener onShowExampleListener;

    /**
     * The photo file the slot showed when the capture button was last clicked; it is restored when
     * a capture yields no new photo and the file still exists on disk.
     */
    private File beforeFile = null;//有可能在点扯其它的照片，但是没有返回，如来电话了，外面拦截了，可在此恢复
    private boolean isFront;// 是否使用前置摄像头

    public TakePhotoView(Context context) {
        super(context);
        // Builds the first layout with the field defaults, since no attributes are available.
        setShowExampleButton(false);
    }

    public TakePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //解析自定义属性
        initTypedArray(context, attrs);
        setShowExampleButton(false);
    }

    @TargetApi(11)
    public TakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Delegates to the two-argument constructor, so the layout is built from attrs alone.
        this(context, attrs);
    }

    @TargetApi(21)
    public TakePhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }


    private void initTypedArray(Context context, AttributeSet attrs) {
        // Attributes are read by index within the TakePhotoView styleable: 0 is the button text, 1
        // the title, 2 the title visibility and 3 the weight. getString returns null when the
        // title attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TakePhotoView);
        title = typedArray.getString(1);
        weight = typedArray.getInt(3, 0);
        titleVisibility = typedArray.getInt(2, titleVisibility);
        btn_take_text = typedArray.getText(0);
        // An absent or empty button text falls back to the default label.
        if (btn_take_text == null || btn_take_text.equals("")) btn_take_text = "拍照";

        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lets onEvent receive UpdatePhotoEvent. It is undone on detach, so a
        // detached view receives no results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * on creat view add our layout for it!
     */
    protected void addView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        addView(getTitleView());
        addView(getProgressButton());
        addView(getTakeViewForInit());
        addView(getExampleButton());
        // setShowExampleButton changes visibility only after this method returns, so this check
        // sees the visibility left by the previous call, or the inflated default on the first
        // build.
        if (getExampleButton().getVisibility() == VISIBLE) {
            LayoutParams lExample = (LayoutParams) exampleButton.getLayoutParams();
            lExample.leftMargin = 10;
            lExample.rightMargin = 5;
            exampleButton.setLayoutParams(lExample);
        }

        // The configured weight goes to the title and each visible button gets 1. For example,
        // weight 2 with the example button shown gives 2:1:1:1, so the title takes about 2/5 of
        // the free width.
        if (weight != 0) {
            LayoutParams margin = (LayoutParams) tv_title.getLayoutParams();
            margin.weight = weight;
            margin.width = 0;
            tv_title.setLayoutParams(margin);

            margin = (LayoutParams) progressButton.getLayoutParams();
            margin.weight = 1;
            margin.width = 0;//根据权重的比例来显示各自的宽度
            margin.leftMargin = 5;
            margin.rightMargin = 5;
            progressButton.setLayoutParams(margin);

            if (getExampleButton().getVisibility() == VISIBLE) {
                margin = (LayoutParams) exampleButton.getLayoutParams();
                margin.weight = 1;
                margin.width = 0;
                margin.leftMargin = 5;
                margin.rightMargin = 5;
                exampleButton.setLayoutParams(margin);
            }

            margin = (LayoutParams) btn_take.getLayoutParams();
            margin.weight = 1;
            margin.width = 0;
            margin.leftMargin = 5;
            margin.rightMargin = 5;
            btn_take.setLayoutParams(margin);
        } else {
            // Without a weight, shares are set only when the title is hidden; with a visible title
            // the progress button keeps the params from getProgressButton.
            if (tv_title.getVisibility() == GONE) {
                LayoutParams margin = (LayoutParams) progressButton.getLayoutParams();
                margin.weight = 1;
                margin.width = 0;//根据权重的比例来显示各自的宽度
                margin.leftMargin = 5;
                margin.rightMargin = 5;
                progressButton.setLayoutParams(margin);
                margin = (LayoutParams) btn_take.getLayoutParams();
                margin.weight = 1;
                margin.width = 0;
                margin.leftMargin = 5;
                margin.rightMargin = 5;
                btn_take.setLayoutParams(margin);

                if (getExampleButton().getVisibility() == VISIBLE) {
                    margin = (LayoutParams) exampleButton.getLayoutParams();
                    margin.weight = 1;
                    margin.width = 0;
                    margin.leftMargin = 5;
                    margin.rightMargin = 5;
                    exampleButton.setLayoutParams(margin);
                }
            }
        }

        this.requestLayout();
    }

    /**
     * 控制是否显示“示例”按钮
     */
    public void setShowExampleButton(boolean showExampleButton) {
        // Rebuilds all children and then sets the example button's visibility. getExampleButton
        // disables the button on every call, so this also leaves it disabled until
        // setEnableExampleButton(true) is called.
        this.removeAllViews();
        addView();
        getExampleButton().setVisibility(showExampleButton ? VISIBLE : GONE);
    }

    public void setEnableExampleButton(boolean enabled) {
        getExampleButton().setEnabled(enabled);
    }

    private View getExampleButton() {
        // Every call resets the text and the click listener, and disables the button, not only the
        // call that inflates it.
        if (exampleButton == null) {
            exampleButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.yx_view_button_examplephoto, this, false);
        }
        exampleButton.setText("示例");
        exampleButton.setOnClickListener(this);
        exampleButton.setEnabled(false);
        return exampleButton;
    }

    /**
     * 直接获取字体显示的高度
     */
    private int getRealHeight() {
        String text = getTitle();
        Rect rect = new Rect();
        Paint mPaint = new Paint();
        mPaint.setTextSize(this.tv_title.getTextSize());
        mPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The field is what getTitleView reads, so the title survives later rebuilds.
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
            invalidate();
        }
    }

    @Subscribe
    public void onEvent(UpdatePhotoEvent event) {
        // Events are matched by image type, so only the view whose ProgressButton has that type
        // handles one; with no ProgressButton the type is -1.
        if (event.getPhotoType() == getImageType()) {
            boolean result = onActivityResult_2(event.getRequestCode(), event.getResponseCode(), event.getData());
            // The reply carries the success flag and type, plus the current photo name and title.
            UpdatePhotoResultEvent resultEvent = new UpdatePhotoResultEvent(result, event.getPhotoType());
            resultEvent.setPhotoName(getPhotoName());
            resultEvent.setTitle(getTitle());
            EventBus.getDefault().post(resultEvent);
            if (!result && beforeFile != null && beforeFile.exists()) {
                setPhotoFile(beforeFile);
            }
        }
    }

    /**
     * 创建并返回Title View
     */
    protected TextView getTitleView() {
        // A new TextView replaces tv_title on every call and gets titleVisibility, so a visibility
        // set through setTitleViewVisiable is lost on the next rebuild.
        tv_title = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.yx_view_textview_title_takephoto, this, false);
        tv_title.setText(this.title);

        tv_title.setVisibility(this.titleVisibility);

        return tv_title;
    }

    /**
     * 获取字体高度
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height runs from the font's top to its descent, rounded up, plus 2 pixels; for
        // example, top -18.5 and descent 4.2 give ceil(22.7) + 2 = 25.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    public void setTitleViewVisiable(int viewVisiable) {
        if (tv_title != null) tv_title.setVisibility(viewVisiable);
    }

    /**
     * 获取圆形按钮及进度条控件
     */
    protected ProgressButton getProgressButton() {

        // Sizes are converted from dp to pixels. Each rebuild resets the button to a 32 dp height
        // and to width 0 with weight 1, so it takes a share of free space, with 4 dp side margins.
        int dip32 = PixelUtil.dpTopxForInt(getContext(), 32);
        int dip4 = PixelUtil.dpTopxForInt(getContext(), 4);

        LayoutParams params = new LayoutParams(0, dip32, 1);
        params.leftMargin = dip4;
        params.rightMargin = dip4;

        // Created once and reused, so its photo file, name and type survive rebuilds.
        if (progressButton == null) {
            progressButton = new ProgressButton(getContext());
        }
        progressButton.setLayoutParams(params);

        // Reattaches a listener that was set before this button existed or before a rebuild.
        if (onShowPhotoListener != null) {
            progressButton.setOnShowPhotoListener(onShowPhotoListener);
        }

        return progressButton;
    }

    /**
     * 获取拍照按钮，不存在时从布局中创建
     */
    protected Button getTakeViewForInit() {
        if (btn_take == null) {
            // Created once; the text and click listener are reapplied on every rebuild, and
            // onClick identifies the button by reference.
            btn_take = (Button) LayoutInflater.from(this.getContext()).inflate(R.layout.yx_view_button_takephoto, this, false);
        }
        btn_take.setText(btn_take_text);
        btn_take.setOnClickListener(this);

        return btn_take;
    }

    /**
     * 获取拍照按钮,根据布局文件选择相应的拍照功能按钮
     */
    public Button getBtn_take() {
        // Falls back to looking up a child with id btn_take while the field is still null.
        if (btn_take == null)
            btn_take = (Button) findViewById(R.id.btn_take);
        return btn_take;
    }

    /**
     * 将判断用的TAG转移到View按钮实例上
     */
    public void setViewButtonTag(String tag) {
        // The tag goes on the ProgressButton's inner view button.
        if (progressButton != null) progressButton.getViewButton().setTag(tag);
    }

    public int getImageType() {
        if (progressButton != null)
            return progressButton.getImageType();
        else
            return -1;
    }

    public void setImageType(int imageType) {
        if (progressButton != null) progressButton.setImageType(imageType);
    }

    public File getPhotoFile() {
        if (progressButton != null) {
            return progressButton.getPhotoFile();
        } else {
            return null;
        }
    }

    public void setPhotoFile(File photoFile) {
        if (progressButton != null) progressButton.setPhotoFile(photoFile);
    }

    public String getPhotoName() {
        return progressButton != null ? progressButton.getPhotoName() : "";
    }

    public void setPhotoName(String photoName) {
        if (progressButton != null) progressButton.setPhotoName(photoName);
    }

    /**
     * 在工单照片目录下生成照片文件
     */
    private File getNewPhotoFile(String photoName) {
        App app = ((App) getContext().getApplicationContext());
        // Only names the file; nothing is written to disk here. The application object must be
        // App, or the cast throws.
        return new File(app.getOrderPhotoDir(), photoName);
    }

    public void setViewButtonEnabled(boolean isEnabled) {
        if (progressButton != null) {
            progressButton.setViewButtonEnabled(isEnabled);
        }
    }

    public Button getViewButton() {
        return progressButton != null ? progressButton.getViewButton() : null;
    }

    public ProgressBar getProgressBar() {
        return progressButton != null ? progressButton.getRoundProgressBar() : null;
    }

    public boolean checkFileExists() {
        return progressButton != null ? progressButton.checkFileExists() : false;
    }

    /**
     * 将拍照结果交给圆形按钮处理，未得到新照片时恢复原来的照片
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        if (progressButton != null) {
            // The result is true only when the ProgressButton reports a new photo, and it stays
            // false when there is no ProgressButton.
            result = progressButton.onActivityResult_2(requestCode, resultCode, data);
        }
        //重置原来照片的名称，防止用户拍摄新照片时没有保存，新照片被清除，导致原来的照片名称被清除
        if (!result && beforeFile != null && beforeFile.exists()) {
            setPhotoFile(beforeFile);
        }
        return result;
    }

    /**
     * 点击进入该图片
     */
    public void setOnShowPhotoListener(ProgressButton.onShowPhotoListener onShowPhotoListener) {
        this.onShowPhotoListener = onShowPhotoListener;
        // Kept in the field so getProgressButton can attach it again after a rebuild.
        if (progressButton != null) {
            progressButton.setOnShowPhotoListener(onShowPhotoListener);
        }
    }

    public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
        // Consulted in onClick after the new file is assigned and before the camera starts.
        this.onTakePhotoListener = onTakePhotoListener;
    }

    public void setOnShowExampleListener(OnShowExampleListener onShowExampleListener) {
        this.onShowExampleListener = onShowExampleListener;
    }

    /**
     * 设置是否使用前置摄像头
     *
     * @param isFrontCamera true为前置摄像头，false为正常摄像头
     */
    public void setFrontCamera(boolean isFrontCamera) {
        // Read on each capture click to choose the front-camera launch.
        isFront = isFrontCamera;
    }

    @Override
    public void onClick(View v) {
        // Captured before the try so the catch can put back the shown photo if the launch fails.
        File shownFile = getPhotoFile();
        try {
            if (btn_take == v) {//拍照
                boolean passTakePhotoPermission = passTakePhotoPermission();
                boolean passSdcardPermission = passSdcardPermission();
                // Both permissions are checked on every click; a single denial shows the settings
                // dialog instead of starting the camera.
                if (passTakePhotoPermission && passSdcardPermission) {

                    String photoName = PhotoUtils.getPhotoName();

                    File path = getNewPhotoFile(photoName);//生成新的图片
                    // The previous file is saved before the slot is pointed at the new path, so
                    // the result handlers can restore it.
                    beforeFile = getPhotoFile();

                    // The slot holds the new path while the camera runs; the result handlers put
                    // beforeFile back when no photo arrives.
                    setPhotoFile(path);

                    boolean canTakePhoto = true;
                    // A listener that returns false cancels the capture, and the slot goes back to
                    // the previous file.
                    if (onTakePhotoListener != null) {
                        //回调判断是否true
                        canTakePhoto = onTakePhotoListener.beforeTakePhoto(TakePhotoView.this);
                    }
                    if (canTakePhoto) {

                        if (isFront) {
                            // The context is cast to Activity. Any other context type throws here
                            // and ends in the catch below, as does any exception from PhotoUtils.
                            PhotoUtils.takePhotoFront((Activity) getContext(), path, getImageType());
                        } else {
                            PhotoUtils.takePhoto((Activity) getContext(), path, getImageType());
                        }
                    } else {
                        setPhotoFile(beforeFile);
                    }
                } else {
                    String message = getPermissionMessage(passTakePhotoPermission, passSdcardPermission);
                    showPermissionDeniedDialog(message);
                }
            } else if (exampleButton == v) {//示例图片回调
                if (onShowExampleListener != null) {
                    onShowExampleListener.showExamplePhoto(TakePhotoView.this);
                }
            }
        } catch (Exception e) {
            // Any failure while handling the click is printed. A failed capture restores the shown
            // photo and tells the user.
            e.printStackTrace();
            if (btn_take == v) {
                setPhotoFile(shownFile);
                Toast.makeText(getContext(), "启动相机失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 返回没有权限时的错误提示语
     */
    private String getPermissionMessage(boolean passTakePhotoPermission, boolean passSdcardPermission) {
        // One of three messages is chosen. For example, storage granted but camera denied gives
        // the camera message. This is only called when at least one check failed.
        String message = "";
        if (!passSdcardPermission && !passTakePhotoPermission) {
            message = "缺少SD卡权限和拍照权限，请在设置中为用心服务添加拍照权限。";
        } else {
            if (!passSdcardPermission) {
                message = "缺少SD卡权限，请在设置中为用心服务添加拍照权限。";
            } else {
                message = "缺少拍照权限，请在设置中为用心服务添加拍照权限。";
            }
        }
        return message;
    }

    /**
     * 查看SD卡权限
     */
    private boolean passSdcardPermission() {
        boolean pass;
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int permisspermissionState = PermissionChecker.checkPermission(getContext().getApplicationContext(), permission, android.os.Process.myPid(), android.os.Process.myUid(), "com.jalmezo.service");
        // Only PERMISSION_GRANTED passes; the other results PermissionChecker returns, including
        // app-op denials, count as failure.
        pass = permisspermissionState == PermissionChecker.PERMISSION_GRANTED;
        return pass;
    }

    /**
     * 没有权限时的解决方案弹层
     */
    private void showPermissionDeniedDialog(String message) {
        // The dialog is not cancelable, so only its two buttons close it.
        DialogManager.getInstance().getWarningDialog(getContext(), message)
                .setMessageGravity(Gravity.START)
                .setPositiveButton("获取权限", new DialogInterface.OnClickListener() {
                    @Override
            public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK
                        // lets startActivity run from a context that is not an Activity.
                        Intent i_appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i_appDetail.setData(Uri.parse("package:" + getContext().getPackageName()));
                        i_appDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i_appDetail);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("不拍照了", new DialogInterface.OnClickListener() {
                    @Override
            public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setAlwaysShowing(true)
                .setCancelable(false)
                .create().show();
    }

    /**
     * 照相权限
     */
    private boolean passTakePhotoPermission() {
        boolean pass;
        String permission = "android.permission.CAMERA";
        // Same check as for storage, applied to the camera permission.
        int permisspermissionState = PermissionChecker.checkPermission(getContext().getApplicationContext(), permission, android.os.Process.myPid(), android.os.Process.myUid(), "com.jalmezo.service");
        pass = permisspermissionState == PermissionChecker.PERMISSION_GRANTED;
        return pass;
    }
}
