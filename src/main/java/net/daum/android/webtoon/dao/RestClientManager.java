/*
 * Builds REST client objects by reflection, stores them in annotated static fields, points each at
 * the host for the chosen environment and sets its timeouts. A caller configures the single shared
 * instance with setContext, setHost and setEnvironment, then passes to initRestClient the classes
 * whose fields carry @RestClient. Those settings are read during initRestClient, so they must be
 * made first. For each field, the concrete client class is resolved and built through its Context
 * constructor. It is then assigned to the field, and its private rootUrl field and its
 * RestTemplate are adjusted.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.daum.android.webtoon.util.RestTemplateUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public final class RestClientManager {

    private static final Logger logger = LoggerFactory.getLogger(RestClientManager.class);
    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RestClientManager sInstance = null;
    /**
     * Passed to every client constructor; it is null if setContext was not called before
     * initRestClient.
     */
    private Context context;

    private String realHost;
    private String stageHost;
    private String testHost;
    private String orderHost;
    /**
     * Values outside 0 to 3 reach the default branch in setRootUrl, which behaves like 0.
     */
    private int environmentType = 0;

    private RestClientManager() { };

    /**
     * The lock is taken only while sInstance is still null. The second check inside stops two
     * threads that both saw null from creating two instances.
     */
    public static RestClientManager getInstance() {
        if (sInstance == null) {
            synchronized (RestClientManager.class) {
                if (sInstance == null) {
                    sInstance = new RestClientManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set all four hosts before initRestClient, because setRootUrl passes each one to
     * String.replaceAll.
     */
    public void setHost(String real, String stage, String test, String order) {
        realHost = real;
        stageHost = stage;
        testHost = test;
        orderHost = order;
    }

    public void setEnvironment(int type) {
        environmentType = type;
    }

    public void initRestClient(Class<?>[] restClientClass) {
        // Classes are handled one at a time. A reflection failure in one class is logged and does
        // not stop the rest.
        for(Class<?> clazz : restClientClass) {
            setRestClient(clazz);
        }
    }

    private void setRestClient(Class<?> restClientClass) {
        try {
            // Iterate restClientClass member variable
            Field[] fields = restClientClass.getDeclaredFields();
            // The loop sits inside the try, so one failing field ends processing of the remaining
            // fields of that class.
            for (Field restClientField : fields) {
                // Set annotated member variable
                RestClient restClientAnnotation = restClientField.getAnnotation(RestClient.class);
                if (restClientAnnotation != null) {
                    Class<?> parentClass = getRestClientClass(restClientField, restClientAnnotation);
                    // The client class needs a public constructor taking Context; otherwise
                    // NoSuchMethodException is logged.
                    Constructor<?> constructor = parentClass.getConstructor(Context.class);
                    Object newRestClientClass = constructor.newInstance(context);
                    // The field holds the same instance that the next two calls mutate, so it ends
                    // up with the rewritten URL and timeouts.
                    setRestClient(restClientField, newRestClientClass);
                    setRootUrl(parentClass, newRestClientClass);
                    setTimeout(parentClass, newRestClientClass, restClientAnnotation.connectionTimeout(), restClientAnnotation.readTimeout());
                }
            }
        } catch (NoSuchMethodException e) {
            logger.error("NoSuchMethodException", e);
        } catch (InvocationTargetException e) {
            logger.error("InvocationTargetException", e);
        } catch (IllegalAccessException e) {
            logger.error("IllegalAccessException", e);
        } catch (ClassNotFoundException e) {
            logger.error("ClassNotFoundException", e);
        } catch (InstantiationException e) {
            logger.error("InstantiationException", e);
        } catch (NoSuchFieldException e) {
            logger.error("NoSuchFieldException", e);
        }
    }

    private void setRootUrl(Class<?> parentClass, Object newRestClientClass) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on that exact class, so the client class
        // itself must declare a field named rootUrl.
        Field rootUrl = parentClass.getDeclaredField("rootUrl");
        // Access is opened only if it was closed, and the earlier state is restored at the end.
        boolean accessible = rootUrl.isAccessible();
        if (!accessible) rootUrl.setAccessible(true);

        // Rewrite the generated client's host for the selected environment (0 real, 1 stage, 2 test, 3 order)
        String url = (String) rootUrl.get(newRestClientClass);
        switch (environmentType) {
            case 0:
                url = url.replaceAll(testHost, realHost);
                url = url.replaceAll(stageHost, realHost);
                url = url.replaceAll(orderHost, realHost);
                rootUrl.set(newRestClientClass, url);
                break;
            case 1:
                url = url.replaceAll(realHost, stageHost);
                url = url.replaceAll(testHost, stageHost);
                url = url.replaceAll(orderHost, stageHost);
                rootUrl.set(newRestClientClass, url);
                break;
            case 2:
                url = url.replaceAll(realHost, testHost);
                url = url.replaceAll(stageHost, testHost);
                url = url.replaceAll(orderHost, testHost);
                rootUrl.set(newRestClientClass, url);
                break;
            case 3:
                url = url.replaceAll(realHost, orderHost);
                url = url.replaceAll(stageHost, orderHost);
                url = url.replaceAll(testHost, orderHost);
                rootUrl.set(newRestClientClass, url);
                break;
            default:
                url = url.replaceAll(testHost, realHost);
                url = url.replaceAll(stageHost, realHost);
                url = url.replaceAll(orderHost, realHost);
                rootUrl.set(newRestClientClass, url);
                break;
        }

        if (!accessible) rootUrl.setAccessible(false);
    }

    private void setTimeout(Class<?> parentClass, Object newRestClientClass, int connectionTimeout, int readTimeout)throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Looked up on the concrete class, so that class must declare getRestTemplate itself, as
        // each client class with a trailing underscore does.
        Method getRestTemplate = parentClass.getDeclaredMethod("getRestTemplate");
        RestTemplate restTemplate = (RestTemplate) getRestTemplate.invoke(newRestClientClass);

        // Both values must be positive for the annotation's timeouts to apply. For example,
        // connectionTimeout 5000 with readTimeout 0 falls back to the defaults for both.
        if (readTimeout > 0 && connectionTimeout > 0) {
            RestTemplateUtils.setTimeout(restTemplate, connectionTimeout, readTimeout);
        } else {
            RestTemplateUtils.setDefaultTimeout(restTemplate);
        }
    }

    private void setRestClient(Field restClientField, Object newRestClientClass) throws IllegalAccessException {
        if (restClientField.isAccessible()) {
            // set(null, ...) works only for static fields, so annotated fields must be static.
            restClientField.set(null, newRestClientClass);
        } else {
            // Access is opened just for the assignment and then closed again.
            restClientField.setAccessible(true);
            restClientField.set(null, newRestClientClass);
            restClientField.setAccessible(false);
        }
    }

    private Class<?> getRestClientClass(Field restClientField, RestClient restClientAnnotation) throws ClassNotFoundException {
        // For example, a field of type ProductRestClient with no restClient value resolves to
        // net.daum.android.webtoon.dao.ProductRestClient_, which Class.forName must be able to
        // load.
        return (restClientAnnotation.restClient() == void.class) ? Class.forName(restClientField.getType().getName() + "_"): restClientAnnotation.restClient();
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
