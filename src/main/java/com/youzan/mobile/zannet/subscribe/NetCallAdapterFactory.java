/*
 * Retrofit call adapter factory that exposes calls as RxJava 1 Observable, Single or Completable
 * streams, with an optional cache path. The constructor injects a cache strategy and a factory for
 * the combined cache-and-network OnSubscribe, so both are set before get runs. get picks an
 * adapter from the return type: NetCallAdapter for plain results and RxCacheCallAdapter when the
 * element type is NetCacheResponse<T>. Both run the call through CallOnSubscribe and
 * RequestArbiter, which clone it per subscription and execute it synchronously on the first
 * request. Plain results are then unwrapped by OperatorMapResponseToBodyOrError, while cached
 * results go through the injected OnSubscribe.
 */
package com.youzan.mobile.zannet.subscribe;

import android.util.Log;

import com.youzan.mobile.zannet.exception.HttpException;
import com.youzan.mobile.zannet.inject.DaggerNetCallAdapterComponent;
import com.youzan.mobile.zannet.response.NetCacheResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Completable;
import rx.Observable;
import rx.Producer;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

public class NetCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Reads and writes cached bodies keyed by the Request; only RxCacheCallAdapter uses it.
     */
    @Inject ICacheStrategy cacheStrategy;

    /**
     * Builds the OnSubscribe that combines the cache observable, the network observable and the
     * save action.
     */
    @Inject CacheNetOnSubscribeFactory cacheNetOnSubscribeFactory;

    public NetCallAdapterFactory() {
        DaggerNetCallAdapterComponent.create().inject(this);
    }

    /**
     * Returns a call adapter for interface methods that return {@code rx.Observable}, {@code rx.Single}
     * or {@code rx.Completable}, or {@code null} for any other return type.
     */
    @SuppressWarnings("unchecked")
    @Override public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Unsupported Type kinds make toRawClass throw, so get fails for them instead of returning
        // null.
        Class<?> rawType = toRawClass(returnType);
        String canonicalName = rawType.getCanonicalName();
        // Single and Completable are matched by canonical name, while Observable is compared by
        // class.
        boolean isSingle = "rx.Single".equals(canonicalName);
        boolean isCompletable = "rx.Completable".equals(canonicalName);
        if (rawType != Observable.class && !isSingle && !isCompletable) {
            return null;
        }

        // Completable has no type argument: the body is read as Void and the call's Observable
        // becomes a Completable.
        if (isCompletable) {
            final NetCallAdapter adapter = new NetCallAdapter(Void.class);
            return new CallAdapter<Object, Completable>() {
                @Override public Completable adapt(Call<Object> call) {
                    return adapter.toObservable(call).toCompletable();
                }

                @Override public Type responseType() {
                    return Void.class;
                }
            };
        }

        // A bare Observable or Single with no type argument is rejected; a Single gets the call's
        // Observable turned into a Single.
        if (returnType instanceof ParameterizedType) {
            // For example, Single<User> gets a NetCallAdapter for User, wrapped so its Observable
            // is turned into a Single; Observable<User> gets that adapter unwrapped.
            final CallAdapter<Object, Observable<?>> adapter =
                    (CallAdapter<Object, Observable<?>>) createAdapter(returnType, annotations, retrofit);
            if (isSingle) {
                return new CallAdapter<Object, Single<?>>() {
                    @Override public Single<?> adapt(Call<Object> call) {
                        return adapter.adapt(call).toSingle();
                    }

                    @Override public Type responseType() {
                        return adapter.responseType();
                    }
                };
            }
            return adapter;
        } else {
            // For a bare Single the message reads "Single return type must be parameterized as
            // Single<Foo> or Single<? extends Foo>".
            String name = isSingle ? "Single" : "Observable";
            throw new IllegalStateException(name
                    + " return type must be parameterized" + " as "
                    + name + "<Foo>" + " or "
                    + name + "<? extends Foo>");
        }
    }

    /**
     * Reduces a reflected type to its class: classes stay as they are, parameterized types give
     * their raw class, generic arrays give an array of the component's raw class, type variables
     * give Object and wildcards give their first upper bound. Any other kind, null included,
     * throws IllegalArgumentException.
     */
    public static Class<?> toRawClass(Type type) {
        Class<?> rawType;
        if (type instanceof Class) {

            rawType = (Class<?>) type;

        } else if (type instanceof ParameterizedType) {

            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawReturnType = parameterizedType.getRawType();
            if (!(rawReturnType instanceof Class)) {
                throw new IllegalArgumentException();
            }

            rawType = (Class<?>) rawReturnType;

        } else if (type instanceof GenericArrayType) {

            GenericArrayType genericArrayType = (GenericArrayType) type;
            Type componentType = genericArrayType.getGenericComponentType();
            // For example, List<String>[] resolves its component to List and yields the class of a
            // zero-length List array, List[].
            rawType = Array.newInstance(toRawClass(componentType), 0).getClass();

        } else if (type instanceof TypeVariable) {

            rawType = Object.class;

        } else if (type instanceof WildcardType) {
            WildcardType wildcardType = (WildcardType) type;
            // For example, ? extends Number gives Number, while ? super Integer has upper bound
            // Object and so gives Object.
            rawType = toRawClass(wildcardType.getUpperBounds()[0]);

        } else {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + className);
        }
        return rawType;
    }

    // NetCacheResponse<T> results are served through the cache-aware adapter
    private CallAdapter<?, Observable<?>> createAdapter(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, Observable<?>> adapter;
        // Takes the upper bound of the first type argument, so Observable<? extends Foo> and
        // Observable<Foo> both give Foo.
        Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (toRawClass(type) == NetCacheResponse.class) {
            // The cast requires NetCacheResponse to carry its type argument; that T becomes the
            // type the cache adapter converts.
            Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
            Log.d("cp:RxCache", "NetCacheResponse<T>  T:" + dataType);
            adapter = new RxCacheCallAdapter(dataType, annotations, retrofit, cacheStrategy);
        } else {
            adapter = new NetCallAdapter(type);
        }
        return adapter;
    }

    /**
     * Returns null when the strategy has no entry or the conversion throws IOException; the cache
     * observable treats both as a miss.
     */
    private static <T> T readCache(Request request, Converter<ResponseBody, T> converter, ICacheStrategy strategy) {
        T result = null;
        ResponseBody responseBody = strategy.get(request);
        try {
            if (responseBody != null) result = converter.convert(responseBody);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Serializes the body with the request-body converter into a buffer and hands it to the
     * strategy. An IOException only prints a stack trace, so a failed write leaves the call
     * unaffected.
     */
    private static <T> void writeCache(Request request, T body, Converter<T, RequestBody> converter, ICacheStrategy strategy) {
        try {
            Buffer buffer = new Buffer();
            converter.convert(body).writeTo(buffer);
            strategy.put(request, buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static <T> Converter<ResponseBody, T> responseBodyConverter(Retrofit retrofit, Type type, Annotation[] annotations) {
        return retrofit.responseBodyConverter(type, annotations);
    }

    private static <T> Converter<T, RequestBody> requestBodyConverter(Retrofit retrofit, Type type, Annotation[] annotations) {
        // No parameter annotations are passed; the method's annotations go in as method
        // annotations.
        return retrofit.requestBodyConverter(type, new Annotation[0], annotations);
    }

    /**
     * Adapter for NetCacheResponse<T> results. type is T, so Retrofit converts response bodies to
     * T, and this adapter wraps them with a flag that tells cached values (true) from network ones
     * (false).
     */
    private final class RxCacheCallAdapter implements CallAdapter<Object, Observable<?>> {
        private final Type type;
        private final Annotation[] annotations;
        private final Retrofit retrofit;
        private final ICacheStrategy strategy;

        RxCacheCallAdapter(Type type, Annotation[] annotations, Retrofit retrofit, ICacheStrategy cacheClient) {
            this.type = type;
            this.annotations = annotations;
            this.retrofit = retrofit;
            this.strategy = cacheClient;
        }

        @SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
        public <T> Observable<NetCacheResponse<T>> toObservable(Call<T> call) {
            final Request request = call.request();

            final Observable<NetCacheResponse<T>> cache = Observable.create(new Observable.OnSubscribe<NetCacheResponse<T>>() {
                @Override
                public void call(Subscriber<? super NetCacheResponse<T>> subscriber) {
                    // The converter is looked up and the cache is read only when a subscriber
                    // arrives, so creating the observable reads nothing.
                    Converter<ResponseBody, T> responseBodyConverter = responseBodyConverter(retrofit, type, annotations);
                    T data = readCache(request, responseBodyConverter, strategy);
                    // Nothing is emitted to a subscriber that has already unsubscribed; a miss
                    // ends the stream with an error.
                    if (!subscriber.isUnsubscribed()) {
                        if (data != null) {
                            subscriber.onNext(new NetCacheResponse<>(true, data));
                            subscriber.onCompleted();
                        } else
                            subscriber.onError(null);
                    }
                }
            });

            // Turns a value back into bytes with the same type and annotations used for reading,
            // so what is written can later be read by readCache.
            Action1<NetCacheResponse<T>> saveCache = new Action1<NetCacheResponse<T>>() {
                @Override
                public void call(NetCacheResponse<T> response) {
                    if (response != null) {
                        T data = response.data;
                        Converter<T, RequestBody> requestBodyConverter = requestBodyConverter(retrofit, type, annotations);
                        writeCache(request, data, requestBodyConverter, strategy);
                    }
                }
            };

            Observable<NetCacheResponse<T>> net = Observable.create(new CallOnSubscribe<T>(call))
                    .flatMap(new Func1<Response<T>, Observable<NetCacheResponse<T>>>() {
                        @Override public Observable<NetCacheResponse<T>> call(Response<T> response) {
                            // A non-2xx response becomes an HttpException with its message and
                            // code; a success is wrapped with the cached flag false.
                            return response.isSuccessful()
                                    ? Observable.just(new NetCacheResponse<T>(false, response.body()))
                                    : Observable.error(new HttpException(response.message(), response.code()));
                        }
                    });

            // The injected factory decides the order in which cache and network are tried and when
            // saveCache runs.
            return Observable.create(cacheNetOnSubscribeFactory.create(cache, net, saveCache));
        }

        @Override public Observable<?> adapt(Call<Object> call) {
            return toObservable(call);
        }

        @Override public Type responseType() {
            return type;
        }
    }

    /**
     * Producer that runs one call per subscription. The AtomicBoolean value marks whether the call
     * has started, so only the first positive request executes it.
     */
    private static final class RequestArbiter<T> extends AtomicBoolean implements Producer, Subscription {
        private final Call<T> call;
        private final Subscriber<? super Response<T>> subscriber;

        RequestArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override
        public boolean isUnsubscribed() {
            // The unsubscription state is the call's cancel state, so unsubscribing cancels the
            // HTTP call.
            return call.isCanceled();
        }

        @Override
        public void unsubscribe() {
            call.cancel();
        }

        @Override
        public void request(long n) {
            if (n < 0) throw new IllegalArgumentException("n < 0: " + n);
            if (n == 0) return;
            // For example, request(1) followed by request(5) executes once; the second request
            // finds the flag already true and does nothing.
            if (compareAndSet(false, true)) {
                try {
                    // Runs synchronously on whichever thread makes the request, blocking it until
                    // the response arrives.
                    Response<T> response = call.execute();
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(response);
                    }
                } catch (Throwable t) {
                    // Fatal errors are rethrown instead of being passed to onError.
                    Exceptions.throwIfFatal(t);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(t);
                    }
                    // Returning here keeps onCompleted from following onError.
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        }
    }

    public static final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
        private final Call<T> originalCall;

        public CallOnSubscribe(Call<T> originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        public void call(Subscriber<? super Response<T>> subscriber) {
            // A Retrofit Call can be executed only once, so each subscription works on its own
            // clone and the Observable can be subscribed repeatedly.
            Call<T> call = originalCall.clone();
            RequestArbiter<T> arbiter = new RequestArbiter<>(call, subscriber);
            // The arbiter is added before setProducer because setProducer may request at once and
            // run the call; added first, an unsubscription cancels even that call.
            subscriber.add(arbiter);
            subscriber.setProducer(arbiter);
        }
    }

    private static final class NetCallAdapter implements CallAdapter<Object, Observable<?>> {

        private final Type type;

        NetCallAdapter(Type type) {this.type = type;}

        @SuppressWarnings("unchecked")
        public <R> Observable<R> toObservable(Call<R> call) {
            Observable<Response<R>> responseObservable = Observable.create(new CallOnSubscribe<R>(call));
            // Unwraps successful responses to their bodies and turns other status codes into
            // HttpException.
            Observable<?> observable = responseObservable.lift(OperatorMapResponseToBodyOrError.getInstance());

            return (Observable<R>) observable;
        }

        @Override public Observable<?> adapt(Call<Object> call) {
            return toObservable(call);
        }

        @Override public Type responseType() {
            return type;
        }
    }
}
