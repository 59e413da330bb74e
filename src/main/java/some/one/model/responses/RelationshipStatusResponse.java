/*
 * Pairs a reply status with a RelationshipStatus value. getData returns that same value typed as
 * Object, so callers that see only ResponseInterface must cast it back to RelationshipStatus. Both
 * the status and the relationship value can be replaced through their setters.
 */
package some.one.model.responses;

import some.one.model.enums.RelationshipStatus;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class RelationshipStatusResponse implements ResponseInterface{

    private ResponseStatus status;
    private RelationshipStatus relationshipStatus;

    public RelationshipStatusResponse(ResponseStatus status, RelationshipStatus relationshipStatus){
        this.status = status;
        this.relationshipStatus = relationshipStatus;
    }

    @Override
    public Object getData() {
        return relationshipStatus;
    }



    public RelationshipStatus getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(RelationshipStatus relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
