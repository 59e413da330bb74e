/*
 * Lets the user replace the main photo and up to three extra photos. Each of four
 * EditorPhotoUploader objects is bound to one PhotoType. A picked image comes back through
 * onActivityResult, whose request code picks the uploader that starts the upload. The
 * notifySuccess(Photo) callback stores the photo on Someone.me and sends updatePhoto, so each
 * photo is saved as it arrives. The next button sends nothing: it only shows a toast and closes
 * the activity.
 */
package some.one.screens.postlogin.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.Photo;
import some.one.model.enums.PhotoType;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.PhotoUploaderInterface;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.model.photoUploaders.EditorPhotoUploader;
import some.one.screens.postlogin.SessionFragment;
import some.one.tools.Navigation;

public class EditorPhotosFragment extends SessionFragment implements PhotoUploaderInterface, RestReceiverInterface {

    private EditorActivity myActivity;
    private View myView;
    private EditorPhotoUploader mainPhotoUploader;
    private EditorPhotoUploader additionalPhotoOneUploader;
    private EditorPhotoUploader additionalPhotoTwoUploader;
    private EditorPhotoUploader additionalPhotoThreeUploader;
    private RelativeLayout loading;
    private TextView title;
    private TextView next;
    private TextView description;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Navigation.loggedProfileCheck(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_register_photos, container, false);
        myActivity = (EditorActivity) getActivity();
        initFields();
        setProfile();
        return myView;
    }

    @Override
    public Context getContext() {
        return myActivity;
    }

    /**
     * Replies to updatePhoto arrive here and are not acted on.
     */
    @Override
    public void notifySuccess(Object object) {

    }

    @Override
    public void notifyError(String message) {
        // The photo update did not reach the server: the user is told, and can pick it again.
        Toast.makeText(myActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyFail(ResponseStatus responseStatus) {
        notifyError("Cannot save. Please log in again and try.");
    }

    /**
     * getMyFragment and getMyView give the uploaders this fragment and its inflated view.
     */
    @Override
    public Fragment getMyFragment() {
        return this;
    }

    @Override
    public View getMyView() {
        return myView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data, or a missing image Uri are ignored, as are request codes
        // that match none of the four types.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == PhotoType.MAIN.getRequestCode()) {
                mainPhotoUploader.beginImageUpload(data.getData());
            } else if (requestCode == PhotoType.SECOND.getRequestCode()) {
                additionalPhotoOneUploader.beginImageUpload(data.getData());
            } else if (requestCode == PhotoType.THIRD.getRequestCode()) {
                additionalPhotoTwoUploader.beginImageUpload(data.getData());
            } else if (requestCode == PhotoType.FOURTH.getRequestCode()) {
                additionalPhotoThreeUploader.beginImageUpload(data.getData());
            }
        }
    }

    /**
     * The uploaders need myActivity.rest, so this must run after myActivity is set in
     * onCreateView, and before setProfile uses the uploaders.
     */
    public void initFields() {
        mainPhotoUploader = new EditorPhotoUploader(this, PhotoType.MAIN, myActivity.rest);
        additionalPhotoOneUploader = new EditorPhotoUploader(this, PhotoType.SECOND, myActivity.rest);
        additionalPhotoTwoUploader = new EditorPhotoUploader(this, PhotoType.THIRD, myActivity.rest);
        additionalPhotoThreeUploader = new EditorPhotoUploader(this, PhotoType.FOURTH, myActivity.rest);
        loading = myView.findViewById(R.id.loading);
        next = myView.findViewById(R.id.next);
        title = myView.findViewById(R.id.title);
        description = myView.findViewById(R.id.description);
        Typeface face= Typeface.createFromAsset(myActivity.getAssets(),"adam.ttf");
        Typeface face2= Typeface.createFromAsset(myActivity.getAssets(),"nevis.ttf");
        title.setTypeface(face);
        description.setTypeface(face2);
        // No request is made here, because each photo was already sent when its upload finished.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(myActivity, "Photos saved!", Toast.LENGTH_SHORT).show();
                myActivity.finish();
            }
        });
    }

    @Override
    public void notifySuccess(Photo photo) {
        // The local profile is updated before the server call, so it keeps the new photo even if
        // that call later reports an error.
        Someone.me.setPhoto(photo);
        new RestController(myActivity.rest, this).updatePhoto(photo);
    }

    public void setProfile(){
        // The main slot is built from the profile's image field, not from the photos list.
        mainPhotoUploader.initImage(new Photo(PhotoType.MAIN.getType(), Someone.me.getImage()));
        // The extra photos fill the slots by index. For example, a list of two fills slots one and
        // two, leaves the third slot as it is, and any photos past the third are not shown.
        int numOfAdditionalPhotos = Someone.me.getPhotos().size();
        if (numOfAdditionalPhotos > 0) {
            additionalPhotoOneUploader.initImage(Someone.me.getPhotos().get(0));
        }
        if (numOfAdditionalPhotos > 1) {
            additionalPhotoTwoUploader.initImage(Someone.me.getPhotos().get(1));
        }
        if (numOfAdditionalPhotos > 2) {
            additionalPhotoThreeUploader.initImage(Someone.me.getPhotos().get(2));
        }
        loading.setVisibility(View.GONE);
    }
}
