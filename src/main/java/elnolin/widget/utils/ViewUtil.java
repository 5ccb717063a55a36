/*
 * Switches which fragment is visible in each container view and tracks the fragments in static
 * maps keyed by view id or by a "name--kind--viewId" tag. switchInitFragment or
 * setCurrentFragmentManager must install a FragmentManager first, because switchContent throws
 * BizException without one. switchContent remembers the last fragment for each view id. It uses
 * replace the first time a view id is switched and hide/add/show after that, and it stamps the
 * switch time. The goExits methods find fragments by tag and do nothing when less than 600 ms have
 * passed since the last switch on that view id.
 */
package elnolin.widget.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.elnolin.exception.BizException;
import com.elnolin.listener.IRefreshable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ViewUtil {
	
	public static final int RIGHT_TO_LEFT = 1;
	public static final int LEFT_TO_RIGHT = 2;
	
    /**
     * Maps the view id as a string to the fragment last shown there; the value becomes null after
     * that view is hidden.
     */
    private static Map<String,Fragment> alllastFragmentMap = new HashMap<String,Fragment>();
    

    /**
     * Registry of fragments by real key; switchInitFragment removes every fragment in it from the
     * old manager.
     */
    private static Map<String,Fragment> allFragmentMap = new HashMap<String,Fragment>();
    
    
    /**
     * View id string mapped to the time of the last switchContent call, used to throttle the
     * goExits methods.
     */
    private static Map<String,Long> refreshTimeMap = new HashMap<String,Long>();
    
    /**
     * Only the presence of a view id key matters: it marks that the view already had its first
     * replace.
     */
    private static Map<String,String> isinitMap = new HashMap<String,String>();
    
    private static FragmentManager currentFragmentManager = null;   
    
    public static final String OTHER = "other";
    
    public static final String TICKET_CALL = "ticket_call";
    public static final String QUEUE_CALL = "queueCall";
    
    /**
     * Only the registry entry goes; the fragment stays wherever the FragmentManager has it. For
     * name "Home", kind "other" and viewid 5 the key is "Home--other--5".
     */
    public static void removeDestroyFragment(String name,String kind,int viewid){
		Log.e("cy"," cy ==== cy  removeDestroyFragment "+name);
    	if(allFragmentMap.containsKey(getRealKey(name,kind,viewid))){
    		allFragmentMap.remove(getRealKey(name,kind,viewid));
    		Log.e("cy"," cy ==== cy  removeDestroyFragment allFragmentMap.size()="+allFragmentMap.size());
    	}
    }
    
	public static void doRePlaceModule(FragmentManager manager,int resouseId,Fragment newModule){
		doRePlace(manager,resouseId,newModule);		
	}
    
	/**
	 * Adding to the back stack lets a back press undo the replace. The tracking maps are not
	 * updated, so switchContent still sees its own last fragment for that view.
	 */
	private static void doRePlace(FragmentManager manager,int resouseId,Fragment newModule){
		FragmentTransaction  transaction = manager.beginTransaction();
		transaction.replace(resouseId, newModule);
		// 回退栈
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		
	}
	
    /**
     * Passing null makes switchContent hide the last fragment for this view and clear its record.
     */
    public static void hideFragment(int viewid,String kind){
    	switchContent(null,viewid,kind);
    }
    
	public static void setCurrentFragmentManager(FragmentManager manager){
		currentFragmentManager = manager;
	}
    
	/**
	 * Re-registers a restored fragment under its simple class name without any transaction. Unless
	 * refresh is true, it also becomes the last fragment for the view, so the next switch hides
	 * it.
	 */
	public static void addReStartFragment(Fragment mneedShow, String kind,int viewId,boolean refresh) {
		Log.e("cy"," cy ==== cy  addReStartFragment "+mneedShow.getClass().getSimpleName());
    	allFragmentMap.put(getRealKey(mneedShow.getClass().getSimpleName(), kind,viewId), mneedShow);
		Log.e("cy"," cy ==== cy  removeDestroyFragment "+allFragmentMap+"allFragmentMap.size()="+allFragmentMap.size());
    	if(!refresh){
        	alllastFragmentMap.put(String.valueOf(viewId), mneedShow) ;;
        }
    }
    
    public static void hide(Fragment hide){
		FragmentTransaction transaction = currentFragmentManager.beginTransaction();
		transaction.hide(hide).commitAllowingStateLoss();
    }
    
    /**
     * The tracking maps are reset first, so the following switchContent treats the view as new and
     * uses replace.
     */
    public static void switchInitFragment(FragmentManager manager,Fragment to, int viewId,String kind){

    	isinitMap = new HashMap<String,String>();
    	alllastFragmentMap = new HashMap<String,Fragment>();
    	// Registered fragments are removed through the previous manager, which holds them, before
    	// the new manager replaces it.
    	if(currentFragmentManager!=null&&allFragmentMap.size()>0){
    		FragmentTransaction transaction = currentFragmentManager.beginTransaction();
    		final Collection<Fragment> values = allFragmentMap.values();
    		for (Fragment fragment : values) {
    			transaction.remove(fragment);
			}
    		transaction.commitAllowingStateLoss();
    	}
    	allFragmentMap = new HashMap<String,Fragment>();
    	refreshTimeMap = new HashMap<String,Long>();
    	currentFragmentManager = manager;   	
    	switchContent(to,viewId,kind);
    }
    
    /**
     * Clears all state without removing any fragments; switchContent throws until a manager is set
     * again.
     */
    public static void initFragment(){
    	alllastFragmentMap = new HashMap<String,Fragment>();
    	isinitMap = new HashMap<String,String>();
    	allFragmentMap = new HashMap<String,Fragment>();
    	refreshTimeMap = new HashMap<String,Long>();
    	currentFragmentManager = null;   	
    }
    
    
    public static void switchContent(Fragment to, int viewId, String kind){
    	if(currentFragmentManager==null){
    		throw new BizException("请先初始化 currentFragmentManager,调用改方法前请调用 switchInitFragment()方法");
    	}

            FragmentTransaction transaction = currentFragmentManager.beginTransaction();
            // Read before the record is overwritten so the previous fragment can still be hidden.
            Fragment lastfragment = alllastFragmentMap.get(String.valueOf(viewId));
            if (to == null) {
                if (lastfragment != null) {
                    transaction.hide(lastfragment).commitAllowingStateLoss();
                    // Storing null means a second hide on the same view finds nothing to hide.
                    alllastFragmentMap.put(String.valueOf(viewId), to);
                }
            } else {
            	
            	// Only the first instance for a key is registered; a later instance with the same
            	// class, kind and view keeps the older one in the registry.
            	if(!allFragmentMap.containsKey(getRealKey(to.getClass().getSimpleName(), kind,viewId))){
            		allFragmentMap.put(getRealKey(to.getClass().getSimpleName(), kind,viewId), to);
            	}
            	alllastFragmentMap.put(String.valueOf(viewId), to) ;
                if (isinitMap.get(String.valueOf(viewId)) != null) {
                    // Switching to the fragment already shown commits nothing; the begun
                    // transaction is simply dropped.
                    if (lastfragment != to) {
                        if (!to.isAdded()) { // 先判断是否被add过
                            if (lastfragment != null) {
                                transaction.hide(lastfragment).add(viewId, to,
                                		getRealKey(to.getClass().getSimpleName(), kind,viewId)).commitAllowingStateLoss();
                            } else {
                                transaction.add(viewId, to,getRealKey(to.getClass().getSimpleName(), kind,viewId))
                                        .commitAllowingStateLoss();
                            }
                        } else {
                            if (lastfragment != null) {
                                transaction.hide(lastfragment).show(to)
                                        .commitAllowingStateLoss();
                            } else {
                                transaction.show(to).commitAllowingStateLoss();
                            }
                        }
                    }
                } else {
                    // On a view's first switch, replace clears the container instead of hiding the
                    // last fragment.
                    isinitMap.put(String.valueOf(viewId), String.valueOf(viewId));
                    if (!to.isAdded()) { // 先判断是否被add过
                    	transaction.replace(viewId, to,getRealKey(to.getClass().getSimpleName(), kind,viewId)).commitAllowingStateLoss();
                    } else {
                        transaction.show(to).commitAllowingStateLoss();
                    }
                }
            }
	        // The time is stamped even when nothing was hidden or shown, which still starts the
	        // 600 ms throttle.
	        refreshTimeMap.put(String.valueOf(viewId),System.currentTimeMillis()) ;;

    }
	
    /**
     * With the last switch at 1000 ms, a call at 1500 ms (500 elapsed) silently does nothing,
     * while one at 1600 ms proceeds. A missing tag then throws RuntimeException.
     */
    public static void goExitsFragment(int viewId,String kind,String key){
    	if(refreshTimeMap.get(String.valueOf(viewId))==null
    			||refreshTimeMap.get(String.valueOf(viewId))<=0
    			||(System.currentTimeMillis()-refreshTimeMap.get(String.valueOf(viewId))>=600)){
            Fragment fragment = currentFragmentManager.findFragmentByTag(getRealKey(key,kind,viewId));
            if (fragment != null) {
                switchContent(fragment, viewId, kind);
            }else{
            	throw new RuntimeException("can't back to "+getRealKey(key,kind,viewId)+",key not exsit!");
            }
    	}
    }
    
    
    /**
     * Unlike goExitsFragment, a missing tag passes null on, which hides the view's last fragment
     * instead of throwing.
     */
    public static void goExitsFragmentNullHide(int viewId,String kind,String key){
    	if(refreshTimeMap.get(String.valueOf(viewId))==null
    			||refreshTimeMap.get(String.valueOf(viewId))<=0
    			||(System.currentTimeMillis()-refreshTimeMap.get(String.valueOf(viewId))>=600)){
            Fragment fragment = currentFragmentManager.findFragmentByTag(getRealKey(key,kind,viewId));
                switchContent(fragment, viewId, kind);
    	}
    }
    
    public static void goExitsFragmentRefresh(int viewId,String kind,String key){
    	goExitsFragmentRefresh(viewId, kind, key, null);
    }
    
    public static void goExitsFragmentRefresh(int viewId,String kind,String key,String args){
    	if(refreshTimeMap.get(String.valueOf(viewId))==null
    			||refreshTimeMap.get(String.valueOf(viewId))<=0
    			||(System.currentTimeMillis()-refreshTimeMap.get(String.valueOf(viewId))>=600)){
            Fragment fragment = currentFragmentManager.findFragmentByTag(getRealKey(key,kind,viewId));
            if (fragment != null) {
            	// The fragment is reloaded with args before it is shown; fragments not
            	// implementing IRefreshable are just switched to.
            	if (fragment instanceof IRefreshable){
            		final IRefreshable refresh = (IRefreshable) fragment;
            		refresh.reload(args);
            	}
                switchContent(fragment, viewId, kind);
            }else{
            	throw new RuntimeException("can't back to "+getRealKey(key,kind,viewId)+",key not exsit!");
            }
    	}
    }
    
    /**
     * Checks the manager's tags, not the local registry, so a fragment removed from the registry
     * can still be found.
     */
    public static boolean checkFragment(String key, String kind,int viewId){
        Fragment fragment = currentFragmentManager.findFragmentByTag(getRealKey(key,kind,viewId));
        if (fragment != null) {
        	return true;
        }
        return false;
    }
    
    public static Fragment getFragment(String key, String kind,int viewId){
        Fragment fragment = currentFragmentManager.findFragmentByTag(getRealKey(key,kind,viewId));
        if (fragment != null) {
        	return fragment;
        }
        return null;
    }
    
    /**
     * For name "List", kind "queueCall" and viewId 7 this gives "List--queueCall--7", the tag used
     * in add and replace.
     */
    private static String getRealKey(String name,String kind,int viewId){
    	return name+"--"+kind+"--"+viewId;
    }
}
