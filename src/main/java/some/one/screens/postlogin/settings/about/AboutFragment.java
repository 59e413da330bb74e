/*
 * Builds the about screen. It hides the host's action bar, loads two images from the Url.PHOTOS
 * base into the jk and mk views, applies fonts taken from the host activity and shows the app's
 * version name as the subtitle. The host must be an AboutActivity, because onCreateView casts
 * getActivity() to it and to AppCompatActivity.
 */
package some.one.screens.postlogin.settings.about;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import some.one.R;
import some.one.Tools;
import some.one.model.enums.Font;
import some.one.model.enums.Url;
import some.one.screens.postlogin.SessionFragment;
import some.one.tools.Images;

public class AboutFragment extends SessionFragment {

    private AboutActivity aa;

    private TextView title;
    private TextView subtitle;

    private ImageView jk;
    private ImageView mk;

    private TextView jkText;
    private TextView mkText;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_main_about, container, false);
        aa = (AboutActivity) getActivity();
        // getSupportActionBar returns null when the activity has no action bar, and then the hide
        // call below throws.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

        ab.hide();

        // This runs after aa is set, because initFields reads fonts and the version name through
        // it.
        initFields(view);

        return view;
    }

    private void initFields(View view) {
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);

        jk = view.findViewById(R.id.jk);
        mk = view.findViewById(R.id.mk);

        jkText = view.findViewById(R.id.jk_text);
        mkText = view.findViewById(R.id.mk_text);

        jk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Each URL is the PHOTOS base with a fixed file name appended. The plain
        // SimpleImageLoadingListener does nothing on load events.
        ImageLoader.getInstance().displayImage(Url.PHOTOS + "jk.png", jk, Images.getStandardImageOptions(),
                new SimpleImageLoadingListener());

        ImageLoader.getInstance().displayImage(Url.PHOTOS + "mk.png", mk, Images.getStandardImageOptions(),
                new SimpleImageLoadingListener());

        // Title and subtitle get different fonts, and both captions share the subtitle's font.
        title.setTypeface(aa.getFont(Font.ADAM));
        subtitle.setTypeface(aa.getFont(Font.NEVIS));

        jkText.setTypeface(aa.getFont(Font.NEVIS));
        mkText.setTypeface(aa.getFont(Font.NEVIS));

        // The subtitle shows the app's version name in place of any text from the layout.
        subtitle.setText(Tools.getVersionName(aa));
    }

}
