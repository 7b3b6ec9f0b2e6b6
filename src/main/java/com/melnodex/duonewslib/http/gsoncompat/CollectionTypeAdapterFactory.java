/*
 * Lets Gson read a JSON value declared as a collection without failing when the JSON holds some
 * other kind of value. create returns an adapter only for Collection types. The listed scalar,
 * date and library types, arrays and non-collections get null, so Gson falls through to its other
 * factories. The adapter reads a real JSON array element by element through the element type's
 * adapter. It replaces a null, object, number, string, name or boolean value with an empty
 * collection.
 */
package com.melnodex.duonewslib.http.gsoncompat;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/*
 *
 * 带检查的集合元素适配器
 * 以免json在解析时遇到非数组的值从而导致java.lang.IllegalStateException
 *
 */

class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplies the instance creation used for each decoded collection.
     */
    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {

        Type type = typeToken.getType();

        // The erased class, e.g. List for List<Foo>, is what gets checked against the exclusions
        // and against Collection.
        Class<? super T> rawType = typeToken.getRawType();


        // 这些类型不由本适配器处理
        final ArrayList<Class> excludedTypes = new ArrayList<>();
        excludedTypes.add(String.class);
        excludedTypes.add(Integer.class);
        excludedTypes.add(Boolean.class);
        excludedTypes.add(Byte.class);
        excludedTypes.add(Short.class);
        excludedTypes.add(Long.class);
        excludedTypes.add(Double.class);
        excludedTypes.add(Float.class);
        excludedTypes.add(Number.class);

        excludedTypes.add(AtomicInteger.class);
        excludedTypes.add(AtomicBoolean.class);
        excludedTypes.add(AtomicLong.class);
        excludedTypes.add(AtomicLongArray.class);
        excludedTypes.add(AtomicIntegerArray.class);

        excludedTypes.add(Character.class);
        excludedTypes.add(StringBuilder.class);
        excludedTypes.add(StringBuffer.class);

        excludedTypes.add(BigDecimal.class);
        excludedTypes.add(BigInteger.class);

        excludedTypes.add(URL.class);
        excludedTypes.add(URI.class);
        excludedTypes.add(UUID.class);
        excludedTypes.add(Currency.class);
        excludedTypes.add(Locale.class);
        excludedTypes.add(InetAddress.class);
        excludedTypes.add(BitSet.class);
        excludedTypes.add(Date.class);
        excludedTypes.add(GregorianCalendar.class);
        excludedTypes.add(Calendar.class);

        excludedTypes.add(Time.class);
        excludedTypes.add(java.sql.Date.class);
        excludedTypes.add(Timestamp.class);
        excludedTypes.add(Class.class);

        // The list is rebuilt on every create call and matched by exact class, so a subclass of a
        // listed type is not excluded; returning null makes Gson try the next factory.
        if (excludedTypes.contains(rawType))
            return null;

        // Arrays, generic such as T[] or plain such as Foo[], are declined.
        if (typeToken.getType() instanceof GenericArrayType || (typeToken.getType() instanceof Class && ((Class<?>) typeToken.getType()).isArray())) {
            return null;
        }else if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        // For List<Foo> this gives Foo; a raw List gives Object.
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
        // Creates the concrete collection instance on each read.
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);

        // Adapter is used raw, so its Collection<E> type is matched to T without a compile-time
        // check.
        TypeAdapter<T> result =  new Adapter(gson, elementType, elementTypeAdapter, constructor);
        return result;
    }

    private static final class Adapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementTypeAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        public Adapter(Gson context, Type elementType,
                       TypeAdapter<E> elementTypeAdapter,
                       ObjectConstructor<? extends Collection<E>> constructor) {
            this.elementTypeAdapter =
                    new TypeAdapterRuntimeTypeWrapper<>(context, elementTypeAdapter, elementType);
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            // A JSON null becomes an empty collection rather than null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return constructor.construct();
            }else if (in.peek() == JsonToken.BEGIN_OBJECT){
                // e.g. {"items":{"a":1}} for a List<Foo> field reads as an empty list; the object
                // is handed to GsonTools.readObject before the empty collection is returned.
                GsonTools.readObject(in);
                Collection<E> collection = constructor.construct();
                return collection;

            }else if (in.peek() == JsonToken.NUMBER) {
                // A number is consumed as a double and discarded, e.g. "items": 3 yields an empty
                // collection.
                in.nextDouble();
                Collection<E> collection = constructor.construct();
                return collection;

            }else if (in.peek() == JsonToken.STRING){
                in.nextString();//跳过
                Collection<E> collection = constructor.construct();
                return collection;

            }else if (in.peek() == JsonToken.NAME) {
                // A property name in this position is consumed and an empty collection returned.
                in.nextName();
                Collection<E> collection = constructor.construct();
                return collection;
            }else if (in.peek() == JsonToken.BOOLEAN) {
                in.nextBoolean();
                Collection<E> collection = constructor.construct();
                return collection;
            }
            // Only BEGIN_ARRAY is expected past this point; any other token, such as END_DOCUMENT,
            // makes beginArray throw.
            Collection<E> collection = constructor.construct();

            in.beginArray();
            while (in.hasNext()) {
                // Elements are read in order and appended, so an ordered collection keeps the JSON
                // order.
                collection.add(elementTypeAdapter.read(in));
            }
            in.endArray();

            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            // A null collection is written as JSON null, while reading a JSON null gives an empty
            // collection.
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E element : collection) {
                elementTypeAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
