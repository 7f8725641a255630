/*
 * Wraps Gson's normal adapter for an object that holds actions. Reading delegates to that adapter
 * first. Reflection then walks the holder's public fields and has every BaseViewModelAction among
 * them copy its parsed DestinationInfo into its flat destination fields. Writing passes through
 * unchanged.
 */
package tunein.model.viewmodels.action;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Reads an "Actions" object as Gson would, then fills each action's destination fields from its
 * nested "DestinationInfo". Named by @JsonAdapter on the class that holds the actions.
 */
public class DestinationInfoReader implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapped adapter does the plain reflective
        // read instead of recursing back into Reader.
        return new Reader<>(gson.getDelegateAdapter(this, type));
    }

    static class Reader<T> extends TypeAdapter<T> {
        private final TypeAdapter<T> mDelegate;

        Reader(TypeAdapter<T> delegate) {
            mDelegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            mDelegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            T actions = mDelegate.read(in);
            if (actions != null) {
                // getFields returns only public fields, inherited ones included, so an action held
                // in a non-public field is never given its destination fields.
                for (Field field : actions.getClass().getFields()) {
                    try {
                        Object action = field.get(actions);
                        if (action instanceof BaseViewModelAction) {
                            ((BaseViewModelAction) action).readDestinationInfo();
                        }
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
            return actions;
        }
    }
}
