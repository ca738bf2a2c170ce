/*
 * Mediates interstitial, banner and rewarded-video ads for a Unity activity across several ad
 * network wrapper classes that it loads by reflection. initAdNetworksWithKey must run first: it
 * fetches an XML list of network settings or falls back to a bundled default, sorts the entries by
 * numeric priority, creates and initialises one wrapper per entry, and fills parallel slot arrays
 * plus maps keyed by priority. The show methods check a minimum interval measured from the static
 * lastadtime, then start a ShowAdTask. That task polls the slots in priority order on a background
 * thread, picks one network at random among those sharing a priority, and shows the first ad that
 * is available. Wrappers report back through the listener interfaces: a close clears the showing
 * flag and moves the timer, and a video end sends a reward message to a Unity object.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements each wrapper's listener interfaces so that initAdNetworksWithKey can pass this object
 * to every wrapper's setListener, and to setvideoEndListener on the two video wrappers.
 */
public class AdMediator implements
ACAdmob.closeAdListener,
ACChartboost.closeAdListener,
ACHeyzap.closeAdListener,
ACMopub.closeAdListener,
ACFacebookaudience.closeAdListener,
ACUnityads.closeAdListener,
ACUnityads.videoEndListener,
ACAdcolony.closeAdListener,
ACAdcolony.videoEndListener,
ACAppnext.closeAdListener,
ACAmazonads.closeAdListener
{
    /**
     * Parallel with classes: slot k holds the wrapper instance for the k-th network that
     * initialised, in sorted priority order.
     */
    Object[] class_objects;
	Class<?>[] classes;
    /**
     * Set to 0 for each slot at init and not read by the code here.
     */
    int[] is_video;
    /**
     * Priority number of each slot, parallel with classes; ShowAdTask uses it to find the slot's
     * group and to hold back slots whose priority is above 2.
     */
    int[] priority_index;
    /**
     * Number of slots that initialised for each priority.
     */
    HashMap<Integer, Integer> priority_counter = new HashMap<Integer, Integer>();
    /**
     * Slot numbers per priority, in init order; a list longer than one marks a group that
     * ShowAdTask chooses from at random.
     */
    HashMap<Integer, List<Integer>> priority_indexes = new HashMap<Integer, List<Integer>>();
    /**
     * Flags are 1 when ShowAdTask has disabled a priority group with several members and 0
     * otherwise; init sets 0 for every priority that got a slot.
     */
    HashMap<Integer, Integer> priority_disabled = new HashMap<Integer, Integer>();
    /**
     * Per slot, 1 means the slot is skipped in the current pass. ShowAdTask looks it up by slot
     * number, so every slot needs an entry from init.
     */
    HashMap<Integer, Integer> index_disabled = new HashMap<Integer, Integer>();
    String URL;
    /**
     * Milliseconds since the epoch of the last ad or close, shared by all instances; 0 means no ad
     * has been timed yet, and a time in the future holds the next ad back.
     */
    public static long lastadtime = 0;
    /**
     * Minimum seconds between ads, taken from the config; it is forced to at least 1 when no entry
     * supplies it.
     */
    int mintimebetweenads = 0;
    /**
     * Extra milliseconds added to lastadtime when an ad is shown; ShowAdTask resets it to 0 just
     * before use.
     */
    int extrawaittime = 0;
    /**
     * When true, ShowAdTask covers the screen with a dialog that finishes the activity on touch or
     * back.
     */
    boolean exitonclose = false;
    /**
     * True until the first ad is shown or a request times out. While it is true, ShowAdTask waits
     * up to 10 s instead of 3.75 s for the top-priority networks.
     */
    public static boolean isfirsttart = true;
    private Activity activity;
    /**
     * Unity object and method that receive the reward message; null means no reward is sent.
     */
    String _caller_object;
    String _caller_method;
    
    /**
     * Full-screen loading screen shown on first start. Each dismissal is wrapped in a catch, so a
     * null dialog is ignored there.
     */
    public ProgressDialog dialog = null;
    public Dialog exitdialog = null;
    /**
     * Set by showInterstitialMoreApps; it lets ShowAdTask skip the priority wait and the
     * minimum-interval check, and is cleared once an ad is shown.
     */
    boolean moreapps = false;
    /**
     * Restricts ShowAdTask to ACUnityads and ACAdcolony and makes it call showRewarded.
     */
    boolean videomode = false;
    boolean fb_loaded = false;
    /**
     * Set when ShowAdTask shows an ad and cleared by onAdClose; while it is set, showInterstitial
     * does not start a new task.
     */
    boolean is_ad_showing = false;
    /**
     * Set when initAdNetworksWithKey throws outside its per-network catch; showInterstitial then
     * returns at once.
     */
    boolean init_failed = false;

    /**
     * Reward callbacks reach Unity only while reward mode is on, and only for a video that
     * showRewardVideo started. They go to the object and method given to it.
     */
    public void onVideoEnd()
    {
        if(videomode && _caller_object != null) {
            Log.d("Test List: ", "onVideoEnd Admediator " + _caller_object + ", " + _caller_method);

            // The third argument is a fixed string that the Unity method receives as its
            // parameter.
            UnityPlayer.UnitySendMessage(_caller_object,_caller_method, "menuRewardVideo");
        }
    }

    /**
     * Called by any wrapper whose ad closes, through the listener set at init.
     */
    public void onAdClose() {
        // Moves lastadtime up to now unless it already lies in the future, so the minimum interval
        // counts from the close. With mintimebetweenads 30, an ad closed at 12:00:20 allows the
        // next one after 12:00:50.
        lastadtime = Math.max(System.currentTimeMillis(), lastadtime);
        long t = System.currentTimeMillis();
        long diff = t - lastadtime;
        double elapsedSeconds = diff/1000.0;

        Log.d("Test List: ", "onAdCloseAdMediator - elapsedSeconds: " + elapsedSeconds );
        // Without this, the next showInterstitial would only clear the flag and restart the timer
        // instead of showing an ad.
        is_ad_showing = false;

        // Ends video mode so that the next request is an ordinary interstitial.
        if(videomode) {
            videomode = false;
        }
    }

    /**
     * Tag name of each network entry in the config XML.
     */
    static final String KEY_ITEM = "dict";
    /**
     * Whole seconds since lastadtime, truncated toward zero: a gap of 2.9 s gives 2. It is
     * negative while lastadtime lies in the future.
     */
    public int getElapsedSeconds() {
        long t = System.currentTimeMillis();
        long diff = t - lastadtime;
        int elapsedSeconds = (int)(diff/1000.0);
        return elapsedSeconds;
    }

    /**
     * Must run before any show or banner call, because those read the slot arrays built here. The
     * whole body, including the XMLParser calls, runs on the calling thread. The dialog work is
     * posted to the UI thread.
     */
    public void initAdNetworksWithKey( int user_id, boolean loadingscreen) throws IOException{
        try {
            ArrayList<HashMap<String, String>> network_list = new ArrayList<HashMap<String, String>>();
            activity = UnityPlayer.currentActivity;
            String package_name = activity.getApplicationContext().getPackageName();
            // The config address is built from the user id and the host app's package name, so
            // each app gets its own list.
            URL = "https://ads.mediator.example/" + user_id + "/play/" + package_name;
            Log.d("Test List: ", "URL: " + URL);

            // The loading screen appears only before the first ad of the process and only when the
            // caller asks for it.
            if(isfirsttart && loadingscreen) {
                try {
                    // The dialog is built inside runOnUiThread because Android views must be
                    // created on the UI thread.
                    activity.runOnUiThread(
                        new Runnable()
                        {
                            public void run()
                            {
                                dialog = new ProgressDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.setIndeterminate(true);
                                dialog.show();

                                // Looks up a layout named "progress" in the host app's resources,
                                // so the app must ship that layout.
                                int resID = activity.getApplicationContext().getResources().getIdentifier("progress", "layout", activity.getApplicationContext().getPackageName());
                                Log.d("Test List: ", "resID: " + resID);
                                Log.d("Test List: ", "getPackageName(): " + activity.getApplicationContext().getPackageName());

                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                dialog.setContentView(resID);
                            }
                        }
                    );
                } catch (Exception e) {
                    Log.d("Test List: ", "ProgressDialog exception: " + e.getMessage());
                }
                catch (Error err) {}
            }

            // Fallback that dismisses the loading screen 15 s after init starts, matching
            // ShowAdTask's 15 s limit. The Handler is created on the UI thread, so the dismissal
            // also runs there.
            activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dialog.dismiss();
                                    Log.d("Test List: ", "dialog.dismiss()");
                                }
                                catch (Exception e) {}
                                catch (Error err) {}
                            }
                        }, 15000);
                    }
                });

            // Package of this class; the wrapper class names are formed from it, and ShowAdTask
            // compares canonical names against it.
            String adm_package_name =  getClass().getPackage().getName();

            // Counts texts equal to "network" across all entries; it sizes the slot arrays.
            int network_counter = 0;
            XMLParser parser = new XMLParser();
            String xml = "";

            // If the download fails, the error is logged and xml stays empty, which sends parsing
            // into the fallback below.
            try {
                xml = parser.getXmlFromUrl(URL);
            } catch (Exception e) {
                Log.d("Test List: ", "getXmlFromUrl exception: " + e.getMessage());
            }
            catch (Error e) {}

            Document doc;

            // A NullPointerException from parsing switches to the default XML bundled under
            // res/raw.
            try {
                doc = parser.getDomElement(xml);
            }
            catch (java.lang.NullPointerException e) {
                Log.d("Test List: ", "defaultxml exception");
                String file_url = "res/raw/" + "defaultxml";
                // Read through the class loader as a plain resource path, one line at a time with
                // newlines kept.
                InputStream in = getClass().getClassLoader().getResourceAsStream(file_url);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder out = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append("\n");
                    }
                    reader.close();
                } catch (IOException ie) {
                    Log.d("Test List: ", "IOException: " + ie.getMessage());
                }

                doc = parser.getDomElement(out.toString());
            }

            NodeList nl;
            try {
                // A null doc from the first parse surfaces here as a NullPointerException, which
                // triggers the same default-XML fallback.
                nl = doc.getElementsByTagName(KEY_ITEM);
            }
            catch (java.lang.NullPointerException e) {
                Log.d("Test List: ", "defaultxml exception 2 " + e.getMessage());
                String file_url = "res/raw/" + "defaultxml";
                InputStream in = getClass().getClassLoader().getResourceAsStream(file_url);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder out = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append("\n");
                    }
                    reader.close();
                } catch (IOException ie) {
                    Log.d("Test List: ", "IOException: " + ie.getMessage());
                }

                doc = parser.getDomElement(out.toString());
                nl = doc.getElementsByTagName(KEY_ITEM);
            }
            // Only logs; with a null nl the loop below throws, and the outer catch then sets
            // init_failed.
            if(nl == null) {
                Log.d("Test List: ", "nl is null ");
            }

            // looping through all <dict> nodes
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);

                NodeList dict = e.getChildNodes();

                // child elements come in key/value pairs
                int counter = 0;
                // Element children alternate key and value. For key "network", value "Admob", key
                // "priority", value "1", the map becomes {network=Admob, priority=1}.
                String[] tmplist = new String[2];
                int dictlen = dict.getLength();
                for(int j=0; j < dictlen; j++){

                    Node aNode = dict.item(j);
                    // Text and whitespace nodes between elements are skipped, so they do not break
                    // the key/value pairing.
                    if (aNode.getNodeType() == Node.ELEMENT_NODE){
                        tmplist[counter] = aNode.getTextContent();

                        if(aNode.getTextContent().equals("network")) {
                            network_counter++;
                        }

                        counter++;
                        if(counter == 2) {
                            map.put(tmplist[0], tmplist[1]);
                            counter = 0;
                        }
                    }
                }
                // adding HashMap to ArrayList
                network_list.add(map);
            }

            // Sorting by priority
            Collections.sort(network_list, new Comparator<HashMap<String, String>>() {
                // Priorities are compared as numbers, so 2 sorts before 10. Entries without a
                // priority sort after those with one.
                public int compare(HashMap<String, String> c1, HashMap<String, String> c2) {
                    int cmp = Boolean.compare(c2.containsKey("priority"), c1.containsKey("priority"));
                    if (c1.containsKey("priority") && c2.containsKey("priority")) {
                        String priority1 = c1.get("priority");
                        String priority2 = c2.get("priority");

                        // A priority that is not a number throws out of the sort into the outer
                        // catch, which sets init_failed.
                        cmp = Integer.compare(Integer.parseInt(priority1), Integer.parseInt(priority2));
                    }

                    return cmp;
                }
            });

            // All per-slot arrays are sized by the count of "network" texts, not by the number of
            // dict entries. classes is cut to the networks that initialised once they have.
            classes = new Class<?>[network_counter];
            class_objects = new Object[network_counter];
            is_video = new int[network_counter];
            priority_index = new int[network_counter];
            int index = 0;
            int clength = network_list.size();

            // Walks the entries in sorted order, so slot numbers rise with the priority number.
            for (int i=0; i < clength; i++) {
                if( network_list.get(i).containsKey("mintimebetweenads") ) {
                    try {
                        // Each entry that has it overwrites this, so the value from the last sorted
                        // such entry wins. A value that is not a number, or none at all, becomes 1.
                        mintimebetweenads = Integer.parseInt(network_list.get(i).get("mintimebetweenads"));
                    } catch (Exception e) {
                        mintimebetweenads = 1;
                        Log.d("Test List: ", "mintimebetweenads exception: " + e.getMessage());
                    }
                    catch (Error e) {
                        mintimebetweenads = 1;
                    }
                } else if(mintimebetweenads == 0) {
                    mintimebetweenads = 1;
                }

                // Entries without a priority get no slot at all.
                if( network_list.get(i).containsKey("priority") ) {
                    // Both lookups sit outside the per-network try, so a missing network key or a
                    // priority that is not a number ends the whole init with init_failed set.
                    int priority = Integer.parseInt(network_list.get(i).get("priority"));
                    String network = network_list.get(i).get("network").toString();
                    Log.d("Test List: ", "priority: " + network + ": " + priority + ", index:" + index );

	    	        try {
	            	    // Loads AsyncTask here, before ShowAdTask is created. Any failure is
	            	    // ignored.
	            	    Class.forName("android.os.AsyncTask");
	    	        } catch(Throwable ignore) {
	
	    	        }
	    
	    	        try{
                        // Network wrapper class is looked up by name: AC<network>
                        classes[index] = Class.forName(adm_package_name + ".AC" + network);
                        // The wrapper needs a public no-argument constructor; a failure here falls
                        // into the per-network catch and the entry gets no slot.
                        class_objects[index] = classes[index].newInstance();
                        is_video[index] = 0;
                        priority_index[index] = priority;

                        // Each branch calls the wrapper's Init with its own config keys, then
                        // registers this object as listener. A missing required key makes toString
                        // throw, so the entry is skipped.
                        if(network.equals("Chartboost")) {
                            Class<?>[] paramString = new Class[3];
                            paramString[0] = String.class;
                            paramString[1] = String.class;
                            paramString[2] = Activity.class;

                            // getDeclaredMethod needs the exact parameter types, so a wrapper's
                            // Init must be declared with this signature.
                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("appid").toString(), network_list.get(i).get("signature").toString(), activity);

                            Class<?>[] noparams = new Class[0];
                            objMethod = classes[index].getDeclaredMethod("onStart", noparams);
                            // Passing null as the argument array invokes the method with no
                            // arguments.
                            objMethod.invoke(class_objects[index], null);

                            paramString = new Class[1];
                            paramString[0] = ACChartboost.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Heyzap")) {
                            Class<?>[] paramString = new Class[1];
                            paramString[0] = Activity.class;

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], activity);

                            paramString = new Class[1];
                            paramString[0] = ACHeyzap.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Admob")) {
                            Class<?>[] paramString = new Class[4];
                            paramString[0] = String.class;
                            paramString[1] = Activity.class;
                            paramString[2] = String.class;
                            paramString[3] = String.class;

                            // The banner unit is optional and is passed as null when absent.
                            String banner_unit_id = null;
                            if(network_list.get(i).get("bannerunitid") != null){
                                banner_unit_id = network_list.get(i).get("bannerunitid").toString();
                            }

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("adunitid").toString(), activity, package_name, banner_unit_id);

                            paramString = new Class[1];
                            paramString[0] = ACAdmob.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Adcolony")) {
                            Class<?>[] paramString = new Class[3];
                            paramString[0] = String.class;
                            paramString[1] = String.class;
                            paramString[2] = Activity.class;

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("appid").toString(), network_list.get(i).get("zoneid").toString(), activity);

                            paramString = new Class[1];
                            paramString[0] = ACAdcolony.closeAdListener.class;
                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                            paramString = new Class[1];
                            paramString[0] = ACAdcolony.videoEndListener.class;
                            // Only this wrapper and ACUnityads get a video end listener, so only
                            // they can trigger onVideoEnd.
                            objMethod = classes[index].getDeclaredMethod("setvideoEndListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Mopub")) {
                            Class<?>[] paramString = new Class[3];
                            paramString[0] = String.class;
                            paramString[1] = Activity.class;
                            paramString[2] = String.class;

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("phoneinterstitialid").toString(), activity, network_list.get(i).get("bannerid").toString());

                            paramString = new Class[1];
                            paramString[0] = ACMopub.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Facebookaudience")) {
                            Class<?>[] paramString = new Class[3];
                            paramString[0] = String.class;
                            paramString[1] = Activity.class;
                            paramString[2] = String.class;

                            String banner_placement_id = null;
                            if(network_list.get(i).get("banner_id") != null){
                                banner_placement_id = network_list.get(i).get("banner_id").toString();
                            }

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("placement_id").toString(), activity, banner_placement_id);

                            paramString = new Class[1];
                            paramString[0] = ACFacebookaudience.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Unityads")) {
                            Class<?>[] paramString = new Class[3];
                            paramString[0] = String.class;
                            paramString[1] = String.class;
                            paramString[2] = Activity.class;

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("gameid").toString(), network_list.get(i).get("zoneid").toString(), activity);

                            paramString = new Class[1];
                            paramString[0] = ACUnityads.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                            // Reuses the one-element array from the setListener lookup with the
                            // other listener type.
                            paramString[0] = ACUnityads.videoEndListener.class;
                            objMethod = classes[index].getDeclaredMethod("setvideoEndListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Appnext")) {
                            Class<?>[] paramString = new Class[2];
                            paramString[0] = String.class;
                            paramString[1] = Activity.class;

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("placementid").toString(), activity);

                            paramString = new Class[1];
                            paramString[0] = ACAppnext.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else if(network.equals("Amazonads")) {
                            Class<?>[] paramString = new Class[2];
                            paramString[0] = String.class;
                            paramString[1] = Activity.class;

                            Method objMethod = classes[index].getDeclaredMethod("Init", paramString);
                            objMethod.invoke(class_objects[index], network_list.get(i).get("appkey").toString(), activity);

                            paramString = new Class[1];
                            paramString[0] = ACAmazonads.closeAdListener.class;

                            objMethod = classes[index].getDeclaredMethod("setListener", paramString);
                            objMethod.invoke(class_objects[index], this);

                        } else {
                            Log.d("Test List: ", "No valid class found");
                            // Thrown so that an unknown network name falls into the catch below
                            // and gets no slot.
                            throw new Exception("No valid class found");
                        }

                        // The slot is numbered in its priority group only now that its network
                        // has initialised, so a failed one leaves no gap in the numbering.
                        if( priority_counter.get(priority) != null ) {
                            priority_counter.put(priority, priority_counter.get(priority) + 1);
                        } else {
                            priority_counter.put(priority, 1);
                        }

                        if( priority_indexes.get(priority) != null ) {
                            priority_indexes.get(priority).add(index);
                        } else {
                            List<Integer> index_list = new ArrayList<Integer>();
                            index_list.add(index);
                            priority_indexes.put(priority, index_list);
                        }

                        // 0 marks the slot and its priority as enabled, so ShowAdTask's lookups
                        // find an entry.
                        index_disabled.put(index, 0);
                        priority_disabled.put(priority, 0);

                        // Advanced only after success, so the slots stay packed from 0.
                        index=index+1;
	    		    }
	    		    catch(Exception ex){
	    		        // The next entry reuses the same slot number and overwrites whatever this
	    		        // one stored.
	    		        Log.d("Test List: ", "exception: ", ex);
	    		    }
                }
            }
            // Only classes is trimmed; ShowAdTask bounds its loops by classes.length, so the
            // unused tail of the other arrays is not read.
            classes = Arrays.copyOf(classes, index);
            Log.d("Test List: ", "priority_indexes " + priority_indexes.toString());
        } catch (Exception e) {
            // Any failure outside the per-network catch blocks all showing and removes the loading
            // screen.
            Log.d("Test List: ", "exception last: ", e);
            init_failed = true;

            try {
                dialog.dismiss();
            }
            catch (Exception er) {}
            catch (Error err) {}
        }
        catch (Error err) {}
  	}

    /**
     * Clearing the wait and interval checks through moreapps lets this ad appear even shortly
     * after another.
     */
    public void showInterstitialMoreApps(){
        moreapps = true;
        showInterstitial(false);
    }

	/**
	 * The argument only switches exit-on-close on; the other show methods pass false, which leaves
	 * an earlier true in place.
	 */
	public void showInterstitial(boolean fexitonclose){
        if(!exitonclose) {
            exitonclose = fexitonclose;
        }

        Log.d("Test List: ", "exitonclose showInterstitial: " + exitonclose);

        // Returns without showing anything when init failed.
        if(init_failed == true) {
            return;
        }

        try {
            double elapsedSeconds = 0.0;
            // With lastadtime 0 no gap is computed and an ad is always allowed.
            if( lastadtime != 0) {
                long t = System.currentTimeMillis();
                long diff = t -lastadtime;  
                elapsedSeconds = diff/1000.0;
                Log.d("Test List: ", "elapsedSeconds: " + elapsedSeconds );
            }

            // Example: with mintimebetweenads 30 and the last ad 40 s ago, 40 > 30 starts a task;
            // at 20 s nothing happens.
            if( (lastadtime == 0) || (elapsedSeconds > mintimebetweenads) ) {
                Log.d("Test List: ", "mintimebetweenads " + mintimebetweenads );
                Log.d("Test List: ", "is_ad_showing: " + is_ad_showing);
                if( !is_ad_showing) {
                    // Each request creates its own task, so that task's adloadtime and its 15 s
                    // limit start from this call.
                    new ShowAdTask().execute("");
                } else {
                    // When an ad is still flagged as showing, this call only clears the flag and
                    // restarts the interval, so a later call can show again.
                    is_ad_showing = false;
                    lastadtime = System.currentTimeMillis();
                    Log.d("Test List: ", "is_ad_showing set to false");
                }
            }
        }
        catch (Exception er) {}
        catch (Error err) {}
  	}
	
	/**
	 * Uses slot 0, the network with the lowest priority number that initialised; its wrapper must
	 * declare showBanner or the lookup error is logged.
	 */
	public void showBanner(){
	    Class<?>[] noparams = new Class[0];
        Method banner_method;
		try {
            banner_method = (classes[0]).getDeclaredMethod("showBanner", noparams);
            banner_method.invoke(class_objects[0], null);
        } catch (Exception e) {
            Log.d("Test List: ", "showBanner exception: " + e.getMessage());
        }
        catch (Error err) {}
	}

    /**
     * Video mode uses the same flow as an interstitial, limited to the reward-capable networks.
     * It rewards nobody: the caller of an earlier reward video is cleared.
     */
    public void showVideo(){
        _caller_object = null;
        videomode = true;
        showInterstitial(false);
    }

    /**
     * The caller pair is kept until the next showVideo or showRewardVideo, and onVideoEnd reports
     * to it.
     */
    public void showRewardVideo(String caller_object, String caller_method){
        _caller_object = caller_object;
        _caller_method = caller_method;
        videomode = true;
        showInterstitial(false);
    }
    
    /**
     * Puts lastadtime 4 s into the future: with mintimebetweenads 30, an ad is allowed only after
     * 34 s, and ShowAdTask's interval check fails until then.
     */
    public void setLastAdTime(){
        lastadtime = System.currentTimeMillis() + 4000;
    }

    /**
     * Same slot 0 lookup as showBanner.
     */
    public void hideBanner(){
        Class<?>[] noparams = new Class[0];
        Method banner_method;
        try {
            banner_method = (classes[0]).getDeclaredMethod("hideBanner", noparams);
            banner_method.invoke(class_objects[0], null);

        } catch (Exception e) {
            Log.d("Test List: ", "hideBanner exception: " + e.getMessage());
        }
        catch (Error err) {}
    }

  	/**
  	 * Runs the ad search off the UI thread: it repeatedly scans the slots, calls each wrapper's
  	 * isAvailable, and shows the first ready ad within 15 s of the request.
  	 */
  	private class ShowAdTask extends AsyncTask<String, Void, String> {
        /**
         * Empty parameter list used for every reflective lookup in the scan.
         */
        Class<?>[] noparams = new Class[0];
	    /**
	     * Holds the answer from the most recently queried network and decides the task's result
	     * string.
	     */
	    boolean isAvailable = false;
	    boolean exitdialog_shown = false;
        /**
         * Set when the task is constructed in showInterstitial, so every elapsed time in the scan
         * counts from the request.
         */
        final long adloadtime = System.currentTimeMillis();
        	
		@Override
        protected void onPreExecute() {
         }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Works in nested loops: waitLoop repeats full scans, and adLoop ends on a shown ad, a
         * too-short interval or a timeout. Exceptions thrown inside a scan are logged, and the
         * scan starts over.
         */
        @Override
        protected String doInBackground(String... params) {
        	Method objMethod;
        	
        	// Leaving adLoop directly skips the dialog dismissal below
        	adLoop:
        	while(true) {
	        	try {
	        	    // Scans the networks again and again until an ad is shown or time runs out
	        	    waitLoop:
	        	    while(true) {
	        	        try {
                            // Built on the first pass while exitonclose is set. Touching the dialog
                            // or pressing back finishes the activity.
                            if( exitonclose && !exitdialog_shown ) {
                                // The flag is set before posting so that later passes do not build
                                // a second dialog.
                                exitdialog_shown = true;
                                try {
                                    activity.runOnUiThread(
                                            new Runnable()
                                            {
                                                public void run()
                                                {
                                                    // Anonymous subclass so that a touch or back press
                                                    // both closes the dialog and finishes the activity.
                                                    exitdialog = new Dialog(activity){
                                                        @Override
                                                        public boolean onTouchEvent(MotionEvent event) {
                                                            exitdialog.dismiss();
                                                            activity.finish();
                                                            return true;
                                                        }
                                                        @Override
                                                        public void onBackPressed() {
                                                            exitdialog.dismiss();
                                                            activity.finish();
                                                        }
                                                    };

                                                    exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    exitdialog.show();
                                                    exitdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                                    // Looks up a layout named "exitdialog" in the host
                                                    // app's resources.
                                                    int exitresID = activity.getApplicationContext().getResources().getIdentifier("exitdialog", "layout", activity.getApplicationContext().getPackageName());
                                                    Log.d("Test List: ", "exitresID: " + exitresID);

                                                    exitdialog.setContentView(exitresID);
                                                }
                                            }
                                    );
                                }
                                catch (Exception e) {}
                                catch (Error err) {}
                            }

                            // Networks sharing a priority are disabled; one of them is re-enabled at random below
                            for (Map.Entry<Integer, List<Integer>> entry : priority_indexes.entrySet()) {
                                // Example: slots 1, 2 and 3 share priority 2, so priority 2 and
                                // all three slots are flagged 1 on every pass.
                                Integer key = entry.getKey();
                                List<Integer> values = entry.getValue();

                                if(values.size()>1) {
                                    priority_disabled.put(key, 1);

                                    for (int i=0; i < values.size(); i++) {
                                        index_disabled.put(values.get(i), 1);
                                    }
                                }
                            }

                            // Looping networks
                            int clength = classes.length;
                            // j is the slot number and indexes classes, class_objects,
                            // priority_index and index_disabled alike.
                            for (int j=0; j < clength; j++) {
                                Integer disabled_pr = priority_disabled.get(priority_index[j]);
                                if(disabled_pr.equals(1)) {
                                    List<Integer> values = priority_indexes.get(priority_index[j]);
                                    boolean all_disabled = true;

                                    for (int i=0; i < values.size(); i++) {
                                        Integer disabled_index = index_disabled.get(values.get(i));
                                        if(!disabled_index.equals(1)) {
                                            all_disabled = false;
                                        }
                                    }

                                    // The first slot of a disabled group finds every member
                                    // flagged and re-enables one at random, say slot 3. Slots 1
                                    // and 2 then find slot 3 enabled and are skipped. A new pick
                                    // is made on each pass.
                                    if(all_disabled) {
                                        Random randomGenerator = new Random();
                                        int v_index = randomGenerator.nextInt(values.size());
                                        Integer randomeValue = values.get(v_index);
                                        Log.d("Test List: ", "randomeValue: " + randomeValue );
                                        index_disabled.put(randomeValue, 0);
                                    }
                                }

                                Integer disabled_ind = index_disabled.get(j);
                                if(disabled_ind.equals(1)) {
                                    continue;
                                }

	        			        // Each enabled slot is asked for availability before the video
	        			        // filter, so wrappers are also queried during video mode.
	        			        objMethod = classes[j].getDeclaredMethod("isAvailable", noparams);
                                isAvailable = (Boolean)objMethod.invoke(class_objects[j], null);
                                long t = System.currentTimeMillis();
                                long diff = t - adloadtime;
                                double timeelapsed = diff/1000.0;

                                // In video mode every class except ACUnityads and ACAdcolony is
                                // passed over.
                                if(videomode && !classes[j].getCanonicalName().equals(getClass().getPackage().getName() + ".ACUnityads") && !classes[j].getCanonicalName().equals(getClass().getPackage().getName() + ".ACAdcolony")) {
                                    continue;
                                }

                                Log.d("Test List: ", "moreapps: " + moreapps);

                                // For ordinary interstitials, reaching a slot with priority above
                                // 2 within the wait time means the earlier slots had nothing
                                // ready. The task then sleeps 300 ms and rescans from slot 0. With
                                // priorities 1, 2 and 5 on a later start, the priority-5 slot is
                                // considered only after 3.75 s.
                                if(!videomode && !moreapps) {
                                    // Waiting for the first 2 networks to load 10 seccond
                                    if(isfirsttart == true) {
                                        if( timeelapsed < 10.0 && priority_index[j] > 2) {
                                            Thread.sleep(300);
                                            break;
                                        }
                                    // Waiting for the first 2 networks to load 3.75 seccond
                                    } else {
                                        // With exit-on-close set, later starts do not wait for the
                                        // top networks.
                                        if( timeelapsed < 3.75 && priority_index[j] > 2 && !exitonclose) {
                                            Thread.sleep(300);
                                            break;
                                        }
                                    }
                                } 

                                // Give up after 15 seconds
                                if( timeelapsed > 15.0 ) {
                                    // Resets the first-start and video flags so the next request
                                    // starts in ordinary mode with the shorter wait.
                                    isfirsttart = false;
                                    videomode = false;
                                    break waitLoop;
                                }
                                
                                // Example: right after setLastAdTime, mDiff is about -4000 ms, so
                                // the check below ends the task without showing.
                                long mDiff = System.currentTimeMillis() - lastadtime;
                                double elSeconds = mDiff/1000.0;

                                // Too soon after the last ad
                                if( (elSeconds < mintimebetweenads) && !moreapps) {
                                    break adLoop;
                                }

                                Log.d("Test List: ", "PR " + priority_index[j] + " ( " + classes[j].getCanonicalName() + " )  isAvailable: " + isAvailable);
                                Log.d("Test List: ", "Time: " + timeelapsed);

                                if(isAvailable) {
                                    boolean continue_with_ad = true;

                                    // A cached ACFacebookaudience ad that is 29 minutes (1740 s)
                                    // old or older is reloaded instead of shown, and the scan
                                    // moves on to the next slot.
                                    if( classes[j].getCanonicalName().equals(getClass().getPackage().getName() + ".ACFacebookaudience") ) {
                                        double fb_elapsedSeconds = (System.currentTimeMillis() - ACFacebookaudience.fb_ad_loadtime) / 1000.0;
                                        Log.d("Test List: ", "fb_elapsedSeconds: " + fb_elapsedSeconds);
                                        if( fb_elapsedSeconds >= 29*60) {
                                            objMethod = classes[j].getDeclaredMethod("cacheInterstitial", noparams);
                                            objMethod.invoke(class_objects[j], null);
                                            continue_with_ad = false;
                                        }
                                    }

                                    if(continue_with_ad) {
                                        // Reset before use, so the lastadtime set below equals the
                                        // current time.
                                        extrawaittime = 0;
                                        is_ad_showing = true;
    	        			            if( videomode) {
                                            // Video mode calls showRewarded; all other requests
                                            // call showInterstitial on the same wrapper.
                                            objMethod = classes[j].getDeclaredMethod("showRewarded", noparams);
                                            objMethod.invoke(class_objects[j], null);
                                        } else {
                                            objMethod = classes[j].getDeclaredMethod("showInterstitial", noparams);
                                            objMethod.invoke(class_objects[j], null);
                                        }

                                        // Dismisses the loading screen 2 s after the ad is
                                        // requested. Posting to the UI thread's Handler keeps the
                                        // dismissal off this background thread.
                                        activity.runOnUiThread(new Runnable()
                                        {
                                            public void run()
                                            {
                                                final Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception er) {}
                                                        catch (Error err) {}
                                                    }
                                                }, 2000);
                                            }
                                        });

                                        moreapps = false;
                                        // Starts the minimum interval at the moment the ad is
                                        // shown; onAdClose later moves it to the close time.
                                        lastadtime = System.currentTimeMillis() + extrawaittime;
                                        Log.d("Test List: ", "Ad loaded in seconds: " + timeelapsed);
                                        // After the first ad shown, later requests use the 3.75 s
                                        // wait.
                                        isfirsttart = false;
                                        break adLoop;
                                    }
                                } else {
                                    // Asks every wrapper except ACFacebookaudience to load an ad,
                                    // so a later pass may find it ready.
                                    if(!classes[j].getCanonicalName().equals(getClass().getPackage().getName() + ".ACFacebookaudience") ) {
                                        objMethod = classes[j].getDeclaredMethod("cacheInterstitial", noparams);
                                        objMethod.invoke(class_objects[j], null);
                                        Log.d("Test List: ", "cacheInterstitial");
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any error in a pass, such as a missing wrapper method or a missing
                            // map entry, is logged and waitLoop runs another pass.
                            ex.printStackTrace();
                            Log.d("Test List: ", "Exception: " + ex.getMessage());
                        }
                    }
        		} catch (Exception e) {
        			// Clears the thread's interrupt status before adLoop starts over.
        			Thread.interrupted();
        			continue;
            	}

                try {
                    // Reached after the 15 s limit, so the loading screen is not left up when no
                    // ad appears.
                    dialog.dismiss();
                }
                catch (Exception e) {}
                catch (Error err) {}
                break;
        	}
    		
            // Reports the availability of the last network queried; onPostExecute does nothing
            // with it.
            return isAvailable==true ? "firstad_ok" : "firstad_not_ok";
        }

        @Override
        protected void onPostExecute(String result) {
        }
  	}
}
