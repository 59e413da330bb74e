package some.one.model;

import java.io.Serializable;

/**
 * A profile found by the visitor in the game, so the game does not offer it again.
 */
public class GameVisit implements Serializable {

    private ProfileLite visitor;

    private ProfileLite visited;

    public GameVisit(ProfileLite visitor, ProfileLite visited) {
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
