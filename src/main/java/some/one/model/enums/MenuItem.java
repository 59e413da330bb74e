/*
 * Maps each menu entry to the screen class opened for it; RequestCode also points back at these
 * entries. Every entry holds a fragment class except MAP, which holds an activity class.
 */
package some.one.model.enums;

import some.one.screens.postlogin.game.GameProfileFragment;
import some.one.screens.postlogin.main.fragments.FriendsFragment;
import some.one.screens.postlogin.main.fragments.HomeFragment;
import some.one.screens.postlogin.main.fragments.InvitationsFragment;
import some.one.screens.postlogin.main.fragments.MessagesFragment;
import some.one.screens.postlogin.main.fragments.TasksFragment;
import some.one.screens.postlogin.main.fragments.VisitsFragment;
import some.one.screens.postlogin.map.MapActivity;
import some.one.screens.postlogin.settings.about.AboutFragment;

public enum MenuItem {

    HOME(HomeFragment.class),
    MAP(MapActivity.class),
    GAME(GameProfileFragment.class),
    INVITATIONS(InvitationsFragment.class),
    TASKS(TasksFragment.class),
    MESSAGES(MessagesFragment.class),
    FRIENDS(FriendsFragment.class),
    VISITS(VisitsFragment.class),
    ABOUT(AboutFragment.class);

    /**
     * Raw Class read through getClazz, so a caller cannot assume it is always a Fragment subclass.
     */
    private Class clazz;

    MenuItem(Class clazz) {
        this.clazz = clazz;
    }

    public Class getClazz() {
        return clazz;
    }
}
