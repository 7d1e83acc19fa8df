/*
 * Plain holder of the remote config. fastjson creates it and each nested object with their
 * implicit no-argument constructors, then sets the public fields from the JSON. There is no logic
 * here: whoever reads a ConfigBean takes the values as they come.
 */
package com.seldara.yedw.data.bean;

/** The remote config (BookApi.getConfig), parsed with fastjson; field names as the JSON keys. */
public class ConfigBean {
    /**
     * A nested object stays null when its key is missing. Check adProviderRatios, adShowControl,
     * adConfig, adClick, adProbability or ownProbability for null before reading their fields.
     */
    public AdProviderRatios adProviderRatios;
    public AdShowControl adShowControl;
    /**
     * A missing number stays 0 and a missing flag false; nothing here checks ranges.
     */
    public int backRefreshTime;
    public int insertRefreshTime;
    public int guideLimitCount;
    public boolean isDrainageOpen;
    public boolean isSmsOpen;
    public String sms1;
    public String url;
    public int drainageTimes;
    public int drainageVersion;
    public AdConfig adConfig;
    public AdClick adClick;
    public AdProbability adProbability;
    public OwnProbability ownProbability;

    /**
     * The nested classes are static so fastjson can create them without an enclosing ConfigBean.
     */
    public static class AdProviderRatios {
        public int adsgdt;
        public int adstaku;
        public int adsks;
    }

    public static class AdShowControl {
        public int intershowcounts;
        public int intershowgap;
        public int intertodayTimes;
        public int rewardshowcounts;
        public int rewardshowgap;
        public int rewardtodayTimes;
    }

    public static class AdConfig {
        public boolean isOpen;
        public boolean isBookPageOpen;
        public boolean isBookBannerOpen;
        public boolean isGuideOpen;
        public boolean isFirstOpen;
        public boolean isBookInsertOpen;
        public boolean isBookInsertPageOpen;
        public int bookInsertTimes;
    }

    public static class AdClick {
        public int guideAllClick;
        public int guideClick;
        public int guideCenter;
        public int guideWith;
        public int guideCenterTop;
        public int guideCenterBottom;
    }

    public static class AdProbability {
        public int SMOGuideProbability;
        public int BDGuideProbability;
        public int KSGuideProbability;
        public int OWNGuideProbability;
        public int CSJGuideProbability;
        public int AD1GuideProbability;
        public int SMOPageProbability;
        public int BDPageProbability;
        public int KSPageProbability;
        public int OWNPageProbability;
        public int CSJPageProbability;
        public int SMOSmallPageProbability;
        public int BDSmallPageProbability;
        public int KSSmallPageProbability;
        public int CSJSmallPageProbability;
        public int SMOBannerProbability;
        public int BDBannerProbability;
        public int KSBannerProbability;
        public int CSJBannerProbability;
        public int SMOInsertProbability;
        public int BDInsertProbability;
        public int KSInsertProbability;
        public int CSJInsertProbability;
        public int ad1InsertProbability;
    }

    public static class OwnProbability {
        /**
         * Strings are taken as given and stay null when absent.
         */
        public String guideImageUrl;
        public String guideJumpUrl;
        public String pageImageUrl;
        public String pageJumpUrl;
        public String pageTitle;
        public String pageDesc;
    }
}
