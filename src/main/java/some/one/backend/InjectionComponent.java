/*
 * Declares the singleton-scoped component, built from RetrofitModule, that injects dependencies
 * into the three REST activity base classes through overloaded inject methods.
 */
package some.one.backend;

import dagger.Component;

import javax.inject.Singleton;

import some.one.screens.rest.RestActivity;
import some.one.screens.rest.RestAppCompatActivity;
import some.one.screens.rest.RestFragmentActivity;

@Singleton
@Component(modules={RetrofitModule.class})
public interface InjectionComponent {
    void inject(RestActivity activity);
    void inject(RestAppCompatActivity activity);
    void inject(RestFragmentActivity activity);
}
