/*
 * Ties each request code number, counting up by one from 41182, to a menu item. SETTINGS points at
 * HOME and EDITOR at TASKS.
 */
package some.one.model.enums;

public enum RequestCode {

    EDITOR(41182, MenuItem.TASKS),
    INVITATION(41183, MenuItem.INVITATIONS),
    SETTINGS(41184, MenuItem.HOME),
    MESSAGES(41185, MenuItem.MESSAGES),
    FRIENDS(41186, MenuItem.FRIENDS);

    private int code;
    private MenuItem item;

    RequestCode(int code, MenuItem item) {
        this.code = code;
        this.item = item;
    }

    public int getCode() {
        return code;
    }

    public MenuItem getItem() {
        return item;
    }
}
