/*
 * Binds a list of Info items to item_info cards. Subclasses choose the second line through
 * subtitle and whether an image is shown through the constructor flag. Each bind sets the title,
 * subtitle, image visibility, picture and a click listener that hands the item to
 * OnInfoSelectedListener.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;

import java.util.List;

/** Shared card of the content lists: image (optional), title and a second line; a tap selects the item. */
public abstract class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, so later changes by the caller appear once a notify method is
     * called.
     */
    private final List<Info> items;
    private final Context context;
    private final NavigationManager.OnInfoSelectedListener listener;
    private final boolean withImage;

    InfoAdapter(List<Info> items, Context context, NavigationManager.OnInfoSelectedListener listener, boolean withImage) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.withImage = withImage;
    }

    /** The line under the title; null or empty hides it. */
    abstract String subtitle(Info info);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Info info = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.item_info_title)).setText(info.title);
        String subtitle = subtitle(info);
        TextView subtitleView = view.findViewById(R.id.item_info_subtitle);
        subtitleView.setText(subtitle);
        // Visibility is set on every bind because rows are recycled, so a row never keeps a
        // previous item's subtitle.
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);

        ImageView image = view.findViewById(R.id.item_info_image);
        image.setVisibility(withImage ? View.VISIBLE : View.GONE);
        // The thumbnail is preferred; the full image is used when the thumbnail is null or empty.
        String url = info.image_thumb_url != null && !info.image_thumb_url.isEmpty() ? info.image_thumb_url : info.image_url;
        // The else branch also resets a recycled row to the placeholder, so an earlier item's
        // picture is never left showing.
        if (withImage && url != null && !url.isEmpty())
            Picasso.get().load(url).placeholder(R.drawable.placeholder).into(image);
        else
            image.setImageResource(R.drawable.placeholder);

        // The listener captures this item, so a rebound row reports its new item.
        view.setOnClickListener(v -> listener.onInfoSelected(info));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
