/*
 * Base for converters that read a React Native Dynamic; value holds an optional Serializable.
 */
package bridge.convert;

import com.facebook.react.bridge.Dynamic;

import java.io.Serializable;

public abstract class Converter2 {
    public Object value;
    public Converter2(Serializable value) {
        this.value = value;
    }
    public abstract Object convert(Dynamic dynamic);
    public Converter2() {

    }
}
