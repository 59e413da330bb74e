/*
 * Fills RestActivity's rest field from a Provider. The constructor, or create, stores the
 * provider, and each injectMembers call asks it for a RestInterface and assigns that to the field.
 */
package some.one.screens.rest;

import dagger.MembersInjector;

import javax.inject.Provider;

import some.one.backend.RestInterface;

public final class RestActivity_MembersInjector
    implements MembersInjector<RestActivity> {
  private final Provider<RestInterface> restProvider;

  public RestActivity_MembersInjector(Provider<RestInterface> restProvider) {
    // This check runs only when Java assertions are enabled.
    assert restProvider != null;
    this.restProvider = restProvider;
  }

  public static MembersInjector<RestActivity> create(
      Provider<RestInterface> restProvider) {
    return new RestActivity_MembersInjector(restProvider);
  }

  @Override
  public void injectMembers(RestActivity instance) {
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rest = restProvider.get();
  }
}
