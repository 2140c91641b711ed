/*
 * AgentFactory fills some of these public fields on the caller's thread and calls build later
 * inside an agent action, where they are joined with the BasePayload made at that point.
 */
package com.youku.analytics.payload;

/**
 * The fields of an AdPayload; any left null are not sent.
 */
public class AdPayloadBuilder {

    public String version;
    public String sessionTag;
    public String param2;
    public String param3;
    public String channel;
    public String userSource;
    public String referrerParam;
    public String adId;
    public String bannerId;
    public String videoId;
    public String duration;
    public String playerEvent;
    public String playerResult;
    public String playType1;
    public String playDuration1;
    public String playType2;
    public String playDuration2;
    public String playType3;
    public String playDuration3;
    public String source3;
    public String contentType1;
    public String eventValue1;
    public String token1;
    public String originIp1;
    public String contentPlay;
    public String configFlag;
    public String contentType;
    public String fileUrl;
    public String statistic;

    /**
     * Hands the builder itself to AdPayload; each call makes a new payload, so build may run more
     * than once.
     */
    public AdPayload build(BasePayload base) {
        return new AdPayload(this, base);
    }
}
