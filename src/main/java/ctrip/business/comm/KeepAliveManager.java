package ctrip.business.comm;

/**
 * 长连接管理。登录请求交给进程内的登录服务，不建立长连接，因此没有连接池可关。
 */
public class KeepAliveManager {
    private static final KeepAliveManager instance = new KeepAliveManager();

    public static KeepAliveManager getInstance() {
        return instance;
    }

    /**
     * The pool of kept connections: none is ever opened, so null.
     */
    public Object getConnectionPool() {
        return null;
    }

    /**
     * Nothing is kept open, so nothing to close.
     */
    public void closeAll() {
    }
}
