/*
 * Shows a scrollable list of Info items for one city module, picked by the integer "MODULE" intent
 * extra. onCreate binds the views, sets a back toolbar title and enqueues one Retrofit request for
 * the current city. getContentsCallback stores the returned list in the shared contents field and
 * only then runs a per-branch listener, which calls initList to attach a layout manager and
 * adapter to the RecyclerView. Taps on items come back through onInfoSelected and open the item
 * via NavigationManager.
 */
package it.fendanex.mycity.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.view.adapters.ContentsGridAdapter;
import it.fendanex.mycity.view.adapters.EventsAdapter;
import it.fendanex.mycity.view.adapters.FormsListAdapter;
import it.fendanex.mycity.view.adapters.NewsAdapter;
import it.fendanex.mycity.view.adapters.SurveyAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed as the item listener to every adapter it creates, so taps from any branch arrive in
 * onInfoSelected.
 */
public class ListActivity extends MyCityActivity implements NavigationManager.OnInfoSelectedListener {

    /**
     * Null until a response passes the check. Adapters are built from it only inside the download
     * listeners, after getContentsCallback has assigned it.
     */
    private List<Info> contents;

    /**
     * These view fields are not private, so the binder class in the same package can assign and
     * clear them. They stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.toolbar_simple) protected Toolbar toolbar;
    @BindView(R.id.activity_list_appbar) AppBarLayout appBarLayout;
    @BindView(R.id.activity_list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.activity_list_spec_container) CardView specContainer;
    @BindView(R.id.activity_list_abstract) TextView description;
    @BindView(R.id.activity_list_custom_layout) protected FrameLayout customLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        // Must follow setContentView, because binding looks the ids up in the inflated layout, and
        // every later use of the bound fields depends on it.
        ButterKnife.bind(this);

        // The module id passed by the caller selects which contents are loaded
        switch (getIntent().getExtras().getInt("MODULE")) {
            case 26:
                initBackToolbar(toolbar, getString(R.string.module_istanze_name));
                myCityApplication.api.forms(myCityApplication.city.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                    @Override
                    public void onContentDownloaded() {
                        initList(new LinearLayoutManager(ListActivity.this), new FormsListAdapter(contents, ListActivity.this, ListActivity.this));
                    }
                }));
                break;
            case 11:
                initBackToolbar(toolbar, getString(R.string.module_surveys_name));
                myCityApplication.api.surveys(myCityApplication.city.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                    @Override
                    public void onContentDownloaded() {
                        initList(new LinearLayoutManager(ListActivity.this), new SurveyAdapter(contents, ListActivity.this, ListActivity.this));
                    }
                }));
                break;
            case 27:
                initBackToolbar(toolbar, getString(R.string.module_agenda_name));
                myCityApplication.api.agendas(myCityApplication.city.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                    @Override
                    public void onContentDownloaded() {
                        // Passing null for both arguments makes initList fall back to its default
                        // grid and ContentsGridAdapter.
                        initList(null, null);
                    }
                }));
                break;
            case 16:
                initBackToolbar(toolbar, getString(R.string.module_events_name));
                myCityApplication.api.events(myCityApplication.city.id, "").enqueue(getContentsCallback(new OnContentDownloadedListener() {
                    @Override
                    public void onContentDownloaded() {
                        initList(new LinearLayoutManager(ListActivity.this), new EventsAdapter(contents, ListActivity.this, ListActivity.this));
                    }
                }));
                break;
            case 17:
                initBackToolbar(toolbar, getString(R.string.module_album_name));
                myCityApplication.api.albums(myCityApplication.city.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                    @Override
                    public void onContentDownloaded() {
                        initList(null, null);
                    }
                }));
                break;
            case 15:
                initBackToolbar(toolbar, getString(R.string.module_news_name));
                myCityApplication.api.news(myCityApplication.city.id, "").enqueue(getContentsCallback(new OnContentDownloadedListener() {
                    @Override
                    public void onContentDownloaded() {
                        initList(new LinearLayoutManager(ListActivity.this), new NewsAdapter(contents, ListActivity.this, ListActivity.this));
                    }
                }));
                break;
            case 1:
                // With an INFO extra the screen lists that Info's contents and may show its
                // abstract. Without one it loads the city's menus under an empty title.
                if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
                    Info info = (Info) getIntent().getExtras().getSerializable("INFO");
                    initBackToolbar(toolbar, info.title);

                    // For a missing or empty abstract the spec card keeps the visibility the
                    // layout gives it.
                    if(info.abstract_text != null && !info.abstract_text.isEmpty()) {
                        specContainer.setVisibility(View.VISIBLE);
                        description.setText(info.abstract_text);
                    }

                    myCityApplication.api.contents(myCityApplication.city.id, info.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                        @Override
                        public void onContentDownloaded() {
                            initList(null, null);
                        }
                    }));
                } else {
                    initBackToolbar(toolbar, "");
                    myCityApplication.api.menus(myCityApplication.city.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                        @Override
                        public void onContentDownloaded() {
                            initList(null, null);
                        }
                    }));
                }
                break;

        }
    }

    /**
     * Wraps a listener in a Retrofit callback. The response must pass
     * APIUtils.checkAPIResponseNoDialog before the body's data replaces contents and the listener
     * runs, so each adapter built in a listener sees the fresh list. When the check fails, nothing
     * happens here and the RecyclerView gets no adapter.
     */
    public Callback<APIResponse<List<Info>>> getContentsCallback(final OnContentDownloadedListener onContentDownloadedListener) {
        return new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                if(APIUtils.checkAPIResponseNoDialog(ListActivity.this, call, this, response)) {
                    contents = response.body().getData();
                    onContentDownloadedListener.onContentDownloaded();
                }
            }

            // Network failures are ignored, so the list stays unpopulated.
            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable throwable) {}
        };
    }

    /**
     * Null arguments select defaults. For example, initList(null, null) yields a 2-span vertical
     * StaggeredGridLayoutManager and a ContentsGridAdapter over contents, with this activity as
     * its listener. Because it reads contents, it must run after the callback has stored the data.
     */
    protected void initList(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        if(layoutManager == null)
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        if(adapter == null)
            adapter = new ContentsGridAdapter(contents, this, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs after contents has been set, letting each onCreate branch choose its own layout and
     * adapter.
     */
    public interface OnContentDownloadedListener {
        void onContentDownloaded();
    }

    @Override
    public void onInfoSelected(Info info) {
        // Hands each tapped item to NavigationManager, with this activity as the context.
        NavigationManager.navigateToInfo(this, info);
    }
}
