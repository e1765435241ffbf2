/*
 * Shows a fixed list of seven named sources in a RecyclerView, each row with an icon and a radio
 * button, and stores each row's on/off choice in the "mysettings" shared preferences. updateUI
 * fills the shared list and attaches the adapter. The adapter's onCreateViewHolder opens the
 * preferences into the fragment's mSettings field, which bindCrime and the row click listener then
 * read and write. Choices are keyed by row position, and the card colour follows the stored theme
 * value.
 */
package ru.telberel.earlions.geektime;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CrimeListFragment extends Fragment {

    private RecyclerView mCrimeRecyclerView;
    /**
     * The adapter holds this same list by reference, so refilling it in updateUI changes what the
     * adapter shows without building a new adapter.
     */
    private List<Crime> mCrimes = new ArrayList<>();
    private CrimeAdapter mAdapter;
    /**
     * Stays null until the first view holder is created; onCreateViewHolder assigns it, and
     * holders only read it after that.
     */
    private SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_COUNTER = "counter";
    public static final String APP_PREFERENCES_THEME = "THEME";
    /**
     * Prefix for per-row keys: row 3, for example, is stored as "counter_news_3".
     */
    public static final String APP_PREFERENCES_NEWS = "counter_news_";
    private int pos;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance also keeps mAdapter across configuration changes, which is why
        // updateUI may find it already set.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_list, container, false);
        mCrimeRecyclerView = view.findViewById(R.id.settings_recycler_view);
        mCrimeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCrimeRecyclerView.setNestedScrollingEnabled(false);
        // Must run after the layout manager is set, because updateUI attaches the adapter to this
        // RecyclerView.
        updateUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateUI() {
        // the fragment is retained, so the list survives view recreation
        mCrimes.clear();
        mCrimes.add(new Crime("Rozetked", getResources().getDrawable(R.drawable.r)));
        mCrimes.add(new Crime("HABR", getResources().getDrawable(R.drawable.hab)));
        mCrimes.add(new Crime("KeDDr", getResources().getDrawable(R.drawable.k)));
        mCrimes.add(new Crime("Hi-News", getResources().getDrawable(R.drawable.h)));
        mCrimes.add(new Crime("Android-Insider", getResources().getDrawable(R.drawable.a)));
        mCrimes.add(new Crime("MS-portal", getResources().getDrawable(R.drawable.m)));
        mCrimes.add(new Crime("Wylsacom", getResources().getDrawable(R.drawable.w)));
        // Each onCreateView inflates a new RecyclerView, so even a kept adapter has to be attached
        // again; it already points at the refilled mCrimes.
        if (mAdapter == null) {
            mAdapter = new CrimeAdapter(mCrimes);
            mCrimeRecyclerView.setAdapter(mAdapter);
        } else {
            mCrimeRecyclerView.setAdapter(mAdapter);
        }
    }

    private class CrimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView;
        private ImageView mImage_crime;
        private RadioButton mRadioBT;
        private Crime mCrime;
        private int theme;
        private CardView mCardView;
        private RelativeLayout mRLView;

        public CrimeHolder(View itemView) {
            super(itemView);

            mRadioBT = itemView.findViewById(R.id.radioButton);
            mTextView = itemView.findViewById(R.id.textView_settings);
            mImage_crime = itemView.findViewById(R.id.image_crime);
            mCardView = itemView.findViewById(R.id.card_view);
            mRLView = itemView.findViewById(R.id.rl_sitt);

        }


        /**
         * Sets the radio state from preferences, the icon, the title and the card colour for one
         * row.
         */
        public void bindCrime(Crime crime, final int position) {

            // A row with no stored choice shows as checked, because the default passed here is
            // true.
            mRadioBT.setChecked(mSettings.getBoolean(APP_PREFERENCES_NEWS + position, true));
            mImage_crime.setImageDrawable(crime.getmDrawable());
            mTextView.setText(crime.getmTitle());
            theme = mSettings.getInt(APP_PREFERENCES_THEME, R.style.AppTheme);

            // A stored value of 0 or AppTheme gives a white card; any other theme id gives a dark
            // one.
            if (theme == R.style.AppTheme || theme == 0) {
                mCardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                mCardView.setCardBackgroundColor(Color.parseColor("#292929"));
            }
        }

        @Override
        public void onClick(View v) {
        }
    }


    private class CrimeAdapter extends RecyclerView.Adapter<CrimeHolder> {

        private List<Crime> mCrimes;

        public CrimeAdapter(List<Crime> crimes) {
            mCrimes = crimes;
        }

        @Override
        public CrimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_settings, parent, false);
            // Assigned here, before a holder exists, so it is already set by the time any
            // bindCrime call reads it.
            mSettings = parent.getContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            return new CrimeHolder(view);
        }

        @Override
        public void onBindViewHolder(final CrimeHolder holder, final int position) {

            // Positions run from 0 to 6 in the order updateUI adds them, so preference keys follow
            // list order, not titles.
            Crime crime = mCrimes.get(position);
            holder.bindCrime(crime, position);
            // A tap anywhere on the row layout toggles the choice. The listener captures this
            // bind's position, and a later rebind replaces it.
            holder.mRLView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = mSettings.edit();
                    // Flips the stored value and the radio button together so they stay in step;
                    // for example, a checked row 2 writes counter_news_2=false and unchecks.
                    if (holder.mRadioBT.isChecked()) {
                        editor.putBoolean(APP_PREFERENCES_NEWS + position, false);
                        holder.mRadioBT.setChecked(false);
                    } else {
                        editor.putBoolean(APP_PREFERENCES_NEWS + position, true);
                        holder.mRadioBT.setChecked(true);
                    }
                    // apply writes asynchronously, so the click does not wait for disk.
                    editor.apply();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCrimes.size();
        }
    }
}
