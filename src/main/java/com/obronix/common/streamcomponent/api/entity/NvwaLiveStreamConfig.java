/*
 * Startup settings for the live-stream component. It holds an app id, a sign key as raw bytes, a
 * test-environment flag, an effect license string and an initial domain name, each as a public
 * field with a getter and setter.
 */
package com.obronix.common.streamcomponent.api.entity;

public class NvwaLiveStreamConfig {
    public int zegoAppId;
    public byte[] zegoSignKey;
    public boolean isZegoTestEnv;
    public String effectLicense;
    public String initDomainName;

    public String getEffectLicense() {
        return effectLicense;
    }

    public String getInitDomainName() {
        return initDomainName;
    }

    public int getZegoAppId() {
        return zegoAppId;
    }

    /**
     * Returns the stored array itself, so editing the returned bytes changes the key held here.
     */
    public byte[] getZegoSignKey() {
        return zegoSignKey;
    }

    public boolean isZegoTestEnv() {
        return isZegoTestEnv;
    }

    public void setEffectLicense(String effectLicense) {
        this.effectLicense = effectLicense;
    }

    public void setInitDomainName(String initDomainName) {
        this.initDomainName = initDomainName;
    }

    public void setZegoAppId(int zegoAppId) {
        this.zegoAppId = zegoAppId;
    }

    public void setZegoSignKey(byte[] zegoSignKey) {
        this.zegoSignKey = zegoSignKey;
    }

    public void setZegoTestEnv(boolean zegoTestEnv) {
        isZegoTestEnv = zegoTestEnv;
    }
}
