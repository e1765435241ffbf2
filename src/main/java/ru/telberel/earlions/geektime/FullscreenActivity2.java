/*
 * Shows one article full screen: onCreate reads theme, font and reading mode from shared
 * preferences, applies the theme and fills the header from the launching intent's extras. It then
 * shows the body either from a starred copy in DBHelper (LoadTextBD) or by fetching it (updateUI).
 * In reader mode (read true) the page is fetched through IRepository on an IO thread, turned into
 * styled HTML by jsoup_url and loaded into the WebView with the asset folder as base. Otherwise
 * the live page is loaded with JavaScript on. The star button inserts or deletes the database row
 * found by title, and the open button toggles the mode and reloads; STAR_BD, read, content and
 * fetch are shared by these paths on the main thread.
 */
package ru.telberel.earlions.geektime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.jsoup.nodes.Document;

public class FullscreenActivity2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * 0 for the light theme, 1 for dark; it picks the css file name suffix and, with theme, the
     * icon set.
     */
    private int mTheme;
    private int mFont;

    // File name for settings
    public static final String APP_PREFERENCES = "mysettings";
    // THEME
    public static final String APP_PREFERENCES_THEME = "THEME";
    /**
     * Style resource id read from preferences; 0 when unset, and replaced by
     * R.style.FullscreenTheme whenever the light theme is chosen, so it is non-zero once onCreate
     * has run.
     */
    private int theme;

    // SETTING Font
    public static final String APP_PREFERENCES_FONT = "font";

    /**
     * true shows the fetched, restyled article; false loads the live page at url with JavaScript
     * enabled.
     */
    private boolean read = true; public static final String APP_READ = "read";
    public static final String APP_PREFERENCES_COUNTER = "counter";


    /**
     * url, position, title, date and img come from the launching intent's extras; content holds
     * the last HTML built by updateUI and is null until a fetch completes.
     */
    String url; TextView Post_open; int position; String title; String date;
    ImageView image_full; WebView mWV; TextView titleView; TextView dateView; String img;
    jsoup_url js; String content;

    /**
     * STAR_BD is the database row id for this title, 0 when the article is not starred.
     */
    ImageButton stars; ImageButton stars_off; int STAR_BD;
    ImageButton open; ImageButton open_off;
    ImageButton share; ImageButton share_off;
    RelativeLayout BUTTON_SHARE; RelativeLayout BUTTON_SHARE_OFF;
    RelativeLayout INFO;

    Animation slideUp; Animation slideDown; Animation rotate;

    ImageButton RIGHT_BT; ImageButton LEFT_BT; DBHelper dbHelper; Handler handler;
    CardView CARD_SHARE; CardView CARD_SHARE_OFF;

    static final Map<String, WeakReference<Drawable>> mDrawableCache = Collections.synchronizedMap(new WeakHashMap<String, WeakReference<Drawable>>());

    private ScrollView scrollView_url;
    private ImageView image_url;

    private AdView mAdView;

    /**
     * Subscription of the latest article fetch, kept so onDestroy can dispose it.
     */
    private Disposable fetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 0 - THEME светлый (light)
        // 1 - THEME темный (dark)

        // Setting
        SharedPreferences mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Preferences are read only once the counter key exists; otherwise theme stays 0, mFont 0
        // and read true, which selects the light theme below.
        if (mSettings.contains(APP_PREFERENCES_COUNTER)){
            theme = mSettings.getInt(APP_PREFERENCES_THEME, R.style.AppTheme);
            mFont = mSettings.getInt(APP_PREFERENCES_FONT, 2);
            read  = mSettings.getBoolean(APP_READ, true);
        }

        mTheme = 1;
        // Both an unset value and R.style.AppTheme mean light: mTheme becomes 0 and the fullscreen
        // light style is used; any other stored style is applied as is, with mTheme 1 (dark).
        if (theme == R.style.AppTheme || theme == 0) {
            mTheme = 0;
            theme = R.style.FullscreenTheme;
        }
        // setTheme has to run before super.onCreate and setContentView, or the inflated views keep
        // the manifest theme.
        setTheme(theme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen2);

        js = new jsoup_url();

        // Admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        image_full = findViewById(R.id.image_full);

        scrollView_url = findViewById(R.id.scrollView_url);

        image_url = findViewById(R.id.image_url);

        titleView = findViewById(R.id.textView8);

        dateView = findViewById(R.id.textView_date);

        Post_open = findViewById(R.id.imageButton);

        // getExtras() must be non-null: this screen expects URL, position, name, date and IMG
        // extras.
        url  = getIntent().getExtras().getString("URL");

        position  = getIntent().getExtras().getInt("position");

        title  = getIntent().getExtras().getString("name");

        date  = getIntent().getExtras().getString("date");

        img = getIntent().getExtras().getString("IMG");

        titleView.setText(title);

        Typeface tfNeue = Typeface.createFromAsset(getAssets(), "TTC.ttf");

        titleView.setTypeface(tfNeue);

        dateView.setTypeface(tfNeue);

        Post_open.setTypeface(tfNeue);

        // An empty IMG extra leaves the header image unset.
        if (!"".equals(img)) {
            Picasso.get()
                    .load(img)
                    .fit()
                    .centerCrop()
                    .into(image_full);
        }

        dateView.setText(date);

        stars = findViewById(R.id.stars);
        stars_off = findViewById(R.id.stars_off);

        open = findViewById(R.id.open);
        open_off = findViewById(R.id.open_off);

        share = findViewById(R.id.share);
        share_off = findViewById(R.id.share_off);

        BUTTON_SHARE = findViewById(R.id.button_share);
        BUTTON_SHARE_OFF = findViewById(R.id.button_share_off);

        INFO = findViewById(R.id.card_view);

        // slideUp and slideDown animate the two share panels; rotate spins the arrow buttons.
        slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.myrotate
        );

        slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.myrotateoff
        );

        rotate = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.mycicle
        );

        RIGHT_BT = findViewById(R.id.imageButtonShare_off);
        LEFT_BT  = findViewById(R.id.imageButtonShare);

        CARD_SHARE = findViewById(R.id.card_view_share);
        CARD_SHARE_OFF = findViewById(R.id.card_view_share_off);

        // WEB
        initial_web();

        // initial_web has already set up mWV, which both load paths below use; in live-page mode
        // the open icons switch to the read variant, and initial_color may replace them for the
        // light theme.
        if (!read) {
            open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read));
            open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read));
        }

        // BD
        dbHelper = new DBHelper(this);
        // A non-zero id means the article was starred earlier, so its stored copy is shown instead
        // of a fresh fetch.
        STAR_BD = dbHelper.getIdByTitle(title);

        if (STAR_BD != 0) {

            LoadTextBD(STAR_BD);
            stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full));
            stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full));

        }else {

            updateUI();
        }

        // After the remap above theme is never 0, so this branch runs only for the dark theme and
        // darkens the WebView background, while the light theme restyles the controls instead.
        if (mTheme == 1 || theme == 0) {

            mWV.setBackgroundColor(Color.parseColor("#222222"));

        } else {

            initial_color();
        }
    }

    /**
     * Shows a starred article from its database row: in live-page mode it loads url instead, with
     * a null stored body it falls back to updateUI, otherwise it drops the first 64 characters of
     * the stored HTML, prepends a stylesheet link and loads the result against the asset folder.
     */
    private void LoadTextBD(int id_update) {

        // BD
        Cursor res =  dbHelper.getData(id_update);
        res.moveToFirst();

        String TEXT_BD = "";

        // With no row, TEXT_BD stays "".
        if (res.getCount() > 0 ){

            TEXT_BD = res.getString(res.getColumnIndex("content"));
        }
        res.close();

        if (!read) {

            mWV.getSettings().setUserAgentString("Chrome/41.0.2228.0 Safari/537.36");
            mWV.getSettings().getLoadsImagesAutomatically();
            mWV.getSettings().setJavaScriptEnabled(true);
            mWV.loadUrl(url);
        } else if (TEXT_BD == null) {

            // Starred before the article was fetched, so no copy was stored: it is fetched now.
            updateUI();
        } else {

            mWV.getSettings().setUserAgentString("Chrome/41.0.2228.0 Safari/537.36");
            mWV.getSettings().getLoadsImagesAutomatically();
            mWV.getSettings().setJavaScriptEnabled(false);

            // The stored text must be at least 64 characters long, or substring throws
            // StringIndexOutOfBoundsException.
            String html = TEXT_BD.substring(64);

            String file_css = "andrinsid" + mFont + mTheme + ".css";
            String LINK = "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + file_css + "\" />";

            mWV.loadDataWithBaseURL("file:///android_asset/",LINK + html, "text/html", "UTF-8", null);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stars:

                // The id is looked up again so the tap follows the database rather than the value
                // from onCreate.
                STAR_BD = dbHelper.getIdByTitle(title);

                if ( STAR_BD == 0 ) {

                    // BD
                    dbHelper.insertContact(url,title,img,position, content);

                    // The light theme uses the _dr icon variants, the dark theme the plain ones.
                    if (mTheme != 1 && theme != 0) {

                        stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full_dr));
                        stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full_dr));

                    } else {

                        stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full));
                        stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full));

                    }


                } else {

                    dbHelper.deleteContact(STAR_BD);
                    STAR_BD = 0;

                    if (mTheme != 1 && theme != 0) {
                        stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_dr));
                        stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_dr));
                    } else {
                        stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars));
                        stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars));
                    }
                }

                break;

            case R.id.open:

                // Flips read and shows the matching open icon for the current theme before
                // reloading the body.
                if (mTheme != 1 && theme != 0) {

                    if (read){

                        read = false;

                        open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read_dr));
                        open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read_dr));

                    } else {

                        read = true;

                        open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_dr));
                        open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_dr));
                    }

                } else {

                    if (read){

                        read = false;

                        open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read));
                        open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read));

                    } else {

                        read = true;

                        open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open));
                        open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open));
                    }
                }


                // Uses the row id from the last lookup, 0 once the copy is deleted, to choose the
                // saved copy or a fresh load.
                if (STAR_BD != 0) {

                    LoadTextBD(STAR_BD);

                } else {

                    updateUI();
                }

                break;

            case R.id.share:

                // Shares the article url as plain text through the system chooser; the subject is
                // a fixed string.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "title Of The Post");
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sendIntent, "Share link!"));

                break;

            case R.id.imageButtonShare:

                // Hides the share button, shows its alternate panel with the slide-up animation
                // and spins the arrow.
                handler = new Handler();
                BUTTON_SHARE.setVisibility(RelativeLayout.INVISIBLE);
                BUTTON_SHARE_OFF.setVisibility(RelativeLayout.VISIBLE);

                BUTTON_SHARE_OFF.startAnimation(slideUp);
                RIGHT_BT.startAnimation(rotate);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                    }
                }, 800);


                break;

            case R.id.imageButtonShare_off:
                // Reverse of the imageButtonShare case: restores the first share panel with the
                // slide-down animation.
                handler = new Handler();
                BUTTON_SHARE_OFF.setVisibility(RelativeLayout.INVISIBLE);
                BUTTON_SHARE.setVisibility(RelativeLayout.VISIBLE);

                BUTTON_SHARE.startAnimation(slideDown);
                LEFT_BT.startAnimation(rotate);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                    }
                }, 800);


                break;

            case R.id.imageButton:

                // Opens the article in an external app that handles ACTION_VIEW for its address.
                Uri webpage = Uri.parse(url);
                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(myIntent);


                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still running must not reach this screen's WebView after it is gone.
        if (fetch != null) fetch.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an image opened from a link and restores the article; only then does
        // it finish.
        if (image_url.getVisibility() == View.VISIBLE) {

            image_url.setVisibility(ScrollView.INVISIBLE);
            scrollView_url.setVisibility(ScrollView.VISIBLE);

        } else {

            finish();
        }
    }


    /**
     * Shows the body for the current mode: the live page with JavaScript, or a fetch through
     * IRepository subscribed on Schedulers.io, with results delivered on the main thread so the
     * WebView can be touched.
     */
    public void updateUI() {

        if (!read) {

            mWV.getSettings().setUserAgentString("Chrome/41.0.2228.0 Safari/537.36");
            mWV.getSettings().getLoadsImagesAutomatically();
            mWV.getSettings().setJavaScriptEnabled(true);
            mWV.loadUrl(url);

        } else {

            // A new repository is made on each call, and fetch is overwritten by each new
            // subscription.
            IRepository repository = new RepositoryImpl();
            repository.getArticles(url).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Document>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            fetch = d;
                        }

                        @Override
                        public void onNext(Document document) {

                            // The result is kept in content so a later star tap stores this HTML.
                            content = js.jsoup_start_viewopen(document, url, position, mFont, mTheme);

                            // JavaScript stays off for the generated HTML, which is loaded against
                            // the asset folder so relative paths in it resolve there.
                            mWV.getSettings().setUserAgentString("Chrome/41.0.2228.0 Safari/537.36");
                            mWV.getSettings().getLoadsImagesAutomatically();
                            mWV.getSettings().setJavaScriptEnabled(false);
                            mWV.loadDataWithBaseURL("file:///android_asset/",content, "text/html", "UTF-8", null);

                        }

                        @Override
                        public void onError(Throwable e) {

                            // On failure the error is only logged; the WebView keeps whatever it
                            // already showed.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }


    // WEB
    void initial_web() {

        // Sets up the WebView once: JavaScript on by default (each load path sets it again), file
        // URLs kept from reading other files, and a client that routes link taps.
        mWV = findViewById(R.id.webView);

        mWV.getSettings().setJavaScriptEnabled(true);

        mWV.getSettings().setLoadWithOverviewMode(true);

        mWV.getSettings().setLoadsImagesAutomatically(true);

        mWV.getSettings().setAllowFileAccessFromFileURLs(false);

        mWV.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWV.setWebViewClient(new WebViewClient() {

            // Every branch returns true, so the WebView never follows a link by itself; it loads
            // only through the explicit loadUrl below.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The http check also guarantees at least 7 characters, so reading the last two is
                // within bounds.
                if (url!=null && (url.startsWith("http://") || url.startsWith("https://"))){

                    String nt;
                    String ht;

                    // Only the last two characters are tested: links ending in a.png or a.jpg end
                    // in ng or pg and are shown in image_url, while a.jpeg ends in eg and goes to
                    // an external viewer.
                    ht = String.valueOf(url.charAt(url.length() - 2));
                    nt = String.valueOf(url.charAt(url.length() - 1));

                    // links ending in "pg" or "ng" (jpg/png) are shown as an image
                    if (nt.equals("g") && (ht.equals("p") || ht.equals("n"))) {

                        Picasso.get()
                                .load(url)
                                .fit()
                                .centerInside()
                                .into(image_url);

                        // The article is hidden while the image shows; onBackPressed reverses
                        // this.
                        scrollView_url.setVisibility(ScrollView.INVISIBLE);

                        image_url.setVisibility(ScrollView.VISIBLE);

                    } else {

                        // Other http(s) links leave the app through ACTION_VIEW.
                        Context context = view.getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        context.startActivity(intent);

                    }

                    return true;
                }
                else {
                    // Links with other schemes are loaded inside this WebView, once.
                    view.loadUrl(url);
                    return true;
                }
            }


            public void onPageFinished(WebView view, String url) {


            }
        });

    }

    /**
     * Applies the light-theme look: backgrounds and the _dr icon set, picking the open icon from
     * read and the filled star when STAR_BD is non-zero, so it must run after STAR_BD is set in
     * onCreate.
     */
    void initial_color() {

        INFO.setBackground(getResources().getDrawable(R.drawable.info_bg));

        CARD_SHARE.setCardBackgroundColor(Color.WHITE);
        CARD_SHARE_OFF.setCardBackgroundColor(Color.WHITE);

        stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_dr));
        stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_dr));

        share.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_share_dr));
        share_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_share_dr));

        RIGHT_BT.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_right_arrow_dr));
        LEFT_BT.setBackground(getResources().getDrawable(R.drawable.opacity_dr));
        RIGHT_BT.setBackground(getResources().getDrawable(R.drawable.opacity_dr));
        LEFT_BT.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_left_arrow_dr));


        if (read){

            open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_dr));
            open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_dr));

        } else {

            open.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read_dr));
            open_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_open_read_dr));
        }

        if (STAR_BD != 0) {

            stars.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full_dr));
            stars_off.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stars_full_dr));

        }

    }
}
