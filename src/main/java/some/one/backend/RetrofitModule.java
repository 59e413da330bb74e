package some.one.backend;

import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger module that provides the backend REST client under the name "backend". The system
 * property "backend.url" points it at another server, such as the backend replacement.
 */
@dagger.Module
public class RetrofitModule {

    @Provides
    @Named("backend")
    public RestInterface getRestInterface() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://backend.example/rest/"))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestInterface.class);
    }

}
