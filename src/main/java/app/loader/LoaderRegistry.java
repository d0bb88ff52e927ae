/*
 * Keeps Glide model-loader factories in a MultiModelLoaderFactory and memoizes, per model class,
 * the unmodifiable loader list built from them. register forwards a factory and clears the memo.
 * getLoadersForClass builds and stores a list on the first lookup of a class, and getLoaders
 * narrows that list to loaders whose handles accepts the given model. Registration, data-class
 * lookup and cache access are synchronized on the registry.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载器的注册表
 */
public class LoaderRegistry {
    public final com.bumptech.glide.load.model.MultiModelLoaderFactory encoderFactory; // 加载器类工厂，负责对具体的类如加载器类，进行创建
    public final LoaderCache loaderCache = new LoaderCache(); // 加载器缓存

    public LoaderRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
        this(new com.bumptech.glide.load.model.MultiModelLoaderFactory(throwableListPool));
    }

    public LoaderRegistry(@NonNull com.bumptech.glide.load.model.MultiModelLoaderFactory factory) {
        this.encoderFactory = factory;
    }

    // 获取 model 对象的 Class
    @NonNull
    public static <A> Class<A> modelClass(@NonNull A b) {
        // Unchecked cast: getClass returns the runtime class, which may be a subclass of A.
        return (Class<A>) b.getClass();
    }

    // 注册加载器工厂
    public synchronized <Model, Data> void register(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                                                    @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        // 新增注册
        this.encoderFactory.b(modelClass, dataClass, factory);
        // 清空缓存
        this.loaderCache.clear();
    }

    // 获取指定 model Class 对应的数据 Class 列表
    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        return this.encoderFactory.getDataClasses(modelClass);
    }

    // 获取能处理指定 model 的加载器
    @NonNull
    public <A> List<ModelLoader<A, ?>> getLoaders(@NonNull A modelClass) {
        // Lookup uses the model's runtime class. It throws NoModelLoaderAvailableException when no
        // loader is registered for that class.
        List<ModelLoader<A, ?>> modelLoaders = this.getLoadersForClass(modelClass(modelClass));
        if (modelLoaders.isEmpty()) {
            throw new com.bumptech.glide.Registry.NoModelLoaderAvailableException(modelClass);
        } else {
            int size = modelLoaders.size();
            List<ModelLoader<A, ?>> filteredLoaders = Collections.emptyList();
            boolean isEmpty = true;

            // 根据 model 过滤匹配的加载器(handles()方法)，添加到待返回的列表
            for (int i = 0; i < size; ++i) {
                ModelLoader<A, ?> loader = modelLoaders.get(i);
                if (loader.handles(modelClass)) {
                    if (isEmpty) {
                        // The list is created at the first match, sized size - i as the most that
                        // can still match. Until then filteredLoaders is the shared empty list.
                        filteredLoaders = new ArrayList<>(size - i);
                        isEmpty = false;
                    }
                    filteredLoaders.add(loader);
                }
            }

            if (filteredLoaders.isEmpty()) {
                // A second exception form, carrying all candidate loaders, is thrown when loaders
                // exist but none handles this model.
                throw new com.bumptech.glide.Registry.NoModelLoaderAvailableException(modelClass, modelLoaders);
            } else {
                return filteredLoaders;
            }
        }
    }

    // 获取指定 Class 的加载器列表
    @NonNull
    public final synchronized <A> List<ModelLoader<A, ?>> getLoadersForClass(@NonNull Class<A> modelClass) {
        List<ModelLoader<A, ?>> loaders = this.loaderCache.get(modelClass);
        if (loaders == null) {
            // Lists are wrapped unmodifiable because the same instance goes to every caller until
            // register clears the cache.
            loaders = Collections.unmodifiableList(this.encoderFactory.build(modelClass));
            this.loaderCache.put(modelClass, loaders);
        }

        return loaders;
    }

    public static class LoaderCache {
        public final Map<Class<?>, LoaderEntry<?>> cache = new HashMap<>();

        public void clear() {
            this.cache.clear();
        }

        @Nullable
        public <Model> List<ModelLoader<Model, ?>> get(Class<Model> modelClass) {
            LoaderEntry<Model> entry = (LoaderEntry<Model>) this.cache.get(modelClass);
            return entry == null ? null : entry.loaders;
        }

        public <Model> void put(Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {
            // Throws when the class already had an entry. getLoadersForClass calls put only after
            // a miss under its lock, so this signals a broken call order.
            if (this.cache.put(modelClass, new LoaderEntry<>(loaders)) != null) {
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        public static class LoaderEntry<Model> {
            public final List<ModelLoader<Model, ?>> loaders;

            public LoaderEntry(List<ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
