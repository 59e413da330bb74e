/*
 * Common shape of a server reply: a ResponseStatus plus an untyped data payload.
 */
package some.one.model.interfaces;

import some.one.model.enums.ResponseStatus;

public interface ResponseInterface {

    ResponseStatus getStatus();

    Object getData();
}
