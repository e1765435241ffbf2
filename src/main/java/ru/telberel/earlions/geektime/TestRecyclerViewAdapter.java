/*
 * Feeds a RecyclerView with URL_SAVE entries, and a null entry becomes a loading row with a
 * progress bar. getItemViewType sorts each position into one of two view types. onCreateViewHolder
 * reads the "counter" and "THEME" values from the "mysettings" preferences and inflates a big or
 * small layout from them. onBindViewHolder fills the card, colours it for the theme and opens
 * FullscreenActivity2 on tap. The preference values and bl_view live in fields shared by creation
 * and binding, so binding uses whatever the latest holder creation read.
 */
package ru.telberel.earlions.geektime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * VIEW_ITEM marks a real entry and VIEW_PROG a null placeholder; getItemViewType returns one
     * of them and onCreateViewHolder branches on it.
     */
    private final int VIEW_ITEM = 1;    private final int VIEW_PROG = 0;
    /**
     * Style resource id read in onCreateViewHolder; onBindViewHolder treats any value other than
     * R.style.AppTheme or 0 as the dark theme.
     */
    public int theme;
    /**
     * Card size setting: 2 chooses the big layouts, and any other value, including the default 0,
     * chooses the small ones.
     */
    public int mCheck;
    /**
     * Set when an item holder is created: false after a big card, true after a small one. Only
     * while it is true does onBindViewHolder apply theme colours.
     */
    private boolean bl_view = true;
    /**
     * Backing list; a null element is shown as a progress row rather than a card.
     */
    List<URL_SAVE> items;
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_COUNTER = "counter";
    public static final String APP_PREFERENCES_THEME="THEME";
    public static final String APP_PREFERENCES_FONT = "font";
    private SharedPreferences mSettings;

    /**
     * Keeps the caller's list itself, so later changes to it show up once the adapter is notified.
     */
    public TestRecyclerViewAdapter(List<URL_SAVE> items){


        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // The null test alone decides the row kind; for example [entry, null] gives VIEW_ITEM and
        // then VIEW_PROG.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;


    }

    @Override
    public int getItemCount() {
            return items.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Preferences are read again for every new holder, so a changed card size or theme reaches
        // holders created afterwards, while existing holders keep their layout.
        mSettings=parent.getContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        mCheck = mSettings.getInt(APP_PREFERENCES_COUNTER, 0);
        theme = mSettings.getInt(APP_PREFERENCES_THEME,R.style.AppTheme);

        if (viewType == VIEW_ITEM) {
            // Big item layout; bl_view goes false, so binding leaves the layout's own colours in
            // place.
            if(mCheck == 2) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_big, parent, false);
                vh = new PersonViewHolder(v);
                bl_view = false;
            }
            else{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_small, parent, false);
                vh = new PersonViewHolder(v);
                 bl_view = true;
            }

        } else {
            // Placeholder rows follow the same size setting and use the _null variant of each
            // layout.
            if(mCheck == 2) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_big_null, parent, false);
                vh = new ProgressViewHolder(v);
            }
            else{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_small_null, parent, false);
                vh = new ProgressViewHolder(v);
            }
        }

        return vh;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Any other holder comes from the VIEW_PROG branch of onCreateViewHolder and is
            // treated as a progress row.
            if (holder instanceof PersonViewHolder) {
                PersonViewHolder vh = (PersonViewHolder) holder;
                vh.tv.setText(items.get(position).name);
                vh.ts.setText(items.get(position).times);

                // An image load starts only for a non-empty url; otherwise a recycled card drops the
                // picture of its earlier entry.
                if (!"".equals(items.get(position).img)) {

                    Picasso.get().load(items.get(position).img).fit().centerInside().into(vh.iv);
                } else {
                    Picasso.get().cancelRequest(vh.iv);
                    vh.iv.setImageDrawable(null);
                }
                // Theme colours apply only while the last item holder created was a small card; a
                // theme that is neither AppTheme nor 0 gets white text on a dark card.
                if(bl_view) {
                    if(this.theme!=R.style.AppTheme&&this.theme!=0) {
                        vh.tv.setTextColor(Color.WHITE);
                        vh.ts.setTextColor(Color.WHITE);
                        vh.cv.setCardBackgroundColor(Color.parseColor("#292929"));
                    }
                    else{
                        vh.tv.setTextColor(Color.BLACK);
                        vh.ts.setTextColor(vh.ts.getResources().getColor(R.color.card_time));
                        vh.cv.setCardBackgroundColor(Color.WHITE);

                    }
                }

                // The listener captures the bound position, and each rebind replaces it. A tap
                // passes the entry's link, image, position, name and time to FullscreenActivity2
                // as extras.
                vh.cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(v.getContext(),FullscreenActivity2.class);
                        i.putExtra("URL",items.get(position).link);
                        i.putExtra("IMG",items.get(position).img);
                        i.putExtra("position",items.get(position).position);
                        i.putExtra("name",items.get(position).name);
                        i.putExtra("date",items.get(position).times);
                        v.getContext().startActivity(i);

                    }
                }); }
            else   {
                    // Only a placeholder at position 0 shows its spinner; placeholders elsewhere
                    // keep their space but hide it.
                    if(position == 0)
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    else
                        ((ProgressViewHolder) holder).progressBar.setVisibility(View.INVISIBLE);
            }



    }



    /**
     * Holds the views of either card layout, so both layouts must contain all five ids looked up
     * here.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        CardView cv;
        TextView tv;
        ImageView iv;
        TextView ts;


        public PersonViewHolder(View itemView) {
            super(itemView);

            rl = itemView.findViewById(R.id.real_view);
            cv = itemView.findViewById(R.id.card_view);
            tv = itemView.findViewById(R.id.txt_card);
            iv = itemView.findViewById(R.id.imageView);
            ts = itemView.findViewById(R.id.textView);
            // Both text views get the TTC.ttf asset font, loaded again for each new holder.
            ts.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(),"TTC.ttf"));
            tv.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(),"TTC.ttf"));

        }
    }


    /**
     * Holder for placeholder rows; both _null layouts must contain progressBar1.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }



}
