/*
 * Keeps one reusable pool of SuperElement objects per ElementType behind static calls that go
 * through a lazily created singleton. obtain looks up the type's pool, creating and registering
 * one on first use, and release returns an object to the pool that matches its getType(). dispose
 * empties the map and drops the singleton, so the next call starts again with no pools.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.elnevex.match3.core.elements.SuperElement;
import com.elnevex.match3.core.enums.ElementType;

public class ElementPools {
    private static ElementPools instance;

    private ObjectMap<ElementType, Pool<SuperElement>> pools;

    private ElementPools() {
        pools = new ObjectMap<ElementType, Pool<SuperElement>>();
    }

    public static SuperElement obtain(ElementType type) {
        return getInstance().obtainObject(type);
    }

    public static void dispose() {
        Gdx.app.log("studio-common", "BasicElementPools.dispose()");
        if (instance != null) {
            instance.clearPools();
            instance = null;
        }
    }

    public static void release(SuperElement obj) {
        getInstance().freeObject(obj);
    }

    /**
     * Replaces any pool already mapped to this type, so objects obtained from the old pool are
     * later freed into the new one.
     */
    public static void register(ElementType type, Pool<SuperElement> pool) {
        getInstance().putPool(type, pool);
    }

    private SuperElement obtainObject(ElementType type) {
        Pool<SuperElement> pool = pools.get(type);
        if (pool == null) {
            // The pool starts with room for 10 free objects and keeps at most 40 idle ones; frees
            // beyond that are discarded by the pool.
            pool = new Pool<SuperElement>(10, 40) {
                @Override
                protected SuperElement newObject() {
                    return createElement();
                }
                protected SuperElement createElement() {
                    return new SuperElement(type);
                }
            };
            // The static register reaches this same instance, because getInstance only builds a
            // new one while the instance is null.
            register(type, pool);
        }
        return pool.obtain();
    }

    private static synchronized ElementPools getInstance() {
        if (instance == null) {
            instance = new ElementPools();
        }
        return instance;
    }

    private void freeObject(SuperElement obj) {
        if (obj == null) {
            throw new IllegalArgumentException("object cannot be null.");
        }
        // An object whose type has no pool, such as one released after dispose, is silently
        // dropped rather than pooled.
        Pool<SuperElement> pool = pools.get(obj.getType());
        if (pool != null) {
            pool.free(obj);
        }
    }

    private void putPool(ElementType type, Pool<SuperElement> pool) {
        pools.put(type, pool);
    }

    private void clearPools() {
        this.pools.clear();
        this.pools = null;
    }
}
