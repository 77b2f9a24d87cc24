/*
 * Stand-in for the pay-TV service's account back ends: sign-in and re-activation (with the
 * activation data and set-top box profiles), device activation, SSO sign-in, account info, cookie
 * refresh, service region and set-top box list, set-top box platform info, secure-media
 * registration, WAN IP and IP location. Accounts, passwords and boxes come from
 * stubs/backend/data/accounts.json; sessions live in memory. Part of the back-end stand-in (see
 * BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AccountService {

    /** A session lasts four hours; the app refreshes its token five minutes before the end. */
    static final long SESSION_SECONDS = 4 * 3600L;
    /** Unix time of the GPS epoch; the activation's SessionTimeout is given in GPS seconds. */
    static final long GPS_EPOCH = 315964800L;

    static class Accounts {
        List<Account> accounts;
        Map<String, Client> clients;
    }

    static class Account {
        String username, password, usi, firstName, lastName, email, subscriberStatus, marketType;
        String serviceRegion, mediaroomId, regionId, zipCode, fipsCode, tzOffset, homeIp;
        boolean tosAccepted;
        List<String> packages;
        List<SetTopBox> setTopBoxes;
    }

    static class SetTopBox {
        String stbId, display, serialNum, vhoId, circuitId, deviceModel, deviceModelType, timeOffset, provFeature;
        boolean dvr, cloudDvr;
        double release;
    }

    /** The consumer key and secret of one client device type. */
    static class Client {
        String key, secret;
    }

    static class Session {
        Account account;
        String token, secret, vzToken, accessToken, deviceId, deviceType;
        long expiresAt;
    }

    private final Accounts data;
    private final LineupService lineups;
    private final Map<String, Session> byToken = new ConcurrentHashMap<>();
    private final Map<String, Session> byVzToken = new ConcurrentHashMap<>();
    private final Map<String, Account> byRememberMe = new ConcurrentHashMap<>();

    AccountService(File dataDir, LineupService lineups) throws IOException {
        this.data = BackendStandIn.readJson(dataDir, "accounts.json", Accounts.class);
        this.lineups = lineups;
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String p = r.path;
        if ("POST".equals(r.method) && p.matches("/cerebro/v1/accounts/[^/]+/login")) {
            login(r);
        } else if ("POST".equals(r.method) && p.matches("/cerebro/v1/accounts/[^/]+/reActivate")) {
            reActivate(r);
        } else if ("GET".equals(r.method) && p.equals("/cerebro/v1/dvr/profile")) {
            dvrProfiles(r);
        } else if ("POST".equals(r.method) && p.equals("/hydra/activate")) {
            activate(r);
        } else if ("POST".equals(r.method) && p.equals("/hydra/token")) {
            tokenRefresh(r);
        } else if ("GET".equals(r.method) && p.equals("/vms/platforminfo")) {
            platformInfo(r);
        } else if ("GET".equals(r.method) && p.equals("/net/wanip")) {
            r.send(200, "text/plain; charset=utf-8", r.remoteIp());
        } else if ("POST".equals(r.method) && p.equals("/net/iplocation")) {
            ipLocation(r);
        } else if ("POST".equals(r.method) && p.equals("/securemedia/register")) {
            secureMediaRegister(r);
        } else if (p.equals("/sso/accounts.login")) {
            ssoLogin(r);
        } else if (p.equals("/sso/accounts.getAccountInfo")) {
            ssoAccountInfo(r);
        } else if ("GET".equals(r.method) && p.startsWith("/sso/region/")) {
            serviceRegion(r);
        } else if ("POST".equals(r.method) && p.equals("/sso/stblist")) {
            ssoSetTopBoxList(r);
        } else if ("POST".equals(r.method) && p.equals("/sso/refresh")) {
            ssoCookieRefresh(r);
        } else {
            return false;
        }
        return true;
    }

    Account findAccount(String username) {
        for (Account account : data.accounts) {
            if (account.username.equalsIgnoreCase(username)) {
                return account;
            }
        }
        return null;
    }

    /** The account that has the set-top box with this id, or null. */
    Account ownerOfBox(String stbId) {
        for (Account account : data.accounts) {
            for (SetTopBox box : account.setTopBoxes) {
                if (box.stbId.equals(stbId)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The set-top box with this id, or null. */
    SetTopBox box(String stbId) {
        Account owner = ownerOfBox(stbId);
        if (owner != null) {
            for (SetTopBox box : owner.setTopBoxes) {
                if (box.stbId.equals(stbId)) {
                    return box;
                }
            }
        }
        return null;
    }

    /** The signed-in session named by the request's CbroSessionToken and CbroSessionSecret. */
    Session session(BackendStandIn.Request r) {
        Session session = byToken.get(String.valueOf(r.header("CbroSessionToken")));
        if (session == null || !session.secret.equals(r.header("CbroSessionSecret"))
                || session.expiresAt < System.currentTimeMillis() / 1000) {
            return null;
        }
        return session;
    }

    // POST /cerebro/v1/accounts/{user}/login, form password=<URL-safe Base64 of
    // "deviceId|model|deviceType|token|sdk|password|"> (AccountRequester.login)
    private void login(BackendStandIn.Request r) throws IOException {
        String user = r.segmentsAfter("/cerebro/v1/accounts/")[0];
        String[] fields;
        try {
            fields = new String(Base64.getUrlDecoder().decode(String.valueOf(r.param("password"))),
                    StandardCharsets.UTF_8).split("\\|", -1);
        } catch (IllegalArgumentException e) {
            fields = new String[0];
        }
        if (fields.length < 7) {
            r.json(400, BackendStandIn.error("400", "Malformed sign-in request"));
            return;
        }
        String password = String.join("|", Arrays.copyOfRange(fields, 5, fields.length - 1));
        Account account = findAccount(user);
        if (account == null || !account.password.equals(password)) {
            r.json(401, BackendStandIn.error("99", "The user name or password is not correct"));
            return;
        }
        Session session = new Session();
        session.account = account;
        session.deviceId = fields[0];
        session.deviceType = fields[2];
        session.token = UUID.randomUUID().toString();
        session.secret = UUID.randomUUID().toString();
        renew(session);
        byToken.put(session.token, session);

        JsonObject profile = new JsonObject();
        profile.addProperty("firstName", account.firstName);
        profile.addProperty("lastName", account.lastName);
        profile.addProperty("email", account.email);
        JsonObject sessionInfo = new JsonObject();
        sessionInfo.addProperty("token", session.token);
        sessionInfo.addProperty("secret", session.secret);
        sessionInfo.addProperty("uid", uid(account));

        JsonObject body = new JsonObject();
        body.addProperty("frontier_usi", account.usi);
        body.add("profile", profile);
        body.add("sessionInfo", sessionInfo);
        body.add("hydraData", activation(session, r));
        body.addProperty("ipCountryCode", countryOf(r.remoteIp()));
        body.addProperty("authz_cache_gz", "");
        body.addProperty("dst_username", account.username);
        body.addProperty("frontier_mediaroom_id", account.mediaroomId);
        r.json(200, body);
    }

    // POST /cerebro/v1/accounts/{userId}/reActivate, form mt, trans (ActivationRefresher)
    private void reActivate(BackendStandIn.Request r) throws IOException {
        String userId = r.segmentsAfter("/cerebro/v1/accounts/")[0];
        Session session = session(r);
        if (session == null || !session.account.username.equalsIgnoreCase(userId)) {
            r.json(401, BackendStandIn.error("401", "The session has ended; sign in again"));
            return;
        }
        renew(session);
        JsonObject body = new JsonObject();
        body.add("hydraData", activation(session, r));
        r.json(200, body);
    }

    // POST {DEV_ACT_SVC_ACT_URL} with the device parameters as a form: deviceId, deviceType,
    // deviceAppVersion, ..., userId, regionId, frontierUsi, mobilityToken, trans (ActivationRequester)
    private void activate(BackendStandIn.Request r) throws IOException {
        Session session = session(r);
        if (session == null || !session.account.username.equalsIgnoreCase(String.valueOf(r.param("userId")))) {
            JsonObject body = new JsonObject();
            body.addProperty("StatusCode", 1);
            body.addProperty("Reason", session == null ? "Device is not signed in" : "userId does not match the session");
            r.json(200, body);
            return;
        }
        renew(session);
        r.json(200, activation(session, r));
    }

    // POST {DEV_ACT_SVC_TOKEN_URL}, form deviceId, deviceType, deviceAppVersion, userId, osVersion,
    // DeviceModel, mobilityToken (VZTokenRefreshTask): a new VZ token for the device's session
    private void tokenRefresh(BackendStandIn.Request r) throws IOException {
        JsonObject body = new JsonObject();
        for (Session session : byToken.values()) {
            if (session.account.username.equalsIgnoreCase(String.valueOf(r.param("userId")))
                    && session.deviceId.equals(r.param("deviceId"))
                    && session.expiresAt > System.currentTimeMillis() / 1000) {
                renew(session);
                body.addProperty("StatusCode", "0");
                body.addProperty("Reason", "Success");
                body.addProperty("VZ-Token", session.vzToken);
                body.addProperty("SubscribedChannels", String.join("|",
                        lineups.subscribedChannelIds(session.account.regionId, session.account.packages)));
                body.addProperty("SessionTimeout", String.valueOf(session.expiresAt - GPS_EPOCH));
                r.json(200, body);
                return;
            }
        }
        body.addProperty("StatusCode", "1");
        body.addProperty("Reason", "No signed-in session for this user and device");
        r.json(200, body);
    }

    // GET {url_cerebro_root_v1}/dvr/profile (SetTopBoxListRequester)
    private void dvrProfiles(BackendStandIn.Request r) throws IOException {
        Session session = session(r);
        if (session == null) {
            r.json(401, BackendStandIn.error("401", "Sign in first"));
            return;
        }
        JsonObject body = new JsonObject();
        body.add("dvrProfile", dvrProfiles(session.account));
        r.json(200, body);
    }

    /** A fresh token and session end; the old VZ token stops working. */
    private void renew(Session session) {
        if (session.vzToken != null) {
            byVzToken.remove(session.vzToken);
        }
        session.vzToken = UUID.randomUUID().toString().replace("-", "");
        session.accessToken = UUID.randomUUID().toString().replace("-", "");
        session.expiresAt = System.currentTimeMillis() / 1000 + SESSION_SECONDS;
        byVzToken.put(session.vzToken, session);
    }

    /** The activation record ("hydraData") of a signed-in device. */
    private JsonObject activation(Session session, BackendStandIn.Request r) {
        Account a = session.account;
        String base = r.base();
        JsonObject h = new JsonObject();
        h.addProperty("StatusCode", 0);
        h.addProperty("Reason", "Success");
        h.addProperty("AccessToken", session.accessToken);
        h.addProperty("BootStrapUrl", base + "/config/bootstrap");
        h.addProperty("DeviceId", session.deviceId);
        h.addProperty("DeviceType", session.deviceType);
        h.addProperty("EASTimeSlot", 15);
        h.addProperty("EASUrl", base + "/eas/");
        h.addProperty("EPGRegion", a.regionId);
        h.addProperty("SubscriberRegion", a.regionId);
        h.addProperty("FipsCode", a.fipsCode);
        h.addProperty("ZipCode", a.zipCode);
        h.addProperty("TZOffset", a.tzOffset);
        h.addProperty("KeyPollInterval", "300");
        h.addProperty("MasterPlaylistURL", base + "/live/" + a.regionId + "/master.m3u8");
        h.addProperty("IsModTV", "false");
        h.addProperty("IsNewEULA", "false");
        h.addProperty("SessionTimeout", String.valueOf(session.expiresAt - GPS_EPOCH));
        h.addProperty("SubscribedChannels", String.join("|", lineups.subscribedChannelIds(a.regionId, a.packages)));
        h.addProperty("UserId", a.username);
        h.addProperty("USI", a.usi);
        h.addProperty("VMSDevices", "");
        h.addProperty("VZ-Token", session.vzToken);
        h.addProperty("SubscriberStatus", a.subscriberStatus);
        h.addProperty("IsQuantumUser", false);
        h.addProperty("IsDeviceInHome", r.remoteIp().equals(a.homeIp));
        h.addProperty("MarketType", a.marketType);
        h.addProperty("WanIp", r.remoteIp());
        h.add("DeviceProfile", dvrProfiles(a));
        return h;
    }

    private JsonArray dvrProfiles(Account a) {
        JsonArray profiles = new JsonArray();
        for (SetTopBox box : a.setTopBoxes) {
            JsonObject p = new JsonObject();
            p.addProperty("display", box.display);
            p.addProperty("status", "Active");
            p.addProperty("stbId", box.stbId);
            p.addProperty("regionId", a.regionId);
            p.addProperty("vhoId", box.vhoId);
            p.addProperty("timeOffset", box.timeOffset);
            p.addProperty("circuitId", box.circuitId);
            p.addProperty("serialNum", box.serialNum);
            p.addProperty("connected", "true");
            p.addProperty("activated", "true");
            p.addProperty("isDvr", String.valueOf(box.dvr));
            p.addProperty("isCloudDvr", String.valueOf(box.cloudDvr));
            p.addProperty("Can", a.usi.replaceAll("\\D", ""));
            p.addProperty("VisionCustId", "C" + a.usi.replaceAll("\\D", ""));
            p.addProperty("VisionAcctId", "A" + a.usi.replaceAll("\\D", ""));
            p.addProperty("deviceModel", box.deviceModel);
            p.addProperty("deviceModelType", box.deviceModelType);
            p.addProperty("ProvFeature", box.provFeature);
            profiles.add(p);
        }
        return profiles;
    }

    // GET {VMS_PLATFORMINFO_URL}?devicetype&deviceid&platformdevid&platformdevtype&Token
    // (VMSPlatformInfoRequester)
    private void platformInfo(BackendStandIn.Request r) throws IOException {
        String stbId = r.param("platformdevid");
        for (Account a : data.accounts) {
            for (SetTopBox box : a.setTopBoxes) {
                if (box.stbId.equals(stbId)) {
                    JsonObject info = new JsonObject();
                    info.addProperty("Release", box.release);
                    info.addProperty("MiddlewareVersion", "MW-" + box.release);
                    info.addProperty("RegionID", a.regionId);
                    info.addProperty("VHOID", box.vhoId);
                    info.addProperty("UIVersion", "UI-" + box.release);
                    info.addProperty("SWVersion", box.deviceModel + "-" + box.release);
                    info.addProperty("BuildNumber", String.valueOf((int) (box.release * 1000)));
                    info.addProperty("AppLauncherVersion", "1.0");
                    JsonObject body = new JsonObject();
                    body.addProperty("statuscode", "0");
                    body.add("data", info);
                    r.json(200, body);
                    return;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("statuscode", "1");
        body.addProperty("message", "Unknown set-top box " + stbId);
        r.json(200, body);
    }

    // POST {GEO_LOCATION_URL}, form DeviceId, devicetype, transid, wanip, token, vztoken
    // (IPLocationInfoRequester, GetIPLocationInfoCommand). The SToken header signs the answer
    // with the device type's consumer key and secret, as the app checks it.
    private void ipLocation(BackendStandIn.Request r) throws IOException {
        Session session = byVzToken.get(String.valueOf(r.param("vztoken")));
        JsonObject body = new JsonObject();
        body.addProperty("TransId", r.param("transid"));
        if (session == null) {
            body.addProperty("StatusCode", "1");
            body.addProperty("Reason", "Invalid VZ token");
            r.json(200, body);
            return;
        }
        String ip = r.param("wanip") == null || r.param("wanip").isEmpty() ? r.remoteIp() : r.param("wanip");
        String streamable = "US".equals(countryOf(ip)) ? "0" : "1";
        body.addProperty("StatusCode", "0");
        body.addProperty("Reason", "Success");
        body.addProperty("IsStreamableIP", streamable);
        String deviceType = r.param("devicetype");
        Client client = deviceType == null ? null : data.clients.get(deviceType);
        if (client != null) {
            String deviceId = r.param("DeviceId");
            String sToken = sha256(deviceType + "|" + deviceId + "|" + client.key + "|" + client.secret
                    + "|" + streamable + deviceId);
            body.addProperty("SToken", sToken);
            r.exchange.getResponseHeaders().set("SToken", sToken);
        }
        r.json(200, body);
    }

    // POST {HLS_REGISTER_URL}: the DRM client's device registration, form deviceId and userXml
    // (<user><id>..</id><domain>..</domain>...</user>, SMDRMManager.mDRM_REGXMLConstant), from
    // Preflight.registerSecureMedia through SMDRMManager.registerDeviceIDforDRM
    private void secureMediaRegister(BackendStandIn.Request r) throws IOException {
        String deviceId = r.param("deviceId");
        Account account = findAccount(xmlValue(String.valueOf(r.param("userXml")), "id"));
        JsonObject body = new JsonObject();
        if (account == null || deviceId == null || deviceId.isEmpty()) {
            body.addProperty("result", 1);
            body.addProperty("reason", account == null ? "Unknown user" : "No device id");
        } else {
            body.addProperty("result", 0);
            body.addProperty("reason", "Registered");
            body.addProperty("deviceId", deviceId);
            body.addProperty("userId", account.username);
        }
        r.json(200, body);
    }

    // POST form or GET query loginID, password, ... (SSO sign-in: FrontierIDAuthCmd, GigyaAPI)
    private void ssoLogin(BackendStandIn.Request r) throws IOException {
        Account account = findAccount(String.valueOf(r.param("loginID")));
        JsonObject body = new JsonObject();
        if (account == null || !account.password.equals(r.param("password"))) {
            body.addProperty("errorCode", 403042);
            body.addProperty("errorMessage", "Invalid LoginID");
            body.addProperty("statusCode", 403);
            body.addProperty("statusReason", "Forbidden");
            r.json(200, body);
            return;
        }
        String rememberMe = UUID.randomUUID().toString().replace("-", "");
        byRememberMe.put(rememberMe, account);
        r.exchange.getResponseHeaders().add("Set-Cookie", "VOLRememberMe=" + rememberMe + "; Path=/; HttpOnly");
        r.exchange.getResponseHeaders().add("Set-Cookie", "dotcomsid=" + UUID.randomUUID() + "; Path=/; HttpOnly");
        body.addProperty("errorCode", 0);
        body.addProperty("statusCode", 200);
        body.addProperty("statusReason", "OK");
        body.addProperty("UID", uid(account));
        body.add("profile", ssoProfile(account));
        r.json(200, body);
    }

    // GET query or POST form include=data, uid or UID (SSO account info: frontier USI and media
    // room id; GigyaAPI, GigyaGetAccountInfoCmd)
    private void ssoAccountInfo(BackendStandIn.Request r) throws IOException {
        String uid = r.param("uid") != null ? r.param("uid") : r.param("UID");
        JsonObject body = new JsonObject();
        for (Account account : data.accounts) {
            if (uid(account).equals(uid)) {
                JsonObject info = new JsonObject();
                info.addProperty("frontier_usi", account.usi);
                info.addProperty("frontier_mediaroom_id", account.mediaroomId);
                body.addProperty("errorCode", 0);
                body.addProperty("statusCode", 200);
                body.addProperty("UID", uid(account));
                body.add("data", info);
                body.add("profile", ssoProfile(account));
                r.json(200, body);
                return;
            }
        }
        body.addProperty("errorCode", 403005);
        body.addProperty("errorMessage", "Unauthorized user");
        body.addProperty("statusCode", 403);
        r.json(200, body);
    }

    // GET {REGIONID_FROM_USI_URL}{usi} (GetRegionIDfromFrontierUSICmd, ServiceRegion)
    private void serviceRegion(BackendStandIn.Request r) throws IOException {
        String usi = r.segmentsAfter("/sso/region/")[0];
        for (Account account : data.accounts) {
            if (account.usi.equals(usi)) {
                JsonObject body = new JsonObject();
                body.addProperty("regionID", account.regionId);
                body.addProperty("serviceregion", account.serviceRegion);
                body.addProperty("USI", account.usi);
                r.json(200, body);
                return;
            }
        }
        r.json(404, BackendStandIn.error("404", "Unknown USI " + usi));
    }

    // POST {GET_STB_PROFILES} with <brewPage><opname>getStbList</opname><userId>..<usi>..
    // (GetSSOSTBListDataCmd): an XML list of profile elements, one per set-top box.
    private void ssoSetTopBoxList(BackendStandIn.Request r) throws IOException {
        Account account = findAccount(xmlValue(r.body, "userId"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><brewPage><opname>getStbList</opname>");
        if (account == null || !account.usi.equals(xmlValue(r.body, "usi"))) {
            xml.append("<errorcode>1</errorcode><errormsg>Unknown user or USI</errormsg></brewPage>");
            r.send(200, "text/xml; charset=utf-8", xml.toString());
            return;
        }
        xml.append("<errorcode>0</errorcode><errormsg></errormsg>");
        xml.append("<regionId>").append(account.regionId).append("</regionId>");
        for (SetTopBox box : account.setTopBoxes) {
            xml.append("<profile display=\"").append(escape(box.display))
                    .append("\" stbId=\"").append(box.stbId)
                    .append("\" deviceModel=\"").append(box.deviceModel)
                    .append("\" deviceModelType=\"").append(box.deviceModelType)
                    .append("\" regionId=\"").append(account.regionId)
                    .append("\" vhoId=\"").append(box.vhoId)
                    .append("\" timeOffset=\"").append(box.timeOffset)
                    .append("\" serialNum=\"").append(box.serialNum)
                    .append("\" circuitId=\"").append(box.circuitId)
                    .append("\" isDvr=\"").append(box.dvr)
                    .append("\" isCloudDvr=\"").append(box.cloudDvr)
                    .append("\" provFeature=\"").append(box.provFeature)
                    .append("\" status=\"Active\"/>");
        }
        xml.append("</brewPage>");
        r.send(200, "text/xml; charset=utf-8", xml.toString());
    }

    // POST {SSO_REFRESH_URL}{SSO_REFRESH_TARGET_URL} with the VOLRememberMe cookie
    // (SSOCookieRefreshCmd): a known cookie gets a fresh dotcomsid cookie.
    private void ssoCookieRefresh(BackendStandIn.Request r) throws IOException {
        String cookies = String.valueOf(r.header("Cookie"));
        Matcher m = Pattern.compile("VOLRememberMe=([0-9a-f]{32})").matcher(cookies);
        Account account = m.find() ? byRememberMe.get(m.group(1)) : null;
        if (account == null) {
            r.send(401, "text/plain; charset=utf-8", "Sign in again");
            return;
        }
        r.exchange.getResponseHeaders().add("Set-Cookie", "dotcomsid=" + UUID.randomUUID() + "; Path=/; HttpOnly");
        r.send(200, "text/plain; charset=utf-8", "OK");
    }

    private static JsonObject ssoProfile(Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("firstName", account.firstName);
        profile.addProperty("lastName", account.lastName);
        profile.addProperty("email", account.email);
        return profile;
    }

    private static String uid(Account account) {
        return "UID" + account.usi.replaceAll("\\D", "");
    }

    /** "US" for this machine's and private networks' addresses, the only ones the stand-in sees. */
    private static String countryOf(String ip) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            return address.isLoopbackAddress() || address.isSiteLocalAddress() ? "US" : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static String xmlValue(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
