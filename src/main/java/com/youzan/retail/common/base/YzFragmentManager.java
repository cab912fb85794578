/*
 * Shows, hides and removes support-library fragments for each container view. For each container
 * id it keeps a list of soft references ordered oldest to newest, and the last live entry counts
 * as the top. Every fragment this class creates gets a FragmentLifeObserver: on ON_CREATE it adds
 * the fragment to that list, and on ON_DESTROY it drops the fragment and shows the newest fragment
 * still in the container. The public show-style methods all lead to commitFragment, which chooses
 * reuse, replace or add from the flags value, hides the previous top and commits. Commits run
 * asynchronously, so a new fragment enters the list only once it is created, not when its show
 * call returns.
 */
package com.youzan.retail.common.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Fragment管理类，Fragment统一由该类显示，隐藏和移除
 *
 */

public class YzFragmentManager {

    /**
     * Keyed by container view id, which is the fragment's getId(); each list runs oldest first.
     * The collector can clear a soft reference, so the lookups skip cleared entries, while
     * getFragmentCount still counts them.
     */
    private SparseArray<List<SoftReference<BaseFragment>>> fragmentCache = new SparseArray<>();

    private FragmentManager fragmentManager ;

    public YzFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Searches from the newest entry back and returns the position of the entry holding this exact
     * instance (by identity, not equals). Returns -1 when the container has no list or no such
     * entry.
     */
    private <T extends BaseFragment> int indexOfFragment(@IdRes int containerViewId, @NonNull T fragment ){
        int index = -1;
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(containerViewId);
        if(fragments == null){
            return index;
        }
        for (int i = fragments.size() - 1; i >=0 ; i--) {
            SoftReference<BaseFragment> temp = fragments.get(i);
            if(temp != null){
                BaseFragment instance = temp.get();
                if( instance != null && instance == fragment){
                    index = i ;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Flags 1 and 2 reuse the oldest cached instance of tClass if there is one, and otherwise add
     * a new one; flag 1 also removes every fragment cached after the reused one. Flag 3 replaces
     * the container's contents with a new instance, and any other value adds a new instance on
     * top. Example with flags 1 and cache [A, B, C], A of tClass: B and C are removed, C was the
     * top so nothing is hidden, and A moves to the end, giving [B, C, A] until the destroy
     * callbacks drop B and C.
     */
    private <T extends BaseFragment> T commitFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags
            , @AnimRes @AnimatorRes int inId , @AnimRes @AnimatorRes int outId
            , @AnimRes @AnimatorRes int popInId , @AnimRes @AnimatorRes int popOutId){

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(inId > 0 || outId > 0 || popInId > 0 || popInId > 0){
            transaction.setCustomAnimations(inId,outId,popInId,popOutId);
        }

        // Read before any cache change below, so this is the fragment that was on top when the
        // call started.
        BaseFragment current = getTopFragment(containerViewId);

        BaseFragment next;
        switch (flags){
            case 1:
            case 2:
                // findFragment scans oldest first, so when the container holds several instances
                // of tClass the earliest one is reused.
                next = findFragment(containerViewId,tClass);
                if(next == null){
                    //不存在则直接添加
                    next = (BaseFragment) Fragment.instantiate(context, tClass.getName(), args);
                    // The observer is attached before the commit so that the fragment's ON_CREATE
                    // reaches it and puts the fragment into the cache.
                    next.getLifecycle().addObserver(new FragmentLifeObserver(next));
                    transaction.add(containerViewId , next);
                }else{
                    if(flags == 1){
                        //如果已经存在则移除在其之后添加的fragment
                        int index = indexOfFragment(containerViewId,next);
                        if(index != -1){
                            // Indexes come from the cache as it is now; the removed fragments stay
                            // listed until their ON_DESTROY callbacks drop them.
                            for (int i = index + 1; i < fragmentCache.get(containerViewId).size(); i++) {
                                SoftReference<BaseFragment> temp = fragmentCache.get(containerViewId).get(i);
                               if(temp != null){
                                   BaseFragment toDrop = temp.get();
                                   if(toDrop != null){
                                       transaction.remove(toDrop);
                                       // not hidden below as well: hiding a fragment removed in this
                                       // transaction would create it again
                                       if(toDrop == current){
                                           current = null;
                                       }
                                   }
                               }
                            }
                        }
                    }
                    // A reused instance gets the new args through onBundlePosted, because
                    // Fragment.instantiate is not called for it.
                    next.onBundlePosted(args);
                    // Moving the reused fragment to the end makes it the top for later
                    // getTopFragment calls, even before the commit runs.
                    moveToTop(next);
                }
                break;
            case 3:
                next = (BaseFragment) Fragment.instantiate(context, tClass.getName(), args);
                next.getLifecycle().addObserver(new FragmentLifeObserver(next));
                // replace takes out the fragments currently in the container; their ON_DESTROY
                // callbacks clear them from the cache, and the new fragment is added on its
                // ON_CREATE.
                transaction.replace(containerViewId , next);
                break;
            default:
                next = (BaseFragment) Fragment.instantiate(context, tClass.getName(), args);
                next.getLifecycle().addObserver(new FragmentLifeObserver(next));
                transaction.add(containerViewId , next);
        }

        // Hiding is skipped when there is no old top, when it is no longer added, or when it is
        // the fragment being shown, as with a reused instance that was already on top.
        if( current != null && current.isAdded() && current != next){
            transaction.hide(current);
        }

        // show is applied to new fragments too; for a reused fragment it undoes the hide from an
        // earlier call.
        transaction.show(next);
        // commitAllowingStateLoss lets the change through even after the activity's state is
        // saved, at the cost of it not being restored. It runs asynchronously, so the cache
        // updates come later.
        transaction.commitAllowingStateLoss();

        // Returned before the commit executes, so the fragment may not yet be created or cached
        // when the caller receives it.
        return (T) next;
    }


    /**
     * Looks up the list by fragment.getId(), which for a fragment added to a container is that
     * container's id, and moves the matching entry to the end. The loop breaks right after
     * changing the list, which keeps the for-each from going on over a modified list.
     */
    private void moveToTop(BaseFragment fragment){
        if( fragment == null){
            return;
        }
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(fragment.getId());
        if(fragments == null){
            return;
        }
        for (SoftReference<BaseFragment> temp: fragments) {
            if(temp != null){
                BaseFragment topFragment = temp.get();
                if(topFragment == fragment){
                    fragments.remove(temp);
                    fragments.add(temp);
                    break;
                }
            }
        }

    }


    /**
     * Appends the newly created fragment, so creation order sets the list order; the first
     * fragment of a container makes a new list.
     */
    private void addToCache(BaseFragment fragment){
        if( fragment == null){
            return;
        }
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(fragment.getId());
        if(fragments == null){
            fragments = new ArrayList<SoftReference<BaseFragment>>();
            fragmentCache.put(fragment.getId() , fragments);
        }
        SoftReference<BaseFragment> temp = new SoftReference<>(fragment);
        fragments.add(temp);
    }


    /**
     * Drops the destroyed fragment's entry, then shows the newest live fragment left in that
     * container. The show is skipped when that fragment's parent is being removed, or its activity
     * is null, finishing or (from API 17) destroyed.
     */
    private void removeFromCache(BaseFragment fragment){
        if(fragment == null){
            return;
        }
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(fragment.getId());
        if(fragments == null){
            return;
        }
        for (SoftReference<BaseFragment> temp: fragments) {
            if(temp != null && temp.get() == fragment){
                fragments.remove(temp);
                break;
            }
        }

        //回退到上一个，显示上一个
        BaseFragment top = findLastFragment(fragment.getId(),BaseFragment.class);
        if(top != null){
            Fragment parentFragment = top.getParentFragment();
            if(parentFragment != null && parentFragment.isRemoving()){
                return;
            }
            Activity activity = top.getActivity();
            if(activity == null || activity.isFinishing()){
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices skip this check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(activity.isDestroyed()){
                    return ;
                }
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(top);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Newest live entry of the container, or null when the container has no list or every
     * reference is cleared. The cast to T is unchecked, so a wrong T fails only where the caller
     * uses the result.
     */
    @Nullable
    public  <T extends BaseFragment> T getTopFragment(@IdRes int containerViewId){
        T result = null;
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(containerViewId);
        if(fragments == null){
            return result;
        }
        for (int i = fragments.size() - 1; i >=0 ; i--) {
            SoftReference<BaseFragment> temp = fragments.get(i);
            if(temp != null){
                BaseFragment instance = temp.get();
                if( instance != null ){
                    result = (T) instance;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Oldest live instance of tClass or a subclass in the container; findLastFragment returns the
     * newest instead.
     */
    @Nullable
    public <T extends BaseFragment> T findFragment(@IdRes int containerViewId, @NonNull Class<T> tClass){
        T result = null;
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(containerViewId);
        if(fragments == null){
            return result;
        }
        for (SoftReference<BaseFragment> temp : fragments) {
            if(temp != null){
                BaseFragment instance = temp.get();
                if(instance != null && tClass.isInstance(instance) ){
                    result = (T) instance;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * All four animation ids are 0, so setCustomAnimations is not called.
     */
    public <T extends BaseFragment> T showFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    /**
     * Shows a fragment of tClass in the container as showFragment does; the hosts (main/detail
     * areas of the navigation screens) create their pages through it.
     */
    public <T extends BaseFragment> T createFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    public <T extends BaseFragment> T addFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    public <T extends BaseFragment> T loadFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    public <T extends BaseFragment> T replaceFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    public <T extends BaseFragment> T navigate(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    public <T extends BaseFragment> T startFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    public <T extends BaseFragment> T addChildFragment(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    /**
     * Shows the page on top of the container and returns it: the caller observes it, and the
     * bundles the page hands out (its result) reach that observer. The page goes away through
     * removeSelf or popFragment, and the page under it is shown again.
     */
    public <T extends BaseFragment> T addForResult(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return commitFragment(context,containerViewId,tClass,args,flags,0,0,0,0);
    }

    /**
     * The same as addForResult: the returned page is observed for its result.
     */
    public <T extends BaseFragment> T startForResult(Context context , @IdRes int containerViewId, @NonNull Class<T> tClass, Bundle args , int flags){
        return addForResult(context,containerViewId,tClass,args,flags);
    }

    /**
     * Removes the top fragment of the container; once it is destroyed, the fragment under it is
     * shown again. Does nothing when the container holds no fragment.
     */
    public void popFragment(@IdRes int containerViewId){
        BaseFragment top = getTopFragment(containerViewId);
        if(top != null){
            // The cache is not touched here, so getTopFragment keeps returning the removed
            // fragment until its ON_DESTROY callback runs.
            fragmentManager.beginTransaction().remove(top).commitAllowingStateLoss();
        }
    }

    /**
     * The fragment on top of the container, or null.
     */
    @Nullable
    public <T extends BaseFragment> T findFragment(@IdRes int containerViewId){
        return getTopFragment(containerViewId);
    }

    /**
     * Scans newest first; removeFromCache passes BaseFragment.class to find the fragment to show
     * again.
     */
    @Nullable
    public  <T extends BaseFragment> T findLastFragment(@IdRes int containerViewId, @NonNull Class<T> tClass){
        T result = null;
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(containerViewId);
        if(fragments == null){
            return result;
        }
        for (int i = fragments.size() - 1; i >=0 ; i--) {
            SoftReference<BaseFragment> temp = fragments.get(i);
            if(temp != null){
                BaseFragment instance = temp.get();
                if(instance != null && tClass.isInstance(instance) ){
                    result = (T) instance;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Commits one removal per live fragment with commit(), which throws if the state is already
     * saved, then drops the whole list at once. When the ON_DESTROY callbacks run later they find
     * no list, so they neither remove nor show anything.
     */
    public void removeAll(@IdRes int id){
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(id);
        if(fragments != null){
            for (int i = 0; i < fragments.size(); i++) {
                SoftReference<BaseFragment> temp = fragments.get(i);
                BaseFragment fragment = temp.get();
                if(fragment != null){
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
            }
        }
        fragmentCache.remove(id);
    }


    /**
     * Same lookup as getTopFragment: the newest entry whose reference is not cleared.
     */
    @Nullable
    public <T extends  BaseFragment> T getLatestFragment(@IdRes int id){
        T result = null;
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(id);
        if(fragments == null){
            return result;
        }
        for (int i = fragments.size() - 1; i >=0 ; i--) {
            SoftReference<BaseFragment> temp = fragments.get(i);
            if(temp != null){
                BaseFragment instance = temp.get();
                if(instance != null){
                    result = (T) instance;
                    break;
                }
            }
        }
        return  result;
    }

    /**
     * Counts list entries, including those whose soft reference was cleared. Returns 0 for a
     * container never used or emptied by removeAll.
     */
    public <T extends  BaseFragment> int getFragmentCount(@IdRes int id){
        List<SoftReference<BaseFragment>> fragments = fragmentCache.get(id);
        if(fragments == null){
            return 0;
        }
        return fragments.size();
    }


    /**
     * Links one fragment's lifecycle to the cache while holding only a soft reference to it.
     */
    class FragmentLifeObserver implements LifecycleObserver {

        private SoftReference<BaseFragment> fragmentRef;

        private FragmentLifeObserver(BaseFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @OnLifecycleEvent( Lifecycle.Event.ON_CREATE)
        void onCreate(){
            // Runs once the fragment's transaction has executed and it is created; a cleared
            // reference gives null, which addToCache ignores.
            addToCache(fragmentRef.get());
        }

        @OnLifecycleEvent( Lifecycle.Event.ON_RESUME)
        void onResume(){
        }

        @OnLifecycleEvent( Lifecycle.Event.ON_DESTROY)
        void onDestroy(){
            // removeFromCache both drops the entry and shows the fragment below it; removing this
            // observer afterwards stops further callbacks from this fragment's lifecycle.
            removeFromCache(fragmentRef.get());
            BaseFragment fragment = fragmentRef.get();
            if(fragment != null){
                fragment.getLifecycle().removeObserver(this);
            }
        }
    }

}
