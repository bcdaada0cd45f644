package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's SaveListener (cloud service SDK, not served): answer of BmobUser.signUp
 * and login.
 */
public abstract class SaveListener<T> {

    public SaveListener() {
    }

    public abstract void done(T result, BmobException e);
}
