package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's UpdateListener (cloud service SDK, not served): answer of BmobUser.update;
 * e is null on success.
 */
public abstract class UpdateListener {

    public UpdateListener() {
    }

    public abstract void done(BmobException e);
}
