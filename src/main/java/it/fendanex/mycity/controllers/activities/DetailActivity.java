/*
 * Shows one city content item. The screen reads an Info from the launching intent or from a deep
 * link and first shows what that Info already carries. It then fetches the full item over
 * Retrofit, with an includes list chosen by module and type, and fills the header image, HTML
 * body, share counters, map, gallery, attachments, contact rows, related lists and the label under
 * the title. The map and the content reply can arrive in either order, so initPois keeps the Info
 * in poisInfo and onMapReady calls it again. Modules 11 and 27 add a listener that runs after the
 * generic fill.
 */
package it.fendanex.mycity.controllers.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.surveys.SurveyQuestionsActivity;
import it.fendanex.mycity.controllers.fragments.RatingDialog;
import it.fendanex.mycity.model.AgendaService;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.model.Meta;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.model.Related;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.util.SharableManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.LoginLabel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that the getMapAsync call in onCreate hands the map back to
 * onMapReady on this same instance.
 */
public class DetailActivity extends MyCityActivity implements OnMapReadyCallback {

    @BindView(R.id.toolbar_simple)
    public Toolbar customToolbar;

    @BindView(R.id.activity_detail_coordinatorlayout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_detail_appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.activity_detail_header_image)
    public ImageView headerImage;
    @BindView(R.id.activity_detail_title)
    public TextView title;
    @BindView(R.id.activity_detail_publish_date)
    public TextView date;
    @BindView(R.id.activity_detail_gallery_layout)
    public View galleryLayout;

    @BindView(R.id.activity_detail_description)
    public WebView description;
    @BindView(R.id.activity_detail_abstract)
    public TextView abstractText;
    @BindView(R.id.item_share_share_counter)
    public TextView shareCounter;
    @BindView(R.id.item_share_like_counter)
    public TextView likeCounter;
    @BindView(R.id.item_share_like_cta_layout)
    public View likeCtaLayout;
    @BindView(R.id.item_share_share_cta_layout)
    public View shareCtaLayout;
    @BindView(R.id.item_share_like_cta_icon)
    public ImageView likeCtaIcon;
    @BindView(R.id.item_share_share_cta_icon)
    public ImageView shareCtaIcon;
    @BindView(R.id.item_share_like_cta_label)
    public TextView likeCtaLabel;
    @BindView(R.id.item_share_share_cta_label)
    public TextView shareCtaLabel;
    @BindView(R.id.item_share_layout)
    public View shareLayout;
    @BindView(R.id.activity_detail_meta_layout)
    public LinearLayout metaLayout;
    @BindView(R.id.activity_detail_attachments_layout)
    public LinearLayout attachmentsLayout;
    @BindView(R.id.activity_detail_attachments_label)
    public TextView attachmentsLabel;
    @BindView(R.id.activity_detail_cta_layout)
    public LinearLayout ctaLayout;
    @BindView(R.id.activity_detail_cta_label)
    public TextView ctaLabel;

    @BindView(R.id.activity_detail_gallery_preview)
    public ImageView galleryPreview;
    @BindView(R.id.activity_detail_gallery_label)
    public TextView galleryLabel;
    @BindView(R.id.activity_detail_gallery_see_more)
    public TextView gallerySeeMore;
    @BindView(R.id.activity_detail_related_container)
    public LinearLayout relatedContainer;

    @BindView(R.id.activity_detail_divider_gallery)
    public View dividerGallery;
    @BindView(R.id.activity_detail_divider_maps)
    public View dividerMaps;
    @BindView(R.id.activity_detail_divider_related)
    public View dividerRelated;
    /**
     * This MapView only works if the activity forwards its lifecycle calls to it, which onCreate,
     * onResume, onPause, onLowMemory and onDestroy do.
     */
    @BindView(R.id.activity_detail_mapview)
    public MapView mapView;
    /**
     * Set to true once markers are placed, so initPois adds them at most once even if it is called
     * again. It stays false when the item has no pois.
     */
    private boolean mapInited = false;

    @BindView(R.id.activity_detail_customization_container)
    public LinearLayout customizationContainer;
    @BindView(R.id.activity_detail_decoration_layout)
    public FrameLayout decorationLayout;

    /**
     * Stays null until onMapReady runs. initPois checks it before touching the map.
     */
    private GoogleMap googleMap;
    /**
     * Holds the latest Info given to initPois, so onMapReady can place markers for content that
     * arrived before the map did.
     */
    private Info poisInfo;
    /**
     * Maps each placed marker to the Poi it was built from. It is recreated on the single run that
     * places markers.
     */
    private HashMap<Marker, Poi> markerPois;
    /**
     * Takes the first path segment of a deep link, the city id, parsed as an int.
     */
    private int idExtraScenario;

    /**
     * A hook run by the content callback after initAfterDownload, with the downloaded Info. It
     * lets a module add its own views after the common ones are filled.
     */
    private interface OnContentReadyListener {
        void onContentReadyListener(Info info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must happen before any @BindView field is used below. Every field would be null
        // until then.
        ButterKnife.bind(this);

        // The MapView must receive onCreate with the saved state before getMapAsync, or the map
        // never gets ready.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        setupGallery();
        setupWebView();
        setupRatingDialog();

        // Deep link paths need at least three segments, and segments 0 and 2 must parse as
        // integers. If the intent has both DEEPLINK and INFO, both requests below are sent.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("DEEPLINK")) {
            Uri uri = Uri.parse(getIntent().getExtras().getString("DEEPLINK"));
            List<String> params = uri.getPathSegments();
            // Path: /{city id}/{type}/{info id}
            if (params.size() > 2) {
                idExtraScenario = Integer.parseInt(params.get(0));
                String infoType = params.get(1);
                int infoId = Integer.parseInt(params.get(2));
                setupFromDeeplink(idExtraScenario, infoType, infoId);
            }
        }

        // The INFO extra is expected to hold a serialized Info. Its title, image and body are
        // shown at once, before the network fills the rest.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            Info info = (Info) getIntent().getExtras().getSerializable("INFO");

            // Toolbar
            String toolbarTitle = "";
            if (info.title != null) {
                toolbarTitle = info.title;
            }
            super.initBackToolbar(customToolbar, toolbarTitle);

            // Init
            if (info.image_url != null) initImage(info.image_url);
            if (info.title != null) initBaseContents(info.title, info.abstract_text, info.body);

            // Query String
            int module = getIntent().getExtras().getInt("MODULE");
            String includes = "gallery,pois,attachments,related";
            OnContentReadyListener onContentReadyListener = null;
            // In module 1 the related entity types are added. For example, type "offices" gives
            // "gallery,pois,attachments,related,employees,administrations".
            if (module == 1) {
                if (info.type != null) {
                    if (info.type.equals("employees")) {
                        includes += ",administrations,offices";
                    }
                    else if (info.type.equals("offices")) {
                        includes += ",employees,administrations";
                    }
                    else if (info.type.equals("administrations")) {
                        includes += ",employees,offices";
                    }
                }
            }
            // Modules 15 and 16 reassign the same value the list started with.
            if (module == 15 || module == 16) includes =  "gallery,pois,attachments,related";
            // Modules 18 and 9 replace the whole list rather than appending to it.
            if (module == 18 || module == 9) includes = "gallery,pois,attachments,job_ads,category,news,events,related";
            // Module 11 handles surveys. After download, the listener sets up a call-to-action
            // that opens the questions screen, and picks its text and visibility from the vote
            // state and the open and close dates.
            if (module == 11) {
                onContentReadyListener = new OnContentReadyListener() {
                    @Override
                    public void onContentReadyListener(Info info) {
                        String ctaText = "";
                        ctaLayout.setOnClickListener(v -> {
                            Intent intent = new Intent(DetailActivity.this, SurveyQuestionsActivity.class);
                            intent.putExtra("SURVEY", info);
                            // Request code 772 marks the survey result when it comes back to this
                            // activity.
                            startActivityForResult(intent, 772);
                        });
                        // The call-to-action starts visible with empty text. A parse failure below
                        // leaves it in that state.
                        int ctaVisibility = View.VISIBLE;
                        try {
                            // Se un utente risponde al sondaggio gli mostriamo i risultati.

                            if (info.user_has_voted) {
                                info.is_open = false;
                                ctaText = getString(R.string.message_survey_collection_results);
                            }
                            else {

                                Date now = new Date();
                                // Both dates must match the "yyyy-MM-dd HH:mm:ss" pattern and are
                                // read in the device's default time zone.
                                Date openAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.open_at);
                                Date closeAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.close_at);

                                // Both comparisons are strict. If now equals openAt to the
                                // millisecond, no branch sets text, so the call-to-action stays
                                // visible and empty.
                                if (now.after(openAt) && now.before(closeAt)) {
                                    info.is_open = true;
                                    ctaText = getString(R.string.message_survey_collection_vote);
                                }
                                else {
                                    info.is_open = false;
                                    // A survey that has not opened yet hides the call-to-action
                                    // entirely. A survey past closeAt offers the results instead.
                                    if (now.before(openAt)) ctaVisibility = View.GONE;
                                    else if (now.after(closeAt)) ctaText = getString(R.string.message_survey_collection_results);
                                }
                            }
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // toUpperCase uses the default locale. The tint on the next lines colours
                        // the label and the layout background with the city's primary colour.
                        ctaLabel.setText(ctaText.toUpperCase());
                        ctaLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
                        ctaLayout.setVisibility(ctaVisibility);
                        ctaLayout.getBackground().setTint(myCityApplication.PRIMARY_COLOR);
                    }
                };
                // Surveys also request their questions, which SurveyQuestionsActivity receives
                // through the Info put in the intent.
                includes =  "gallery,pois,attachments,questions,related";
            }

            // Module 27 sends a second request once the content has loaded. It uses the downloaded
            // item's id to list bookable agenda services, and builds a related-style block from
            // them.
            if (module == 27) {
                onContentReadyListener = new OnContentReadyListener() {
                    @Override
                    public void onContentReadyListener(Info info) {
                        myCityApplication.api.agendaServices(myCityApplication.city.id, info.id).enqueue(new Callback<APIResponse<List<AgendaService>>>() {
                            @Override
                            public void onResponse(Call<APIResponse<List<AgendaService>>> call, Response<APIResponse<List<AgendaService>>> response) {
                                // The block is added only when the response passes the API check.
                                // A failed call is only logged.
                                if (APIUtils.checkAPIResponseNoDialog(DetailActivity.this, call, this, response)) {
                                    List<AgendaService> agendaServices = response.body().getData();

                                    // The block mirrors buildRelatedItem's layout. Items show the
                                    // service title, an optional abstract, a login label and a
                                    // fixed agenda icon tinted with the primary colour.
                                    dividerRelated.setVisibility(View.VISIBLE);
                                    View outerContainer = LayoutInflater
                                            .from(DetailActivity.this)
                                            .inflate(R.layout.item_related_container, relatedContainer, false);

                                    // Label
                                    String label = "Scegli il servizio da prenotare";
                                    TextView labelTextView = outerContainer.findViewById(R.id.item_related_container_label);
                                    labelTextView.setText(label);

                                    LinearLayout relatedContainerLayout = outerContainer.findViewById(R.id.item_related_container_linearlayout);

                                    // Build related
                                    for (AgendaService agendaService : agendaServices) {

                                        LinearLayout relatedItem = (LinearLayout) LayoutInflater.from(DetailActivity.this).inflate(R.layout.item_related, relatedContainerLayout, false);
                                        TextView titleText = relatedItem.findViewById(R.id.item_related_title);
                                        titleText.setText(agendaService.title);

                                        LinearLayout loginLayout = (LinearLayout) LayoutInflater.from(DetailActivity.this).inflate(R.layout.layout_label_login, null);
                                        loginLayout.setPadding(0, Utils.dpToPx(getApplicationContext(), 16),0, 0);
                                        // LoginLabel is told whether the service requires
                                        // authentication, which is true when with_authentication
                                        // equals 1.
                                        new LoginLabel(DetailActivity.this, (agendaService.with_authentication == 1), loginLayout);
                                        relatedItem.addView(loginLayout);

                                        TextView abstractText = relatedItem.findViewById(R.id.item_related_subtitle);
                                        // The abstract row is shown only for a non-empty
                                        // abstract_text, and hidden otherwise.
                                        if (agendaService.abstract_text != null && agendaService.abstract_text.length() > 0) {
                                            abstractText.setText(agendaService.abstract_text);
                                            abstractText.setVisibility(View.VISIBLE);
                                        }
                                        else abstractText.setVisibility(View.GONE);

                                        ImageView relatedImage = relatedItem.findViewById(R.id.item_related_icons);
                                        relatedImage.setVisibility(View.VISIBLE);
                                        Drawable drawable = getDrawable(R.drawable.ic_moduli_agenda);
                                        relatedImage.setImageDrawable(drawable);
                                        relatedImage.setColorFilter(myCityApplication.PRIMARY_COLOR);

                                        // Tapping a service navigates to it through
                                        // NavigationManager.navigateToInfo, the same way related
                                        // items do.
                                        relatedItem.setOnClickListener(v -> {
                                            NavigationManager.navigateToInfo(DetailActivity.this, agendaService);
                                        });
                                        relatedContainerLayout.addView(relatedItem);
                                    }

                                    // Dashed dividers are drawn only between items, not before the
                                    // first or after the last.
                                    relatedContainerLayout.setDividerDrawable(getDrawable(R.drawable.line_dashed));
                                    relatedContainerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                                    relatedContainer.addView(outerContainer);
                                }
                            }

                            @Override
                            public void onFailure(Call<APIResponse<List<AgendaService>>> call, Throwable t) {
                                t.printStackTrace();
                            }
                        });
                    }
                };
                // Module 27 requests only pois, so the gallery, attachments and related sections
                // come back empty for it.
                includes = "pois";
            }

            // Api Call
            myCityApplication.api.content(myCityApplication.city.id, info.type, info.id, includes).enqueue(getContentCallback(onContentReadyListener));
        }
    }

    /**
     * Builds a rating dialog with the app icon, the primary colour and a store page address made
     * from the package name, and asks it to show on every onCreate.
     */
    private void setupRatingDialog() {
        new RatingDialog.Builder(this)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher_round))
                .session(7)
                .title("Gentile Utente, la tua opinione per noi è molto importante. Descrivici la tua esperienza  ")
                .titleTextColor(myCityApplication.PRIMARY_COLOR)
                .positiveButtonText("Invia")
                .negativeButtonText("Annulla")
                .playstoreUrl("https://play.google.com/store/apps/details?id=" +getPackageName())
                .build()
                .show();
    }

    /**
     * Configures the WebView that shows the HTML body. JavaScript and DOM storage are on, and link
     * taps go to myWebViewClient instead of loading inside the view.
     */
    private void setupWebView() {
        description.setWebViewClient(new myWebViewClient());
        description.getSettings().setAllowFileAccess(true);
        description.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This is the later of the two setPluginState calls, so ON_DEMAND is the value in effect.
        description.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        description.getSettings().setLoadWithOverviewMode(true);
        description.getSettings().setUseWideViewPort(true);
        description.getSettings().setJavaScriptEnabled(true); // enable javascript
        description.getSettings().setMediaPlaybackRequiresUserGesture(false);
        description.getSettings().setAllowContentAccess(true);
        description.getSettings().setLoadsImagesAutomatically(true);
        description.getSettings().setDomStorageEnabled(true);

        description.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            description.getSettings().setAllowUniversalAccessFromFileURLs(false);
            description.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        description.setVerticalScrollBarEnabled(false);
        description.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Sizes the gallery preview and its "see more" overlay to the screen width minus 32dp, with a
     * 16:9 height.
     */
    private void setupGallery() {
        int screenWidth = Utils.getScreenSizePx(this)[0] - Utils.dpToPx(this, 32);
        // Division happens before multiplication and truncates. For example, 984 px of width gives
        // 984/16 = 61, then 61*9 = 549.
        int primaryHeight = (screenWidth / 16) * 9;

        ViewGroup.LayoutParams layoutParamsPrimary = galleryPreview.getLayoutParams();
        layoutParamsPrimary.width = screenWidth;
        layoutParamsPrimary.height = primaryHeight;

        ViewGroup.LayoutParams layoutParamsGallerySeeMore = gallerySeeMore.getLayoutParams();
        layoutParamsGallerySeeMore.width = screenWidth;
        layoutParamsGallerySeeMore.height = primaryHeight;
    }

    /**
     * Deep links start with an empty toolbar title and request no related content. Only surveys
     * add questions here, and no module listener is attached, so no survey call-to-action appears
     * on this path.
     */
    protected void setupFromDeeplink(int idCity, String type, int idInfo) {
        initBackToolbar(customToolbar, "");

        String includes = "gallery,pois,attachments";
        if (type.equals("employees")) {
            includes += ",administrations,offices";
        }
        else if (type.equals("offices")) {
            includes += ",administrations,employees";
        }
        else if (type.equals("administrations")) {
            includes += ",offices,employees";
        }
        else if (type.equals("surveys")) {
            includes += ",questions";
        }

        myCityApplication.api.content(idCity, type, idInfo, includes).enqueue(getContentCallback(null));
    }

    /**
     * Each call returns a new callback that closes over the given listener. On a checked success
     * it fills all views first and then runs the listener. Failures are only logged.
     */
    private Callback<APIResponse<Info>> getContentCallback(OnContentReadyListener onContentReadyListener) {
        return new Callback<APIResponse<Info>>() {
            @Override
            public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {

                if (APIUtils.checkAPIResponseNoDialog(DetailActivity.this, call, this, response)) {
                    Info remoteInfo = response.body().getData();
                    initAfterDownload(remoteInfo);
                    if (onContentReadyListener != null) {
                        onContentReadyListener.onContentReadyListener(remoteInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    /**
     * Each call appends new rows to the attachments, meta and related containers rather than
     * replacing them. A second response therefore adds a second copy of those sections, while the
     * image, text and label are overwritten.
     */
    protected void initAfterDownload(Info info) {
        initImage(info.image_url);
        initBaseContents(info.title, info.abstract_text, info.body);
        initShare(info);
        initPois(info);
        initGallery(info);
        initAttachments(info);
        initMeta(info);
        initRelated(info);
        initSpecificLabel(info);
    }

    /**
     * The header height is width/16*9 with truncation. For example, 1080 px gives 67*9 = 603.
     * Picasso resizes and centre-crops to that size, and a tap opens the image full screen as a
     * one-item MEDIAS list.
     */
    protected void initImage(final String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            headerImage.setVisibility(View.VISIBLE);
            int width = Utils.getScreenSizePx(this)[0];
            int height = width / 16 * 9;
            headerImage.getLayoutParams().height = height;
            Picasso.get().load(imageUrl).resize(width, height).centerCrop().error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(headerImage);
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Media header = new Media();
                    header.url = imageUrl;

                    ArrayList<Media> header_media_list = new ArrayList<>();
                    header_media_list.add(header);

                    Intent intent = new Intent(DetailActivity.this, ImageFullScreenActivity.class);
                    intent.putExtra("MEDIAS", header_media_list);
                    startActivity(intent);
                }
            });
        }
        else {
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each part is shown only when it is non-null and non-empty, and hidden otherwise. Calling
     * this again after the download overwrites the early values taken from the intent.
     */
    protected void initBaseContents(String titlePlaceholder, String abstractPlaceholder, String descriptionPlaceholder) {
        if (titlePlaceholder != null && !titlePlaceholder.isEmpty()) {
            title.setVisibility(View.VISIBLE);
            title.setText(titlePlaceholder);
        }
        else {
            title.setVisibility(View.GONE);
        }

        if (abstractPlaceholder != null && !abstractPlaceholder.isEmpty()) {
            abstractText.setVisibility(View.VISIBLE);
            abstractText.setText(abstractPlaceholder);
        }
        else {
            abstractText.setVisibility(View.GONE);
        }

        if (descriptionPlaceholder != null && !descriptionPlaceholder.isEmpty()) {

            description.setVisibility(View.VISIBLE);

            // The template keeps its placeholder so later calls can fill it again
            String htmlDescriptionPlaceholder = bodyHtml.replace("#TEXT", descriptionPlaceholder);
            description.loadDataWithBaseURL("file:///android_asset/", htmlDescriptionPlaceholder, "text/html", "UTF-8", null);
        }
        else {
            description.setVisibility(View.GONE);
        }
    }

    protected void initAttachments(Info info) {

        // Each attachment becomes a row tinted with the primary colour that opens its URL in a
        // browser. The label is hidden only when there are no attachments at all.
        if (info.attachments != null && info.attachments.size() != 0) {
            for (Media attachment : info.attachments) {

                final View listItem = getLayoutInflater().inflate(R.layout.item_attachment, attachmentsLayout, false);

                ImageView icon = listItem.findViewById(R.id.item_attachment_icon);
                icon.setColorFilter(myCityApplication.PRIMARY_COLOR);

                TextView label = listItem.findViewById(R.id.item_attachment_label);
                label.setTextColor(myCityApplication.PRIMARY_COLOR);
                label.setText(attachment.name);

                listItem.setOnClickListener((View v) -> {
                    downloadMedia(attachment);
                });
                attachmentsLayout.addView(listItem);
            }

            // Show attachments label
            if (attachmentsLayout.getChildCount() > 0) {
                attachmentsLabel.setVisibility(View.VISIBLE);
            }
        }
        else {
            attachmentsLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first gallery image is previewed, and tapping opens the full-screen viewer at index
     * 0. The counter shows the total, so five images read "+ 5 foto".
     */
    protected void initGallery(Info info) {
        if (info.gallery != null && info.gallery.size() > 0) {
            galleryLayout.setVisibility(View.VISIBLE);
            dividerGallery.setVisibility(View.VISIBLE);

            galleryLabel.setVisibility(View.VISIBLE);
            Picasso.get().load(info.gallery.get(0).url).into(galleryPreview);
            galleryLayout.setOnClickListener((View v) -> {
                startFullScreenImageMedia(info.gallery, 0);
            });
            gallerySeeMore.setText("+ " + info.gallery.size() + " foto");
        }
        else {
            dividerGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Contact rows are added in a fixed order: role, email, phone, pec, fax, address. Each appears
     * only if its field is non-empty, and the server's own meta entries follow after them.
     */
    protected void initMeta(Info info) {

        if (info.role != null && !info.role.isEmpty()) {
            Meta role = new Meta();
            role.key = "Role";
            role.value = info.role;
            role.icon_res_id = R.drawable.ic_moduli_user;
            addMeta(role);
        }

        if (info.email != null && !info.email.isEmpty()) {
            Meta email = new Meta();
            email.key = "Email";
            email.value = info.email;
            email.icon_res_id = R.drawable.ic_action_contact_mail;
            addMeta(email);
        }

        if (info.phone != null && !info.phone.isEmpty()) {
            Meta phone = new Meta();
            phone.key = "Telefono";
            phone.value = info.phone;
            phone.icon_res_id = R.drawable.ic_action_contact_tel;
            addMeta(phone);
        }

        if (info.pec != null && !info.pec.isEmpty()) {
            Meta pec = new Meta();
            pec.key = "Pec";
            pec.value = info.pec;
            pec.icon_res_id = R.drawable.ic_action_contact_pec;
            addMeta(pec);
        }

        if (info.fax != null && !info.fax.isEmpty()) {
            Meta fax = new Meta();
            fax.key = "Fax";
            fax.value = info.fax;
            fax.icon_res_id = R.drawable.ic_action_contact_fax;
            addMeta(fax);
        }

        if (info.address != null && !info.address.isEmpty()) {
            Meta address = new Meta();
            address.key = "Indirizzo";
            address.value = info.address;
            address.icon_res_id = R.drawable.ic_action_poi_map;
            addMeta(address);
        }

        if (info.meta != null && info.meta.size() > 0) {
            for (Meta meta : info.meta) {
                addMeta(meta);
            }
        }
    }

    /**
     * Inflates one key and value row into metaLayout. A non-zero icon_res_id sets a local drawable
     * as the icon, and the colour filter tints whichever image is shown.
     */
    private void addMeta(Meta meta) {
        View listItem = LayoutInflater.from(this).inflate(R.layout.item_meta, metaLayout, false);
        TextView keyTextView = listItem.findViewById(R.id.item_meta_key);
        TextView valueTextView =listItem.findViewById(R.id.item_meta_value);
        ImageView imageView = listItem.findViewById(R.id.item_meta_icon);
        keyTextView.setText(meta.key);
        valueTextView.setText(meta.value);
        if (meta.icon_url != null) Picasso.get().load("https://api.portal.example/images/app_icons/10-info-contenuti.png").into(imageView);
        if (meta.icon_res_id != 0) imageView.setImageResource(meta.icon_res_id);
        imageView.setColorFilter(myCityApplication.PRIMARY_COLOR);
        metaLayout.addView(listItem);
    }

    /**
     * Each non-empty list gets its own titled block, in the order written here. Entries in related
     * use the relation_name sent by the server as their label.
     */
    protected void initRelated(Info info) {
        if (info.administrations != null && info.administrations.size() > 0) {
            buildRelatedItem(info.administrations, "Organi");
        }
        if (info.offices != null && info.offices.size() > 0) {
            buildRelatedItem(info.offices, "Uffici");
        }
        if (info.employees != null && info.employees.size() > 0) {
            buildRelatedItem(info.employees, "Personale");
        }
        if (info.related != null && info.related.size() > 0) {
            for (Related related : info.related) {
                buildRelatedItem(related.relations, related.relation_name);
            }
        }
        if (info.job_ads != null && info.job_ads.size() > 0) {
            buildRelatedItem(info.job_ads, "Annunci");
        }
        if (info.news != null && info.news.size() > 0) {
            buildRelatedItem(info.news, "Notizie");
        }
        if (info.events != null && info.events.size() > 0) {
            buildRelatedItem(info.events, "Eventi");
        }
    }

    /**
     * Markers are placed only on the first call where the map exists, the Info is non-null and it
     * has pois. Calls that arrive too early just store the Info for onMapReady. When pois are
     * missing the map is hidden, but mapInited stays false.
     */
    protected void initPois(final Info info) {
        // Kept for onMapReady, when the content arrives before the map
        poisInfo = info;
        // Initialization
        if (!mapInited && googleMap != null && info != null) {
            if (info.pois != null && info.pois.size() != 0) {
                mapView.setVisibility(View.VISIBLE);
                dividerMaps.setVisibility(View.VISIBLE);
                mapInited = true;
                // A 40dp marker icon is built once from the map-pin drawable tinted with the
                // primary colour, and shared by every marker.
                int markerIconSize = Utils.dpToPx(this, 40);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_action_poi_map);
                drawable.setTint(myCityApplication.PRIMARY_COLOR);
                BitmapDescriptor icon = Utils.getMarkerIconFromDrawable(markerIconSize, drawable);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                markerPois = new HashMap<>();

                // Populate with Poi
                for (Poi poi : info.pois) {
                    Marker marker = googleMap.addMarker(
                            new MarkerOptions()
                                    .title(poi.title)
                                    .icon(icon)
                                    .position(new LatLng(poi.latitude, poi.longitude)));
                    markerPois.put(marker, poi);

                    // Create the bounds
                    builder.include(new LatLng(poi.latitude, poi.longitude));
                }

                // LatLngBounds.Builder.build needs at least one point, which the size check above
                // guarantees.
                LatLngBounds bounds = builder.build();

                // newLatLngBounds needs the map to have its size, so the camera moves only once
                // the map has loaded. The zoom UI is enabled at the same moment.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(DetailActivity.this, 8)));
                        googleMap.getUiSettings().setZoomGesturesEnabled(true);
                        googleMap.getUiSettings().setZoomControlsEnabled(true);
                    }
                });
            }
            else {
                mapView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the text under the title from the item type. Entity types get a fixed word, while
     * pages, news, events and surveys get a formatted date. An unknown type or an empty result
     * hides the view.
     */
    private void initSpecificLabel(Info remoteInfo) {
        String dateDisplay = "";

        // remoteInfo.type must be non-null here, since equals is called on it.
        if (remoteInfo.type.equals("offices")) {
            dateDisplay = "UFFICIO";
        }
        if (remoteInfo.type.equals("administrations")) {
            dateDisplay = "ORGANO";
        }
        if (remoteInfo.type.equals("employees")) {
            dateDisplay = "PERSONALE";
        }
        if (remoteInfo.type.equals("page")) {
            dateDisplay = remoteInfo.getCreatedAtDateDisplay();
        }
        if (remoteInfo.type.equals("news")) {
            dateDisplay = remoteInfo.getPublishDateDisplay();
        }
        if (remoteInfo.type.equals("events")) {
            dateDisplay = remoteInfo.getStartEndDateDisplay();
        }
        // Companies and associations show their category title, so for them category must be
        // non-null.
        if (remoteInfo.type.equals("companies")) {
            dateDisplay = remoteInfo.category.title;
        }
        if (remoteInfo.type.equals("associations")) {
            dateDisplay = remoteInfo.category.title;
        }
        if (remoteInfo.type.equals("surveys")) {
            dateDisplay = remoteInfo.getOpenCloseDateDisplay();
        }

        if (dateDisplay != null && !dateDisplay.isEmpty()) {
            date.setVisibility(View.VISIBLE);
            date.setTextColor(myCityApplication.PRIMARY_COLOR);
            date.setText(dateDisplay);
        } else {
            date.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like and share counts and lets SharableManager draw both buttons. Tapping like
     * hands the toggle to SharableManager, and a completed share bumps the local count and redraws
     * the share button.
     */
    protected void initShare(Info info) {
        likeCounter.setText(info.likes+"");
        shareCounter.setText(info.shares+"");

        SharableManager.drawLike(likeCtaLayout, info, this);
        SharableManager.drawShare(shareCtaLayout, info, this);

        likeCtaLayout.setOnClickListener(v -> {
            SharableManager.toggleLikeAPI(likeCtaLayout, info, this, new Callback<APIResponse<Info>>() {
                @Override
                public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                    APIUtils.checkAPIResponseNoDialog(DetailActivity.this, call, this, response);
                }

                @Override
                public void onFailure(Call<APIResponse<Info>> call, Throwable t) {

                }
            });
            // The like counter is re-read right after toggleLikeAPI returns, without waiting for
            // the network reply.
            likeCounter.setText(info.likes+"");
        });

        shareCtaLayout.setOnClickListener(v -> {
            SharableManager.share(this, info, new SharableManager.OnShareCallbackListener() {
                @Override
                public void onShareCallbackListener() {}
                @Override
                public void onShareCallbackListener(Info info) {
                    // Only the local Info object is updated here. The share is counted on this
                    // screen, not re-fetched from the server.
                    info.shares++;
                    info.shared = true;
                    shareCounter.setText(info.shares+"");
                    SharableManager.drawShare(shareCtaLayout, info, DetailActivity.this);
                }
            });
        });
    }

    /**
     * Attachments are opened through NavigationManager.toBrowser with the media URL, not saved by
     * this class.
     */
    private void downloadMedia(Media media) {
        NavigationManager.toBrowser(this, media.url);
    }

    /**
     * Requests one runtime permission. The result comes back to the activity's permission callback
     * tagged with requestCode.
     */
    private void requestPermission(String permissionString, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[] { permissionString }, requestCode);
    }

    /**
     * Stores the map and retries the marker setup with whatever Info has arrived so far. If
     * content is not there yet, poisInfo is null and nothing is drawn until the download calls
     * initPois.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        initPois(poisInfo);
    }

    /**
     * Builds one titled block of related items and appends it to relatedContainer.
     */
    protected void buildRelatedItem(List<Info> relations, String label) {
        dividerRelated.setVisibility(View.VISIBLE);
        View outerContainer = LayoutInflater.from(this).inflate(R.layout.item_related_container, relatedContainer, false);

        // Label
        TextView labelTextView = outerContainer.findViewById(R.id.item_related_container_label);
        labelTextView.setText(label);

        LinearLayout relatedContainerLayout = outerContainer.findViewById(R.id.item_related_container_linearlayout);

        // Build related
        for (Info relation : relations) {

            View relatedItem = LayoutInflater.from(this).inflate(R.layout.item_related, relatedContainerLayout, false);
            TextView titleText = relatedItem.findViewById(R.id.item_related_title);
            titleText.setText(relation.title);

            TextView abstractText = relatedItem.findViewById(R.id.item_related_subtitle);
            // The subtitle prefers role over abstract_text and is hidden when both are empty. A
            // thumbnail goes to one image view, or else an icon goes to a separate icons view.
            if (relation.role != null && relation.role.length() > 0) {
                abstractText.setText(relation.role);
                abstractText.setVisibility(View.VISIBLE);
            }
            else if (relation.abstract_text != null && relation.abstract_text.length() > 0) {
                abstractText.setText(relation.abstract_text);
                abstractText.setVisibility(View.VISIBLE);
            }
            else abstractText.setVisibility(View.GONE);

            if (relation.image_thumb_url != null && relation.image_thumb_url.length() > 0) {
                ImageView relatedImage = relatedItem.findViewById(R.id.item_related_image);
                Picasso.get().load(relation.image_thumb_url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(relatedImage);
                relatedImage.setVisibility(View.VISIBLE);
            }
            else if (relation.icon_url != null && relation.icon_url.length() > 0) {
                ImageView relatedImage = relatedItem.findViewById(R.id.item_related_icons);
                Picasso.get().load(relation.icon_url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(relatedImage);
                relatedImage.setVisibility(View.VISIBLE);
            }

            relatedItem.setOnClickListener(v -> {
                NavigationManager.navigateToInfo(DetailActivity.this, relation);
            });
            relatedContainerLayout.addView(relatedItem);
        }

        relatedContainerLayout.setDividerDrawable(getDrawable(R.drawable.line_dashed));
        relatedContainerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        relatedContainer.addView(outerContainer);
    }

    /**
     * Handles every link tap in the body and always returns true, so the WebView itself never
     * navigates.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                String emailAddress = url.substring(url.indexOf(":") + 1);
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                return true;
            } else if (url.contains("tel:")) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse(url));
                startActivity(dialIntent);
                return true;
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + myCityApplication.city.url + "/" + url;
            }

            NavigationManager.toBrowser(DetailActivity.this, url);

            return true;
        }
    }

    @Override
    public void onResume() {
        // The map is resumed before the activity and paused after it, the reverse order on the way
        // down.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
