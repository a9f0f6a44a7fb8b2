/*
 * Feeds a mosaic view with one ImageView per Media, loaded by Picasso, fitted and centre-cropped,
 * and reports a tapped photo with its index. setData swaps the whole list and asks for a redraw.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Media;

import java.util.ArrayList;
import java.util.List;

/** The photos of an album, one cropped image per mosaic block. */
public class MosaicAdapter extends BaseAdapter {

    public interface OnMediaImageSelectedListener {
        void onMediaImageSelected(Media item, int index);
    }

    private final Context context;
    private final OnMediaImageSelectedListener listener;
    /**
     * The list starts empty so counts can be asked for before setData. The list given later is
     * kept, not copied.
     */
    private List<Media> data = new ArrayList<>();

    public MosaicAdapter(Context context, OnMediaImageSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<Media> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Media getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the new load replaces its earlier picture with the
        // placeholder first.
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
        Picasso.get().load(data.get(position).url).placeholder(R.drawable.placeholder).fit().centerCrop().into(image);
        // The listener is set again on every bind, so a recycled view reports its current
        // position.
        image.setOnClickListener(v -> listener.onMediaImageSelected(data.get(position), position));
        return image;
    }
}
