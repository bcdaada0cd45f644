package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's FindListener (cloud service SDK, not served): answer of
 * BmobQuery.findObjects; the list is never null, empty on error.
 */
public abstract class FindListener<T> {

    public FindListener() {
    }

    public abstract void done(List<T> list, BmobException e);
}
