package com.taltalia.qvweb.publico.common;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of a sender on the up channel. Every request becomes a Task with its own id, which goes out
 * as the request's seq; the reply comes back on the down channel with the same seq and is matched
 * to the waiting task by getTask(seq).
 */
public abstract class UpChannelManager {

    private final AtomicInteger requestId = new AtomicInteger();
    private final Map<Integer, Task> taskMap = new ConcurrentHashMap<>();

    /**
     * The reply type holding only the common header, used for tasks that name no type of their
     * own.
     */
    public abstract Class<?> getComRespClass();

    /**
     * The next request id (seq), unique within this run.
     */
    public int getRequestID() {
        return requestId.incrementAndGet();
    }

    public void addTask(Task task) {
        taskMap.put(task.getId(), task);
    }

    public Task getTask(int id) {
        return taskMap.get(id);
    }

    public void removeTask(Task task) {
        taskMap.remove(task.getId());
    }

    public <T, V> Task<T, V> createTask(String requestBody, Class<T> type,
                                        LoadListener<V> orderListener, LoadListener<T> responseListener) {
        return createTask(requestBody, type, true, orderListener, responseListener);
    }

    public <T, V> Task<T, V> createTask(String requestBody, Class<T> type, boolean servicePath,
                                        LoadListener<V> orderListener, LoadListener<T> responseListener) {
        return createTask(requestBody, true, servicePath, true, type, orderListener, responseListener, null);
    }

    /**
     * @param requestBody     the command text from the request helpers; one that starts with "{"
     *                        goes out as JSON, any other as XML
     * @param needLogin       the task waits for a logged-in session before it is sent
     * @param servicePath     the request goes to the service of the current address (all tasks
     *                        share the one up channel of that address)
     * @param runInMainThread the reply is parsed and handed on on the main thread, else on an io
     *                        thread
     * @param type            the reply class; null takes getComRespClass()
     * @param originalListener when set, gets the reply text instead of the parsed reply
     */
    @SuppressWarnings("unchecked")
    public <T, V> Task<T, V> createTask(String requestBody, boolean needLogin, boolean servicePath,
                                        boolean runInMainThread, Class<T> type,
                                        LoadListener<V> orderListener, LoadListener<T> responseListener,
                                        LoadListener<String> originalListener) {
        Task<T, V> task = new Task<>();
        task.setId(getRequestID());
        task.requestBody = new QvRequestBody(requestBody, requestBody.trim().startsWith("{"));
        task.type = type != null ? type : (Class<T>) getComRespClass();
        task.needLogin = needLogin;
        task.runInMainThread = runInMainThread;
        task.orderListener = orderListener;
        task.loadListener = responseListener;
        task.originalResponseListener = originalListener;
        return task;
    }

    /**
     * One request waiting for its reply.
     *
     * @param <T> the reply class
     * @param <V> the result type of the caller's listener, which also gets every failure code
     */
    public static class Task<T, V> {
        private int id;
        private QvRequestBody requestBody;
        private Class<T> type;
        private LoadListener<V> orderListener;
        private LoadListener<T> loadListener;
        private LoadListener<String> originalResponseListener;
        // times a "not logged in" reply may log in again and resend
        private int retryCount = 1;
        private boolean needLogin = true;
        private boolean needUseCurrentGroup;
        private boolean runInMainThread = true;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public QvRequestBody getRequestBody() {
            return requestBody;
        }

        public Class<T> getType() {
            return type;
        }

        public LoadListener<V> getOrderListener() {
            return orderListener;
        }

        public LoadListener<T> getLoadListener() {
            return loadListener;
        }

        public LoadListener<String> getOriginalResponseListener() {
            return originalResponseListener;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean isNeedUseCurrentGroup() {
            return needUseCurrentGroup;
        }

        public void setNeedUseCurrentGroup(boolean needUseCurrentGroup) {
            this.needUseCurrentGroup = needUseCurrentGroup;
        }

        public boolean isRunInMainThread() {
            return runInMainThread;
        }
    }
}
