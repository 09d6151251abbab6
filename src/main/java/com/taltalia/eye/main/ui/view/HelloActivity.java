/*
 * Shows a five-page swipeable guide with a page indicator and a Start button. If the guide was
 * already skipped and the screen was not opened from help, it jumps straight to MainActivity
 * instead. processLogic inflates the five page layouts, sets each page's image and hands the views
 * to a pager adapter. setListener links page changes to the indicator and Start to finishing. It
 * relies on the views that initView looked up.
 */
package com.taltalia.eye.main.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.main.R;
import com.taltalia.eye.main.databinding.MainActivityHelloBinding;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.ButtonStart;
import com.taltalia.eye.publico.widget.ViewPagerIndicatorView;

import java.util.ArrayList;

public class HelloActivity extends BaseActivity<MainActivityHelloBinding,IPresenter> {

    private ImageView iv_guide1;
    private ImageView iv_guide2;
    private ImageView iv_guide3;
    private ImageView iv_guide4;
    private ImageView iv_guide5;
    private ViewPager viewPager;
    private ViewPagerIndicatorView indicator;
    private ButtonStart btStart;

    /**
     * Page roots inflated in processLogic. Their order of insertion into mViewList fixes the page
     * order.
     */
    private View view1, view2, view3, view4, view5;
    /**
     * Backs the adapter, so pager position n shows mViewList.get(n).
     */
    ArrayList<View> mViewList = new ArrayList<>();
    LayoutInflater mLayoutInflater;

    private void onStartClick(View v){
        // Opened from help, Start only closes the guide. Otherwise it also stores the skip flag,
        // so later launches go straight to MainActivity.
        if (AppVariate.isFromHelpFrag) {
            finish();
        } else {
            SpUtil.getInstance(this).setSkipGuide(true);
            finish();
        }
    }

    private void initDefaultGuideView(){
        // Each page layout has its own imageView1, so the five drawables are assigned page by
        // page, in order.
        initGuideView(R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,R.drawable.guide4,R.drawable.guide5);
    }

    private void initGuideView(@DrawableRes int res1,@DrawableRes int res2,@DrawableRes int res3
            ,@DrawableRes int res4,@DrawableRes int res5){
        iv_guide1.setImageResource(res1);
        iv_guide2.setImageResource(res2);
        iv_guide3.setImageResource(res3);
        iv_guide4.setImageResource(res4);
        iv_guide5.setImageResource(res5);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Finds the pager, indicator and Start button that setListener later wires.
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.viewPagerIndicatorView1);
        btStart = findViewById(R.id.ButtonStart);
    }

    @Override
    public void processLogic() {
        //已经跳过引导页,且不是从帮助页面进入,就跳转到MainActivity
        if(SpUtil.getInstance().getSkipGuide() && !AppVariate.isFromHelpFrag) {
            // Finishing after the start keeps this guide screen out of the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else {
            mLayoutInflater = getInflater();
            // Inflated with no parent because the pager attaches each view itself in
            // instantiateItem.
            view1 = mLayoutInflater.inflate(R.layout.main_fragment_guide1, null);
            view2 = mLayoutInflater.inflate(R.layout.main_fragment_guide2, null);
            view3 = mLayoutInflater.inflate(R.layout.main_fragment_guide3, null);
            view4 = mLayoutInflater.inflate(R.layout.main_fragment_guide_4, null);
            view5 = mLayoutInflater.inflate(R.layout.main_fragment_guide_5, null);
            // All five layouts use the id imageView1, so each lookup is scoped to its own page
            // root.
            iv_guide1 = view1.findViewById(R.id.imageView1);
            iv_guide2 = view2.findViewById(R.id.imageView1);
            iv_guide3 = view3.findViewById(R.id.imageView1);
            iv_guide4 = view4.findViewById(R.id.imageView1);
            iv_guide5 = view5.findViewById(R.id.imageView1);

            initDefaultGuideView();

            mViewList.add(view1);
            mViewList.add(view2);
            mViewList.add(view3);
            mViewList.add(view4);
            mViewList.add(view5);
            MyPagerAdapter adapter = new MyPagerAdapter();

            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void setListener() {
        btStart.setOnClickListener(this::onStartClick);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                super.onPageSelected(i);
                // The indicator gets the selected index and is redrawn explicitly. For example,
                // landing on the third page passes 2.
                indicator.setJ(i);
                indicator.invalidate();
            }
        });
    }

    @Override
    protected MainActivityHelloBinding getViewBinding() {
        return MainActivityHelloBinding.inflate(getInflater());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created, and the guide's logic stays in the activity.
        return null;
    }

    /**
     * Serves the prebuilt page views instead of creating new ones, so the same five views are
     * reattached as the user swipes.
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Detaches the view at this position when the pager drops the page. The view stays in
         * mViewList for reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mViewList.get(position), 0);

            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
