/*
 * Builds home's three pages and starts their loads in the constructor. The feed and gallery
 * requests go out at once and fill their ListFragments when answered. The menus request waits
 * until the menus fragment's view exists, then fills both its list and its map. Every answer
 * passes through one callback builder that hands on the data only when APIUtils accepts the
 * response.
 */
package it.fendanex.mycity.view.viewpagers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.controllers.fragments.ListMapControllerFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModuleUtils;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.view.adapters.ContentsGridAdapter;
import it.fendanex.mycity.view.adapters.NewsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Home's tabs: the town's menus (list + map), the feed of news and events, the gallery of albums. */
public class HomeViewPagerAdapter extends FragmentViewPagerAdapter {

    private final Activity activity;

    public HomeViewPagerAdapter(FragmentManager fm, Context context) {
        // The context must be an Activity, or this cast throws. Each adapter gets new fragment
        // instances.
        this(fm, (Activity) context, ListMapControllerFragment.newInstance(), ListFragment.newInstance(), ListFragment.newInstance());
    }

    private HomeViewPagerAdapter(FragmentManager fm, Activity activity, ListMapControllerFragment menus, ListFragment feed, ListFragment gallery) {
        super(fm, new Fragment[]{menus, feed, gallery}, null);
        this.activity = activity;
        // The activity's application must be a MyCityApplication.
        MyCityApplication app = (MyCityApplication) activity.getApplication();
        // Every item on every page opens its detail through NavigationManager.
        NavigationManager.OnInfoSelectedListener listener = info -> NavigationManager.navigateToInfo(activity, info);

        // initMap touches the menus page's bound views: its contents are loaded once its view exists.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // The callback fires for every fragment of this manager, so the menus page is
                // picked out by identity. Each time its view is created the request is sent again,
                // which refills a recreated view.
                if (f != menus) return;
                app.api.menus(app.city.id).enqueue(callback(items -> {
                    menus.initList(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), new ContentsGridAdapter(items, activity, listener));
                    menus.initMap(ModuleUtils.createMarkers(activity, items));
                }));
            }
        }, false);

        // Events are requested only after the news arrive. If either call fails or is rejected,
        // the feed is never filled.
        app.api.news(app.city.id, "").enqueue(callback(news -> app.api.events(app.city.id, "").enqueue(callback(events -> {
            // Appends the events to the news list that came back, so the feed shows all news
            // first, then all events.
            news.addAll(events);
            feed.initRecyclerview(new LinearLayoutManager(activity), new NewsAdapter(news, activity, listener));
        }))));
        // The gallery is a two-column staggered grid of albums.
        app.api.albums(app.city.id).enqueue(callback(albums ->
                gallery.initRecyclerview(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), new ContentsGridAdapter(albums, activity, listener))));
    }

    private interface OnLoaded {
        void onLoaded(List<Info> items);
    }

    /**
     * onLoaded runs only when checkAPIResponseNoDialog returns true. That check receives the call
     * and this same callback object. Network failures are only printed, and the page stays
     * unfilled.
     */
    private Callback<APIResponse<List<Info>>> callback(OnLoaded onLoaded) {
        return new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                if (APIUtils.checkAPIResponseNoDialog(activity, call, this, response))
                    onLoaded.onLoaded(response.body().getData());
            }

            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) { t.printStackTrace(); }
        };
    }
}
