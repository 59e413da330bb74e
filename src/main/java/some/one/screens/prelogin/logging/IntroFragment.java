/*
 * Plays a timed fade-in intro on the pre-login screen, and a tap on the background hands over to
 * the login fragment. onCreateView inflates the layout, then initFields binds the views, which
 * must exist before animateItems starts animating them. Each element goes through one helper that
 * schedules an alpha fade with a delay and a length, so the whole sequence runs on its own with no
 * callbacks between steps.
 */
package some.one.screens.prelogin.logging;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import some.one.R;
import some.one.model.enums.Font;

public class IntroFragment extends Fragment {

    private View myView;
    /**
     * Host activity, cast once. It supplies the fonts and the switch to the login fragment, so
     * this fragment works only inside LoginActivity.
     */
    private LoginActivity la;

    private TextView meet, learn, share, description, clickText;
    private ImageView bg, logo, click, map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_intro_one, container, false);
        la = ((LoginActivity)getActivity());

        initFields();
        animateItems();

        return myView;
    }

    public void initFields(){
        bg = myView.findViewById(R.id.bg);
        logo = myView.findViewById(R.id.logo);
        click = myView.findViewById(R.id.click);
        map = myView.findViewById(R.id.map);

        meet = myView.findViewById(R.id.meet);
        learn = myView.findViewById(R.id.learn);
        share = myView.findViewById(R.id.share);
        description = myView.findViewById(R.id.description);
        clickText = myView.findViewById(R.id.clickText);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                la.attachLoginFragment();
            }
        });

        meet.setTypeface(la.getFonts(Font.NEVIS));
        learn.setTypeface(la.getFonts(Font.NEVIS));
        share.setTypeface(la.getFonts(Font.NEVIS));
        description.setTypeface(la.getFonts(Font.NEVIS));
        clickText.setTypeface(la.getFonts(Font.NEVIS));
    }

    /**
     * Timeline in milliseconds: the background dims from 1 to 0.4 while the logo brightens over 0
     * to 1000. The map shows over 1000 to 1500, and the four text lines follow in 250 ms steps
     * (meet 1500 to 1750, up to description 2250 to 2500). The tap prompt and its label fade in
     * together over 3000 to 3500.
     */
    public void animateItems(){
        animate(1f, 0.4f, bg, 0, 1000);
        animate(0.4f, 1f, logo, 0, 1000);
        animate(0f, 1f, map, 1000, 500);

        animate(0f, 1f, meet, 1500, 250);
        animate(0f, 1f, learn, 1750, 250);
        animate(0f, 1f, share, 2000, 250);
        animate(0f, 1f, description, 2250, 250);

        animate(0f, 1f, click, 3000, 500);
        animate(0f, 1f, clickText, 3000, 500);
    }

    /**
     * waitTime becomes the start offset and elapsedTime the fade length. The view is made visible
     * first so that items hidden in the layout can appear. fillAfter keeps the final alpha, for
     * example 0.4 for the background, once the fade ends.
     */
    public void animate(float animateFrom, float animateTo, View item, long waitTime, long elapsedTime){
        item.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(animateFrom, animateTo);
        alpha.setDuration(elapsedTime);
        alpha.setStartOffset(waitTime);
        alpha.setFillAfter(true);
        item.startAnimation(alpha);
    }
}
