/*
 * Shows the media of one album as a mosaic and opens a full-screen viewer on tap. onCreate binds
 * the views, reads the album Info from the launching intent, builds the adapter and enqueues the
 * gallery request. mediaCallback then stores the returned list in gallery and, if the list is not
 * empty, sets up the mosaic patterns, click handling and adapter. Both tap paths pass the shared
 * gallery list and the tapped index to startFullScreenImageMedia.
 */
package it.fendanex.mycity.controllers.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adhamenaya.androidmosaiclayout.listeners.OnItemClickListener;
import com.adhamenaya.androidmosaiclayout.views.BlockPattern;
import com.adhamenaya.androidmosaiclayout.views.MosaicLayout;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.view.adapters.MosaicAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumDetailActivity extends MyCityActivity
{

    // Views
    @BindView(R.id.activity_album_mosaiclayout)     MosaicLayout mosaicLayout;
    @BindView(R.id.activity_album_coordinatorlayout) public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_album_appbar)           public AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_simple)                  public Toolbar customToolbar;

    // Managers
    MosaicAdapter mosaicAdapter;

    // Data
    private List<Media> gallery;
    /**
     * Each sequence holds eight BIG and SMALL tiles, and pattern2 is the same sequence with BIG
     * and SMALL swapped. Both are registered on the mosaic only once data arrives.
     */
    BlockPattern.BLOCK_PATTERN[] pattern = {BlockPattern.BLOCK_PATTERN.BIG, BlockPattern.BLOCK_PATTERN.BIG, BlockPattern.BLOCK_PATTERN.SMALL, BlockPattern.BLOCK_PATTERN.SMALL,
            BlockPattern.BLOCK_PATTERN.BIG, BlockPattern.BLOCK_PATTERN.BIG,BlockPattern.BLOCK_PATTERN.SMALL, BlockPattern.BLOCK_PATTERN.SMALL};
    BlockPattern.BLOCK_PATTERN[] pattern2 = {BlockPattern.BLOCK_PATTERN.SMALL, BlockPattern.BLOCK_PATTERN.SMALL, BlockPattern.BLOCK_PATTERN.BIG, BlockPattern.BLOCK_PATTERN.BIG,
            BlockPattern.BLOCK_PATTERN.SMALL, BlockPattern.BLOCK_PATTERN.SMALL, BlockPattern.BLOCK_PATTERN.BIG, BlockPattern.BLOCK_PATTERN.BIG};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        appBarLayout.setBackground(myCityApplication.createGradientDrawable());
        // The list starts empty so that a tap before the response arrives passes a list rather
        // than null. The callback later replaces this reference.
        gallery = new ArrayList<Media>();

        // The launching intent must carry a serializable Info under "INFO". Its title heads the
        // toolbar and its id picks the album to load.
        Info info =  (Info) getIntent().getExtras().getSerializable("INFO");
        initBackToolbar(customToolbar, info.title);

        mosaicAdapter = new MosaicAdapter(this, new MosaicAdapter.OnMediaImageSelectedListener() {
            @Override public void onMediaImageSelected(Media item, int index) {
                // The gallery field is read at tap time, so this sees the list set by
                // mediaCallback rather than the initial empty one.
                startFullScreenImageMedia(gallery, index);
            }
        });

        // mediaCallback is a field initialiser, so it already exists when onCreate runs and
        // enqueues this request.
        myCityApplication.api.albumsGallery(myCityApplication.city.id, info.id).enqueue(mediaCallback);

    }

    Callback<APIResponse<List<Media>>> mediaCallback = new Callback<APIResponse<List<Media>>>()
    {
        @Override
        public void onResponse(Call<APIResponse<List<Media>>> call, Response<APIResponse<List<Media>>> response)
        {
            if (APIUtils.checkAPIResponseNoDialog(AlbumDetailActivity.this, call, this, response)){
                gallery = response.body().getData();
                // A null or empty list leaves the mosaic with no patterns, listener or adapter, so
                // nothing is shown.
                if (gallery != null && gallery.size() > 0)
                {
                    mosaicLayout.addPattern(pattern);
                    mosaicLayout.addPattern(pattern2);
                    mosaicLayout.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(int index) {
                            startFullScreenImageMedia(gallery, index);
                        }
                    });
                    mosaicLayout.chooseRandomPattern(false);
                    // The adapter is given the list before it is attached, so it already holds the
                    // data when the layout receives it.
                    mosaicAdapter.setData(gallery);
                    mosaicLayout.setAdapter(mosaicAdapter);
                }
            }

        }

        @Override public void onFailure(Call<APIResponse<List<Media>>> call, Throwable t) { }
    };
}
