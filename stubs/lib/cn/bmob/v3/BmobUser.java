/*
 * Keeps one signed-in user in the static currentUser, which every instance shares. signUp gives an
 * object with no objectId a random ten-character id and then calls login. login sets a new session
 * token and makes this object the current user. update succeeds only when this exact object is the
 * current user. Listeners are called later through BmobObject.post.
 */
package cn.bmob.v3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Stand-in for Bmob's BmobUser (cloud/sign-in service SDK, not served): the current user is kept
 * on this device only. signUp and login make this user the current one, update succeeds for the
 * current user, logOut forgets it. Answers reach the listeners on the main thread.
 */
public class BmobUser extends BmobObject {

    private static BmobUser currentUser;

    private String username;
    private String password;
    private String sessionToken;

    public BmobUser() {
    }

    public static synchronized boolean isLogin() {
        return currentUser != null;
    }

    /** The current user as userClass (copied into a new userClass object if it is another type). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCurrentUser(Class<T> userClass) {
        if (currentUser == null) {
            return null;
        }
        if (userClass.isInstance(currentUser)) {
            return (T) currentUser;
        }
        try {
            T copy = userClass.newInstance();
            if (copy instanceof BmobUser) {
                BmobUser user = (BmobUser) copy;
                user.setObjectId(currentUser.getObjectId());
                user.setCreatedAt(currentUser.getCreatedAt());
                user.setUsername(currentUser.getUsername());
                user.setSessionToken(currentUser.getSessionToken());
                currentUser = user;
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void logOut() {
        currentUser = null;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public <T> void signUp(final SaveListener<T> listener) {
        if (getObjectId() == null) {
            setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            setCreatedAt(now());
        }
        login(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> void login(final SaveListener<T> listener) {
        setSessionToken(UUID.randomUUID().toString().replace("-", ""));
        synchronized (BmobUser.class) {
            currentUser = this;
        }
        final T user = (T) this;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.done(user, null);
                }
            }
        });
    }

    public void update(final UpdateListener listener) {
        final boolean loggedIn;
        synchronized (BmobUser.class) {
            loggedIn = currentUser == this;
        }
        if (loggedIn) {
            setUpdatedAt(now());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.done(loggedIn ? null
                            : new BmobException(206, "User cannot be altered without sessionToken Error."));
                }
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
