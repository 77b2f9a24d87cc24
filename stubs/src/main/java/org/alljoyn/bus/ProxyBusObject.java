// Stand-in for AllJoyn's ProxyBusObject. The stand-in bus never joins a session, so no proxy is
// ever handed out; if one is made, its interface has no remote end and every call fails.
package org.alljoyn.bus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyBusObject {

    private int mReplyTimeout;

    public void setReplyTimeout(int timeoutMsecs) {
        mReplyTimeout = timeoutMsecs;
    }

    public <T> T getInterface(Class<T> intf) {
        return intf.cast(Proxy.newProxyInstance(intf.getClassLoader(), new Class<?>[] { intf },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        throw new BusException(Status.BUS_NOT_CONNECTED.name());
                    }
                }));
    }
}
