/*
 * REST result callbacks: success with an untyped object, an error message, or a failing status,
 * plus a Context.
 */
package some.one.model.interfaces;

import android.content.Context;

import some.one.model.enums.ResponseStatus;

public interface RestReceiverInterface {

    void notifySuccess(Object object);

    void notifyError(String error);

    void notifyFail(ResponseStatus status);

    Context getContext();
}
