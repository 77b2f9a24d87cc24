/*
 * Stand-in for the pay-TV service's help and support back ends: the help pages (troubleshooting,
 * FAQ, privacy policy and the service-desk page, from HELP_BASE_URL, FAQ_URL_2, PRIVACY_URL and
 * SERVICE_DESK_URL) served as plain HTML from stubs/backend/data/help, and the support desk's
 * create-request call that ZenDeskSender posts a JSON ticket to (url_support_requests). A ticket
 * is checked and kept while the stand-in runs; the kept tickets can be listed. Part of the
 * back-end stand-in (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class HelpService {

    private final File pages;
    private final List<JsonObject> tickets = new CopyOnWriteArrayList<>();

    HelpService(File dataDir) {
        this.pages = new File(dataDir, "help");
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String p = r.path;
        if ("GET".equals(r.method) && p.matches("/help/[a-z_]+(\\.html)?")) {
            page(r, p.substring("/help/".length()).replace(".html", ""));
        } else if ("POST".equals(r.method) && p.equals("/support/requests.json")) {
            createTicket(r);
        } else if ("GET".equals(r.method) && p.equals("/support/requests.json")) {
            JsonArray list = new JsonArray();
            tickets.forEach(list::add);
            JsonObject body = new JsonObject();
            body.add("requests", list);
            body.addProperty("count", list.size());
            r.json(200, body);
        } else {
            return false;
        }
        return true;
    }

    // GET {HELP_BASE_URL}/troubleshooting.html, {FAQ_URL_2}, {PRIVACY_URL}, {SERVICE_DESK_URL}?emailId=
    // (HelpDescriptionActivity, AboutSettingFragment, ServiceDeskManager)
    private void page(BackendStandIn.Request r, String name) throws IOException {
        File file = new File(pages, name + ".html");
        if (!file.isFile()) {
            r.send(404, "text/html; charset=utf-8", "<html><body><h1>No help page " + name + "</h1></body></html>");
            return;
        }
        String email = r.param("emailId");
        r.send(200, "text/html; charset=utf-8", BackendStandIn.readText(file)
                .replace("{email}", email == null || email.isEmpty() ? "not given" : escape(email)));
    }

    // POST {url_support_requests} {"request":{"subject","comment":{"body"},"requester":{"email"}}}
    // (ZenDeskSender). A ticket without a comment body is refused as the support desk refuses it;
    // a kept ticket is answered 201 with its id and status.
    private void createTicket(BackendStandIn.Request r) throws IOException {
        JsonObject request = null;
        try {
            JsonElement root = JsonParser.parseString(r.body);
            if (root.isJsonObject() && root.getAsJsonObject().get("request") instanceof JsonObject) {
                request = root.getAsJsonObject().getAsJsonObject("request");
            }
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null) {
            r.json(400, invalid("request", "The body is not a JSON object with a request"));
            return;
        }
        String body = text(request.get("comment") instanceof JsonObject
                ? request.getAsJsonObject("comment").get("body") : null);
        if (body.trim().isEmpty()) {
            r.json(422, invalid("description", "Description: cannot be blank"));
            return;
        }
        String subject = text(request.get("subject"));
        JsonObject ticket = new JsonObject();
        synchronized (tickets) {
            ticket.addProperty("id", tickets.size() + 1);
        }
        ticket.addProperty("subject", subject.isEmpty() ? body.split("\n")[0] : subject);
        ticket.addProperty("description", body);
        ticket.addProperty("status", "new");
        if (request.get("requester") instanceof JsonObject) {
            ticket.addProperty("requester_email", text(request.getAsJsonObject("requester").get("email")));
        }
        ticket.addProperty("created_at", Instant.now().toString());
        tickets.add(ticket);
        JsonObject answer = new JsonObject();
        answer.add("request", ticket);
        r.json(201, answer);
    }

    private static JsonObject invalid(String field, String description) {
        JsonObject detail = new JsonObject();
        detail.addProperty("description", description);
        detail.addProperty("error", "BlankValue");
        JsonArray list = new JsonArray();
        list.add(detail);
        JsonObject details = new JsonObject();
        details.add(field, list);
        JsonObject body = new JsonObject();
        body.addProperty("error", "RecordInvalid");
        body.addProperty("description", "Record validation errors");
        body.add("details", details);
        return body;
    }

    private static String text(JsonElement value) {
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
