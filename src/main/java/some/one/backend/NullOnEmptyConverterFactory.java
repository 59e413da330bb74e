/*
 * Wraps the converter Retrofit would pick after this factory, so a body whose declared length is
 * zero becomes null and never reaches the delegate.
 */
package some.one.backend;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns an empty response body into null; any other body goes to the next converter (Gson).
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Looked up once, when the converter is built, so each response only pays for the length
        // check.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // An unknown length is -1, not zero, so such bodies still go to the delegate.
                return body.contentLength() == 0 ? null : delegate.convert(body);
            }
        };
    }
}
