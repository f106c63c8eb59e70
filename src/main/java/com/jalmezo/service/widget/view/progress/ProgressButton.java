/*
 * Shows a "view photo" button with a small progress bar drawn over it, and tracks one photo file
 * together with an image-type code. photoFile and photoName are kept in step: setting either one
 * recomputes the other. A click on the button goes to the listener along with the image type. When
 * a photo activity returns, onActivityResult_2 either clears the photo or starts a PhotoUtils
 * compression task that is handed the progress bar and the button. checkFileExists disables the
 * button whenever it finds no file.
 */
package com.jalmezo.service.widget.view.progress;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;

import java.io.File;

public class ProgressButton extends FrameLayout implements OnClickListener {

	private Button btn = null;
	private ProgressBar progressBar = null;

	/**
	 * Stays -1 until setImageType is called, and is the code passed to the listener on every
	 * click.
	 */
	private int imageType = -1;
	private File photoFile = null;
	private String photoName = null;

	private onShowPhotoListener listener = null;

	public ProgressButton(Context context) {
		super(context);
		addChild();
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		addChild();
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addChild();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		addChild();
	}

	/**
	 * In a FrameLayout, children added later draw on top, so the progress bar is drawn above the
	 * button.
	 */
	private void addChild() {
		addView(getButton());
		addView(getProgressBar());
	}

	private Button getButton() {
		// Inflated with attachToRoot false so addChild can add it. Each call replaces btn, and
		// addChild is its only caller. It starts disabled, so nothing can be viewed until
		// something enables it.
		btn = (Button) LayoutInflater.from(getContext()).inflate(R.layout.yx_view_button_viewphoto, this, false);
		btn.setEnabled(false);
		btn.setText("查看");
		btn.setOnClickListener(this);
		return btn;
	}

	public Button getViewButton() {
		return btn;
	}

	public void setViewButtonEnabled(boolean isEnabled) {
		if (btn != null) {
			btn.setEnabled(isEnabled);
		}
	}

	private ProgressBar getProgressBar() {
		if (progressBar == null) {
			// Lazily created once. The same instance is handed to the compression tasks in
			// onActivityResult_2.
			progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.yx_view_progressbar_small, this, false);
		}
		return progressBar;
	}

	public ProgressBar getRoundProgressBar() {
		return progressBar;
	}

	public int getImageType() {
		MyLog.i(getContext(), "getImageType:" + imageType);
		return imageType;
	}

	public void setImageType(int imageType) {
		MyLog.i(getContext(), "setImageType:" + imageType);
		this.imageType = imageType;
	}

	public File getPhotoFile() {
		return photoFile;
	}

	public void setPhotoFile(File photoFile) {
		this.photoFile = photoFile;
		// The name is derived from the file, and a null file clears both.
		this.photoName = photoFile != null ? photoFile.getName() : null;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		MyLog.i(getContext(), "setPhotoName:" + photoName);
		this.photoName = photoName;
		// The name is resolved to a file under the application's order photo directory.
		this.photoFile = getNewPhotoFile(photoName);
	}

	private File getNewPhotoFile(String fileName) {
		App app = (App) getContext().getApplicationContext();
		// A null or empty name gives a File with an empty path instead of null, so getPhotoFile is
		// non-null after any setPhotoName call.
		return StringUtil.isNullOrEmpty(fileName) ? new File("") : new File(app.getOrderPhotoDir(), fileName);
	}

	public boolean checkFileExists() {
		MyLog.i(getContext(), "checkFileExists:" + getPhotoName());
		boolean isExists = false;
		// Both a non-empty name and the FileUtil check on the button's view are needed. In every
		// other case the button is disabled as a side effect.
		if (!StringUtil.isNullOrEmpty(getPhotoName()) && FileUtil.checkFileExistsFromViewTag(btn)) {
			isExists = true;
		} else {
			setViewButtonEnabled(false);
		}
		return isExists;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onShowPhoto(this, v, getImageType());
		}
	}

	/**
	 * Returns true only when the result is OK and the photo file exists, after compression has
	 * started. For example, a requestCode equal to the product-profile or install-track code
	 * selects the size-only task, and any other code selects the full task.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		boolean isOK = false;
		try {
			if (resultCode == Activity.RESULT_OK) {
				if (getPhotoFile() == null || !getPhotoFile().exists()) {// 照片不存在时清除
					// A missing file after an OK result disables the button and clears both the
					// file and the name.
					setViewButtonEnabled(false);
					setPhotoFile(null);
				} else {
					if (requestCode == InstallPhotoEnum.IMAGE_TYPE_PRODUCT_PROFILE.getCode() || requestCode == InstallPhotoEnum.IMAGE_TYPE_INSTALL_TRACK.getCode()) {// 只压缩尺寸
						PhotoUtils.useCompressOnlySizeTask(getPhotoFile().getPath(), progressBar, btn);
					}else {
						PhotoUtils.useCompressTask(getPhotoFile().getPath(), progressBar, btn);
					}
					isOK = true;
				}
			} else {// 取消
				// On cancel, a disabled button means no earlier photo was shown, so the name and
				// file are reset. An enabled button keeps the previous photo.
				if (btn != null) {
					if (!btn.isEnabled()) {
						setPhotoName(null);
					}
				}
			}
		} catch (Exception e) {
		}
		return isOK;
	}

	public void setOnShowPhotoListener(onShowPhotoListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives this ProgressButton as parent, the clicked view, and the current image type.
	 */
	public interface onShowPhotoListener {
		void onShowPhoto(ViewGroup parent, View view, int code);
	}

}
