/*
 * Dagger Factory that supplies the backend RestInterface by calling
 * RetrofitModule.getRestInterface on every get(), so each call builds a new Retrofit client.
 */
package some.one.backend;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_GetRestInterfaceFactory implements Factory<RestInterface> {
  private final RetrofitModule module;

  public RetrofitModule_GetRestInterfaceFactory(RetrofitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RestInterface get() {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getRestInterface(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestInterface> create(RetrofitModule module) {
    return new RetrofitModule_GetRestInterfaceFactory(module);
  }
}
