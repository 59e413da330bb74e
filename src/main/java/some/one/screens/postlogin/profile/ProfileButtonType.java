/*
 * Kinds of profile-screen buttons, dispatched by ProfileOptionsController.
 */
package some.one.screens.postlogin.profile;

public enum ProfileButtonType
{
    LIKE,
    ACCEPT_INVITATION,
    REJECT_INVITATION,
    REMOVE_INVITATION,
    MESSAGE,
    DISCONNECT,
    BACK
}
