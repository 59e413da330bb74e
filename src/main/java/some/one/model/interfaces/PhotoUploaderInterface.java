/*
 * Host contract for PhotoUploader: it supplies the fragment and root view, and receives the
 * uploaded Photo.
 */
package some.one.model.interfaces;

import android.support.v4.app.Fragment;
import android.view.View;

import some.one.model.Photo;

public interface PhotoUploaderInterface {

    Fragment getMyFragment();

    View getMyView();

    void notifySuccess(Photo photo);
}
