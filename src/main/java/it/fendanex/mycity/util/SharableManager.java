/*
 * Draws the like and share buttons of an item's share bar, in the town's primary colour when
 * active and grey otherwise, and sends like and share actions to the API. A like changes the Info
 * in place and redraws before the request is queued, so only the caller's callback sees the reply.
 * A share opens the system chooser with the item's title and public link, then records the share
 * and reports back through OnShareCallbackListener.
 */
package it.fendanex.mycity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.model.Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Like and share of an item: the state drawn on its share bar and sent to the API. */
public class SharableManager {

    /**
     * The no-argument method reports a failed request, and the Info one reports a share the API
     * accepted. A response rejected by checkAPIResponseNoDialog calls neither.
     */
    public interface OnShareCallbackListener {
        void onShareCallbackListener();
        void onShareCallbackListener(Info info);
    }

    public static void drawLike(View likeCtaLayout, Info info, Context context) {
        draw(likeCtaLayout, R.id.item_share_like_cta_icon, R.id.item_share_like_cta_label, info.liked, context);
    }

    public static void drawShare(View shareCtaLayout, Info info, Context context) {
        draw(shareCtaLayout, R.id.item_share_share_cta_icon, R.id.item_share_share_cta_label, info.shared, context);
    }

    private static void draw(View layout, int iconId, int labelId, boolean active, Context context) {
        // Icon and label take one colour, so both read as on or off together.
        int color = active ? ((MyCityApplication) context.getApplicationContext()).PRIMARY_COLOR : Color.GRAY;
        ((ImageView) layout.findViewById(iconId)).setColorFilter(color);
        ((TextView) layout.findViewById(labelId)).setTextColor(color);
    }

    /** Flips the like at once, then tells the API. */
    public static void toggleLikeAPI(View likeCtaLayout, Info info, MyCityActivity activity, Callback<APIResponse<Info>> callback) {
        // The counter follows the new flag: 10 likes become 11 on liking and go back to 10 on
        // unliking, before any reply arrives.
        info.liked = !info.liked;
        info.likes += info.liked ? 1 : -1;
        drawLike(likeCtaLayout, info, activity);
        MyCityApplication application = activity.myCityApplication;
        application.api.like(application.city.id, info.type, info.id).enqueue(callback);
    }

    public static void share(Activity activity, Info info, OnShareCallbackListener listener) {
        MyCityApplication application = (MyCityApplication) activity.getApplication();
        // The link has the same /{town}/{type}/{id} shape that resolveDeepLink expects. For
        // example, town 3, type news and item 42 end in /3/news/42.
        String link = "https://" + application.city.url + "/" + application.city.id + "/" + info.type + "/" + info.id;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, info.title + "\n" + link);
        // startActivity returns at once, so the share below is sent when the chooser opens,
        // whether or not the user finishes sharing.
        activity.startActivity(Intent.createChooser(intent, "Condividi"));

        application.api.share(application.city.id, info.type, info.id).enqueue(new Callback<APIResponse<Info>>() {
            @Override
            public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                // Only a response approved by checkAPIResponseNoDialog reaches the listener,
                // together with the shared item.
                if (APIUtils.checkAPIResponseNoDialog(activity, call, this, response)) listener.onShareCallbackListener(info);
            }

            @Override
            public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                listener.onShareCallbackListener();
            }
        });
    }
}
