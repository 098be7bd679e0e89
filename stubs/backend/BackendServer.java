/*
 * Stand-in for the in-house SDK's backend server, which we don't have: a small HTTP server on
 * 127.0.0.1, for the start runner and the tests (not part of the app). It speaks the protocol of
 * com.to.base.network2.UserApi and HttpPostClient: POST <base><api> with the JSON body
 * {api, caller, requestId, time, traceId, sign, param{...}}; the reply is {status, msg, data}, and
 * with status 200 data is the answer's JSON, AES/CBC/PKCS5Padding-encrypted (key and IV as UTF-8
 * bytes, Base64 without line breaks). The sign is checked as SignUtil makes it. A bad sign answers
 * status 401, an unknown api 404, a refused call 400 (always with HTTP 200, as the app reads it).
 *
 * Settings:
 *   -Dtosdk.api.base=<base URL>  read in UserApi.init (the only place): the base URL of every call
 *                                 of the app; set it to the URL start returns, before the app starts.
 *   -Dcipher.keys=k1,k2,k3,k4    read by the CipherClient stand-in (stubs/net/idik/lib/cipher/so):
 *                                 k3 and k4 (16 bytes each) are the AES key and IV of the replies,
 *                                 for this server as for the app.
 * Use: String base = BackendServer.start(0); System.setProperty("tosdk.api.base", base); ...
 *      BackendServer.getRequests("doDotAction") gives the params of each accepted call of that api
 *      (values as the app signed them), oldest first; BackendServer.stop().
 * State (users, coins, cash, check-ins, withdraw orders) lives in memory and starts on each start
 * from stubs/backend/seed.json, read from the working directory (the project root under Maven);
 * "{base}" in it becomes the base URL. Where the app reads a JSON key or sends a parameter through
 * a hidden string (XorCryptUtils.decrypt("")), that name is blank here too: the key "".
 * Also: GET <base>download?size=N answers N bytes (the speed test), GET <base>page/<name> a page
 * of the seed, and GET <base>sns/oauth2/access_token?code=C and <base>sns/userinfo?access_token=T
 * stand in for WeChat's login host (-Dwechat.api.base, read in ToWXEntryActivity): a code gives a
 * token for the seed's "wechatUser", and the token gives that user's info.
 * Lottery (draw/*): the activity of seed "drawConfig" has the six prizes of "drawPrizes"; a user
 * has "drawDailyChances" draws a day, and a draw picks a prize by its weight. Type 2 is the blank
 * prize (drawResult 2); type 1 pays its amount in coins (drawResult 1).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.idik.lib.cipher.so.CipherClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    public static final String API_BASE_PROPERTY = "tosdk.api.base";
    public static final String SEED_FILE = "stubs/backend/seed.json";
    /** UserApi.altPathPrefix, appended to the signed text: a hidden string, so blank. */
    private static final String SIGN_SECRET = "";
    private static final int MAX_DOWNLOAD_BYTES = 64 << 20;
    private static final int ORDERS_PER_PAGE = 10;

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static JsonObject seed;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private static final Map<String, String> wechatTokens = new HashMap<>();
    private static final Random random = new Random();
    private static long nextUserId;
    private static long nextOrderId;

    private BackendServer() {
    }

    /** One user of the app, keyed by the appUserId the app sends. */
    private static final class User {
        final long userId = nextUserId++;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final LocalDate created = LocalDate.now();
        String nickname;
        String avatarUrl;
        String openId;
        String phone;
        int sysStatus;
        int userStatus;
        int isBindingUser;
        int points;
        BigDecimal money;
        double score;
        int level;
        int accountStatus;
        int validState;
        boolean abnormalUser;
        int redPacketTriggers;
        int gold;
        String drawDate;
        int drawsOnDate;
        final Set<String> checkInDates = new HashSet<>();
        final Set<String> loginDates = new HashSet<>();
        final Set<String> activeDates = new HashSet<>();
        final Set<String> claimedIncomes = new HashSet<>();
        final Map<String, Double> nums = new HashMap<>();
        final Map<String, String> configs = new HashMap<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with fresh state from the seed file
     * and returns its base URL, e.g. "http://127.0.0.1:41234/". A running server is stopped first.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
        String seedText = new String(Files.readAllBytes(new File(System.getProperty("user.dir"), SEED_FILE).toPath()),
                StandardCharsets.UTF_8);
        seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        users.clear();
        requests.clear();
        wechatTokens.clear();
        nextUserId = 100001;
        nextOrderId = 1;
        baseUrl = base;
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", BackendServer::handle);
        httpServer.start();
        server = httpServer;
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    /** The base URL of the running server, null when stopped. */
    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** The operator marks a user abnormal or clears the mark; checkAdAbnormalUser answers with it. */
    public static synchronized void markAbnormal(String appUserId, boolean abnormal) {
        userOf(appUserId).abnormalUser = abnormal;
    }

    /** The user of that device id, made from the seed's template on its first call. */
    private static User userOf(String appUserId) {
        User u = users.get(appUserId);
        if (u == null) {
            u = newUser();
            users.put(appUserId, u);
        }
        return u;
    }

    /** The params of each accepted (well-signed) call of api, oldest first. */
    public static synchronized List<Map<String, String>> getRequests(String api) {
        List<Map<String, String>> list = requests.get(api);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                serveGet(exchange, path);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            JsonObject reply;
            try {
                reply = answer(path, readAll(exchange.getRequestBody()));
            } catch (ApiError e) {
                reply = new JsonObject();
                reply.addProperty("status", e.status);
                reply.addProperty("msg", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void serveGet(HttpExchange exchange, String path) throws IOException {
        if ("/download".equals(path)) {
            String query = exchange.getRequestURI().getQuery();
            int size = 1 << 20;
            if (query != null && query.startsWith("size=")) {
                size = Math.min(Integer.parseInt(query.substring(5)), MAX_DOWNLOAD_BYTES);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, size);
            OutputStream out = exchange.getResponseBody();
            byte[] chunk = new byte[8192];
            for (int left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, Math.min(left, chunk.length));
            }
            out.close();
            return;
        }
        if ("/sns/oauth2/access_token".equals(path) || "/sns/userinfo".equals(path)) {
            JsonObject reply = wechat(path, exchange.getRequestURI().getQuery());
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject pages = seed.getAsJsonObject("pages");
        String name = path.startsWith("/page/") ? path.substring(6) : "";
        if (pages != null && pages.has(name)) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String path, String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad request body");
        }
        String api = request.has("api") ? request.get("api").getAsString() : "";
        if (!path.equals("/" + api)) {
            throw new ApiError(404, "unknown path " + path);
        }
        JsonObject param = request.has("param") ? request.getAsJsonObject("param") : new JsonObject();
        if (!signMatches(request, param)) {
            throw new ApiError(401, "bad sign");
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
            params.put(entry.getKey(), text(entry.getValue()));
        }
        String data;
        synchronized (BackendServer.class) {
            List<Map<String, String>> list = requests.get(api);
            if (list == null) {
                list = new ArrayList<>();
                requests.put(api, list);
            }
            list.add(Collections.unmodifiableMap(params));
            data = dispatch(api, params).toString();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("msg", "success");
        reply.addProperty("data", encrypt(data));
        return reply;
    }

    /**
     * The sign is the MD5 of every envelope field but sign and param, then every param (a param
     * wins over an envelope field of the same key), sorted by key and joined "k=v&k=v", plus the
     * secret. The app signs String.valueOf of its values, but its JSON writes a whole double such
     * as 0.0 as 0, so each whole number may have been signed either way; both are tried.
     */
    private static boolean signMatches(JsonObject request, JsonObject param) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (!"sign".equals(entry.getKey()) && !"param".equals(entry.getKey())) {
                fields.put(entry.getKey(), text(entry.getValue()));
            }
        }
        for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
            fields.put(entry.getKey(), text(entry.getValue()));
        }
        List<String> wholeNumbers = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                    && value.getAsString().matches("-?\\d+")) {
                wholeNumbers.add(entry.getKey());
            }
        }
        String sign = request.has("sign") ? request.get("sign").getAsString() : "";
        int variants = wholeNumbers.size() <= 10 ? 1 << wholeNumbers.size() : 1;
        for (int mask = 0; mask < variants; mask++) {
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                int index = wholeNumbers.indexOf(entry.getKey());
                boolean asDouble = index >= 0 && (mask >> index & 1) == 1;
                if (signed.length() > 0) {
                    signed.append('&');
                }
                signed.append(entry.getKey()).append('=').append(entry.getValue()).append(asDouble ? ".0" : "");
            }
            if (md5(signed.append(SIGN_SECRET).toString()).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    private static JsonElement dispatch(String api, Map<String, String> p) {
        // Calls that need no user.
        switch (api) {
            case "getServerTime":
                return obj("serverTime", System.currentTimeMillis() / 1000);
            case "getPayAppConfigInfo":
                return seed.getAsJsonObject("appConfig");
            case "getPayWithdrawDetails":
                for (User user : users.values()) {
                    for (JsonObject order : user.orders) {
                        if (order.get("orderId").getAsString().equals(p.get("orderId"))) {
                            return order;
                        }
                    }
                }
                throw new ApiError(400, "no such order");
            case "getCosSign": {
                long now = System.currentTimeMillis() / 1000;
                return obj("requestId", UUID.randomUUID().toString(), "startTime", now, "expiredTime", now + 1800,
                        "expiration", String.valueOf(now + 1800),
                        "cosSignBo", obj("tmpSecretId", UUID.randomUUID().toString(),
                                "tmpSecretKey", UUID.randomUUID().toString(), "sessionToken", UUID.randomUUID().toString()));
            }
            case "doDotAction":
            case "doFeedbackInfo":
                return new JsonObject();
            case "callbackEvent":
                return channelInfo(p.get("channel"));
            case "getPayOldClientConfig": {
                JsonObject reply = channelInfo(p.get("channel"));
                reply.add("config", seed.get("clientConfig"));
                return reply;
            }
            case "getPayPlanScene":
                return seed.get("adPlan");
            case "draw/getConfig":
                return seed.get("drawConfig");
            case "getCpaConfig":
                return new JsonObject();
            case "getWithdrawConfigList":
            case "listPayWithdrawConfigList": {
                JsonElement tiers = seed.getAsJsonObject("withdrawConfigs").get(p.get("typeValue"));
                return tiers != null ? tiers : new JsonArray();
            }
            case "draw/getCheckInConfig":
                return seed.get("checkInTiers");
            case "draw/getPrizeConfig":
                return drawPrizes(p);
            default:
                break;
        }
        String appUserId = p.get("appUserId");
        if (appUserId == null || appUserId.isEmpty()) {
            throw new ApiError(400, "appUserId missing");
        }
        User u = userOf(appUserId);
        String today = LocalDate.now().toString();
        switch (api) {
            case "doCommonUserInfo": {
                JsonObject reply = channelInfo(p.get("channel"));
                reply.addProperty("traceId", UUID.randomUUID().toString().replace("-", ""));
                reply.addProperty("userId", u.userId);
                reply.addProperty("isBindingUser", u.isBindingUser);
                reply.addProperty("userStatus", u.userStatus);
                return reply;
            }
            case "checkAdAbnormalUser": {
                JsonObject reply = seed.getAsJsonObject("abnormal").deepCopy();
                reply.addProperty("abnormalUser", u.abnormalUser);
                return reply;
            }
            case "getInitInfo":
                return obj("isNewUser", u.created.equals(LocalDate.now()) ? 1 : 0,
                        "userOnlineTime", seed.getAsJsonObject("initInfo").get("userOnlineTime"));
            case "doCommonLoginHis":
                u.loginDates.add(today);
                return new JsonObject();
            case "doUserAccountInfoBind":
                u.phone = p.get("phoneNum");
                return new JsonObject();
            case "checkUserRiskStatus":
                return obj("userStatus", u.userStatus);
            case "getSysUserInfo":
                return sysUserInfo(u);
            case "doBindingUser":
                u.nickname = p.get("wechatNickname");
                u.avatarUrl = p.get("wechatHeadImgurl");
                u.openId = p.get("wechatOpenId");
                u.isBindingUser = 1;
                return sysUserInfo(u);
            case "v2/doGoldAward": {
                JsonObject awards = seed.getAsJsonObject("awards");
                if ("1".equals(p.get("isNewUserGold"))) {
                    BigDecimal cash = awards.get("cash").getAsBigDecimal();
                    u.money = u.money.add(cash);
                    return awardResult(u, money(cash));
                }
                int gold = awards.get("gold").getAsInt();
                u.points += gold;
                return awardResult(u, String.valueOf(gold));
            }
            case "doGoldConsume": {
                int gold = intParam(p, "awardValue");
                if (gold < 0 || gold > u.points) {
                    throw new ApiError(400, "金币不足");
                }
                u.points -= gold;
                return awardResult(u, String.valueOf(gold));
            }
            case "": {
                // awardGoldWithType: typeValue 1 is the check-in award, 2 a day of the daily income
                // (its id under the blank key).
                String type = p.get("typeValue");
                if ("1".equals(type)) {
                    int gold = intParam(p, "awardValue");
                    if (gold < 0) {
                        throw new ApiError(400, "bad awardValue");
                    }
                    if (!u.checkInDates.add(today)) {
                        throw new ApiError(400, "今日已签到");
                    }
                    u.points += gold;
                    return awardResult(u, String.valueOf(gold));
                }
                if ("2".equals(type)) {
                    for (JsonElement element : dailyIncomes(u)) {
                        JsonObject income = element.getAsJsonObject();
                        if (income.get("id").getAsString().equals(p.get(""))) {
                            if (income.get("status").getAsInt() != 1) {
                                throw new ApiError(400, income.get("statusName").getAsString());
                            }
                            u.claimedIncomes.add(p.get(""));
                            BigDecimal cash = income.get("income").getAsBigDecimal();
                            u.money = u.money.add(cash);
                            return awardResult(u, money(cash));
                        }
                    }
                    throw new ApiError(400, "no such daily income");
                }
                throw new ApiError(400, "bad typeValue");
            }
            case "doCostAward": {
                BigDecimal card = seed.getAsJsonObject("awards").get("card").getAsBigDecimal();
                u.score += card.doubleValue();
                return awardResult(u, money(card));
            }
            case "doRedPacketAward":
            case "doRedPacketAwardByThere": {
                BigDecimal cash = p.containsKey("awardValue") ? decimalParam(p, "awardValue")
                        : seed.getAsJsonObject("awards").get("redPacket").getAsBigDecimal();
                u.money = u.money.add(cash);
                u.redPacketTriggers++;
                return awardResult(u, money(cash));
            }
            case "getAdsRedpacketConfig":
                return redPacketConfig(u);
            case "getUserActiveValue":
                return activeInfo(u);
            case "reportUserActiveValue":
                u.activeDates.add(today);
                return activeInfo(u);
            case "getListPayCostConfig":
                return dailyIncomes(u);
            case "getWithdrawWidgetsConfig": {
                // The next coins tier the user can't afford yet (the last one when all are).
                JsonObject target = null;
                for (JsonElement tier : seed.getAsJsonObject("withdrawConfigs").getAsJsonArray("1")) {
                    target = tier.getAsJsonObject();
                    if (target.get("gold").getAsInt() > u.points) {
                        break;
                    }
                }
                return obj("totalWithdrawCount", u.orders.size(), "withdrawConfigBo", target,
                        "redpacketInfoBo", obj("leftGold", String.valueOf(u.points)));
            }
            case "doWithdrawApply": {
                int gold = intParam(p, "gvalue");
                if (gold < 0 || gold > u.points) {
                    throw new ApiError(400, "金币不足");
                }
                u.points -= gold;
                return newOrder(u, gold, decimalParam(p, "inValue"));
            }
            case "doWithdrawApplyByThere": {
                BigDecimal income = decimalParam(p, "income");
                if (income.signum() < 0 || income.compareTo(u.money) > 0) {
                    throw new ApiError(400, "余额不足");
                }
                u.money = u.money.subtract(income);
                return newOrder(u, 0, income);
            }
            case "getWithdrawList": {
                JsonArray page = new JsonArray();
                int from = (Math.max(intParam(p, "current"), 1) - 1) * ORDERS_PER_PAGE;
                for (int i = u.orders.size() - 1 - from; i >= 0 && page.size() < ORDERS_PER_PAGE; i--) {
                    page.add(u.orders.get(i));
                }
                return page;
            }
            case "getCommonUserNum":
                return obj("num", u.nums.containsKey(p.get("numType")) ? u.nums.get(p.get("numType")) : 0.0);
            case "getCommonUserConfig":
                return obj("config", u.configs.containsKey(p.get("configType")) ? u.configs.get(p.get("configType")) : "");
            case "getCommonUserGold":
                return obj("gold", u.gold);
            case "clearCommonUserGoldCoin":
                u.gold = 0;
                return obj("gold", u.gold);
            case "handleCommonUserNum": {
                // These three carry their values only inside encryptStr (ParamEncryptor with the
                // reply key and IV); without it they are refused.
                JsonObject values = decryptParam(p);
                String numType = values.get("numType").getAsString();
                double num = (u.nums.containsKey(numType) ? u.nums.get(numType) : 0.0) + values.get("num").getAsDouble();
                u.nums.put(numType, num);
                return obj("num", num);
            }
            case "setCommonUserConfig": {
                JsonObject values = decryptParam(p);
                String config = values.get("config").getAsString();
                u.configs.put(values.get("configType").getAsString(), config);
                return obj("config", config);
            }
            case "handleCommonUserGold":
                u.gold += decryptParam(p).get("gold").getAsInt();
                return obj("gold", u.gold);
            case "draw/getChangeCount":
                drawPrizes(p);
                return obj("count", drawsLeft(u, today));
            case "draw/doDraw": {
                JsonArray prizes = drawPrizes(p);
                int left = drawsLeft(u, today);
                if (left <= 0) {
                    throw new ApiError(400, "今日抽奖次数已用完");
                }
                int total = 0;
                for (JsonElement prize : prizes) {
                    total += prize.getAsJsonObject().get("weight").getAsInt();
                }
                int roll = random.nextInt(total);
                int index = 0;
                while (roll >= prizes.get(index).getAsJsonObject().get("weight").getAsInt()) {
                    roll -= prizes.get(index).getAsJsonObject().get("weight").getAsInt();
                    index++;
                }
                u.drawsOnDate++;
                JsonObject prize = prizes.get(index).getAsJsonObject().deepCopy();
                boolean blank = prize.get("type").getAsInt() == 2;
                if (prize.get("type").getAsInt() == 1) {
                    u.points += prize.get("amount").getAsInt();
                }
                prize.addProperty("drawResult", blank ? 2 : 1);
                prize.addProperty("index", index);
                prize.addProperty("count", left - 1);
                return prize;
            }
            default:
                throw new ApiError(404, "unknown api " + api);
        }
    }

    private static User newUser() {
        JsonObject template = seed.getAsJsonObject("newUser");
        JsonObject account = template.getAsJsonObject("account");
        User u = new User();
        u.nickname = template.get("nickname").getAsString();
        u.avatarUrl = template.get("avatarUrl").getAsString();
        u.openId = template.get("openId").getAsString();
        u.phone = template.get("phone").getAsString();
        u.sysStatus = template.get("status").getAsInt();
        u.userStatus = template.get("userStatus").getAsInt();
        u.points = account.get("points").getAsInt();
        u.money = account.get("money").getAsBigDecimal();
        u.score = account.get("score").getAsDouble();
        u.level = account.get("level").getAsInt();
        u.accountStatus = account.get("status").getAsInt();
        u.validState = account.get("validState").getAsInt();
        return u;
    }

    /** The channel match of an install: matched when the app's channel is one of the seed's. */
    private static JsonObject channelInfo(String channel) {
        for (JsonElement element : seed.getAsJsonArray("channels")) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("channel").getAsString().equals(channel)) {
                JsonObject reply = known.deepCopy();
                reply.addProperty("isMatched", true);
                return reply;
            }
        }
        return obj("isMatched", false, "channel", channel == null ? "" : channel,
                "adPlatform", "", "adChannel", "", "unionSite", "");
    }

    private static JsonObject account(User u) {
        return obj("money", money(u.money), "points", String.valueOf(u.points), "balance", money(u.money),
                "score", u.score, "level", u.level, "status", u.accountStatus, "validState", u.validState);
    }

    private static JsonObject checkInInfo(User u) {
        return obj("todayStatus", u.checkInDates.contains(LocalDate.now().toString()) ? 1 : 0,
                "checkInDays", u.checkInDates.size(), "newbieWithdrawn", u.orders.isEmpty() ? 0 : 1,
                "loginDays", u.loginDates.size());
    }

    private static JsonObject sysUserInfo(User u) {
        return obj("userId", String.valueOf(u.userId), "accountId", "A" + u.userId, "nickname", u.nickname,
                "avatarUrl", u.avatarUrl, "openId", u.openId, "token", u.token, "phone", u.phone,
                "status", u.sysStatus, "account", account(u), "checkInInfo", checkInInfo(u));
    }

    private static JsonObject awardResult(User u, String amount) {
        JsonObject result = account(u);
        result.addProperty("amount", amount);
        result.add("config", redPacketConfig(u));
        result.add("checkInInfo", checkInInfo(u));
        return result;
    }

    private static JsonObject redPacketConfig(User u) {
        JsonObject config = seed.getAsJsonObject("redPacketConfig").deepCopy();
        config.addProperty("triggerCount", u.redPacketTriggers);
        return config;
    }

    private static JsonObject activeInfo(User u) {
        return obj("activeDays", u.activeDates.size(), "maxActiveDays", seed.get("maxActiveDays"));
    }

    /** The daily incomes: claimed (0), claimable up to the user's day number (1), or to come (2). */
    private static JsonArray dailyIncomes(User u) {
        long dayNum = ChronoUnit.DAYS.between(u.created, LocalDate.now()) + 1;
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("dailyIncomes")) {
            JsonObject income = element.getAsJsonObject().deepCopy();
            int status = u.claimedIncomes.contains(income.get("id").getAsString()) ? 0
                    : income.get("dayNum").getAsInt() <= dayNum ? 1 : 2;
            income.addProperty("appId", "");
            income.addProperty("status", status);
            income.addProperty("statusName", status == 0 ? "已领取" : status == 1 ? "待领取" : "未到领取日");
            list.add(income);
        }
        return list;
    }

    /** The prizes of the lottery activity the call names; another activity is refused. */
    private static JsonArray drawPrizes(Map<String, String> p) {
        if (intParam(p, "activityId") != seed.getAsJsonObject("drawConfig").get("id").getAsInt()) {
            throw new ApiError(400, "no such activity");
        }
        return seed.getAsJsonArray("drawPrizes");
    }

    /** The draws the user has left today; the count starts again each day. */
    private static int drawsLeft(User u, String today) {
        if (!today.equals(u.drawDate)) {
            u.drawDate = today;
            u.drawsOnDate = 0;
        }
        return seed.get("drawDailyChances").getAsInt() - u.drawsOnDate;
    }

    /** WeChat's login host: a code buys a token, the token the seed's WeChat user. */
    private static synchronized JsonObject wechat(String path, String query) {
        Map<String, String> q = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        JsonObject user = seed.getAsJsonObject("wechatUser");
        // Any code other than empty or "null" gets a token here, and the appid, secret and
        // grant_type parameters are never read; WeChat's own token endpoint requires appid and
        // secret and checks them along with the code.
        if ("/sns/oauth2/access_token".equals(path)) {
            String code = q.get("code");
            if (code == null || code.isEmpty() || "null".equals(code)) {
                return obj("errcode", 40029, "errmsg", "invalid code");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // The token stays valid until the next start, since nothing removes it from
            // wechatTokens; WeChat's own access token lapses after the expires_in seconds it
            // reports (7200 here).
            wechatTokens.put(token, user.get("openid").getAsString());
            return obj("access_token", token, "expires_in", 7200, "openid", user.get("openid").getAsString(),
                    "scope", "snsapi_userinfo");
        }
        String openId = wechatTokens.get(q.get("access_token"));
        if (openId == null || !openId.equals(q.get("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid access_token");
        }
        return user;
    }

    /** A withdraw order; the stand-in pays nothing out, so it stays in review (status 0). */
    private static JsonObject newOrder(User u, int gold, BigDecimal income) {
        long now = System.currentTimeMillis();
        JsonObject order = obj("orderId", "WD" + (nextOrderId++), "appId", "", "sysUserId", String.valueOf(u.userId),
                "gold", String.valueOf(gold), "income", money(income), "orderStatus", 0, "orderStatusName", "审核中",
                "applyTime", now, "createdDate", now, "finishedTime", 0, "failErrorMsg", "");
        u.orders.add(order);
        return order;
    }

    private static JsonObject decryptParam(Map<String, String> p) {
        String encrypted = p.get("encryptStr");
        if (encrypted == null || encrypted.isEmpty()) {
            throw new ApiError(400, "encryptStr missing");
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiError(400, "encryptStr unreadable");
        }
    }

    private static String encrypt(String data) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new ApiError(500, "reply key and IV unusable (set -D" + CipherClient.KEYS_PROPERTY + "): " + e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(CipherClient.Love_Key3().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(CipherClient.Love_Key4().getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad " + key);
        }
    }

    private static BigDecimal decimalParam(Map<String, String> p, String key) {
        try {
            return new BigDecimal(p.get(key));
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad " + key);
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A JSON value as the app signed it: strings as they are, numbers and booleans as written. */
    private static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A JSON object from key, value pairs. */
    private static JsonObject obj(Object... keyValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else {
                json.addProperty(key, value == null ? "" : String.valueOf(value));
            }
        }
        return json;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
