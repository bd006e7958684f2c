/*
 * Server replacement for tests and the start command, not the real server. A plain JDK HTTP
 * server on 127.0.0.1 (port chosen by the system) with its state in memory, written from the
 * app's callers: accounts and login tokens it issues and checks, WeChat's OAuth endpoints, the
 * guide settings with the daily goal it computes, and the drinks it holds. Point the app at it
 * with the system property app.server.url = baseUrl() (see com.xyz.business.ServerSetting).
 */
package com.xyz.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server replacement. Routes by path; each area registers its paths:
 * {@link LoginApi} (/user/...), {@link WeChatApi} (/connect/..., /sns/...), {@link GuideApi}
 * and {@link DrinkApi} (/drink/...), {@link StaticFiles} (/static/...), {@link SdkApi} (the ad
 * SDK's links and reports), {@link AdConfigApi} (the ad SDK's slot configuration), {@link H5Api}
 * (the H5 pages and their calls), {@link MomentsApi} (friends, moments and their pictures' bucket),
 * {@link PollingApi} (the app's polling).
 */
public final class AppServer {

    private final Object lock = new Object();
    private final Accounts accounts = new Accounts();
    private final SdkApi sdk = new SdkApi();
    private final AdConfigApi adConfig = new AdConfigApi();
    private final H5Api h5 = new H5Api(accounts);
    private final UpdateApi update = new UpdateApi(this);
    private final MomentsApi moments = new MomentsApi(accounts);
    private final Router router = new Router(lock);
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    private AppServer() {
        new LoginApi(accounts).register(router);
        new WeChatApi().register(router);
        new GuideApi(accounts, this).register(router);
        new DrinkApi(accounts).register(router);
        new StaticFiles().register(router);
        sdk.register(router);
        adConfig.register(router);
        h5.register(router);
        update.register(router);
        moments.register(router);
        new PollingApi(accounts).register(router);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static AppServer start() {
        AppServer server = new AppServer();
        try {
            server.http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "app-server-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        server.http.createContext("/", server.router);
        server.http.setExecutor(server.executor);
        server.http.start();
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort();
        return server;
    }

    /** "http://127.0.0.1:&lt;port&gt;", no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Stops serving at once; the state is dropped with the object. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Logs the account off (as the H5 page's log-off will): its token stops working, its device
     * gets a new tourist account, and a WeChat login with its unionid answers code 96.
     */
    public void logOff(String accid) {
        synchronized (lock) {
            accounts.logOff(account(accid));
        }
    }

    /** Records a drink of ml (> 0) today for the account; returns today's total. */
    public int recordDrink(String accid, int ml) {
        return recordDrink(accid, LocalDate.now(), ml);
    }

    /** Records a drink of ml (> 0) on that day for the account; returns the day's total. */
    public int recordDrink(String accid, LocalDate day, int ml) {
        synchronized (lock) {
            return DrinkApi.recordDrink(account(accid), day, ml);
        }
    }

    /**
     * The ad SDK's reports received so far, oldest first: each its "key" (the batched event key,
     * or "sdkreport"/"sdkconfig" for form reports) and its fields.
     */
    public List<Map<String, String>> sdkReports() {
        synchronized (lock) {
            return sdk.reports();
        }
    }

    /**
     * Replaces the priced plans of an ad page type ("open", "rewardvideonormal", ...) in the ad
     * SDK's slot configuration, which the app gets at its next poll. Each plan is a map of the
     * plan fields of {@link AdConfigApi} ("platform", "adType", "style", "appId", "slotId",
     * "level", "weight", "biddingPrice", ...). An empty list leaves the page type without plans;
     * null removes it, so the app uses its default slots.
     */
    public void setAdPlans(String pageType, List<Map<String, Object>> plans) {
        synchronized (lock) {
            adConfig.setPlans(pageType, plans);
        }
    }

    /** The H5 pages' error reports received so far, oldest first: socketype, url, errormsg. */
    public List<Map<String, String>> h5ErrorLogs() {
        synchronized (lock) {
            return h5.errorLogs();
        }
    }

    /**
     * A new user on another device (a tourist account named nickname, never logged in here);
     * returns its accid.
     */
    public String addUser(String nickname) {
        synchronized (lock) {
            Account account = accounts.createTourist("device-" + System.nanoTime());
            account.nickname = nickname;
            return account.accid;
        }
    }

    /** Makes the two accounts close friends, as a scan of one's QR code by the other does. */
    public void addFriends(String accidA, String accidB) {
        synchronized (lock) {
            moments.addFriends(account(accidA).accid, account(accidB).accid);
        }
    }

    /** The accids of the account's close friends, in the order the friendships were made. */
    public List<String> friendsOf(String accid) {
        synchronized (lock) {
            return new ArrayList<>(moments.friendsOf(account(accid).accid));
        }
    }

    /**
     * Publishes a new app version: the update check offers it to every app whose version code is
     * lower, with the APK bytes to download.
     */
    public void publishUpdate(int versionCode, String versionName, String content, byte[] apk) {
        synchronized (lock) {
            update.publish(versionCode, versionName, content, apk);
        }
    }

    /**
     * Replaces the unpriced plans of an ad page type: plans whose networks bid, their price coming
     * with the ad ("floorPrice" is the lowest taken). As {@link #setAdPlans}, but a new page type
     * gets no priced plans.
     */
    public void setAdUnpricedPlans(String pageType, List<Map<String, Object>> plans) {
        synchronized (lock) {
            adConfig.setUnpricedPlans(pageType, plans);
        }
    }

    /**
     * Publishes a moment of the account as its app does (the picture, a JPEG or PNG, uploaded to
     * the bucket, then sent), hidden from the accids given; returns the picture's URL.
     */
    public String shareMoment(String accid, byte[] picture, String... hiddenFrom) {
        synchronized (lock) {
            return moments.shareMoment(account(accid).accid, picture, hiddenFrom);
        }
    }

    /** The picture URLs of the moments the account sees in its feed, newest first. */
    public List<String> momentsSeenBy(String accid) {
        synchronized (lock) {
            return moments.seenBy(account(accid).accid);
        }
    }

    /**
     * Sets a part of what the app's polling answers the account (see {@link PollingApi}):
     * "page_data", "splash_blocked", "reward_verified", "splash_exposure" or "small_target"; a null
     * value leaves the part out again.
     */
    public void setPolling(String accid, String part, Object value) {
        synchronized (lock) {
            if (value == null) {
                account(accid).polling.remove(part);
            } else {
                account(accid).polling.put(part, value);
            }
        }
    }

    private Account account(String accid) {
        Account account = accounts.get(accid);
        if (account == null) {
            throw new IllegalArgumentException("no account " + accid);
        }
        return account;
    }
}
