/*
 * Plain Activity base for screens that talk to the backend. onCreate has the application's
 * injection component fill the rest field, so subclasses can use rest once super.onCreate has
 * returned.
 */
package some.one.screens.rest;

import android.app.Activity;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Named;

import some.one.Someone;
import some.one.backend.RestInterface;

public class RestActivity extends Activity {

    @Inject @Named("backend")
    public RestInterface rest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Someone someone = (Someone)getApplication();
        someone.getInjectionComponent().inject(this);
    }
}
