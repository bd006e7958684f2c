/*
 * Holder that SplashLimiter fills from the stored JSON config; interval arrives here already
 * converted from seconds to milliseconds.
 */
package android.ads.splash;

public class SplashExposureConfig {

    // 当天启动次数达到该值后才展示
    private int number;

    // 最大曝光次数
    private int cap;

    // 最小间隔 (毫秒)
    private long interval;

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
