/*
 * Server replacement for tests and the start command, not the real server: the app's H5 pages
 * (the game page, the agreement and privacy pages, the contact page with the account log-off,
 * the drink history) with the page side of the app's JS bridge, the endpoints those pages and
 * the bridge call, and the APKs an H5 page lets the user download.
 */
package com.xyz.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages are plain HTML with a little JavaScript; each calls the app through
 * {@code window._SHBridge.postMessage} (see {@link #BRIDGE_JS}): JsApi in the default namespace,
 * AdJsApi under "ad", the bridge's own methods under "SHBridge". They ask the app to send their
 * server calls ({@code nativeRequestAsync}), so the calls carry the app's encoding and login token.
 */
final class H5Api {

    static final String GAME_PAGE = "/game/index.html";
    static final String GAME_STATE = "/h5/game/state";
    static final String GAME_DRINK = "/h5/game/drink";
    static final String LOG_OFF = "/user/logoff";
    static final String ERROR_LOG = "/log/h5/error";
    static final String APK_PREFIX = "/h5/app/";

    private final Accounts accounts;
    private final List<Map<String, String>> errorLogs = new ArrayList<>();

    H5Api(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        page(router, "/h5/bridge.js", "application/javascript; charset=utf-8", BRIDGE_JS);
        page(router, GAME_PAGE, HTML, GAME_HTML);
        page(router, "/agreement/user.html", HTML, text("用户协议", AGREEMENT_TEXT));
        page(router, "/agreement/privacy.html", HTML, text("隐私政策", PRIVACY_TEXT));
        page(router, "/contact/index.html", HTML, CONTACT_HTML);
        page(router, "/record/history.html", HTML, HISTORY_HTML);
        router.api(GAME_STATE, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return gameState(accounts.byToken(params.get("lt")));
            }
        });
        router.api(GAME_DRINK, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Account account = accounts.byToken(params.get("lt"));
                DrinkApi.recordDrink(account, LocalDate.now(), account.cupInUse().capacity);
                return gameState(account);
            }
        });
        router.api(LOG_OFF, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                accounts.logOff(accounts.byToken(params.get("lt")));
                return null;
            }
        });
        router.api(ERROR_LOG, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                Map<String, String> log = new LinkedHashMap<>();
                log.put("socketype", params.get("socketype"));
                log.put("url", params.get("url"));
                log.put("errormsg", params.get("errormsg"));
                errorLogs.add(log);
                return null;
            }
        });
        router.addPrefix(APK_PREFIX, new Route() {
            @Override
            public Reply handle(Request request) {
                return request.path().endsWith(".apk")
                        ? Reply.of("application/vnd.android.package-archive", apk(request.path()))
                        : Reply.notFound();
            }
        });
    }

    /** The H5 error reports received, oldest first: socketype, url, errormsg. */
    List<Map<String, String>> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    /**
     * Today's drinking for the game page: today_drink_num and goals (ml), cup_capacity (ml of the
     * cup in use), residue_cup (cups still to drink, 0 once the goal is reached), goal_complete.
     */
    private static Map<String, Object> gameState(Account account) {
        Account.DayLog log = account.days.get(LocalDate.now());
        int drunk = log == null ? 0 : log.ml;
        int capacity = account.cupInUse().capacity;
        int left = Math.max(0, account.goals - drunk);
        return Json.obj("today_drink_num", drunk, "goals", account.goals, "cup_capacity", capacity,
                "residue_cup", (left + capacity - 1) / capacity, "goal_complete", left == 0);
    }

    /** 64 KiB of bytes that depend on the path, so each package's file is its own. */
    private static byte[] apk(String path) {
        byte[] bytes = new byte[64 * 1024];
        int seed = path.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        return bytes;
    }

    private static void page(Router router, String path, final String type, String body) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        router.add(path, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.of(type, bytes);
            }
        });
    }

    private static final String HTML = "text/html; charset=utf-8";

    /**
     * The page side of the bridge. SHBridge.call(method, params, callback, failCallback) posts
     * {method, params, callback, failCallback} to the app and gives the data of a sync answer;
     * an async answer comes later through SHBridge.handle / handleErr, which the app runs.
     * SHBridge.on(event, callback) registers for the app's events.
     */
    static final String BRIDGE_JS = """
            (function () {
              var seq = 0;
              function fn(f) {
                if (!f) return '';
                var name = '__shb' + (++seq);
                window[name] = f;
                return name;
              }
              window.SHBridge = {
                call: function (method, params, callback, failCallback) {
                  if (!window._SHBridge) return null;
                  var msg = {method: method, params: params || {}, callback: fn(callback),
                             failCallback: fn(failCallback)};
                  var ret = JSON.parse(window._SHBridge.postMessage(JSON.stringify(msg)));
                  return ret.code === 1 ? ret.data : null;
                },
                on: function (event, callback) {
                  return this.call('SHBridge.registerMethodAsync', {msg: event}, callback);
                },
                request: function (path, data, callback, failCallback) {
                  return this.call('nativeRequestAsync', {url: location.origin + path, data: data || {}},
                      callback, failCallback);
                },
                handle: function (r) {
                  var f = window[r.callback];
                  if (typeof f === 'function') f(r.data);
                },
                handleErr: function (r) {
                  var f = window[r.failCallback];
                  if (typeof f === 'function') f(r.message);
                }
              };
            })();
            """;

    private static final String STYLE = """
            <meta name="viewport" content="width=device-width,initial-scale=1">
            <style>
              body{margin:0;font-family:sans-serif;background:#f5f9ff;color:#333}
              .box{margin:16px;padding:16px;background:#fff;border-radius:12px}
              h1{font-size:20px;margin:0 0 12px} p{line-height:1.6;font-size:14px}
              button{display:block;width:100%;margin-top:12px;padding:12px;border:0;border-radius:22px;
                     background:#1e90ff;color:#fff;font-size:16px}
              button.warn{background:#e5534b} .tip{color:#888;font-size:13px}
            </style>
            <script src="/h5/bridge.js"></script>
            """;

    private static final String GAME_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>喝水</title>" + STYLE + """
            <style>
              .cup{position:relative;width:120px;height:170px;margin:8px auto;border:4px solid #1e90ff;
                   border-top:0;border-radius:0 0 24px 24px;overflow:hidden;background:#fff}
              .water{position:absolute;left:0;right:0;bottom:0;height:0;background:#7cc4ff}
              .big{font-size:28px;font-weight:bold;color:#1e90ff;text-align:center}
            </style></head><body>
            <div class="box">
              <h1 id="hello">今天也要好好喝水</h1>
              <div class="cup"><div class="water" id="water"></div></div>
              <div class="big"><span id="drunk">0</span> / <span id="goals">0</span> 毫升</div>
              <p class="tip" id="left">还差 0 杯</p>
              <button id="drink" onclick="drink()">喝一杯</button>
              <button id="video" onclick="video()">看视频领奖励</button>
              <p class="tip" id="status"></p>
            </div>
            <script>
              var state = null;
              function show(s) {
                state = s;
                document.getElementById('drunk').textContent = s.today_drink_num;
                document.getElementById('goals').textContent = s.goals;
                document.getElementById('left').textContent = s.goal_complete ? '今日目标已完成'
                    : '还差 ' + s.residue_cup + ' 杯';
                document.getElementById('drink').textContent = '喝一杯（' + s.cup_capacity + '毫升）';
                var pct = s.goals > 0 ? Math.min(100, s.today_drink_num * 100 / s.goals) : 0;
                document.getElementById('water').style.height = pct + '%';
              }
              function status(text) { document.getElementById('status').textContent = text; }
              function answer(path, done) {
                SHBridge.request(path, {}, function (r) {
                  if (r && r.code === '0') { done(r.data); return; }
                  status((r && r.message) || '请求失败');
                  SHBridge.call('uploadErrorLogAsync', {socketype: 'api', errorInterfaceUrl: path,
                      errormsg: (r && r.message) || ''}, function () {});
                }, function (msg) { status('网络不给力：' + msg); });
              }
              function refresh() { answer('/h5/game/state', show); }
              function drink() {
                answer('/h5/game/drink', function (s) {
                  show(s);
                  SHBridge.call('setResidueCupSync', {residueCup: s.residue_cup, hasDrinked: '1'});
                  SHBridge.call('drinkWaterAsync', {drink_success: true, goal_complete: s.goal_complete},
                      function () {});
                  status('喝了一杯水');
                });
              }
              function video() {
                SHBridge.call('ad.videoAsync', {gametype: 'rewardvideonormal'}, function (r) {
                  status(r && r.code === 0 ? '奖励已到账' : '没有看完视频，未获得奖励');
                });
              }
              var info = SHBridge.call('getInfoSync') || {};
              if (info.nick) document.getElementById('hello').textContent = info.nick + '，今天也要好好喝水';
              SHBridge.on('drinkWaterPress', function (d) {
                if (d && d.status === 'end') drink();
                else if (d && d.status === 'begin') status('松开就喝一杯');
                else status('');
              });
              SHBridge.on('networkChange', function (d) { status('网络：' + (d && d.status)); refresh(); });
              SHBridge.on('appDidAppear', refresh);
              SHBridge.on('viewDidAppear', refresh);
              SHBridge.on('modifyCupCapacity', refresh);
              SHBridge.on('modifyDaliyGoals', refresh);
              SHBridge.on('modifySoundOnoff', function (d) { status('音效：' + (d.soundOnoff === '1' ? '开' : '关')); });
              SHBridge.on('downloadingApp', function (d) { status(d.pkgName + ' 下载 ' + d.progress + '%'); });
              refresh();
              SHBridge.call('h5LoadFinishSync');
            </script></body></html>
            """;

    private static final String CONTACT_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>联系我们</title>" + STYLE + """
            </head><body>
            <div class="box">
              <h1>联系我们</h1>
              <p>使用中遇到问题，请添加客服微信：<b id="wx">waterplant_kefu</b>，工作日 9:00-18:00 回复。</p>
              <button onclick="SHBridge.call('copyAsync', {text: 'waterplant_kefu', msg: '已复制客服微信号'}, function () {})">复制客服微信号</button>
            </div>
            <div class="box">
              <h1>注销账号</h1>
              <p class="tip">注销后账号的饮水记录将无法找回，再次用微信登录需重新注册。</p>
              <button class="warn" onclick="logOff()">注销账号</button>
            </div>
            <script>
              function logOff() {
                if (!confirm('确定注销账号吗？')) return;
                SHBridge.request('/user/logoff', {}, function (r) {
                  if (r && r.code === '0') SHBridge.call('userLogOffAsync', {}, function () {});
                  else SHBridge.call('toastAsync', {msg: (r && r.message) || '注销失败'}, function () {});
                }, function (msg) {
                  SHBridge.call('toastAsync', {msg: '网络不给力，请稍后再试'}, function () {});
                });
              }
              SHBridge.call('h5LoadFinishSync');
            </script></body></html>
            """;

    private static final String HISTORY_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>打卡记录</title>" + STYLE + """
            </head><body>
            <div class="box">
              <h1>打卡记录</h1>
              <p>当前连续打卡 <b id="streak">0</b> 天，最高 <b id="best">0</b> 天</p>
              <div id="week"></div>
              <p class="tip" id="status"></p>
            </div>
            <script>
              SHBridge.request('/drink/record', {}, function (r) {
                if (!r || r.code !== '0') {
                  document.getElementById('status').textContent = (r && r.message) || '加载失败';
                  return;
                }
                var d = r.data;
                document.getElementById('streak').textContent = d.lianxudaka_times;
                document.getElementById('best').textContent = d.daka_zuigao_record;
                var html = '';
                d.week_record.forEach(function (w) {
                  html += '<p>' + w.week + ' ' + w.date + '：' + w.today_drink_num + ' 毫升'
                      + (w.status === 1 ? ' ✔ 已打卡' : '') + '</p>';
                });
                document.getElementById('week').innerHTML = html;
              }, function (msg) { document.getElementById('status').textContent = '网络不给力：' + msg; });
              SHBridge.call('h5LoadFinishSync');
            </script></body></html>
            """;

    private static final String AGREEMENT_TEXT = """
            <p>欢迎使用喝水。本应用提供饮水记录、喝水提醒、好友动态等服务。</p>
            <p>1. 您可以以游客身份或微信登录使用本应用；请妥善保管您的账号。</p>
            <p>2. 您在使用中上传的照片与文字须遵守法律法规，不得侵犯他人权益。</p>
            <p>3. 本应用展示的广告由第三方提供，观看激励视频可获得相应奖励。</p>
            <p>4. 您可以随时在“联系我们”页面注销账号。</p>
            """;

    private static final String PRIVACY_TEXT = """
            <p>我们重视您的隐私。为提供服务，我们会处理以下信息：</p>
            <p>1. 设备信息（设备标识、系统版本），用于游客账号与安全风控。</p>
            <p>2. 微信授权信息（昵称、头像），仅在您选择微信登录时获取。</p>
            <p>3. 饮水记录与提醒设置，用于统计与提醒；日历权限仅用于写入喝水提醒。</p>
            <p>4. 相机与相册权限仅在您拍摄或保存照片时使用。</p>
            <p>您可以在“联系我们”页面注销账号，注销后我们将删除您的个人信息。</p>
            """;

    /** A page of text with the given title that reports itself loaded. */
    private static String text(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + STYLE + "</head><body><div class=\"box\"><h1>" + title + "</h1>" + body
                + "</div><script>SHBridge.call('h5LoadFinishSync');</script></body></html>";
    }
}
