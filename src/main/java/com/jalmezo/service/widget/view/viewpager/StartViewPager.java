/*
 * Shows a startup guide of three full-screen images that the user swipes through. Construction
 * builds one ImageView per drawable and starts BitmapTask, which decodes images 1 and up into
 * screen-sized bitmaps off the UI thread. Only if that succeeds does onPostExecute call showData
 * to attach the adapter and a page listener; otherwise the pager hides itself and shows the skip
 * view. The adapter loads page 0 through Glide and takes the other pages from bitmapList by index.
 * The optional skip view and dot row come in through setters and change as pages settle, and both
 * lists are emptied on detach when the host Activity is finishing.
 */
package com.jalmezo.service.widget.view.viewpager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmezo.service.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 启动滑动展示页面
 */
public class StartViewPager extends ViewPager{
	
	private TextView tv_skipToNext=null;//最后一页显示的跳过按钮
	
	private List<ImageView> listGudie=new ArrayList<>();//装载图片的集合
	/**
	 * Synchronized because BitmapTask fills it on a background thread while the adapter reads it
	 * on the UI thread; index i holds the bitmap for page i, and index 0 holds null.
	 */
	private List<Bitmap> bitmapList=Collections.synchronizedList(new ArrayList<Bitmap>());//装载图片的集合
	/**
	 * Page order of the guide images; its length sets how many ImageViews are built and which
	 * position counts as the last page.
	 */
	private final int[] guidePhoto = { R.drawable.new_welcome1,R.drawable.new_welcome2,R.drawable.new_welcome3};
	private LinearLayout linear_guide;
	private ImageView img_guide_first,img_guide_sec,img_guide_third;
	private int selectedItem=0;
	
	private Paint paint=new Paint();
	
	public StartViewPager(Context context) {
		super(context);
		initParams(context);
	}
	
	public StartViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams(context);
	}
	

	/**
	 * The ImageViews are created synchronously so the list is complete before any adapter exists;
	 * the context handed to the task must be an Activity, or doInBackground fails and the pager
	 * hides itself.
	 */
	private void initParams(Context context) {
		initViewList(context);
		BitmapTask bitmapTask=new BitmapTask();
		bitmapTask.execute(context);
	}


	/**
	 * 初始化引导界面的页面
	 */
	private void initViewList(Context context) {
		this.setOffscreenPageLimit(listGudie.size());
		for (int i = 0; i < guidePhoto.length; i++) {
			ImageView iv=getGuideItem(i);
			listGudie.add(iv);
		}
	}


	private ImageView getGuideItem(int i) {
		ImageView iv=new ImageView(getContext());
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}


	/**
	 * Runs only from onPostExecute after every bitmap has loaded, so instantiateItem never reads
	 * an index that has not been filled yet.
	 */
	private void showData() {
		this.setAdapter(new ViewAdapter());
		this.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (tv_skipToNext!=null) {
					// With three images the skip view is visible only while position is 2, and
					// hidden on pages 0 and 1.
					tv_skipToNext.setVisibility(position!=(guidePhoto.length-1)?View.GONE:View.VISIBLE);
				}
				// An offset of 0 means the pager rests exactly on position, so the dots change
				// only once a page has settled, not in the middle of a drag.
				if (positionOffset==0) {
					selectDot(position);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * 设置参数。
	 */
	public void setTv_skipToNext(TextView tv_skipToNext) {
		this.tv_skipToNext = tv_skipToNext;
	}
	
	/**
	 * 指引界面底部index指引展示
	 */
	public void setBottomeLinear(LinearLayout bottomLinear) {
		// The layout must contain the three dot ids, and this must run before the user starts
		// paging, because selectDot uses those views on every settled scroll.
		this.linear_guide =bottomLinear;
		linear_guide.setVisibility(View.VISIBLE);
		initBottomDots();
	}
	
	private void initBottomDots() {
		img_guide_first=(ImageView)linear_guide.findViewById(R.id.img_guide_first);
		img_guide_sec=(ImageView)linear_guide.findViewById(R.id.img_guide_sec);
		img_guide_third=(ImageView)linear_guide.findViewById(R.id.img_guide_third);
		selectDot(0);
	}
	
	/**
	 * 选中指定的状态
	 */
	private void selectDot(int pos){
		img_guide_first.setImageResource(R.drawable.ic_guide_normal);
		img_guide_sec.setImageResource(R.drawable.ic_guide_normal);
		img_guide_third.setImageResource(R.drawable.ic_guide_normal);
		if (pos==0) {
			img_guide_first.setImageResource(R.drawable.ic_guide_selected);
		}else if (pos==1) {
			img_guide_sec.setImageResource(R.drawable.ic_guide_selected);
		}else if (pos==2) {
			img_guide_third.setImageResource(R.drawable.ic_guide_selected);
		}
	}
	
	/**
	 * Description: 释放数据
	 */
	private void releaseData(){
		removeAllViews();
		if (listGudie!=null) {
			listGudie.clear();
		}
		if (bitmapList!=null) {
			bitmapList.clear();
		}
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// If the context is not an Activity the cast throws, the exception is printed and
			// nothing is released.
			Activity act=(Activity)getContext();
			if (act.isFinishing()) {
				releaseData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0xe3e3e3);
		// Radius-2 circle centred horizontally at 90% of the height; on a pager 1000 px tall it
		// sits at y = 900.
		canvas.drawCircle(getWidth()/2, getHeight()-getHeight()/10, 2, paint);
	}
	
	/**
	 * 
	 * ClassName: ViewAdapter <br/>
	 *<p> Description: StartViewPager适配器。</p>
	 *
	 */
	private class ViewAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return listGudie.size() ;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages reuse the same ImageView instances, so each position always maps to the same
			// view object.
			ImageView iv= listGudie.get(position);
			try {
				container.addView(iv,0);
				if (position==0) {
					// Page 0 goes through Glide directly because slot 0 of bitmapList holds only a
					// null placeholder.
					Glide.with(getContext()).load(guidePhoto[position]).into(iv);
				}else {
					iv.setImageBitmap(bitmapList.get(position));
				}
			} catch (Exception e) {
				// A failure here leaves the page empty, but the view is still returned as the
				// page's key.
				e.printStackTrace();
			}
			return iv;
		}
		
		/* 判断是否由对象生成界面 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the view itself, so comparing identity is
			// enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

	}
	
	/**
	 * 
	 * ClassName: BitmapTask <br/>
	 *<p> Description: 加载引导图片Bitmap的异步任务。</p>
	 *
	 */
	private class BitmapTask extends AsyncTask<Context, Integer, Boolean>{
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// true only if every image from index 1 on was decoded; otherwise the guide is skipped
			// by hiding the pager and showing the skip view.
			if (result) {
				showData();
			}else {
				StartViewPager.this.setVisibility(View.GONE);
				if (tv_skipToNext!=null) {
					tv_skipToNext.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected Boolean doInBackground(Context... params) {
			try {
				// Clearing first keeps the bitmap indices aligned with the page positions.
				bitmapList.clear();
				Activity act=(Activity) params[0];
				DisplayMetrics dm = new DisplayMetrics();
				act.getWindowManager().getDefaultDisplay().getMetrics(dm);
				for (int i = 0; i < guidePhoto.length; i++) {
					// The null placeholder keeps index i matching page i even though page 0 is
					// loaded elsewhere.
					if (i==0) {
						bitmapList.add(null);
					}else {
						// get() blocks this background thread until Glide delivers a bitmap sized
						// to the screen, for example 1080 × 1920 pixels on such a display; any
						// exception leads to return false.
						Bitmap bitmap=Glide.with(act).load(guidePhoto[i]).asBitmap().into(dm.widthPixels,dm.heightPixels).get();
						bitmapList.add(bitmap);
					}
				}
				return true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

}
