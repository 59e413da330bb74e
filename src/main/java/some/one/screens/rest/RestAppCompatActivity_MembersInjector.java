/*
 * Fills RestAppCompatActivity's rest field from a Provider. The constructor, or create, stores the
 * provider, and each injectMembers call asks it for a RestInterface and assigns that to the field.
 */
package some.one.screens.rest;

import dagger.MembersInjector;

import javax.inject.Provider;

import some.one.backend.RestInterface;

public final class RestAppCompatActivity_MembersInjector
    implements MembersInjector<RestAppCompatActivity> {
  private final Provider<RestInterface> restProvider;

  public RestAppCompatActivity_MembersInjector(Provider<RestInterface> restProvider) {
    // This check runs only when Java assertions are enabled.
    assert restProvider != null;
    this.restProvider = restProvider;
  }

  public static MembersInjector<RestAppCompatActivity> create(
      Provider<RestInterface> restProvider) {
    return new RestAppCompatActivity_MembersInjector(restProvider);
  }

  @Override
  public void injectMembers(RestAppCompatActivity instance) {
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rest = restProvider.get();
  }
}
