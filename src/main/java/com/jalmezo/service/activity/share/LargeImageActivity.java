/*
 * Pages through a list of IPhotoInfo in a ViewPager: each page is a full-size ImageView that Glide
 * loads from getFullPath, and the title bar shows the photo's title with its 1-based position. A
 * missing photos extra becomes an empty list, so the pager has no pages and the title shows 无图片.
 */
package com.jalmezo.service.activity.share;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalmezo.service.R;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图，传入photos(IPhotoInfo列表)，左右滑动切换
 */
public class LargeImageActivity extends MyTitleActivity {

    private List<IPhotoInfo> photos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getParcelableArrayListExtra("photos");
        // Keeps photos non-null for the adapter and for showTitle.
        if (photos == null) {
            photos = new ArrayList<>();
        }

        setContentView(R.layout.activity_large_image);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // onPageSelected does not fire for the first page, so its title is set here.
        showTitle(0);
    }

    private void showTitle(int position) {
        if (photos.size() == 0) {
            setTitleBarTitleText("无图片");
        } else {
            String title = photos.get(position).getTitle();
            // For title 门头 at position 1 of 3 photos this gives 门头(2/3); a null title gives (2/3).
            setTitleBarTitleText((title == null ? "" : title) + "(" + (position + 1) + "/" + photos.size() + ")");
        }
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(LargeImageActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(LargeImageActivity.this)
                    .load(photos.get(position).getFullPath())
                    .error(android.R.drawable.ic_delete)
                    .into(iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a reference check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops that page.
            container.removeView((View) object);
        }
    }
}
