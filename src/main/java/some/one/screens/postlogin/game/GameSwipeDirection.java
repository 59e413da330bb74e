/*
 * Swipe directions a GameViewPager can be limited to.
 */
package some.one.screens.postlogin.game;

public enum GameSwipeDirection {
    ALL, LEFT, RIGHT, NONE;
}
