/*
 * Decorator around an xlog Log.LogImp that forwards each call to the wrapped instance inside a
 * try/catch on Throwable. A failure inside the wrapped logger is printed rather than thrown to the
 * caller. The appender methods and the five level methods pass their arguments through unchanged,
 * and only getLogLevel needs a fallback value.
 */
package app.logging;

import com.tencent.mars.xlog.Log;

/**
 * A safe implementation for {@link com.tencent.mars.xlog.Log.LogImp}
 * that swallows any throwable raised by the wrapped one.
 */
public class SafeLogImp implements Log.LogImp {

    /**
     * Set once by the constructor; a null value is not rejected, and each call on it then throws a
     * NullPointerException that the catch blocks print.
     */
    public final Log.LogImp delegate;

    public SafeLogImp(Log.LogImp logImp) {
        this.delegate = logImp;
    }

    @Override
    public void appenderClose() {
        try {
            delegate.appenderClose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        try {
            delegate.appenderFlush(isSync);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * When the wrapped call throws, falls back to returning 6 so callers still get a level.
     */
    @Override
    public int getLogLevel() {
        try {
            return delegate.getLogLevel();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 6;
    }

    /**
     * Catching Throwable also covers Error subclasses, not just exceptions; the log line is then
     * lost, and only the stack trace is printed to standard error.
     */
    @Override
    public void logD(String _tag, String _filename, String _funcname, int _line, int pid, long tid, long maintid, String str) {
        try {
            delegate.logD(_tag, _filename, _funcname, _line, pid, tid, maintid, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void logE(String _tag, String _filename, String _funcname, int _line, int pid, long tid, long maintid, String str) {
        try {
            delegate.logE(_tag, _filename, _funcname, _line, pid, tid, maintid, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void logF(String _tag, String _filename, String _funcname, int _line, int pid, long tid, long maintid, String str) {
        try {
            delegate.logF(_tag, _filename, _funcname, _line, pid, tid, maintid, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void logI(String _tag, String _filename, String _funcname, int _line, int pid, long tid, long maintid, String str) {
        try {
            delegate.logI(_tag, _filename, _funcname, _line, pid, tid, maintid, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void logV(String _tag, String _filename, String _funcname, int _line, int pid, long tid, long maintid, String str) {
        try {
            delegate.logV(_tag, _filename, _funcname, _line, pid, tid, maintid, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void logW(String _tag, String _filename, String _funcname, int _line, int pid, long tid, long maintid, String str) {
        try {
            delegate.logW(_tag, _filename, _funcname, _line, pid, tid, maintid, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
