/*
 * Counts down outstanding scheduled tasks and runs a Runnable when the count reaches zero. init
 * sets the starting count and addOne raises it, so init must run before either addOne or the
 * handler. Each call through the handler lowers the count by one.
 */
package com.ye.androidlifecycle.task;

import com.ye.androidlifecycle.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The scheduler uses this class to track when all scheduled tasks have completed
 */
public class SchedulerCallback {
    private Logger logger = Logger.create("Scheduler");
    private AtomicInteger count;
    public Runnable callback;
    
    public void init(int tasks){
        this.count = new AtomicInteger(tasks);
    }

    public InvocationHandler createHandler() {
        return new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Any method call on the proxy counts as one completion. With init(2), the first
                // call leaves 1, and the second call leaves 0 and runs callback. Calls after that
                // go below zero and run it again, so callback must be set before the last expected
                // call.
                if (count.decrementAndGet() <= 0)
                    callback.run();
                logger.d("Completed",method.getName(),count);
                return null;
            }
        };
    }


    public void addOne() {
        count.incrementAndGet();
        
    }

}
