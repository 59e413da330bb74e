/*
 * Host contract that exposes the fragment, REST controller, result receiver and profile used by
 * profile-visit code.
 */
package some.one.model.interfaces;

import android.support.v4.app.Fragment;

import some.one.backend.RestController;
import some.one.model.Profile;

public interface ProfileVisitInterface {

    Fragment getFragment();

    RestController rest();

    RestReceiverInterface getRestReceiverInterface();

    Profile getProfile();
}
