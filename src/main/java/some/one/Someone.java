package some.one;

import android.app.Application;

import some.one.backend.DaggerInjectionComponent;
import some.one.backend.InjectionComponent;
import some.one.model.Profile;
import some.one.model.enums.Screen;

/**
 * The application: holds the signed-in profile, the screen the user is on (for incoming
 * messages) and the injection component that the Rest activities use.
 */
public class Someone extends Application {

    public static Profile me;

    public static Screen activeScreen;

    private InjectionComponent injectionComponent;

    public InjectionComponent getInjectionComponent() {
        // Built once; every activity is injected from the same component.
        if (injectionComponent == null) {
            injectionComponent = DaggerInjectionComponent.create();
        }
        return injectionComponent;
    }
}
