/*
 * Builds the whole dialog in its constructor: a black ViewPager whose adapter creates one
 * ImageView per address on demand and removes it when the pager drops the page. Glide loads each
 * picture, and the window is stretched to full screen after the content is set.
 */
package app.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Full-screen pictures to swipe through, starting at index; a tap closes it. Addresses without
 * "http" are taken relative to baseUrl.
 */
public class ImagePreviewDialog extends Dialog {

    public ImagePreviewDialog(Context context, final String baseUrl, int themeResId, final String[] urls, int index) {
        super(context, themeResId);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                String url = urls[position];
                // "https" addresses also start with "http" and are left alone. For other addresses
                // a slash is inserted only when missing, so "img/a.jpg" and "/img/a.jpg" both
                // become baseUrl + "/img/a.jpg".
                if (!url.startsWith("http")) {
                    url = baseUrl + (url.startsWith("/") ? "" : "/") + url;
                }
                // Glide.with(view) ties the request to the lifecycle of the view's host.
                Glide.with(imageView).load(url).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, since an empty pager has no page to move to. ViewPager clamps an
        // out-of-range index.
        pager.setCurrentItem(index);
        setContentView(pager);
        // Called after setContentView, so the dialog window fills the screen instead of wrapping
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
