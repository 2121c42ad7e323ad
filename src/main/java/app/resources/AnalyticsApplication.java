/*
 * Sets up Google Analytics for the app. onCreate looks up the property id string and two XML
 * tracker resource ids by name, and getTracker builds each tracker from them the first time it is
 * asked for and caches it in the trackers map. Inside the Audience Network ads process, onCreate
 * returns before reading the resources, so there the fields keep their defaults.
 */
package app.resources;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application that creates Google Analytics trackers on demand and caches one per
 * {@link TrackerName} via <code> getTracker(TrackerName trackerId) </code>.
 */
public class AnalyticsApplication extends android.app.Application {

    public String propertyId;
    public int globalTrackerRes;
    public int ecommerceTrackerRes;

    public HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    /**
     * Identifies which tracker to create.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


    /**
     * Synchronized so that two calls to this method for the same name cannot both create and store
     * a tracker. The first call for each name creates the tracker, and later calls return the
     * cached one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // APP_TRACKER is built from the property id string. GLOBAL_TRACKER, and every other
            // name, is built from an XML configuration resource id.
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(propertyId);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(globalTrackerRes);
            } else {
                t = analytics.newTracker(ecommerceTrackerRes);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        propertyId = getResources().getString(getResources().getIdentifier("property_id", "string", getPackageName()));
        // getIdentifier returns 0 when no resource of that name and type exists.
        globalTrackerRes = getResources().getIdentifier("global_tracker", "xml", getPackageName());
        ecommerceTrackerRes = getResources().getIdentifier("ecommerce_tracker", "xml", getPackageName());
    }
}
