/*
 * Playback goes through one MediaPlayer at a time, drawn into this view's texture. setVideoURI
 * releases any previous player and prepares the new one asynchronously. The surface is attached
 * then if the texture already exists, or later in onSurfaceTextureAvailable. The prepared listener
 * reads the video's size and applies the scaling. start and pause reach the player only once it is
 * prepared.
 */
package it.fendanex.mycity.view.viewpagers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.IOException;

/**
 * Plays a video in a loop into its SurfaceTexture. The player starts once prepared; isPlaying
 * tells whether playback is wanted, so a start asked for earlier is kept.
 */
public class TextureVideoView2 extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType { CENTER_CROP }

    /**
     * Null before the first setVideoURI and after release.
     */
    private MediaPlayer player;
    private ScaleType scaleType;
    /**
     * MediaPlayer's start and pause are valid only after preparation, so until this is true they
     * just record the wish in playing.
     */
    private boolean prepared;
    private boolean playing;
    private int videoWidth;
    private int videoHeight;

    public TextureVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // Until frames arrive the layout's background shows through.
        setOpaque(false);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.fromFile(new File(path)));
    }

    public void setVideoURI(Uri uri) {
        // Releasing clears prepared but not playing, so a new video starts by itself when prepared
        // if start was called before.
        release();
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            applyScale();
            if (playing) mp.start();
        });
        // If the texture does not exist yet, onSurfaceTextureAvailable attaches the player to it
        // later.
        if (isAvailable()) player.setSurface(new Surface(getSurfaceTexture()));
        try {
            player.setDataSource(getContext(), uri);
            // If setDataSource throws, prepared stays false, and start and pause only set the
            // flag.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // An unreadable video leaves the view blank.
            e.printStackTrace();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void start() {
        playing = true;
        if (prepared) player.start();
    }

    public void pause() {
        playing = false;
        if (prepared) player.pause();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** CENTER_CROP: the video keeps its proportions, covers the view and is centred. */
    private void applyScale() {
        int width = getWidth(), height = getHeight();
        // Nothing is applied without CENTER_CROP, before preparation has given a size, or before
        // the view has a width.
        if (scaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0 || width == 0) return;
        // TextureView stretches frames to the view by default, and the matrix undoes that. For a
        // 1080x1920 view and a 1920x1080 video, scale is max(0.5625, 1.778) = 1.778. That gives x
        // factor 1920*1.778/1080 = 3.16 and y factor 1.0 about the centre.
        float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f);
        setTransform(matrix);
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A reattached view needs setVideoURI again, because the player is released here.
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) player.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) player.setSurface(null);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
