/*
 * Base for background REST calls. A subclass supplies getResult, which runs off the main thread.
 * The response then reaches the RestReceiverInterface on the main thread as success data, a
 * generic error, or a fail carrying the status.
 */
package some.one.backend;

import android.os.AsyncTask;

import some.one.Someone;
import some.one.model.interfaces.ResponseInterface;
import some.one.model.interfaces.RestReceiverInterface;

public abstract class RestReceiver extends AsyncTask<String,Void,ResponseInterface> {

    private RestReceiverInterface restReceiverInterface;

    public RestReceiver(RestReceiverInterface restReceiverInterface) {
        this.restReceiverInterface = restReceiverInterface;
    }

    @Override
    protected void onPreExecute() {
        // Without Someone.me the task is cancelled before it runs. AsyncTask then calls
        // onCancelled instead of onPostExecute, so no callback reaches the interface.
        if(Someone.me==null) {
            cancel(true);
        }
    }

    @Override
    protected ResponseInterface doInBackground(String... params) {
        return isCancelled()?null:getResult(params);
    }

    protected abstract ResponseInterface getResult(String... params);

    @Override
    public void onPostExecute(ResponseInterface response) {
        // Reached only when getResult itself returned null.
        if(response==null) {
            restReceiverInterface.notifyError("Error occurred..\nAre you offline?");
        } else {
            switch (response.getStatus()) {
                case ok:
                    restReceiverInterface.notifySuccess(response.getData());
                    break;
                case error:
                    restReceiverInterface.notifyError("Unknown error occurred.. Please try once again");
                    break;
                default:
                    restReceiverInterface.notifyFail(response.getStatus());
            }
        }
    }

}
