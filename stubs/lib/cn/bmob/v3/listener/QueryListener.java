package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's QueryListener (cloud service SDK, not served): answer of
 * BmobQuery.getObject; the object is null on error.
 */
public abstract class QueryListener<T> {

    public QueryListener() {
    }

    public abstract void done(T object, BmobException e);
}
