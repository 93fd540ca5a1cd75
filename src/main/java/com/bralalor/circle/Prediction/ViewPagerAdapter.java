/*
 * Serves ViewPager pages for an array of image names: instantiateItem inflates a page, starts a
 * Glide load into it, adds it to the container and returns it as the page key, and destroyItem
 * later removes that same view. The array is held as given and its length fixes the page count.
 */
package com.bralalor.circle.Prediction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralalor.circle.R;

/**
 * Pager adapter with one page per image name, each page loading its image from the prediction
 * path.
 */
class ViewPagerAdapter extends PagerAdapter {

    /**
     * Context for both the inflater service and Glide.
     */
    Context context;
    String[] images;
    /**
     * Fetched once in the constructor and reused for every page.
     */
    LayoutInflater mLayoutInflater;


    public ViewPagerAdapter(Context context, String[] images) {
        this.context = context;
        // Held by reference; changing it would need notifyDataSetChanged for the pager to see it.
        this.images = images;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count equals the number of names, so an empty array gives no pages.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view returned by instantiateItem, so identity
        // comparison matches. The layout root must be a LinearLayout for the cast in destroyItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the addView below does the attaching.
        View itemView = mLayoutInflater.inflate(R.layout.item_prediction, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageViewMain);

        // The name is appended to the base path, so "x.png" loads from .../prediction/x.png. Disk
        // and memory caching are both off, so every recreated page fetches again and shows the
        // placeholder until loaded.
        Glide.with(context).load("https://www.ipl-data.example/ipl/prediction/" + images[position]).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.prediction_placeholder).into(imageView);

        // ViewPager requires instantiateItem to add the page to the container itself.
        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((LinearLayout) object);
    }
}
