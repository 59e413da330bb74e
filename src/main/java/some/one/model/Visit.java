package some.one.model;

import java.io.Serializable;

/**
 * A visit of the visitor on the visited profile, listed in the visited profile's visits.
 */
public class Visit implements Serializable {

    private ProfileLite visitor;

    private ProfileLite visited;

    public Visit(ProfileLite visitor, ProfileLite visited) {
        this.visitor = visitor;
        this.visited = visited;
    }

    public ProfileLite getVisitor() {
        return visitor;
    }

    public ProfileLite getVisited() {
        return visited;
    }
}
