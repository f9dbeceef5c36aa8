/*
 * Wraps a static REST client for the storage cabinet. It looks up entries by webtoon or leaguetoon
 * id, adds and removes entries, clears all entries, and switches push notifications on or off.
 * Every call catches RuntimeException, including a NullPointerException from a null client or
 * response, and rethrows it as WebtoonException. Mutating calls return true only when the response
 * data is exactly "success"; lookups return the response data as is.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.CabinetRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 보관함(Cabinet) 정보.
 */
public class Cabinet implements Serializable {

	private static final long serialVersionUID = -2253531830748066600L;
	
	/**
	 * Compared with equals against the response data, so any other reply, null included, counts as
	 * failure.
	 */
	private static final transient String SUCCESS_RESULT_CODE = "success";

	@RestClient
    protected static CabinetRestClient cabinetRestClient;

    private static final transient Logger logger = LoggerFactory.getLogger(Cabinet.class);

    public int id;

    public long lastUpdated;

    public boolean isNew;
    
    public Webtoon webtoon;
    
    public Leaguetoon leaguetoon;
    
    /**
     * findPushByWebtoonId treats only the exact value "on" as enabled.
     */
    public String androidPushOnOff;
    
    public String cabinetType;
    
    public String iosPushOnOff;
    
    public String daumid;
    public String daumname;
    
    public String myPeopleOnOff;
    
    /**
     * Returns the response data unchanged, which can be null when the server has no entry.
     */
    public static Cabinet findByWebtoonId(final long webtoonId) throws WebtoonException {
        try {
        	Model<Cabinet> model = cabinetRestClient.findByWebtoonId(webtoonId);
            return model.data;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * Same flow as findByWebtoonId but through the leaguetoon lookup on the client.
     */
    public static Cabinet findByLeaguetoonId(final long leaguetoonId) throws WebtoonException {
        try {
        	final Model<Cabinet> model = cabinetRestClient.findByLeaguetoonId(leaguetoonId);
            return model.data;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * Reuses the findByWebtoonId endpoint and reads only androidPushOnOff. The result is true only
     * for a non-null cabinet whose value is exactly "on", so "ON", "off" or a missing cabinet all
     * give false. The result is boxed but never null.
     */
    public static Boolean findPushByWebtoonId(final long webtoonId) throws WebtoonException {
        try {
            Model<Cabinet> model = cabinetRestClient.findByWebtoonId(webtoonId);
            
            boolean isPushOn = false;
            Cabinet cabinet = model.data;
            if(cabinet != null && "on".equals(cabinet.androidPushOnOff)) {
                isPushOn = true;
            }
            
            return isPushOn;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
    
    /**
     * The webtoon and leaguetoon variants call separate client methods, and the leaguetoon ones
     * take an int id.
     */
    public static boolean create(final long webtoonId) throws WebtoonException {
    	try {
    		String returnValue = cabinetRestClient.create(webtoonId).data;
    		return SUCCESS_RESULT_CODE.equals(returnValue);
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }

    /**
     * Leaguetoon counterpart of create, with the same success check on the reply data.
     */
    public static boolean createByLeaguetoonId(final int leaguetoonId) throws WebtoonException {
        try {
            String returnValue = cabinetRestClient.createByLeaguetoonId(leaguetoonId).data;
            return SUCCESS_RESULT_CODE.equals(returnValue);
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
    
    /**
     * Removes the entry for one webtoon. Any reply other than "success" returns false rather than
     * throwing.
     */
    public static boolean remove(final long webtoonId) throws WebtoonException {
    	try {
    		String returnValue = cabinetRestClient.remove(webtoonId).data;
    		return SUCCESS_RESULT_CODE.equals(returnValue);
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }

    public static boolean removeByLeaguetoonId(final int leaguetoonId) throws WebtoonException {
        try {
            String returnValue = cabinetRestClient.removeByLeaguetoonId(leaguetoonId).data;
            return SUCCESS_RESULT_CODE.equals(returnValue);
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
    
    /**
     * Clears every cabinet entry in one request, with the same success check.
     */
    public static boolean removeAll() throws WebtoonException {
    	try {
    		String returnValue = cabinetRestClient.removeAll().data;
    		return SUCCESS_RESULT_CODE.equals(returnValue);
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }

    /**
     * Turns push on for one webtoon. Success means the reply data equals "success".
     */
    public static boolean pushCreate(final long webtoonId) throws WebtoonException {
        try {
            Model<String> model = cabinetRestClient.pushCreate(webtoonId);
            
            boolean isSuccessPushCreate = SUCCESS_RESULT_CODE.equals(model.data);
            
            return isSuccessPushCreate;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * Leaguetoon counterpart of pushCreate, using a separate client call.
     */
    public static boolean leaguetoonPushCreate(final long leagutoonId) throws WebtoonException {
        try {
            Model<String> model = cabinetRestClient.leaguetoonPushCreate(leagutoonId);
            boolean isSuccessPushCreate = SUCCESS_RESULT_CODE.equals(model.data);
            
            return isSuccessPushCreate;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
    
    /**
     * Turns push off for one webtoon, with the same exact "success" check.
     */
    public static boolean pushRemove(final long webtoonId) throws WebtoonException {
        try {
            Model<String> model = cabinetRestClient.pushRemove(webtoonId);
            
            boolean isSuccessPushRemove = SUCCESS_RESULT_CODE.equals(model.data);
            
            return isSuccessPushRemove;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * Leaguetoon counterpart of pushRemove.
     */
    public static boolean leaguetoonPushRemove(final long leagutoonId) throws WebtoonException {
        try {
            final Model<String> model = cabinetRestClient.leaguetoonPushRemove(leagutoonId);
            final boolean isSuccessPushRemove = SUCCESS_RESULT_CODE.equals(model.data);
            return isSuccessPushRemove;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
