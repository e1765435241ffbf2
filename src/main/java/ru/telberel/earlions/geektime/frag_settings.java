/*
 * Fragment for the settings screen. It takes the card size, font index, theme and read flag from
 * its arguments and shows them on three switches and a font-size spinner. Each user change is kept
 * in the public fields check, fontCheck, theme and read; nothing in this class writes them to
 * preferences. The theme switch stores the new style and starts a fresh FragActivity with FRAG_POS
 * 1. The sources switch adds or removes a CrimeListFragment in the activity's imageviewPager_top
 * container, and the two image buttons open their URLs with an ACTION_VIEW intent.
 */
package ru.telberel.earlions.geektime;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

public class frag_settings extends Fragment {
    private Switch switchTheme,switchRead,switchBigCards,switchSources;
    private Spinner spinner;
    private ImageView buttonInstagram, buttonVk;
    /**
     * Read flag: false when there are no arguments, and true when arguments exist but lack "read".
     */
    public boolean read;
    private CrimeListFragment crimeListFragment;
    private FragmentTransaction fTrans;
    private String url_instagram = "https://www.instagram.com/sample_account/";
    private String url_vk ="https://vk.com/sample_account";
    ArrayAdapter<String> adapter;
    /**
     * The three font-size labels; the spinner index 0 to 2 is what fontCheck stores.
     */
    String[] data = {"Малый", "Нормальный", "Большой"};
    /**
     * Card size code: 2 means big cards, 1 means small, and an unset 0 is shown as small too.
     */
    public int check;
    /**
     * Spinner index into data; it defaults to 2 when arguments lack "font" and stays 0 when there
     * are no arguments at all.
     */
    public  int fontCheck;
    /**
     * Style resource id; 0 and R.style.AppTheme both count as the light theme.
     */
    public int theme;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.frag_setting, null);
        buttonInstagram = v.findViewById(R.id.imageView3);
        buttonVk = v.findViewById(R.id.imageView4);
        switchTheme = v.findViewById(R.id.switch2);
        switchRead = v.findViewById(R.id.switch3);
        switchBigCards = v.findViewById(R.id.switch1);
        switchSources = v.findViewById(R.id.switchres);
        // Called before the sources listener is attached further down, so this does not call
        // setDelView.
        switchSources.setChecked(false);
        spinner = v.findViewById(R.id.spinner);

        // Without arguments every field keeps its Java default: check 0, fontCheck 0, theme 0,
        // read false. Theme 0 still selects the light branch below.
        Bundle args = this.getArguments();
        if (args!=null){


            check = args.getInt("key",0);
            fontCheck = args.getInt("font",2);
            theme = args.getInt("APP_PREFERENCES_THEME", R.style.AppTheme);
            read = args.getBoolean("read",true);
        }





        // Only 2 turns the big-card switch on; 1, 0 and any other value leave it off.
        if(check == 1){
            switchBigCards.setChecked(false);
        }
        else if(check == 2){
            switchBigCards.setChecked(true);
        }
        else{
            switchBigCards.setChecked(false);
        }

        // Like the other initial setChecked calls, this runs before any listener exists, so
        // restoring the state fires no handler.
        switchRead.setChecked(read);

        // Dark theme gives white switch text and the spinner_item layout; light theme gives black
        // text and spinner_item_black. The adapter is chosen here so the spinner text matches the
        // background.
        if(theme!=R.style.AppTheme&&theme!=0){
            switchTheme.setTextColor(Color.WHITE);
            switchBigCards.setTextColor(Color.WHITE);
            switchSources.setTextColor(Color.WHITE);
            switchRead.setTextColor(Color.WHITE);
            adapter = new ArrayAdapter<>(v.getContext(), R.layout.spinner_item, data);
            spinner.setAdapter(adapter);
            // This must stay ahead of the theme listener below. Otherwise setting it would fire
            // the restart handler every time the view is created.
            switchTheme.setChecked(true);

        }
        else{
            switchTheme.setTextColor(Color.BLACK);
            switchBigCards.setTextColor(Color.BLACK);
            switchSources.setTextColor(Color.BLACK);
            switchRead.setTextColor(Color.BLACK);
            adapter = new ArrayAdapter<>(v.getContext(),R.layout.spinner_item_black,data);
            spinner =  v.findViewById(R.id.spinner);
            spinner.setAdapter(adapter);
            switchTheme.setChecked(false);
        }

        // Needs an index within the three entries of data; from here on, the listener added later
        // keeps fontCheck up to date.
        spinner.setSelection(fontCheck);

        switchBigCards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Reads the switch rather than b, which holds the same state. A user toggle only
                // ever stores 1 or 2, never 0.
                if(switchBigCards.isChecked()){
                    check = 2;
                }
                else{
                    check = 1;
                }

            }
        });


        switchRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(switchRead.isChecked()){
                    read = true;
                }
                else{
                    read = false;
                }

            }
        });

        switchSources.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // b is the new checked state: turning on adds a new CrimeListFragment, and turning
                // off removes the one added most recently.
                if(b){
                    setUpView();
                }
                else {
                   setDelView();
                }

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner position maps straight to the font index; choosing the third label
                // stores 2.
                fontCheck = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // switching the theme restarts the settings screen
        switchTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The two branches differ only in the style stored; each one finishes the host
                // activity and starts FragActivity with FRAG_POS 1 from the view's context.
                if(switchTheme.isChecked()){
                    theme = R.style.AppThemeBlack;
                   Intent intent = new Intent(v.getContext(),FragActivity.class);
                   intent.putExtra("FRAG_POS",1);
                   // finish only requests the end of the activity, so startActivity on the next
                   // line still runs from it.
                   getActivity().finish();
                    startActivity(intent);
                }
                else{
                    theme = R.style.AppTheme;
                    Intent intent = new Intent(v.getContext(),FragActivity.class);
                    intent.putExtra("FRAG_POS",1);
                    getActivity().finish();
                    startActivity(intent);
                }

            }
        });
        buttonInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Parsed from the fixed field. The system picks an app that handles the URL, and
                // startActivity throws ActivityNotFoundException if there is none.
                Uri uri = Uri.parse(url_instagram);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        buttonVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(url_vk);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        return  v;
    }



    /**
     * Adds rather than replaces, through the activity's fragment manager, so the container must be
     * in the activity layout. Each call creates a new fragment and overwrites the reference that
     * setDelView later removes.
     */
    private void setUpView() {
        crimeListFragment=new CrimeListFragment();
        fTrans = getFragmentManager().beginTransaction();
        fTrans.add(R.id.imageviewPager_top,crimeListFragment);
        fTrans.commit();
    }
    /**
     * crimeListFragment is set the first time switchSources goes on. Since it starts off, removal
     * can only follow an add.
     */
    private void setDelView() {
        fTrans = getFragmentManager().beginTransaction();
        fTrans.remove(crimeListFragment);
        fTrans.commit();
    }



}
