/*
 * Stand-in for the pay-TV service's configuration back ends: start-up, backend and bootstrap
 * properties (root.PropertyGroup[].property[]), the coach-mark and feature configuration, the EULA
 * pages and EULA status, and the terms-of-service status. Property values come from
 * stubs/backend/data/properties.json with "{base}" replaced by the base URL the request reached, so
 * every further address the app calls points back at this stand-in. Part of the back-end stand-in
 * (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ConfigService {

    static class Properties {
        String eulaVersion;
        Map<String, Map<String, String>> startup;
        Map<String, Map<String, String>> backend;
    }

    private final File dataDir;
    private final Properties properties;
    private final AccountService accounts;
    /** EULA version accepted per device id. */
    private final Map<String, String> eulaAccepted = new ConcurrentHashMap<>();
    /** Terms of service accepted after start, per user. */
    private final Map<String, Boolean> tosAccepted = new ConcurrentHashMap<>();

    ConfigService(File dataDir, AccountService accounts) throws IOException {
        this.dataDir = dataDir;
        this.properties = BackendStandIn.readJson(dataDir, "properties.json", Properties.class);
        this.accounts = accounts;
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String p = r.path;
        Matcher env = Pattern.compile("/config/(prod|stg|dev|pte)/(startup|backend)").matcher(p);
        if ("GET".equals(r.method) && env.matches()) {
            // ClientConfigurations.loadStartupConfig / loadBackendConfig
            boolean startupOnly = env.group(2).equals("startup");
            r.json(200, propertyGroups(r.base(), env.group(1), startupOnly));
        } else if ("GET".equals(r.method) && p.equals("/config/bootstrap")) {
            // GetBootStrapTask, from the activation's BootStrapUrl
            r.json(200, propertyGroups(r.base(), "bootstrap", false));
        } else if ("GET".equals(r.method) && p.equals("/config/coachmarks")) {
            // CoachmarkConfigRequester
            String text = BackendStandIn.readText(new File(dataDir, "coachmarks.json")).replace("{base}", r.base());
            JsonObject body = new JsonObject();
            body.add("root", JsonParser.parseString(text));
            r.json(200, body);
        } else if ("GET".equals(r.method) && p.equals("/eula/android.html")) {
            // EulaDialog's web view
            r.send(200, "text/html; charset=utf-8",
                    BackendStandIn.readText(new File(dataDir, "eula.html")).replace("{version}", properties.eulaVersion));
        } else if ("GET".equals(r.method) && p.equals("/eula/decline.html")) {
            r.send(200, "text/html; charset=utf-8", BackendStandIn.readText(new File(dataDir, "decline.html")));
        } else if ("GET".equals(r.method) && (p.equals("/eula/GetEulaStatus") || p.equals("/eula/SetEulaStatus"))) {
            eulaStatus(r, p.endsWith("SetEulaStatus"));
        } else if ("POST".equals(r.method) && p.equals("/msv/account")) {
            termsOfService(r);
        } else {
            return false;
        }
        return true;
    }

    /** root.PropertyGroup[] of {appID, property[] of {propertyID, PropertyValue}}. */
    private JsonObject propertyGroups(String base, String env, boolean startupOnly) {
        JsonArray groups = new JsonArray();
        for (Map<String, Map<String, String>> section : startupOnly
                ? Arrays.asList(properties.startup) : Arrays.asList(properties.startup, properties.backend)) {
            for (Map.Entry<String, Map<String, String>> group : section.entrySet()) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> property : group.getValue().entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("propertyID", property.getKey());
                    item.addProperty("PropertyValue", property.getValue().replace("{base}", base));
                    list.add(item);
                }
                JsonObject g = new JsonObject();
                g.addProperty("appID", group.getKey() + "_" + env.toUpperCase());
                g.add("property", list);
                groups.add(g);
            }
        }
        JsonObject root = new JsonObject();
        root.add("PropertyGroup", groups);
        JsonObject body = new JsonObject();
        body.add("root", root);
        return body;
    }

    // GET {DEV_ACT_EULA_SVC_URL}GetEulaStatus|SetEulaStatus?deviceType&deviceId&consumerToken
    // (GetEULACmd, SetEULACmd; parameter names from the hydra_*_str strings)
    private void eulaStatus(BackendStandIn.Request r, boolean accept) throws IOException {
        String deviceId = r.param("deviceId");
        JsonObject body = new JsonObject();
        if (deviceId == null || deviceId.isEmpty()) {
            body.addProperty("CEStatusCode", "1");
            body.addProperty("CEStatusMessage", "deviceId is missing");
        } else if (accept) {
            eulaAccepted.put(deviceId, properties.eulaVersion);
            body.addProperty("CEStatusCode", "0");
            body.addProperty("CEStatusMessage", "EULA version " + properties.eulaVersion + " accepted");
        } else {
            boolean isNew = !properties.eulaVersion.equals(eulaAccepted.get(deviceId));
            body.addProperty("CEStatusCode", "0");
            body.addProperty("CEStatusMessage", "Success");
            body.addProperty("IsNewEULA", String.valueOf(isNew));
        }
        r.json(200, body);
    }

    // POST {ACT_MGR_SRV} strInputXML=<MSVApp><Event>GETUSERTOS|SETUSERTOS</Event>...<strUserID>..
    // (GetUserTOSCmd, SetUserTOSCmd; read by TermsOfServiceXMLHandler), the XML URL-encoded
    private void termsOfService(BackendStandIn.Request r) throws IOException {
        String form = r.param("strInputXML") != null ? r.param("strInputXML")
                : BackendStandIn.Request.decode(r.body.replaceFirst("^strInputXML=", ""));
        String event = value(form, "Event");
        AccountService.Account account = accounts.findAccount(value(form, "strUserID"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><MSVApp>");
        if (account == null || !(event.equals("GETUSERTOS") || event.equals("SETUSERTOS"))) {
            xml.append("<intResultCode>").append(account == null ? 3 : 2).append("</intResultCode>");
        } else {
            if (event.equals("SETUSERTOS")) {
                tosAccepted.put(account.username, true);
            }
            boolean accepted = account.tosAccepted || tosAccepted.containsKey(account.username);
            xml.append("<intResultCode>0</intResultCode><UserTOS><strTOSStatus>")
                    .append(accepted ? "Y" : "N").append("</strTOSStatus></UserTOS>");
        }
        xml.append("</MSVApp>");
        r.send(200, "text/xml; charset=utf-8", xml.toString());
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
