/*
 * Holds configuration for a channel: an integer app id, a list of product strings and a nested
 * Channel object whose string fields carry the keys listed in its comment. Every member is a plain
 * getter or setter that stores or returns the field as given, with no checks or copies, so null or
 * empty values pass through unchanged.
 */
package com.garlelio.sdk.bean;

import java.util.List;

public class ChannelConfigBean {
    /**
     * appsFlyer : APPSFLYER_DEV_KEY talkingdata : facebook : FACEBOOK_APP_ID
     * charboostAppId : CHARTBOOST_APP_ID charboostAppSignature :
     * CHARTBOOST_APP_SIGNATURE adGocpaAppId : ADGOCPA_APP_ID adGocpaAdvertiserId :
     * ADGOCPA_ADVERTISER_ID adGocpaReferral : mobvistaSDKAppId: MOBVISTA_APP_ID
     */

    private int appId;
    /**
     * Stays null until setChannel is called, so callers of getChannel must handle null.
     */
    private Channel  channel;
    /**
     * setProduct keeps the caller's own list and getProduct returns that same list, so changes
     * made through either reference show in this bean.
     */
    private List<String> product;

    /**
     * Returns 0 when setAppId has never been called.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public  Channel getChannel() {
        return channel;
    }

    public void setChannel( Channel channel) {
        this.channel = channel;
    }

    public List<String> getProduct() {
        return product;
    }

    public void setProduct(List<String> product) {
        this.product = product;
    }

    /**
     * A static nested class, so a Channel can be created without a ChannelConfigBean instance; all
     * ten of its fields are strings and start as null.
     */
    public static class Channel {
        private String appsFlyer;
        private String talkingdata;
        private String facebook;
        private String charboostAppId;
        private String eway;
        private String charboostAppSignature;
        private String mobvistaSDKAppId;
        private String adGocpaAppId;
        private String adGocpaAdvertiserId;
        private String adGocpaReferral;
        public String getAppsFlyer() {
            return appsFlyer;
        }

        public void setAppsFlyer(String appsFlyer) {
            this.appsFlyer = appsFlyer;
        }

        public String getTalkingdata() {
            return talkingdata;
        }

        public void setTalkingdata(String talkingdata) {
            this.talkingdata = talkingdata;
        }

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getCharboostAppId() {
            return charboostAppId;
        }

        public void setCharboostAppId(String charboostAppId) {
            this.charboostAppId = charboostAppId;
        }

        public String getCharboostAppSignature() {
            return charboostAppSignature;
        }

        public void setCharboostAppSignature(String charboostAppSignature) {
            this.charboostAppSignature = charboostAppSignature;
        }

        public String getEway() {
            return eway;
        }

        public void setEway(String eway) {
            this.eway = eway;
        }

        public String getMobvistaSDKAppId() {
            return mobvistaSDKAppId;
        }

        public void setMobvistaSDKAppId(String mobvistaSDKAppId) {
            this.mobvistaSDKAppId = mobvistaSDKAppId;
        }

        /**
         * The three adGocpa accessor pairs are final, so a subclass of Channel can override every
         * other accessor but not these.
         */
        public final String getAdGocpaAppId() {
            return adGocpaAppId;
        }

        public final void setAdGocpaAppId(String adGocpaAppId) {
            this.adGocpaAppId = adGocpaAppId;
        }

        public final String getAdGocpaAdvertiserId() {
            return adGocpaAdvertiserId;
        }

        public final void setAdGocpaAdvertiserId(String adGocpaAdvertiserId) {
            this.adGocpaAdvertiserId = adGocpaAdvertiserId;
        }

        public final String getAdGocpaReferral() {
            return adGocpaReferral;
        }

        public final void setAdGocpaReferral(String adGocpaReferral) {
            this.adGocpaReferral = adGocpaReferral;
        }

    }
}
