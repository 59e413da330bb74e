/*
 * Status values a server reply can carry, with the constant names written exactly in lower case.
 */
package some.one.model.enums;

public enum ResponseStatus {

    ok,
    not_found,
    no_results,
    no_connection_found,
    username_taken,
    error,
    outdated;

}
