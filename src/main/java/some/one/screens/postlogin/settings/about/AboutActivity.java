/*
 * Builds the About screen: it inflates the one-container layout, creates the font loader, then
 * puts an AboutFragment into that container. The fragment gets its typefaces back through getFont.
 */
package some.one.screens.postlogin.settings.about;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import some.one.R;
import some.one.model.enums.Font;
import some.one.tools.Fonts;

/**
 * Hosts AboutFragment, which hides this activity's action bar and takes its fonts from here.
 */
public class AboutActivity extends AppCompatActivity {

    private Fonts fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Set before the fragment transaction is committed, so the loader exists by the time the
        // fragment can call getFont.
        fonts = new Fonts(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AboutFragment()).commit();
    }

    public Typeface getFont(Font font) {
        return fonts.getFont(font);
    }
}
