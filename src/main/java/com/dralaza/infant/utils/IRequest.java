package com.dralaza.infant.utils;

/**
 * A callback that hands one value back to its owner.
 */
public interface IRequest<T> {
    void request(T t);
}
