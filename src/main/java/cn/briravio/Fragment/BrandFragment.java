/*
 * Brand page: inflates a grid and a slide carousel, posts a slide request with typeid 8, and
 * builds the carousel in refreshSlides from two title-keyed maps, imageUrls and imageFiles. Slides
 * come from local files when both maps have the same size, and from URLs otherwise. Auto-scrolling
 * starts and stops with the fragment lifecycle.
 */
package cn.briravio.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briravio.R;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.MyGridView;
import cn.briravio.adapter.BrandGridAdapter;
import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 品牌Fragment
 */
public class BrandFragment extends BaseFragment {
    private View rootView;

    /**
     * 轮播控件
     */
    private InfiniteIndicatorLayout indicatorLayout;

    /**
     * Raw maps keyed by slide title; refreshSlides casts keys to String and values to String or
     * File.
     */
    HashMap imageUrls;
    HashMap imageFiles;

    private MyGridView gridView;
    private BrandGridAdapter adapter;

    /**
     * 初始化页面，获取图片列表，生成gridview
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_brand, container, false);
        // The padding is given as 60 dp and converted to pixels for the current screen by
        // AppUtils.dpToPx before it is applied.
        rootView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 60.0F));

        attachActivity(getActivity());

        // initViews must run before bindListeners, which attaches its listener to the gridView
        // found here.
        initViews();

        bindListeners();

        loadSlides();

        return rootView;
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(new BrandItemClickListener(this));
    }

    /**
     * 加载控件
     */
    private void initViews() {
        indicatorLayout = (InfiniteIndicatorLayout) rootView.findViewById(R.id.infinite);
        gridView = (MyGridView) rootView.findViewById(R.id.fragment_brand_gv);
        adapter = new BrandGridAdapter(getActivity(), R.layout.item_brand_grid);
        gridView.setAdapter(adapter);
    }

    /**
     * 加载幻灯片
     */
    public void loadSlides() {
        RequestParams params = new RequestParams();
        params.put("typeid", 8);
        requestData(getActivity(), "/document/show_slide.php?action=v1", params, new BrandResponseHandler(this));
    }

    /**
     * 刷新轮播条目
     */
    final void refreshSlides() {
        try {
            // Only the sizes are compared, not the keys: 3 URLs and 3 files build from the files,
            // while 3 URLs and 2 files build from the 3 URLs.
            if (imageUrls.size() == imageFiles.size()) {
                Iterator entries = imageFiles.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String title = (String) entry.getKey();
                    File img = (File) entry.getValue();

                    DefaultSliderView slide = new DefaultSliderView(getActivity());
                    slide.image(img).setScaleType(BaseSliderView.ScaleType.Fit);
                    // The title is stored in the slide's bundle under "extra" so that it travels
                    // with the slide.
                    slide.getBundle().putString("extra", title);
                    // Slides are appended, so each call adds to those already in the layout.
                    indicatorLayout.addSlider(slide);

                }

                indicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
                indicatorLayout.setDirection(5000);
                indicatorLayout.startAutoScroll();

            } else {
                Iterator entries = imageUrls.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String title = (String) entry.getKey();
                    String url = (String) entry.getValue();

                    DefaultSliderView slide = new DefaultSliderView(getActivity());
                    slide.image(url).setScaleType(BaseSliderView.ScaleType.Fit);
                    slide.getBundle().putString("extra", title);
                    indicatorLayout.addSlider(slide);

                }

                indicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
                indicatorLayout.setDirection(5000);
                indicatorLayout.startAutoScroll();
            }
        } catch (Exception e) {
            imageUrls = null;
            imageFiles = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll restarts each time the fragment starts and stops again in onPause, onStop
        // and onDestroy.
        indicatorLayout.startAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onStart, resuming restarts scrolling only while the layout is enabled.
        if (indicatorLayout.isEnabled())
            indicatorLayout.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        indicatorLayout.stopAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        indicatorLayout.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        // The base class runs first, dismissing the dialog, cancelling the timer and clearing the
        // image caches; scrolling stops afterwards.
        super.onDestroy();
        indicatorLayout.stopAutoScroll();
    }
}
