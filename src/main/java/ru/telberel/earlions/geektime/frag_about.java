/*
 * Fragment for the about screen. It inflates frag_about, gives its button and text the TTC.ttf
 * asset font, and places a CrimeListFragment in the imageviewPager_top container. When the button
 * is tapped it starts MainActivity and finishes the host activity.
 */
package ru.telberel.earlions.geektime;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class frag_about extends Fragment {

    private CrimeListFragment crimeListFragment;
    private FragmentTransaction fTrans;
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_START = "start";
    private SharedPreferences mSettings;
    private Button BT;
    private TextView TV;
    private Boolean started;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_about, null);
        BT = v.findViewById(R.id.button);
        BT.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"TTC.ttf"));

        TV = v.findViewById(R.id.textViewabout);
        TV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"TTC.ttf"));

        // Puts a CrimeListFragment into imageviewPager_top, in place of one restored with the
        // activity. The commit runs later, so that container must exist by then.
        setUpView();
        BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(),MainActivity.class);
                startActivity(intent);
                // Finishing takes the host activity off the back stack, so pressing back from
                // MainActivity does not return here.
                getActivity().finish();
            }
        });
        return  v;
    }

    /**
     * Uses the activity's fragment manager, so imageviewPager_top is found among the activity's
     * views and not in this fragment's layout. Each call creates a new CrimeListFragment, and the
     * field keeps only the latest one.
     */
    private void setUpView() {
        crimeListFragment=new CrimeListFragment();
        fTrans = getFragmentManager().beginTransaction();
        fTrans.replace(R.id.imageviewPager_top,crimeListFragment);
        fTrans.commit();}
}
