/*
 * Shows a list of photos full screen in a swipeable pager: the list and starting position arrive
 * as intent extras, as written by MyCityActivity.startFullScreenImageMedia, and each page is an
 * ImageView filled by Picasso.
 */
package it.fendanex.mycity.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Media;

import java.util.List;

/** Swipes through the photos of "MEDIAS", full screen, starting from "INDEX". */
public class ImageFullScreenActivity extends MyCityActivity {

    @BindView(R.id.toolbar_simple)
    public Toolbar customToolbar;
    @BindView(R.id.activity_image_fullscreen_viewpager)
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);
        // Must follow setContentView so the bound views exist, and precede initBackToolbar, which
        // uses customToolbar.
        ButterKnife.bind(this);
        initBackToolbar(customToolbar, "");

        // The list is the ArrayList stored by startFullScreenImageMedia.
        List<Media> medias = (List<Media>) getIntent().getSerializableExtra("MEDIAS");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page's view itself, so identity is the right match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ImageFullScreenActivity.this);
                // Picasso loads asynchronously; the page shows empty until the image arrives.
                Picasso.get().load(medias.get(position).url).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index refers to a real page; e.g. INDEX 2 opens on the
        // third photo, and a missing extra opens the first.
        viewPager.setCurrentItem(getIntent().getIntExtra("INDEX", 0));
    }
}
