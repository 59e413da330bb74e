/*
 * Two kinds of visit entry, FOUND and VISITED, with no data attached.
 */
package some.one.model.enums;

public enum VisitType {

    FOUND,
    VISITED;

}
