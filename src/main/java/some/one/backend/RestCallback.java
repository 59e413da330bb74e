/*
 * Adapts Retrofit callbacks to a RestReceiverInterface, turning each outcome into notifySuccess,
 * notifyError or notifyFail. Successful bodies are cast to ResponseInterface and dispatched on
 * their status.
 */
package some.one.backend;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import some.one.model.interfaces.ResponseInterface;
import some.one.model.interfaces.RestReceiverInterface;

public class RestCallback implements Callback {
    private RestReceiverInterface controller;

    public RestCallback(RestReceiverInterface controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // A successful response with no body, as the Void-typed RestInterface calls produce,
            // reports nothing to the controller.
            if (response.body() != null) {
                ResponseInterface restResponse = (ResponseInterface) response.body();
                switch (restResponse.getStatus()) {
                    case ok: {
                        controller.notifySuccess(restResponse.getData());
                        return;
                    }
                    case error: {
                        controller.notifyError("Cannot connect to server");
                        return;
                    }
                }
                // Reached only for statuses other than ok and error, which are passed through
                // unchanged.
                controller.notifyFail(restResponse.getStatus());
            }
        } else {
            try {
                // The server's error body text is passed verbatim as the error message.
                String error = response.errorBody().string();
                controller.notifyError(error);
            } catch (IOException e) {
                controller.notifyError("unknown error occured");
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        controller.notifyError("Cannot connect to server.\r\nPlease try again later");
    }

    public RestReceiverInterface getController() {
        return controller;
    }
}
