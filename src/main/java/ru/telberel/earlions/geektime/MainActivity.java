/*
 * Hosts the news pager. onCreate reads the saved theme and the per-source enabled flags from the
 * "mysettings" preferences, then fills a ViewPager with RecyclerViewFragment pages: one per
 * enabled source, plus a final saved-items page. content_pager fills the shared arrays cont_bool
 * and cont_pager and the count size_pager, and the anonymous adapter reads them. Each time the
 * selected page changes, the adapter recolors the title strip and the floating button for the
 * theme, retints the header and swaps the header logo with a shrink-and-grow animation. The
 * floating button leaves for FragActivity.
 */
package ru.telberel.earlions.geektime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.materialviewpager.MaterialViewPager;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.materialViewPager)
    MaterialViewPager mViewPager;

    ImageView logo;
    View headerLogo;
    /**
     * Both this field and logo are looked up from R.id.logo, but only this one receives the new
     * drawable in toggleLogo; headerLogo is the view that gets scaled.
     */
    ImageView headerLogoContent;

    public static final String APP_PREFERENCES = "mysettings";
    private SharedPreferences mSettings;
    public static final String APP_PREFERENCES_THEME = "THEME";
    /**
     * Style resource id. It stays 0 unless it is read from preferences, and onCreate turns 0 into
     * R.style.AppTheme only after setTheme has run.
     */
    private int theme;

    private Toolbar toolbar;
    /**
     * Mirror of the counter preference, refreshed by update on every page change.
     */
    public int mCheck;

    /**
     * Source id of the page most recently made primary.
     */
    int currentSource;

    /**
     * Source id of the saved-items page; content_pager always puts it last.
     */
    private final int z_bool = 7;

    /**
     * Enabled flags for sources 0 to 6, indexed by source id.
     */
    boolean[] cont_bool = new boolean[10];
    /**
     * Maps page position to source id; only the first size_pager entries are meaningful.
     */
    int[] cont_pager = new int[10];

    int size_pager;
    public static final String APP_PREFERENCES_COUNTER = "counter";
    /**
     * Prefix of the per-source keys, counter_news_0 through counter_news_6.
     */
    public static final String APP_PREFERENCES_NEWS = "counter_news_";

    FloatingActionButton FL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // The theme key is read only when the counter key exists, so on a first start theme is
        // still 0 here.
        if (mSettings.contains(APP_PREFERENCES_COUNTER)) {
            theme = mSettings.getInt(APP_PREFERENCES_THEME, R.style.AppTheme);
        }
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("");

        // Fills mViewPager through the generated binder, so it must come after setContentView.
        ButterKnife.bind(this);

        // Turning 0 into AppTheme makes setPrimaryItem take the light branch on a first start.
        if (theme == 0) {
            theme = R.style.AppTheme;
        }
        headerLogo = findViewById(R.id.headerlogo);

        headerLogoContent = findViewById(R.id.logo);
        logo = findViewById(R.id.logo);

        // This must run before the adapter is set, because getCount and getItem read size_pager
        // and cont_pager.
        size_pager = content_pager();

        // A click runs onClick below.
        FL = findViewById(R.id.fab);
        FL.setOnClickListener(this);


        int[][] states = new int[][] { new int[] { android.R.attr.state_enabled } };

        toolbar = mViewPager.getToolbar();

        if (toolbar != null) {
            setSupportActionBar(toolbar);


            // The navigation icon is tinted white over its own colors.
            toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            // Home, title and logo display are all switched off, so the toolbar shows none of
            // them.
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(false);

        }

        // Keeps up to five pages on each side of the current one alive, so neighboring fragments
        // keep their loaded lists.
        mViewPager.getViewPager().setOffscreenPageLimit(5);
        mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // -1 matches no position, so the first setPrimaryItem call always runs the theme and
            // logo update.
            private int oldItemPosition = -1;

            @Override
            public Fragment getItem(int position) {
                // The fragment gets the source id, not the position: with source 0 disabled,
                // position 0 builds source 1.
                return RecyclerViewFragment.newInstance(cont_pager[position]);
            }

            @Override
            public int getCount() {
                return size_pager;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are keyed by source id, so they follow the order content_pager produced;
                // an unknown id gives an empty title.
                switch (cont_pager[position]) {
                    case 0: //Rozetked
                        return "   Rozetked   ";
                    case 1: //HABR
                        return "   HABR   ";
                    case 2: //KeddR
                        return "   KeDDr   ";
                    case 3: //NewsHi
                        return "  Hi-News  ";
                    case 4: //AndroidINS
                        return "Android Insider";
                    case 5: //MSP
                        return " MSPortal  ";
                    case 6: //WYLSA
                        return "   Wylsacom    ";
                    case 7: //Избранное
                        return "   Избранное    ";
                    default:
                        break;
                }

                return "";
            }

            @Override
            public void setPrimaryItem(ViewGroup container, final int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // ViewPager calls setPrimaryItem repeatedly for the same page, and this guard
                // limits the work to real page changes.
                if (position != oldItemPosition) {
                    oldItemPosition = position;

                    Boolean bool_them;
                    int color;

                    // Any theme other than AppTheme gets the dark colors.
                    if (theme == R.style.AppTheme) {
                        mViewPager.getPagerTitleStrip().setTextColor(Color.BLACK);
                        FL.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                        FL.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu));
                        bool_them = true;
                        color = Color.WHITE;
                    } else {
                        mViewPager.getPagerTitleStrip().setTextColor(Color.WHITE);
                        FL.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tint_black)));
                        FL.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_darck));
                        bool_them = false;
                        color = Color.parseColor("#222222");
                    }

                    Drawable drawable = null;

                    // Recorded before the switch so update and later code see the new page's
                    // source.
                    currentSource = cont_pager[position];

                    // Each source has a light logo and a dark (_dr) logo. An id outside 0..7
                    // leaves drawable null, which clears the header image.
                    switch (cont_pager[position]) {
                        case 0: //Rozetked
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.telberel) : getResources().getDrawable(R.drawable.telberel_dr);
                            update();
                            break;
                        case 1: //HABR
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.habr) : getResources().getDrawable(R.drawable.habr_dr);
                            update();
                            break;
                        case 2: //KeddR
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.keddr) : getResources().getDrawable(R.drawable.keddr_dr);
                            update();
                            break;
                        case 3: //NewsHi
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.hinews) : getResources().getDrawable(R.drawable.hinews_dr);
                            update();
                            break;
                        case 4: //AndroidINS
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.androidins) : getResources().getDrawable(R.drawable.androidins_dr);
                            update();
                            break;
                        case 5: //MSP
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.msp) : getResources().getDrawable(R.drawable.msp_dr);
                            update();
                            break;
                        case 6: //WYLSA
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.wylsa) : getResources().getDrawable(R.drawable.wylsa_dr);
                            update();
                            break;
                        case 7: //Star
                            drawable = bool_them ?
                                    getResources().getDrawable(R.drawable.star) : getResources().getDrawable(R.drawable.star_dr);
                            update();
                            break;
                    }
                    // The header color fades over 200 ms, the same as each half of the logo
                    // animation.
                    mViewPager.setColor(color, 200);
                    toggleLogo(drawable, color, 200);
                }
            }

            // Shrinks headerLogo to zero scale, sets the new image while it is invisible, then
            // grows it back; the full change takes twice duration, 400 ms here.
            private void toggleLogo(final Drawable logo, int color, int duration) {

                AnimatorSet animatorSetDisappear = new AnimatorSet();
                animatorSetDisappear.setDuration(duration);
                animatorSetDisappear.playTogether(
                        ObjectAnimator.ofFloat(headerLogo, "scaleX", 0),
                        ObjectAnimator.ofFloat(headerLogo, "scaleY", 0)
                );


                // The appear set is built before the disappear set starts so the disappear
                // listener can launch it once the image swap is done.
                final AnimatorSet animatorSetAppear = new AnimatorSet();
                animatorSetAppear.setDuration(duration);
                animatorSetAppear.playTogether(
                        ObjectAnimator.ofFloat(headerLogo, "scaleX", 1),
                        ObjectAnimator.ofFloat(headerLogo, "scaleY", 1)
                );

                animatorSetDisappear.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        headerLogoContent.setImageDrawable(logo);
                        animatorSetAppear.start();
                    }
                });

                animatorSetDisappear.start();
            }


            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead
                // of keeping the existing fragments.
                return POSITION_NONE;
            }
        });
        // Links the title strip to the pager so the strip shows getPageTitle's texts.
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());
    }

    /**
     * Ends with mCheck equal to the counter preference, or 0 when that key is absent.
     */
    public void update(){
        if (mCheck !=(mSettings.getInt(APP_PREFERENCES_COUNTER, 0))) {
            mCheck = mSettings.getInt(APP_PREFERENCES_COUNTER, 0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Builds the page list from source ids 0..6 whose counter_news_ flag is true (true when
     * unset), in ascending order, then adds 7. With sources 0 and 3 off, cont_pager becomes
     * 1,2,4,5,6,7 and the result is 6; with all sources on it is 8.
     */
    int content_pager(){
       for (int i = 0; i < 7; i++) {
            cont_bool[i] = mSettings.getBoolean(APP_PREFERENCES_NEWS + i, true);
        }
        int j=0;
        for(int i=0; i<7; i++){
            if (cont_bool[i] && i!=z_bool) {
                cont_pager[j] = i;
                j++;
            }
        }
        // The saved-items page is added whatever the flags say, so there is always at least one
        // page.
        cont_pager[j] = z_bool;
        j++;
        return j;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        // Opens FragActivity with FRAG_POS 1 and finishes this activity, so it is not left on the
        // back stack.
        Intent intent = new Intent(this, FragActivity.class);
        intent.putExtra("FRAG_POS", 1);
        startActivity(intent); // запускаем новую Activity
        finish();
    }
}
