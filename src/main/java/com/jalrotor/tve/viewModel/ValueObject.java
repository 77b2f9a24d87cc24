/*
 * Wraps a result in one of three states chosen by the constructor used: the data constructor gives
 * SUCCESS, the Throwable constructor gives ERROR with null data, and the no-argument constructor
 * gives LOADING with data and throwable both null.
 */
package com.jalrotor.tve.viewModel;

public class ValueObject<T> {

    private ValueStatus valueStatus = null;
    private T data = null;
    private Throwable throwable = null;

    /**
     * All public constructors delegate here, and there are no setters, so status, data and
     * throwable never change after construction.
     */
    private ValueObject(ValueStatus valueStatus, T data, Throwable throwable) {
        this.valueStatus = valueStatus;
        this.throwable = throwable;
        this.data = data;
    }

    public ValueStatus getValueStatus() {
        return valueStatus;
    }

    public T getData() {
        return data;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public ValueObject(T data) {
        this(ValueStatus.SUCCESS, data, null);
    }

    public ValueObject(Throwable throwable) {
        this(ValueStatus.ERROR, null, throwable);
    }

    public ValueObject() {
        this(ValueStatus.LOADING, null, null);
    }
}
