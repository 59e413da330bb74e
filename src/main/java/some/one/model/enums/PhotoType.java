/*
 * Describes the four photo slots. Each slot has a slot number, the view ids of its image and its
 * progress bar, and a request code derived from the slot number.
 */
package some.one.model.enums;

import some.one.R;

public enum PhotoType {

    MAIN(1, R.id.mainPhoto, R.id.progressMainPhoto),
    SECOND(2, R.id.photoOne, R.id.photoOneProgress),
    THIRD(3, R.id.photoTwo, R.id.photoTwoProgress),
    FOURTH(4, R.id.photoThree, R.id.photoThreeProgress);

    private int startingRequestCodeIndex = 19830;
    private int index;
    private int photoResourceId;
    private int progressResourceId;

    PhotoType(int index, int photoResourceId, int progressResourceId) {
        this.index = index;
        this.photoResourceId = photoResourceId;
        this.progressResourceId = progressResourceId;
    }

    /**
     * Adds the slot number to the base; for example, THIRD gives 19830 + 3 = 19833, so each slot's
     * code is distinct.
     */
    public int getRequestCode() {
        return startingRequestCodeIndex + this.index;
    }

    public int getType() {
        return index;
    }

    public int getPhotoResourceId() {
        return photoResourceId;
    }

    public int getProgressResourceId() {
        return progressResourceId;
    }
}
