/*
 * Dagger-style component that builds one RestInterface provider from a RetrofitModule and hands it
 * to members injectors for the three activity base types. Callers get an instance through
 * builder() or create(). The builder supplies a default module when none is given. The constructor
 * runs initialize before any inject call can happen, so the injector fields are set once and never
 * reassigned.
 */
package some.one.backend;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import some.one.screens.rest.RestActivity;
import some.one.screens.rest.RestActivity_MembersInjector;
import some.one.screens.rest.RestAppCompatActivity;
import some.one.screens.rest.RestAppCompatActivity_MembersInjector;
import some.one.screens.rest.RestFragmentActivity;
import some.one.screens.rest.RestFragmentActivity_MembersInjector;

public final class DaggerInjectionComponent implements InjectionComponent {
  private Provider<RestInterface> getRestInterfaceProvider;
  private MembersInjector<RestActivity> restActivityMembersInjector;
  private MembersInjector<RestAppCompatActivity> restAppCompatActivityMembersInjector;
  private MembersInjector<RestFragmentActivity> restFragmentActivityMembersInjector;

  /**
   * Private so instances come only from Builder.build, which guarantees retrofitModule is non-null
   * before initialize reads it.
   */
  private DaggerInjectionComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), so it always uses a freshly constructed default
   * RetrofitModule.
   */
  public static InjectionComponent create() {  
    return new Builder().build();
  }

  private void initialize(final Builder builder) {  
    // The single provider created here is passed to all three injectors below, so every injected
    // activity gets its RestInterface from the same module-backed factory.
    this.getRestInterfaceProvider = RetrofitModule_GetRestInterfaceFactory.create(builder.retrofitModule);
    this.restActivityMembersInjector = RestActivity_MembersInjector.create(getRestInterfaceProvider);
    this.restAppCompatActivityMembersInjector = RestAppCompatActivity_MembersInjector.create(getRestInterfaceProvider);
    this.restFragmentActivityMembersInjector = RestFragmentActivity_MembersInjector.create(getRestInterfaceProvider);
  }

  @Override
  public void inject(RestActivity activity) {
    restActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RestAppCompatActivity activity) {
    restAppCompatActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RestFragmentActivity activity) {
    restFragmentActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private RetrofitModule retrofitModule;

    private Builder() {  
    }

    public InjectionComponent build() {  
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      return new DaggerInjectionComponent(this);
    }

    /**
     * Rejects null through checkNotNull; skipping this call instead lets build fall back to a new
     * RetrofitModule.
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {  
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }
  }
}
